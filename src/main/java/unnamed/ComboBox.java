/*
 * Shows wrapped text in a bordered, vertically scrollable box drawn over a target component, with
 * two icons under it while it has focus. The constructor lays out the text in the small system
 * font and caps the box at the text height or 30% of the given or screen height. It then counts
 * how many lines fit and narrows textWidth to the widest line, plus the scroll bar when needed.
 * Scrolling comes from dragging the scroll bar or from UP/DOWN paging, and taps on the box or
 * icons become actions 1048576 or 1048577 handled by handleAction.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import jimm.Jimm;

public final class ComboBox extends Component {
	/**
	 * Shared by every instance; index 0 is the left icon and index 1 the right one, and its height
	 * is added below the text area in sizing, painting and hit tests.
	 */
	private static ImageSet icons = ImageSet.load("picons.png");

	private int width;

	private int height;

	private int x;

	private int y;

	private int fontSize;

	private int textWidth;

	/**
	 * Starts as an empty layout, so a box whose constructor returns early still has a layout to
	 * query.
	 */
	private TextLayout text = new TextLayout(null);

	/**
	 * The component painted under the box; a Popup passed in is first unwrapped to its own target.
	 */
	private Component target;

	/**
	 * Index of the first drawn line, kept between 0 and line count minus visibleLines by dragging
	 * and paging.
	 */
	private int scrollOffset;

	/**
	 * Lines that fit in the text area; fewer than the line count means the scroll bar gets room
	 * and scrolling is enabled.
	 */
	private int visibleLines;

	public ComboBox(Object target, String text, int width, int x, int y) {
		this(target, text, width, -1, x, y);
	}

	public ComboBox(Object target, String text, int width, int height, int x, int y) {
		scrollOffset = 0;
		visibleLines = 0;
		// A non-null target that is not a Component, or empty text, leaves the box with zero size
		// and position.
		if ((!(target instanceof Component) && target != null) || text == null
				|| text.length() == 0) {
			return;
		}

		if (target instanceof Popup) {
			target = ((Popup) target).getTarget();
		}

		Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
		fontSize = font.getSize();

		this.target = (Component) target;
		this.width = width;
		this.x = x + 2; // + 2 pixels for box line
		this.y = y + 2;

		// Starting wrap width: for width 200 this is 200 * 95 / 100 - 4 = 186 pixels; it is
		// replaced below by the widest wrapped line.
		textWidth = (width * 95) / 100 - 4;

		// create text field
		this.text = new TextLayout(null);
		this.text.setFontSize(fontSize);
		this.text.addText(text, Screen.getColor(3), font.getStyle(), -1, textWidth);

		// compute actual height for text field and visible items count
		height = (height == -1 ? FocusManager.getScreenHeight() : height);
		// Example: font height 14, ten lines and screen height 320 give min(14 * 10 + 4, 320 * 30
		// / 100) = min(144, 96) = 96.
		this.height = Math.min((font.getHeight() * this.text.getLineCount() + 4), ((height * 30) / 100));

		visibleLines = this.text.getLineCount();
		// Sums line heights until they exceed height - 3; with 14-pixel lines and height 96 the
		// seventh line reaches 98 > 93, so visibleLines becomes 6.
		for (int i = 0, h2 = 0; i < visibleLines; i++) {
			h2 += this.text.getLine(i).getHeight(fontSize);
			if (h2 > (this.height - 3)) {
				visibleLines = i;
				break;
			}
		}

		// correct text width for real text length
		if (this.text.getLineCount() > 0) {
			int w = 0;
			// Takes the widest wrapped line so the box fits short text instead of keeping the
			// starting wrap width.
			for (int i = this.text.getLineCount() - 1; i >= 0; i--) {
				w = Math.max(w, this.text.getLine(i).getWidth(fontSize));
			}
			textWidth = w;
		}
		// correct text width for scrollbar
		if (visibleLines < this.text.getLineCount()) {
			// Leaves room for the scroll bar, which is drawn at the right edge of the text area.
			textWidth += scrollWidth;
		}

		if (Options.getBoolean(155)) {
			resume();
		}
	}

	public static void reloadIcons() {
		icons = ImageSet.load("picons.png");
	}

	public void onRefresh() {
	}

	protected void startTimer() {
		try {
			Jimm.getTimer().schedule(new RedrawTask(this), 1000, 1000);
		} catch (Exception ignored) {
		}
	}

	public Image createImage() {
		// Sized to hold the border, text area and icon row; translating by 2 - x and 2 - y moves
		// the border corner at (x - 2, y - 2) to the image origin.
		Image im = Image.createImage(textWidth + 5, height + icons.getHeight() + 2);
		Graphics g = im.getGraphics();
		g.translate(-x + 2, -y + 2);
		suspend();
		paint(g);
		resume();
		return im;
	}

	public boolean openPopup(Component owner) {
		// While not closed, shows a Popup over the target and suspends this box, returning false;
		// once closed it does nothing and returns true.
		if (!closed) {
			Jimm.show(new Popup(this, target, this, -textWidth - x + 2, 0, textWidth + x - 2, 0, x
					- 2, y - 2));

			suspend();

			return false;
		}

		return true;
	}

	public Component getTarget() {
		return target;
	}

	/**
	 * Subtracts the 2-pixel border offset added in the constructor, giving back the caller's y.
	 */
	public int getY() {
		return y - 2;
	}

	public int getHeightWithIcon() {
		return height + 3 + icons.getHeight();
	}

	public int getWidth() {
		return width;
	}

	public void onPointerPressed(int px, int py) {
		// check if scrollbar only
		if (visibleLines < text.getLineCount()) {
			// Checked first so a press on the scroll bar strip records the press position and
			// current offset for dragging instead of counting as a tap on the box.
			if (px >= x + textWidth - scrollWidth - 1 && contentTop <= py && py < contentBottom) {
				dragY = py;
				dragStart = scrollOffset;
				return;
			}
		}

		// check if box
		if (isInside(px, py, x, y, x + textWidth, y + height)) {
			handleAction(1048576, 1);
			return;
		}

		// check if icons only
		Icon leftIcon = icons.get(0);
		if (leftIcon != null) {
			if (isInside(px, py, x - 1, y + height, x + leftIcon.getWidth() + 1, y + height
					+ leftIcon.getHeight())) {
				handleAction(1048576, 1);
				return;
			}
		}
		Icon rightIcon = icons.get(1);
		if (rightIcon != null) {
			if (isInside(px, py, x + textWidth - rightIcon.getWidth() - 1, y + height, x
					+ textWidth + 1, y + height + rightIcon.getHeight())) {
				// The right icon's hit area is aligned to the right edge, matching drawRight in
				// paint.
				handleAction(1048577, 1);
				return;
			}
		}
	}

	public void onPointerDragged(int px, int py) {
		// A dragStart of -1 means no press on the scroll bar has started a drag.
		if (dragStart == -1) {
			return;
		}

		int lineCount = text.getLineCount();
		if (lineCount == visibleLines) {
			return;
		}

		// Maps pixels to lines by line count over text area height: with 10 lines, height 96 and a
		// 30-pixel drag, 10 * 30 / 93 = 3 lines past dragStart, then clamped to 0..4 when 6 lines
		// are visible.
		scrollOffset = dragStart + (lineCount * (py - dragY)) / (height - 3);
		if (scrollOffset < 0) {
			scrollOffset = 0;
		}
		if (scrollOffset > lineCount - visibleLines) {
			scrollOffset = lineCount - visibleLines;
		}
		invalidate();
	}

	// paint
	public void paint(Graphics g) {
		if (target != null) {
			target.paint(g);
		}

		int backgroundColor = Screen.getColor(2);

		// draw box
		drawBox(g, Colors.get(0), x - 2, y - 2, x + textWidth + 3, y + height + 1
				+ icons.getHeight());

		// draw background
		g.setColor(backgroundColor);
		g.fillRect(x, y, textWidth + 1, height - 3);

		// set clipping region and draw text field
		int cX0 = g.getClipX();
		int cY0 = g.getClipY();
		int cW = g.getClipWidth();
		int cH = g.getClipHeight();
		// The old clip is saved and narrowed to the text area so scrolled lines and the scroll bar
		// stay inside the box; it is restored before the icons, which lie below it.
		g.setClip(x, y, textWidth + 1, height - 3);
		int p = y + 1;
		int l = text.getLineCount();
		// Drawing starts at scrollOffset and stops once a line ends at or past y + 1 + height.
		int bottom = p + height;
		for (int i = scrollOffset; i < l; i++) {
			text.getLine(i).draw(x + 1, p, g, fontSize, text);
			p += text.getLine(i).getHeight(fontSize);
			if (p >= bottom) {
				break;
			}
		}
		drawScrollBar(g, scrollOffset, y, visibleLines, x + textWidth - scrollWidth + 1,
				height - 3, l, true);

		// restore clipping region
		g.setClip(cX0, cY0, cW, cH);

		// draw icons
		if (FocusManager.getFocused() != this) {
			return;
		}
		// Icons are drawn only while this box has focus, on the row below the text area, the left
		// at x and the right aligned to x + textWidth.
		Icon leftIcon = icons.get(0);
		if (leftIcon != null) {
			leftIcon.draw(g, x, y + height);
		}
		Icon rightIcon = icons.get(1);
		if (rightIcon != null) {
			rightIcon.drawRight(g, x + textWidth, y + height);
		}
	}

	public void handleAction(int keyCode, int eventType) {
		keyCode = translateKey(keyCode);
		// check if this event allowed
		if (eventType != 1 && keyCode != UP && keyCode != DOWN) {
			return;
		}

		// DOWN pages down and UP pages up, each by visibleLines.
		if (keyCode == DOWN) {
			if (visibleLines < text.getLineCount()) {
				// Example: 10 lines, 6 visible, offset 0: DOWN gives min(6, 4) = 4; UP then gives
				// max(0, -2) = 0.
				scrollOffset += visibleLines;
				scrollOffset = Math.min(scrollOffset, text.getLineCount() - visibleLines);
			}
		} else if (keyCode == UP) {
			scrollOffset -= visibleLines;
			scrollOffset = Math.max(0, scrollOffset);
		} else {
			// forward to the parent box
			if (keyCode == 1048577) {
				// With a ComboBox target, 1048577 shows that box and passes the same action on to
				// it instead of closing this one.
				if (target instanceof ComboBox) {
					Jimm.show(target);
					target.handleAction(1048577, 1);
					return;
				}
			}

			// close the box
			if (keyCode == 1048576 || keyCode == 1048577
					|| keyCode == 1048579 || keyCode == FIRE) {
				// With option 155 set, the target is shown through a Popup built from this box's
				// offsets instead of directly.
				if (Options.getBoolean(155)) {
					Jimm.show(new Popup(this, target, target, 0, 0, -textWidth - x + 2, 0, x - 2, y
							- 2));
				} else {
					Jimm.show(target);
				}
			}
		}
	}
}
