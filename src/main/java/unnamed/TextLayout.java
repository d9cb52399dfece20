/*
 * Accumulates wrapped lines across addText calls. Each TextLine keeps the font it was measured
 * with, so with a null font a later setFontSize affects only text added after it.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;

/**
 * Text wrapped into lines no wider than a given width.
 */
public final class TextLayout {
	private final Vector lines = new Vector();

	private final Font font;

	private int fontSize = Font.SIZE_MEDIUM;

	// With a null font, each text takes the system font in its style at the size set.
	public TextLayout(Font font) {
		this.font = font;
	}

	public void setFontSize(int size) {
		fontSize = size;
	}

	/**
	 * Adds the text in lines broken at spaces, or inside a word wider than width, and at line
	 * breaks; a background of -1 leaves the lines unfilled.
	 */
	public void addText(String text, int color, int style, int background, int width) {
		Font f = (font != null) ? font : Font.getFont(Font.FACE_SYSTEM, style, fontSize);
		int start = 0;
		int length = text.length();
		while (start < length) {
			int end = start;
			int space = -1;
			while (end < length && text.charAt(end) != '\n'
					&& f.stringWidth(text.substring(start, end + 1)) <= width) {
				if (text.charAt(end) == ' ') {
					space = end;
				}
				end++;
			}
			if (end < length && text.charAt(end) != '\n' && text.charAt(end) != ' ') {
				// A break falls back to the last space after the line's start. A word with no such
				// space is cut where it overflows, but each line takes at least one character, so
				// a character wider than width cannot loop forever.
				end = (space > start) ? space : Math.max(end, start + 1);
			}
			lines.addElement(new TextLine(text.substring(start, end), f, color, background));
			start = end;
			if (start < length && (text.charAt(start) == ' ' || text.charAt(start) == '\n')) {
				// Only one space or line break is skipped, so two line breaks in a row give an
				// empty line between them.
				start++;
			}
		}
	}

	public int getLineCount() {
		return lines.size();
	}

	public TextLine getLine(int index) {
		return (TextLine) lines.elementAt(index);
	}
}
