/*
 * decode(null) returns null, since the argument is passed straight back.
 */
package unnamed;

/**
 * Stand-in for the decoder of the program's hidden strings: it decodes nothing and returns its
 * argument unchanged.
 */
public final class StringDecoder {
	public static String decode(String key) {
		return key;
	}
}
