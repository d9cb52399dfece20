/*
 * Drives the icon grids by calling handleAction directly with negative key codes and checks the
 * titles of the selected icons. The test comments show that -1, -2, -3 and -4 move UP, DOWN, LEFT
 * and RIGHT. The middle test also goes through the host: it shows screens with Jimm.show, reads
 * the focused grid from FocusManager and waits for alerts on the display, which is why Host.start
 * runs first.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

import jimm.Jimm;

public class IconGridTest {
	@BeforeClass
	public static void start() throws Exception {
		Host.start();
	}

	/**
	 * Sends one handleAction call per key, in the given order, each with 1 as the second argument.
	 */
	private static void press(Component c, int... keys) {
		for (int key : keys) {
			c.handleAction(key, 1);
		}
	}

	@Test
	public void mainScreenPanelsTakeTheKeysAndHandOver() {
		MainScreen main = new MainScreen();
		assertEquals("y7", main.getTitle());
		// The first icon, selected and the panel's selectedIndex, is framed.
		Image image = Image.createImage(main.getWidth(), main.getHeight());
		main.paint(image.getGraphics());
		int[] pixel = new int[1];
		// Reads one pixel at x 1 on the first cell's row. getRGB returns ARGB, so the alpha byte
		// is masked off before comparing with borderColor.
		image.getRGB(pixel, 0, 1, 1, main.getFirstCellY(), 1, 1);
		assertEquals(main.borderColor, pixel[0] & 0xFFFFFF);
		press(main, -4);
		assertEquals("r7", main.getTitle());
		// LEFT, LEFT past the first icon: the skins panel at its last icon.
		press(main, -3, -3);
		assertEquals("Skin 38", main.getTitle());
		// RIGHT past the last icon: the main menu at its first.
		press(main, -4);
		assertEquals("y7", main.getTitle());
		// DOWN past the last row: the statuses; UP past the first row: the main menu again.
		press(main, -2, -2);
		assertEquals("Q5", main.getTitle());
		press(main, -1);
		assertEquals("u7", main.getTitle());
	}

	@Test
	public void gridWithoutOwnerWrapsTapsAndShowsTheKey() throws Exception {
		MainScreen main = new MainScreen();
		// Main is made the current screen first, so that -8 on the grid has a screen to return to.
		Jimm.show(main);
		press(main, -6);
		// Pressing -6 on main makes an IconGrid the focused component, and the grid is taken from
		// there rather than from main.
		IconGrid grid = (IconGrid) FocusManager.getFocused();
		assertEquals("Smile", grid.getTitle());
		press(grid, -3);
		assertEquals("Tongue", grid.getTitle());
		press(grid, -4);
		assertEquals("Smile", grid.getTitle());
		press(grid, -1);
		assertEquals("Surprise", grid.getTitle());
		press(grid, -2);
		assertEquals("Smile", grid.getTitle());
		// The Java literal holds a backslash followed by t, not a tab character.
		assertEquals(":-)\\t:)", Resources.currentKey);

		// Tapping 50 px right of and below the first cell's origin selects Tongue, the same icon
		// that LEFT from Smile reached.
		grid.onPointerPressed(grid.getFirstCellX() + 50, grid.getFirstCellY() + 50);
		assertEquals("Tongue", grid.getTitle());

		// The host shows a screen after a moment; the alert goes over it.
		Host.await(() -> Host.shown() == grid);
		press(grid, -3, 42);
		Host.await(() -> Host.shown() instanceof Alert);
		assertEquals(" :-O\n:o ", ((Alert) Host.shown()).getString());
		press(grid, -8);
		// Pressing -8 closes the grid and puts the original main object back as the current
		// screen.
		assertSame(main, Jimm.getCurrentScreen());
	}

	@Test
	public void selectionIsClampedToTheItems() {
		IconGrid grid = new IconGrid(3, null, 99);
		// A requested index of 99 ends up as 5, the last of the six items, so out-of-range indexes
		// are clamped to the last item.
		assertEquals(5, grid.getSelectedIndex());
		// Four columns: DOWN from the fourth column lands on the last item of the short row.
		grid.setSelectedIndex(3);
		press(grid, -2);
		assertEquals(5, grid.getSelectedIndex());
		// An x equal to the full width lies past the last column. selectCell still reports true,
		// and the selection stays clamped at 5.
		assertTrue(grid.selectCell(grid.getWidth(), 0, 0, 0));
		assertEquals(5, grid.getSelectedIndex());
	}
}
