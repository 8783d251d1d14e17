package com.renrifen.craky.componentc;

import javax.swing.JTextField;

/**
 * A JTextField with only a text constructor and a serialization version.
 */
public class JCTextField extends JTextField {
	private static final long serialVersionUID = 1L;

	public JCTextField(String text) {
		super(text);
	}
}
