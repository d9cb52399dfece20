/*
 * Scheduled by a component's startTimer; each run calls onRefresh before invalidate, so the
 * repaint shows the step just taken.
 */
package unnamed;

import java.util.TimerTask;

/**
 * Refreshes and repaints its component each time it runs, and ends once the component is closed.
 */
public final class RedrawTask extends TimerTask {
	private final Component component;

	public RedrawTask(Component component) {
		this.component = component;
	}

	public void run() {
		if (component.closed) {
			cancel();
			return;
		}
		component.onRefresh();
		component.invalidate();
	}
}
