/*
 * Looks up fixed RGB colours by index; an index outside 0 to 7 throws
 * ArrayIndexOutOfBoundsException.
 */
package unnamed;

/**
 * The colour table: 0 box frame, 1 screen, 2 box, 3 text, 4 highlight, 5 cursor, 6 title bar,
 * 7 title text.
 */
public final class Colors {
	private static final int[] table = { 0x404040, 0xFFFFFF, 0xFFFFE0, 0x000000, 0x80A0FF,
			0x0000A0, 0x3050A0, 0xFFFFFF };

	public static int get(int index) {
		return table[index];
	}
}
