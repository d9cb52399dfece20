/*
 * Both strips load once, on first use of Icons; an unreadable one is empty.
 */
package unnamed;

/**
 * The icons of the main menu panel and of the status panel.
 */
public final class Icons {
	public static final ImageSet menuIcons = ImageSet.load("menu.png");

	public static final ImageSet statusIcons = ImageSet.load("status.png");
}
