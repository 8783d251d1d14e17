package org.jb2011.lnf.beautyeye.component;

import java.awt.Color;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPasswordField;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.Border;

import org.jb2011.lnf.beautyeye.widget.border.BERoundBorder;

public class BeautyBorderFactory
{
	/**
	 * Both borders are single static instances shared by every component this factory creates, so
	 * any change to one shows on all of them.
	 */
	private static Border normalBorder = new BERoundBorder().setArcWidth(6);

	/**
	 * Same arc width as the normal border; focus only adds a 2-pixel line in a fixed blue.
	 */
	private static Border focusBorder = new BERoundBorder().setArcWidth(6).setThickness(2).setLineColor(new Color(74, 114, 157));

	/**
	 * Switches the component's border between the focus and normal border.
	 */
	private static class FocusBorderListener
			implements FocusListener
	{
		/**
		 * The component whose border is switched. For an editable combo box this is not the
		 * component that sends the focus events.
		 */
		private JComponent component;

		public FocusBorderListener(JComponent component)
		{
			this.component = component;
		}

		public void focusGained(FocusEvent e)
		{
			component.setBorder(focusBorder);
		}

		public void focusLost(FocusEvent e)
		{
			component.setBorder(normalBorder);
		}
	}

	/**
	 * No border is set at creation, so the component keeps its default border until it first loses
	 * focus.
	 */
	public static JPasswordField createPasswordField()
	{
		JPasswordField passwordField = new JPasswordField();
		passwordField.addFocusListener(new FocusBorderListener(passwordField));
		return passwordField;
	}

	@SuppressWarnings("rawtypes")
	public static JComboBox createCombobox()
	{
		JComboBox comboBox = new JComboBox();
		// focus events come from the editor component, or from the combo box itself while it is not
		// editable; the border goes on the combo box itself
		JComponent component = (JComponent)comboBox.getEditor().getEditorComponent();
		component.addFocusListener(new FocusBorderListener(comboBox));
		comboBox.addFocusListener(new FocusBorderListener(comboBox));
		return comboBox;
	}

	public static JTextArea createJTextArea()
	{
		JTextArea textArea = new JTextArea();
		textArea.addFocusListener(new FocusBorderListener(textArea));
		return textArea;
	}

	public static JTextField createJTextField()
	{
		JTextField textField = new JTextField();
		textField.addFocusListener(new FocusBorderListener(textField));
		return textField;
	}
}
