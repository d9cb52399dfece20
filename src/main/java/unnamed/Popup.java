/*
 * Paints its target, then the box image at a position that moves a sixth of the way on each 40 ms
 * tick. On the sixth tick it passes next to Jimm.show.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import jimm.Jimm;

/**
 * Slides the image of a box over its target in a few timer steps, then shows the next object.
 */
public final class Popup extends Component {
	private static final int STEPS = 6;

	private final Image image;

	private final Component target;

	private final Object next;

	private final int x;

	private final int y;

	private final int dx;

	private final int dy;

	private int step;

	// The image starts at (x + fromX, y + fromY) and moves by (dx, dy).
	public Popup(ComboBox box, Component target, Object next, int fromX, int fromY, int dx,
			int dy, int x, int y) {
		image = box.createImage();
		this.target = target;
		this.next = next;
		this.x = x + fromX;
		this.y = y + fromY;
		this.dx = dx;
		this.dy = dy;
	}

	public Component getTarget() {
		return target;
	}

	protected void startTimer() {
		Jimm.getTimer().schedule(new RedrawTask(this), 40, 40);
	}

	public void onRefresh() {
		if (++step == STEPS) {
			Jimm.show(next);
		}
	}

	public void paint(Graphics g) {
		if (target != null) {
			target.paint(g);
		}
		// With dx 60 the image moves 10 pixels a step, from x at step 0 to x + 60 at step 6.
		g.drawImage(image, x + dx * step / STEPS, y + dy * step / STEPS, Graphics.TOP
				| Graphics.LEFT);
	}
}
