/*
 * Screen.endUpdate creates one only when clamping leaves the row changed.
 */
package unnamed;

/**
 * Tells a Screen's onChildChanged which row the cursor left.
 */
public final class ListEvent {
	public final int previousRow;

	public ListEvent(int previousRow) {
		this.previousRow = previousRow;
	}
}
