/*
 * A JCheckBox with only a text constructor and a serialization version.
 */
package com.renrifen.craky.componentc;

import javax.swing.JCheckBox;

public class JCCheckBox extends JCheckBox {
	private static final long serialVersionUID = 1L;

	public JCCheckBox(String text) {
		super(text);
	}
}
