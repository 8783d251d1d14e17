/*
 * Scales an image into a size-by-size square, ignoring its original proportions.
 */
package org.renrifen.alading.utils;

import java.awt.Image;

public class ImageUtils {

	public static Image getImage(Image image, int size) {
		return image.getScaledInstance(size, size, Image.SCALE_SMOOTH);
	}
}
