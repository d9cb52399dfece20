package unnamed;

/**
 * A Screen that owns icon panels and shows one of them in front.
 */
public interface ScrollOwner {
	// The panel in front.
	Screen getImageSet();

	void moveNext(boolean byRow);

	void movePrevious(boolean byRow);

	void onDetach(Screen next);
}
