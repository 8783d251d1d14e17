/*
 * A JScrollPane that is built around a given view component and adds nothing else.
 */
package com.renrifen.craky.componentc;

import java.awt.Component;

import javax.swing.JScrollPane;

public class JCScrollPane extends JScrollPane {
	private static final long serialVersionUID = 1L;

	public JCScrollPane(Component view) {
		super(view);
	}
}
