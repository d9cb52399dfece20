/*
 * Runs ComboBox, TextLayout and Jimm.show against the Host started once for the class. Each
 * scrolling test reads a box's private scrollOffset by reflection to see how far it moved.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.Collections;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

import jimm.Jimm;

public class ComboBoxTest {
	private static final String LONG = String.join("\n", Collections.nCopies(30, "line"));

	@BeforeClass
	public static void start() throws Exception {
		Host.start();
	}

	@After
	public void slideAgain() {
		// The closing test sets setting 155 to 0; this puts it back to 1 after every test.
		Options.values.put("155", "1");
	}

	private static int offset(ComboBox box) throws Exception {
		Field f = ComboBox.class.getDeclaredField("scrollOffset");
		f.setAccessible(true);
		return f.getInt(box);
	}

	@Test
	public void eachPacketIsShownInABoxOverTheScreenUntilFire() throws Exception {
		Screen main = new MainScreen();
		Jimm.show(main);
		// The empty packet gives no box, so the box awaited is the one for Hello, over main; a
		// press of -5 then brings main back.
		Host.send("");
		Host.send("Hello");
		Host.await(() -> FocusManager.getFocused() instanceof ComboBox);
		ComboBox box = (ComboBox) FocusManager.getFocused();
		assertSame(main, box.getTarget());
		box.handleAction(-5, 1);
		Host.await(() -> FocusManager.getFocused() == main);
	}

	@Test
	public void downAndUpPageByTheLinesInView() throws Exception {
		ComboBox box = new ComboBox(Jimm.getCurrentScreen(), LONG, 176, 2, 44);
		box.handleAction(-2, 1);
		// The first press gives one page; a repeat (type 2) moves a further page, 20 more presses
		// reach the end, and a press there leaves the offset unchanged.
		int page = offset(box);
		box.handleAction(-2, 2);
		assertEquals(2 * page, offset(box));
		for (int i = 0; i < 20; i++) {
			box.handleAction(-2, 1);
		}
		int last = offset(box);
		box.handleAction(-2, 1);
		assertEquals(last, offset(box));
		box.handleAction(-1, 1);
		assertEquals(last - page, offset(box));
		box.handleAction(-4, 2);
		assertEquals(last - page, offset(box));
		for (int i = 0; i < 20; i++) {
			box.handleAction(-1, 2);
		}
		assertEquals(0, offset(box));
	}

	@Test
	public void draggingTheScrollBarScrolls() throws Exception {
		ComboBox box = new ComboBox(Jimm.getCurrentScreen(), LONG, 176, 2, 44);
		// Painting first sets contentTop, against which the press at x 175, the last column, and
		// the drags are placed.
		box.paint(Image.createImage(176, 220).getGraphics());
		box.onPointerPressed(175, box.contentTop + 1);
		box.onPointerDragged(0, box.contentTop + 21);
		assertTrue(offset(box) > 0);
		// Dragging far past either end clamps: at the bottom the offset equals where a down press
		// leaves it, and at the top it is 0.
		box.onPointerDragged(0, 1000);
		int end = offset(box);
		box.handleAction(-2, 1);
		assertEquals(end, offset(box));
		box.onPointerDragged(0, -1000);
		assertEquals(0, offset(box));
	}

	@Test
	public void textWrapsAtSpacesAtLineBreaksAndInsideLongWords() {
		Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
		int width = font.stringWidth("aaa bbb");
		TextLayout layout = new TextLayout(null);
		layout.setFontSize(Font.SIZE_SMALL);
		layout.addText("aaa bbb ccc\nxxxxxxxxxxxxxxxxxxxx", 0, Font.STYLE_PLAIN, -1, width);
		// With width exactly that of "aaa bbb", the first line breaks at the space and the line
		// break ends "ccc". The run of x's is cut into pieces no wider than width, whose widths
		// add up to the whole run.
		assertEquals(width, layout.getLine(0).getWidth(0));
		assertEquals(font.stringWidth("ccc"), layout.getLine(1).getWidth(0));
		int pieces = 0;
		for (int i = 2; i < layout.getLineCount(); i++) {
			assertTrue(layout.getLine(i).getWidth(0) <= width);
			pieces += layout.getLine(i).getWidth(0);
		}
		assertEquals(font.stringWidth("xxxxxxxxxxxxxxxxxxxx"), pieces);
	}

	@Test
	public void closingKeysAndTapsBringTheScreenBack() throws Exception {
		Options.values.put("155", "0");
		Screen screen = Jimm.getCurrentScreen();
		Jimm.show(screen);
		ComboBox outer = new ComboBox(screen, "outer", 176, 2, 44);
		ComboBox inner = new ComboBox(outer, "inner", 176, 2, 60);
		Jimm.show(inner);
		// The right soft key hands on to the box beneath, which closes too.
		inner.handleAction(-7, 1);
		assertSame(screen, FocusManager.getFocused());
		Jimm.show(outer);
		// A tap near the box's top edge closes it too.
		outer.onPointerPressed(10, outer.getY() + 4);
		assertSame(screen, FocusManager.getFocused());
		Jimm.show(outer);
		// So does a press of -8.
		outer.handleAction(-8, 1);
		assertSame(screen, FocusManager.getFocused());
		// A target that is not a Component, or an empty text, leaves no target; the empty box must
		// still paint and take a tap without throwing.
		assertNull(new ComboBox("not a component", "text", 176, 2, 44).getTarget());
		ComboBox empty = new ComboBox(screen, "", 176, 2, 44);
		assertNull(empty.getTarget());
		empty.paint(Image.createImage(176, 220).getGraphics());
		empty.onPointerPressed(88, 100);
	}
}
