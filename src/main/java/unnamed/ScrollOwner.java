/*
 * MainScreen implements it; moveNext and movePrevious change which panel getFrontPanel returns.
 */
package unnamed;

/**
 * A Screen that owns icon panels and shows one of them in front.
 */
public interface ScrollOwner {
	// The panel in front.
	Screen getFrontPanel();

	void moveNext(boolean byRow);

	void movePrevious(boolean byRow);

	void onDetach(Screen next);
}
