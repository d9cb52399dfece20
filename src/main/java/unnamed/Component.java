/*
 * Base of every screen, box and popup. The host's key and pointer callbacks become handleAction
 * and onPointer calls followed by a repaint, and suspend and resume mark the component closed or
 * open for its timer.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * Base of everything shown: a full-screen Canvas that hands the host's keys and taps on.
 */
public abstract class Component extends Canvas {
	// Set while the component is not shown; a RedrawTask ends once it is set.
	public boolean closed = true;

	public int scrollWidth = 4;

	// The span of the last scroll bar drawn.
	public int contentTop;

	public int contentBottom;

	public int dragY;

	// -1 means no drag is in progress.
	public int dragStart = -1;

	protected Component() {
		setFullScreenMode(true);
	}

	public abstract void paint(Graphics g);

	public void suspend() {
		closed = true;
	}

	public void resume() {
		closed = false;
		startTimer();
	}

	protected void startTimer() {
	}

	public void onRefresh() {
	}

	public void invalidate() {
		repaint();
	}

	public void handleAction(int keyCode, int type) {
	}

	protected void keyPressed(int keyCode) {
		// Type 1 is a press and type 2 a repeat; handlers tell them apart by this number.
		handleAction(keyCode, 1);
		invalidate();
	}

	protected void keyRepeated(int keyCode) {
		handleAction(keyCode, 2);
		invalidate();
	}

	protected void pointerPressed(int x, int y) {
		onPointerPressed(x, y);
		invalidate();
	}

	protected void pointerDragged(int x, int y) {
		onPointerDragged(x, y);
	}

	protected void pointerReleased(int x, int y) {
		dragStart = -1;
	}

	public void onPointerPressed(int x, int y) {
	}

	public void onPointerDragged(int x, int y) {
	}

	/**
	 * Turns the soft keys -6/-7 and clear -8 into 1048576/1048577/1048579 and other keys into
	 * game actions; codes already translated pass unchanged.
	 */
	public int translateKey(int keyCode) {
		switch (keyCode) {
		case -6:
			return 1048576;
		case -7:
			return 1048577;
		case -8:
			return 1048579;
		}
		// Codes 1 to 8 are already game actions, and codes from 1048576 are this method's own
		// soft-key codes. So translating twice gives the same result: -6 becomes 1048576 and stays
		// so.
		if ((keyCode > 0 && keyCode <= 8) || keyCode >= 1048576) {
			return keyCode;
		}
		int action = getGameAction(keyCode);
		return action == 0 ? keyCode : action;
	}

	public static boolean isInside(int px, int py, int x0, int y0, int x1, int y1) {
		return px >= x0 && px < x1 && py >= y0 && py < y1;
	}

	public static void drawBox(Graphics g, int color, int x0, int y0, int x1, int y1) {
		g.setColor(color);
		g.drawRect(x0, y0, x1 - x0, y1 - y0);
	}

	/**
	 * Draws a bar of the given height at (x, y) whose thumb shows lines offset to offset +
	 * visible of total, and records the bar's span in contentTop and contentBottom.
	 */
	public void drawScrollBar(Graphics g, int offset, int y, int visible, int x, int height,
			int total, boolean visibleOnly) {
		// The span is stored before the early return, so it is set even when no bar is drawn.
		contentTop = y;
		contentBottom = y + height;
		if (visibleOnly && visible >= total) {
			return;
		}
		g.setColor(Colors.get(0));
		g.drawRect(x, y, scrollWidth - 1, height - 1);
		// For height 100, total 30, visible 10 and offset 5 the thumb starts 16 pixels down and is
		// 33 long; it is never shorter than 2.
		g.fillRect(x, y + height * offset / total, scrollWidth, Math.max(2, height * visible / total));
	}

	/**
	 * Fills the area in steps bands, shading the color from the brightness offset from at the top
	 * to to at the bottom.
	 */
	public static void drawGradient(Graphics g, int x, int y, int w, int h, int color, int steps,
			int from, int to) {
		for (int i = 0; i < steps; i++) {
			int top = y + h * i / steps;
			g.setColor(shade(color, from + (to - from) * i / steps));
			// Each band ends where the next starts, so rounding leaves no gap: h 10 in 3 steps
			// gives bands 3, 3 and 4 high. The shade never reaches to: from 0 to 30 gives 0, 10
			// and 20.
			g.fillRect(x, top, w, y + h * (i + 1) / steps - top);
		}
	}

	static int shade(int color, int delta) {
		int result = 0;
		for (int shift = 0; shift < 24; shift += 8) {
			// Each channel is clamped on its own: shade(0x80FF00, 16) gives 0x90FF10, and the top
			// byte is dropped.
			int c = Math.min(255, Math.max(0, ((color >> shift) & 0xFF) + delta));
			result |= c << shift;
		}
		return result;
	}
}
