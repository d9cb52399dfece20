/*
 * Reads Jimm's static display state; getScreenHeight needs some Screen to have been shown, since
 * it calls that screen directly.
 */
package unnamed;

import jimm.Jimm;

/**
 * The display's height and the Component shown now.
 */
public final class FocusManager {
	public static int getScreenHeight() {
		return Jimm.getCurrentScreen().getHeight();
	}

	// Null while something that is not a Component, such as an Alert, is shown.
	public static Component getFocused() {
		Object shown = Jimm.getCurrent();
		return (shown instanceof Component) ? (Component) shown : null;
	}
}
