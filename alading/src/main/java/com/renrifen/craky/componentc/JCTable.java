/*
 * A JTable that adds no behaviour and only fixes its serialization version.
 */
package com.renrifen.craky.componentc;

import javax.swing.JTable;

public class JCTable extends JTable {
	private static final long serialVersionUID = 1L;
}
