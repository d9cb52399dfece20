/*
 * Draws one size-by-size square cut from a shared strip, starting offset pixels from its left
 * edge. The three draw methods differ only in which point of the square (x, y) anchors.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * One square icon of an ImageSet's strip.
 */
public final class Icon {
	private final Image image;

	private final int offset;

	private final int size;

	Icon(Image image, int offset, int size) {
		this.image = image;
		this.offset = offset;
		this.size = size;
	}

	public int getWidth() {
		return size;
	}

	public int getHeight() {
		return size;
	}

	public void draw(Graphics g, int x, int y) {
		draw(g, x, y, Graphics.TOP | Graphics.LEFT);
	}

	public void drawRight(Graphics g, int x, int y) {
		draw(g, x, y, Graphics.TOP | Graphics.RIGHT);
	}

	public void drawCentered(Graphics g, int x, int y) {
		draw(g, x, y, Graphics.HCENTER | Graphics.VCENTER);
	}

	private void draw(Graphics g, int x, int y, int anchor) {
		// Transform 0 draws the region unrotated and unmirrored.
		g.drawRegion(image, offset, 0, size, size, 0, x, y, anchor);
	}
}
