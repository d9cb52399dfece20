/*
 * Cuts a strip image into square icons whose side is the image height, all sharing the one Image.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Image;

/**
 * A strip of square icons, as high as the image, from one PNG resource.
 */
public final class ImageSet {
	private final Icon[] icons;

	private final int height;

	private ImageSet(Image image) {
		height = image == null ? 0 : image.getHeight();
		// A 64 by 16 strip gives 4 icons at offsets 0, 16, 32 and 48. Columns left over are
		// dropped, and a null image gives none without dividing by zero.
		icons = new Icon[height == 0 ? 0 : image.getWidth() / height];
		for (int i = 0; i < icons.length; i++) {
			icons[i] = new Icon(image, i * height, height);
		}
	}

	// A resource that can't be read gives an empty set.
	public static ImageSet load(String name) {
		try {
			return new ImageSet(Image.createImage("/" + name));
		} catch (IOException e) {
			return new ImageSet(null);
		}
	}

	public int getHeight() {
		return height;
	}

	public int getCount() {
		return icons.length;
	}

	public Icon get(int index) {
		return index >= 0 && index < icons.length ? icons[index] : null;
	}
}
