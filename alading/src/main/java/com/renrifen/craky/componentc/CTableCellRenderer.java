/*
 * A DefaultTableCellRenderer that adds no behaviour and only fixes its serialization version.
 */
package com.renrifen.craky.componentc;

import javax.swing.table.DefaultTableCellRenderer;

public class CTableCellRenderer extends DefaultTableCellRenderer {
	private static final long serialVersionUID = 1L;
}
