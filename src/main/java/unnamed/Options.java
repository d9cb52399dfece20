/*
 * Parsed once on first use; keys and values are trimmed, and a repeated key keeps its last value.
 */
package unnamed;

import java.util.Hashtable;

/**
 * The settings, read from options.txt: a key=value a line.
 */
public final class Options {
	static final Hashtable values = new Hashtable();

	static {
		String[] lines = ByteUtils.split(ByteUtils.readText("options.txt").trim(), '\n');
		for (int i = 0; i < lines.length; i++) {
			int eq = lines[i].indexOf('=');
			values.put(lines[i].substring(0, eq).trim(), lines[i].substring(eq + 1).trim());
		}
	}

	public static String getString(String key) {
		return (String) values.get(key);
	}

	public static int getInt(int key) {
		// Integer keys are looked up by their decimal text, so getInt(155) reads "155"; an absent
		// key counts as 0, and getBoolean as false.
		String value = getString(String.valueOf(key));
		return value == null ? 0 : Integer.parseInt(value);
	}

	public static boolean getBoolean(int key) {
		return getInt(key) != 0;
	}
}
