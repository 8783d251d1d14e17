/*
 * A JRadioButton with only a text constructor and a serialization version.
 */
package com.renrifen.craky.componentc;

import javax.swing.JRadioButton;

public class JCRadioButton extends JRadioButton {
	private static final long serialVersionUID = 1L;

	public JCRadioButton(String text) {
		super(text);
	}
}
