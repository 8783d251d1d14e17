/*
 * Shows an always-on-top window that asks for one line or a block of text and appends the answer
 * to the StringBuilder the caller supplies. The multi flag chooses the layout: a wrapping text
 * area in a scroll pane on a 320x200 window, or a single text field on a 280x112 window. Confirm
 * appends the text from whichever input is shown, sets getted and disposes the window. Cancel only
 * sets getted and disposes.
 */
package org.renrifen.alading.component;

import com.renrifen.craky.componentc.JCTextArea;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.renrifen.alading.component.frame.BaseFrame;
import org.renrifen.alading.constvalue.ConstValue;
import org.renrifen.alading.utils.RenrifenSwingBaseUtils;
import org.jb2011.lnf.beautyeye.component.BeautyBorderFactory;

public class ContentFrame extends BaseFrame {
	private static final long serialVersionUID = -833700899129234432L;
	private JTextArea content = BeautyBorderFactory.createJTextArea();
	private JTextField contentSim = BeautyBorderFactory.createJTextField();
	private JButton submit;
	private JButton cancel;
	private StringBuilder contentTxt;

	public boolean isGetted() {
		return getted;
	}

	/**
	 * True after either button, so it only tells that the user answered; an unchanged builder
	 * means cancel.
	 */
	private boolean getted = false;

	/**
	 * Appends rather than replaces, so any text already in contentTxt stays in front of the
	 * answer.
	 */
	public ContentFrame(String title, StringBuilder contentTxt,
			final boolean multi) {
		setAlwaysOnTop(true);
		setTitle(title);
		setIconImage(ConstValue.MAIN);
		setContentTxt(contentTxt);
		setLayout(null);
		setResizable(false);
		// Replaces the area built by the field initializer. Line wrap makes long text wrap instead
		// of scrolling sideways.
		this.content = new JCTextArea();
		this.content.setLineWrap(true);
		JScrollPane scrollPane = new JScrollPane(this.content);

		submit = new JButton("确  定");
		cancel = new JButton("取  消");
		setBackground(new Color(252, 252, 252));
		// Sizes derive from the window set just above. For multi on 320x200, the scroll pane is
		// 310x131 at (5,5), submit is 127 wide at (5,140) and cancel is 127 wide at (188,140).
		if (multi) {
			this.setSize(320, 200);
			scrollPane.setBounds(5, 5, getWidth() - 10, this.getHeight() - 69);
			this.content.setBounds(0, 0, getWidth() - 10, this.getHeight() - 69);
			submit.setBounds(5, getHeight() - 60, (getWidth() - 65) / 2, 30);
			cancel.setBounds(getWidth() / 2 + 28, getHeight() - 60,
					(getWidth() - 65) / 2, 30);
			contentSim.setVisible(false);
			content.setVisible(true);
		} else {
			// On 280x112 the field is 260 wide at (10,15); submit is (280-35)/2 = 122 wide at x 10
			// and cancel 122 wide at x 148, leaving a 10-pixel right margin.
			this.setSize(280, 112);
			contentSim.setBounds(10, 15, this.getWidth() - 20, 30);
			submit.setBounds(10, getHeight() - 60, (getWidth() - 35) / 2, 30);
			cancel.setBounds(getWidth() / 2 + 8, getHeight() - 60,
					(getWidth() - 35) / 2, 30);
			contentSim.setVisible(true);
			content.setVisible(false);
		}
		this.submit.addMouseListener(new MouseListener() {

			public void mouseReleased(MouseEvent e) {

			}

			public void mousePressed(MouseEvent e) {
			}

			public void mouseExited(MouseEvent e) {

			}

			public void mouseEntered(MouseEvent e) {
			}

			// Reads from the same input the constructor made visible for this multi value.
			public void mouseClicked(MouseEvent e) {
				if (multi)
					ContentFrame.this.contentTxt
							.append(ContentFrame.this.content.getText());
				else
					ContentFrame.this.contentTxt
							.append(ContentFrame.this.contentSim.getText());
				getted = true;
				ContentFrame.this.dispose();
			}

		});
		this.cancel.addMouseListener(new MouseListener() {

			public void mouseReleased(MouseEvent e) {

			}

			public void mousePressed(MouseEvent e) {
			}

			public void mouseExited(MouseEvent e) {

			}

			public void mouseEntered(MouseEvent e) {
			}

			public void mouseClicked(MouseEvent e) {
				getted = true;
				ContentFrame.this.dispose();
			}
		});

		getContentPane().add(scrollPane);
		getContentPane().add(this.submit);
		getContentPane().add(this.cancel);
		RenrifenSwingBaseUtils.addComponents(getContentPane(), new Component[] {
				scrollPane, submit, cancel, contentSim });
	}

	public StringBuilder getContentTxt() {
		return contentTxt;
	}

	public void setContentTxt(StringBuilder contentTxt) {
		this.contentTxt = contentTxt;
	}

	/**
	 * Opens the single-line form on its own.
	 */
	public static void main(String[] args) {
		new ContentFrame("asdfasf", new StringBuilder(), false).show();
	}
}
