/*
 * A JPanel whose bounds method returns the panel itself, so placement can be chained onto
 * construction.
 */
package com.renrifen.craky.component;

import javax.swing.JPanel;

public class JCPanel extends JPanel {
	private static final long serialVersionUID = 1L;

	public JCPanel bounds(int x, int y, int width, int height) {
		setBounds(x, y, width, height);
		return this;
	}
}
