/*
 * Remplacant (stand-in) de processing.core.PImage, le moteur Processing pour Android n'etant pas
 * servi sous la forme ou PApplet est un Fragment : une image decodee et ses dimensions, rien de plus.
 */
package processing.core;

import android.graphics.Bitmap;

public class PImage {
	public int width;
	public int height;
	Bitmap bitmap;

	PImage(Bitmap bitmap) {
		this.bitmap = bitmap;
		width = bitmap.getWidth();
		height = bitmap.getHeight();
	}
}
