/*
 * Small static helpers: split feeds parseInts, toBytes and the settings and resource parsers, and
 * readText loads whole UTF-8 resources for them.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

/**
 * Text and byte helpers.
 */
public final class ByteUtils {
	public static String[] split(String s, char separator) {
		Vector parts = new Vector();
		int start = 0;
		// Empty pieces are kept: "a,,b" gives "a", "" and "b", a trailing separator gives a
		// trailing "", and "" gives one empty piece.
		for (int end; (end = s.indexOf(separator, start)) != -1; start = end + 1) {
			parts.addElement(s.substring(start, end));
		}
		parts.addElement(s.substring(start));
		String[] result = new String[parts.size()];
		parts.copyInto(result);
		return result;
	}

	public static int[] parseInts(String s, char separator) {
		String[] parts = split(s, separator);
		int[] result = new int[parts.length];
		for (int i = 0; i < parts.length; i++) {
			// Spaces around each number are allowed, so "1, 2" gives 1 and 2.
			result[i] = Integer.parseInt(parts[i].trim());
		}
		return result;
	}

	// Turns \t and \n into a tab and a line break; a backslash keeps any other character.
	public static String unescape(String s) {
		StringBuffer result = new StringBuffer();
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			// A backslash as the last character is kept as it is, and two backslashes give one.
			if (c == '\\' && i + 1 < s.length()) {
				c = s.charAt(++i);
				c = (c == 't') ? '\t' : (c == 'n') ? '\n' : c;
			}
			result.append(c);
		}
		return result.toString();
	}

	// An unsigned 2-byte length.
	public static int readLength(byte[] buf, int off, boolean littleEndian) {
		int first = buf[off] & 0xFF;
		int second = buf[off + 1] & 0xFF;
		// Masking with 0xFF keeps bytes above 127 positive; the bytes 0x01 0x02 give 258
		// big-endian and 513 little-endian.
		return littleEndian ? (second << 8) | first : (first << 8) | second;
	}

	// A dotted IPv4 address as 4 bytes, after the host name and '/' that the host may put first.
	public static byte[] toBytes(String address) {
		// Without a '/' the whole string is parsed; values above 127 keep their low 8 bits in the
		// byte.
		int[] parts = parseInts(address.substring(address.lastIndexOf('/') + 1), '.');
		byte[] result = new byte[4];
		for (int i = 0; i < 4; i++) {
			result[i] = (byte) parts[i];
		}
		return result;
	}

	// A UTF-8 text resource, or an empty string when it can't be read.
	static String readText(String name) {
		try {
			InputStream in = ByteUtils.class.getResourceAsStream("/" + name);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			for (int b; (b = in.read()) != -1;) {
				out.write(b);
			}
			in.close();
			return new String(out.toByteArray(), "UTF-8");
		} catch (IOException e) {
			return "";
		}
	}
}
