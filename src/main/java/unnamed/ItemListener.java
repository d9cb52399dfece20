/*
 * Screen.handleAction passes itself, the touch point 0, 0 and the direction.
 */
package unnamed;

/**
 * Told by a Screen of LEFT (2) and RIGHT (5).
 */
public interface ItemListener {
	void onNavigate(Screen owner, int touchX, int touchY, int direction);
}
