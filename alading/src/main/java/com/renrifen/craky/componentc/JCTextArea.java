/*
 * A JTextArea that adds no behaviour and only fixes its serialization version.
 */
package com.renrifen.craky.componentc;

import javax.swing.JTextArea;

public class JCTextArea extends JTextArea {
	private static final long serialVersionUID = 1L;
}
