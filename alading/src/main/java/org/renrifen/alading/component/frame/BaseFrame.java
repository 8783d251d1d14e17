/*
 * Base window for the application's fixed-layout frames. The constructor sets the icon, a light
 * grey background, absolute positioning and dispose-on-close. Each add helper creates a component,
 * puts it in the content pane at the given pixel bounds and returns it so callers can attach
 * listeners. setFixedSize pins the size so those coordinates stay valid, and showFrame centres the
 * window before showing it, so the size must be set before showFrame is called.
 */
package org.renrifen.alading.component.frame;

import com.renrifen.craky.componentc.JCButton;
import com.renrifen.craky.componentc.JCCheckBox;
import com.renrifen.craky.componentc.JCLabel;
import com.renrifen.craky.componentc.JCRadioButton;
import com.renrifen.craky.componentc.JCTextField;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Toolkit;

import javax.swing.JFrame;
import javax.swing.border.LineBorder;

import org.renrifen.alading.constvalue.ConstValue;

public class BaseFrame extends JFrame {

	private static final long serialVersionUID = 1L;
	protected Color baseColor = new Color(245, 245, 245);

	public BaseFrame() {
		super();
		this.setIconImage(ConstValue.MAIN);
		setBackground(baseColor);
		// With a null layout every child needs explicit bounds; a child added without setBounds
		// stays zero-sized and invisible.
		getContentPane().setLayout(null);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
	}

	/**
	 * Equal minimum and maximum sizes plus setResizable(false) keep the window at exactly the size
	 * the absolute child positions were chosen for.
	 */
	public void setFixedSize(int width, int height) {
		setSize(width, height);
		setMaximumSize(new Dimension(width, height));
		setMinimumSize(new Dimension(width, height));
		setResizable(false);
	}

	public JCLabel addLabel(String text, int x, int y, int width, int height) {
		JCLabel label = new JCLabel(text);
		getContentPane().add(label);
		label.setBounds(x, y, width, height);
		return label;
	}

	public JCTextField addTextField(String text, int x, int y, int width,
			int height) {
		JCTextField txt = new JCTextField(text);
		getContentPane().add(txt);
		txt.setBounds(x, y, width, height);
		return txt;
	}

	public JCButton addButton(String text, int x, int y, int width, int height) {
		JCButton button = new JCButton(text);
		getContentPane().add(button);
		button.setBounds(x, y, width, height);
		return button;
	}

	public JCCheckBox addCheckBox(String text, int x, int y, int width,
			int height) {
		JCCheckBox checkBox = new JCCheckBox(text);
		getContentPane().add(checkBox);
		checkBox.setBounds(x, y, width, height);
		return checkBox;
	}

	public JCRadioButton addRadioButton(String text, int x, int y, int width,
			int height) {
		JCRadioButton radioButton = new JCRadioButton(text);
		getContentPane().add(radioButton);
		radioButton.setBounds(x, y, width, height);
		return radioButton;
	}

	public static class BaseButton extends JCButton {

		private static final long serialVersionUID = 5536129330372009030L;

		public BaseButton(String text) {
			super(text);
			setBackground(new Color(80, 228, 80));
			setColor(new Color(80, 228, 80));
			setRolloverColor(new Color(61, 206, 61));
			setFocusColor(new Color(61, 206, 61));
			setPressedColor(new Color(55, 190, 55));
			setBorder(new LineBorder(new Color(225, 225, 225)));
			setForeground(new Color(96, 96, 96));
			setFontSize(14);
		}
	}

	public void showFrame() {
		setLocationCenter();
		setVisible(true);
	}

	/**
	 * The position comes from the current size, so it is centred only once the size is set. A
	 * window larger than the screen is clamped in a local copy only, which keeps the coordinates
	 * from going negative. For example, a 1000x900 frame on a 1920x800 screen lands at (460, 0).
	 */
	public void setLocationCenter() {
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		Dimension compSize = getSize();
		if (compSize.height > screenSize.height) {
			compSize.height = screenSize.height;
		}
		if (compSize.width > screenSize.width) {
			compSize.width = screenSize.width;
		}
		setLocation((screenSize.width - compSize.width) / 2,
				(screenSize.height - compSize.height) / 2);
	}
}
