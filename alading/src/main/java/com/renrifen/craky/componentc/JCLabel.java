/*
 * A JLabel whose fontSize method resizes the current font and returns the label for chaining.
 */
package com.renrifen.craky.componentc;

import javax.swing.JLabel;

public class JCLabel extends JLabel {
	private static final long serialVersionUID = 1L;

	public JCLabel() {
		super();
	}

	public JCLabel(String text) {
		super(text);
	}

	public JCLabel fontSize(int size) {
		setFont(getFont().deriveFont((float) size));
		return this;
	}
}
