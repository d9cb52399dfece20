/*
 * A measured line whose width and height come from the stored font; draw fills that box with the
 * background before the text unless the background is -1.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * One line of a TextLayout, in the font it was measured with.
 */
public final class TextLine {
	private final String text;

	private final Font font;

	private final int color;

	private final int background;

	TextLine(String text, Font font, int color, int background) {
		this.text = text;
		this.font = font;
		this.color = color;
		this.background = background;
	}

	public int getHeight(int fontSize) {
		return font.getHeight();
	}

	public int getWidth(int fontSize) {
		return font.stringWidth(text);
	}

	public void draw(int x, int y, Graphics g, int fontSize, TextLayout layout) {
		if (background != -1) {
			g.setColor(background);
			g.fillRect(x, y, getWidth(fontSize), getHeight(fontSize));
		}
		g.setFont(font);
		g.setColor(color);
		// Top-left anchoring puts (x, y) at the top-left corner of the same box the background
		// fills.
		g.drawString(text, x, y, Graphics.TOP | Graphics.LEFT);
	}
}
