/*
 * Both tables load once on first use. The count follows skins.txt, getIcon gives null for an index
 * past the icons, and getName throws past the names.
 */
package unnamed;

/**
 * The skins: their names from skins.txt, their icons from skins.png.
 */
public final class Skins {
	private static final ImageSet icons = ImageSet.load("skins.png");

	private static final String[] names = ByteUtils.split(ByteUtils.readText("skins.txt").trim(),
			'\n');

	public static ImageSet getImageSet() {
		return icons;
	}

	public static Icon getIcon(int index) {
		return icons.get(index);
	}

	public static int getCount() {
		return names.length;
	}

	public static String getName(int index) {
		return names[index];
	}
}
