/*
 * Loaded once on first use. items, texts and keys are parallel arrays, entry i coming from line i
 * + 1, so a four-line file gives a cell width and three items.
 */
package unnamed;

/**
 * The table that the grid without an owner shows, from items.txt (the cell width, then an item, a
 * text and a key a line, separated by tabs) and the icons of items.png.
 */
public final class Resources {
	public static int cellWidth;

	public static ImageSet icons = ImageSet.load("items.png");

	public static String[] items;

	public static String[] texts;

	// Codes separated by the escape \t.
	public static String[] keys;

	// The key of the item selected last.
	public static String currentKey;

	static {
		String[] lines = ByteUtils.split(ByteUtils.readText("items.txt").trim(), '\n');
		cellWidth = Integer.parseInt(lines[0].trim());
		items = new String[lines.length - 1];
		texts = new String[items.length];
		keys = new String[items.length];
		for (int i = 0; i < items.length; i++) {
			// A line of a, b and c separated by tabs gives item a, text b and key c; fields after
			// the third are ignored.
			String[] fields = ByteUtils.split(lines[i + 1], '\t');
			items[i] = fields[0];
			texts[i] = fields[1];
			keys[i] = fields[2];
		}
	}
}
