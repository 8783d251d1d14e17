package com.renrifen.craky.componentc;

import java.awt.Dimension;
import java.awt.IllegalComponentStateException;

import javax.swing.JFrame;

public class JCFrame extends JFrame {
	private static final long serialVersionUID = 1L;

	public void setFixedSize(int width, int height) {
		setSize(width, height);
		setMaximumSize(new Dimension(width, height));
		setMinimumSize(new Dimension(width, height));
		setResizable(false);
	}

	/**
	 * Shows the frame in the middle of the screen, with the opacity where the window allows one.
	 */
	public void show(float opacity) {
		try {
			setOpacity(opacity);
		} catch (IllegalComponentStateException | UnsupportedOperationException e) {
			e.printStackTrace();
		}
		setLocationRelativeTo(null);
		setVisible(true);
	}
}
