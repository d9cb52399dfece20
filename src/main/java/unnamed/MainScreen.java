/*
 * Delegates painting, refresh and keys to whichever IconGrid panel is in front, and ScrollOwner's
 * moves rotate that choice. Every key handled ends with refresh, so the display follows the front
 * panel.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import jimm.Jimm;

/**
 * The main screen: three icon panels (the main menu, the statuses and the skins), one of them in
 * front, which takes the keys; its left soft key opens the grid without an owner.
 */
public final class MainScreen extends Screen implements ScrollOwner {
	private final IconGrid[] panels = new IconGrid[3];

	private int front;

	public MainScreen() {
		super(null);
		panels[0] = new IconGrid(0, this, 0);
		panels[1] = new IconGrid(2, this, 0);
		panels[2] = new IconGrid(1, this, 0);
		refresh(this);
	}

	public Screen getFrontPanel() {
		return panels[front];
	}

	// The next panel comes in at its first icon.
	public void moveNext(boolean byRow) {
		// From panel 2 it wraps to panel 0.
		front = (front + 1) % panels.length;
		panels[front].setSelectedIndex(0);
	}

	// The previous panel comes in at its last icon.
	public void movePrevious(boolean byRow) {
		// Adding the length before the modulo keeps the index non-negative, so from 0 it wraps to
		// 2.
		front = (front + panels.length - 1) % panels.length;
		panels[front].setSelectedIndex(panels[front].getItemCount() - 1);
	}

	// Leaving the main screen brings the main menu back in front.
	public void onDetach(Screen next) {
		front = 0;
	}

	public void refresh(Screen previous) {
		panels[front].refresh(this);
		invalidate();
	}

	public void paint(Graphics g, int screenWidth, int screenHeight, int paintX) {
		panels[front].paint(g, screenWidth, screenHeight, paintX);
	}

	public void handleAction(int keyCode, int type) {
		// Only a press, not a repeat, opens the ownerless grid, with this screen as the one it
		// goes back to.
		if (translateKey(keyCode) == 1048576 && type == 1) {
			IconGrid grid = new IconGrid(3, null, 0);
			grid.parent = this;
			Jimm.show(grid);
			return;
		}
		panels[front].handleAction(keyCode, type);
		// The title follows the panel now in front.
		refresh(this);
	}
}
