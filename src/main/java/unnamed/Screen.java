/*
 * Subclasses supply the rows through getRowCount, getCellHeight, paintCells and selectCell. paint
 * draws the title bar, clears the area beneath and walks the rows that fit, starting at the first
 * one that keeps the cursor in view. Cursor moves go through beginUpdate and endUpdate, which
 * clamp the row, report a change to onChildChanged and repaint. handleAction maps keys to those
 * moves, to the ItemListener or to the parent screen.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import jimm.Jimm;

/**
 * A Component that shows rows of cells under a title and keeps a cursor row.
 */
public abstract class Screen extends Component {
	private static final Font font = Font.getDefaultFont();

	// Above 0, selected cells are drawn translucent instead of with a gradient.
	public static int fadeLevel;

	public int borderColor = getColor(5);

	public int highlightColor = getColor(4);

	// The cursor row, also read and set as the row offset.
	public int rowPos;

	public int colPos;

	// The screen that clear and the right soft key go back to.
	Screen parent;

	private ItemListener listener;

	private int topOffset;

	private int rowHeight;

	private int oldRow;

	public Screen(String title) {
		setTitle(title);
	}

	public static int getColor(int index) {
		return Colors.get(index);
	}

	/**
	 * Fills the area with the color at the given alpha, shaded from from at the top to to at the
	 * bottom.
	 */
	public static void drawAlpha(Graphics g, int x, int y, int w, int h, int color, int from,
			int to, int alpha) {
		// One row of pixels is reused, with alpha in the top byte. Row i gets brightness from +
		// (to - from) * i / h, so h 4 from 0 to 40 gives 0, 10, 20 and 30.
		int[] line = new int[w];
		for (int i = 0; i < h; i++) {
			int c = (alpha << 24) | shade(color, from + (to - from) * i / h);
			for (int j = 0; j < w; j++) {
				line[j] = c;
			}
			g.drawRGB(line, 0, w, x, y + i, w, 1, true);
		}
	}

	public void setItemListener(ItemListener listener) {
		this.listener = listener;
	}

	public void setTopOffset(int offset) {
		topOffset = offset;
	}

	public int getPaintX() {
		return 0;
	}

	// Below the title bar and the top offset.
	public int getPaintY() {
		// The title bar is one font height plus 2 pixels, matching ownerPaint's fill; a font 14
		// high and top offset 0 put the rows at 16.
		return font.getHeight() + 2 + topOffset;
	}

	public int getViewHeight() {
		return getHeight() - getPaintY();
	}

	public int getFirstCellX() {
		return getPaintX() + 1;
	}

	public int getFirstCellY() {
		return getPaintY() + 1;
	}

	public void loadCells() {
		rowHeight = getCellHeight(getWidth());
	}

	public int getCellHeight(int width) {
		return font.getHeight() + 2;
	}

	protected int getRowCount() {
		return 0;
	}

	protected int getPageSize() {
		// At least 1, so a view shorter than one row still counts one row per page.
		return Math.max(1, getViewHeight() / getCellHeight(getWidth()));
	}

	protected boolean isSelectable() {
		return false;
	}

	protected boolean selectCell(int sx, int sy, int viewWidth, int viewHeight) {
		return false;
	}

	protected void paintCells(Graphics g, int row, int leftOffset, int topOffset, int screenWidth,
			int bottom, boolean selected) {
	}

	protected void onChildChanged(int itemIndex, ListEvent event) {
	}

	// The first row in view: the one that keeps the cursor row in view.
	private int getFirstRow() {
		// With 5 rows a page and cursor 7 the view starts at row 3, putting the cursor on the last
		// line; with cursor 2 it starts at 0.
		return Math.max(0, rowPos - getPageSize() + 1);
	}

	public void paint(Graphics g) {
		paint(g, getWidth(), getHeight(), 0);
	}

	/**
	 * Paints the title, then the rows in view.
	 */
	public void paint(Graphics g, int screenWidth, int screenHeight, int paintX) {
		ownerPaint(g, screenWidth, screenHeight, paintX);
		ownerPaintArea(g, getPaintX(), getPaintY(), screenWidth, screenHeight, paintX);
		// rowHeight is set only by loadCells, so it must run before the loop uses it.
		loadCells();
		int top = getFirstCellY();
		for (int row = getFirstRow(); row < getRowCount()
				&& top < screenHeight; row++, top += rowHeight) {
			paintCells(g, row, getFirstCellX(), top, screenWidth, top + rowHeight, row == rowPos);
		}
	}

	/**
	 * Paints the title bar; returns true when nothing more is to be painted.
	 */
	public boolean ownerPaint(Graphics g, int screenWidth, int screenHeight, int paintX) {
		g.setColor(getColor(6));
		g.fillRect(paintX, 0, screenWidth, font.getHeight() + 2);
		if (getTitle() != null) {
			g.setFont(font);
			g.setColor(getColor(7));
			g.drawString(getTitle(), paintX + 2, 1, Graphics.TOP | Graphics.LEFT);
		}
		return false;
	}

	/**
	 * Clears the area below (px, py); returns true when nothing more is to be painted.
	 */
	public boolean ownerPaintArea(Graphics g, int px, int py, int screenWidth, int screenHeight,
			int paintX) {
		g.setColor(getColor(1));
		g.fillRect(px + paintX, py, screenWidth, screenHeight - py);
		return false;
	}

	public int getRowOffset() {
		return rowPos;
	}

	public void setRowOffset(int row) {
		rowPos = row;
		clampSelection();
	}

	protected void clampSelection() {
		// With no rows this gives 0, not -1: min yields -1 and max lifts it back.
		rowPos = Math.max(0, Math.min(rowPos, getRowCount() - 1));
	}

	public void beginUpdate() {
		oldRow = rowPos;
	}

	// Clamps the selection, tells of a changed row and refreshes the screen.
	public void endUpdate() {
		clampSelection();
		// A move past an end is clamped first, so with 10 rows and cursor 9 a DOWN gives no event.
		if (rowPos != oldRow) {
			onChildChanged(rowPos, new ListEvent(oldRow));
		}
		refresh(this);
	}

	public void scroll(int direction, boolean repeated) {
		beginUpdate();
		rowPos += direction;
		endUpdate();
	}

	public void onPointerPressed(int x, int y) {
		loadCells();
		int top = getFirstCellY();
		// With rows starting at 17 and 16 high, a tap at y 50 lands on the third visible row, 1
		// pixel into it.
		int row = getFirstRow() + (y - top) / rowHeight;
		// The y >= top test is needed because integer division rounds taps just above the rows to
		// 0 rather than to a negative row.
		if (y >= top && row < getRowCount()) {
			setRowOffset(row);
			if (isSelectable()) {
				selectCell(x - getFirstCellX(), (y - top) % rowHeight, getWidth(), getViewHeight());
			}
		}
	}

	/**
	 * UP and DOWN move the cursor row, LEFT and RIGHT go to the ItemListener, clear and the right
	 * soft key go back to the parent screen.
	 */
	public void handleAction(int keyCode, int type) {
		int key = translateKey(keyCode);
		if (key == UP || key == DOWN) {
			scroll(key == UP ? -1 : 1, type == 2);
		} else if ((key == LEFT || key == RIGHT) && listener != null) {
			listener.onNavigate(this, 0, 0, key);
		} else if ((key == 1048577 || key == 1048579) && type == 1 && parent != null) {
			Jimm.show(parent);
		}
	}

	public void refresh(Screen previous) {
		invalidate();
	}

	public void onDetach(Screen next) {
	}

	public boolean isRedrawable() {
		return !closed;
	}

	public void redraw() {
		invalidate();
	}
}
