package org.renrifen.alading.utils;

import java.awt.Component;
import java.awt.Container;

import javax.swing.UIManager;

public class RenrifenSwingBaseUtils {

	public static void addComponents(Container container, Component... components) {
		for (Component component : components) {
			container.add(component);
		}
	}

	/**
	 * The system look and feel; a failure is ignored and the current look stays.
	 */
	public static void setLookAndFeel() {
		try {
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		} catch (Exception e) {
		}
	}
}
