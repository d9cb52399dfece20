/*
 * Lays out icons in square cells and moves one focused cell, either as a standalone screen fed
 * from Resources or inside a ScrollOwner that paints around it, shows its title and takes over
 * navigation past its first or last cell. The type picks the image set and item source: 0 maps
 * positions to menu icons through itemIndexes and labels, 1 lists skins plus one leading entry, 2
 * uses status icons with labels. Focus is the Screen row offset plus selectedColumn, cropped to
 * the last item after each move, and the title is refreshed from getSelectedText.
 */
package unnamed;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Graphics;

import jimm.Jimm;

public final class IconGrid extends Screen implements ItemListener {
	/**
	 * Set by computeLayout from the paint width; also the stride that turns a row and column into
	 * an item index, row * columns + column.
	 */
	public int columns;

	/**
	 * Rows needed for all items, rounded up.
	 */
	public int rows;

	private int cellWidth;

	private int cellHeight;

	/**
	 * Column of the focused cell within the current row, which is the Screen row offset.
	 */
	private int selectedColumn;

	private String[] labels;

	private int type;

	private ScrollOwner owner;

	/**
	 * Filled only for type 0: grid position to menu icon index.
	 */
	private int[] itemIndexes;

	/**
	 * With an owner, the cell marked with a double frame; set once from the constructor argument
	 * and not moved by navigation.
	 */
	public int selectedIndex;

	public IconGrid(int iconSetType, ScrollOwner owner, int selectedIndex) {
		super(null);
		setItemListener(this);
		type = iconSetType;
		this.owner = owner;
		setTopOffset(0);

		if (iconSetType == 0) {
			// Load item -> position mapping
			itemIndexes = ByteUtils.parseInts("7 1 8 9 10 11 12 0 4 5 2 3 13", ' ');
			labels = ByteUtils.split("y7,r7,z7,A7,B7,C7,D7,q7,v7,w7,s7,t7,u7", ',');
		} else if (iconSetType == 2) {
			labels = ByteUtils.split("Q5,R5,S5,T5,U5", ',');
		}

		if (owner != null) {
			this.selectedIndex = selectedIndex;
		}

		// compute layout
		computeLayout();
		// Runs after computeLayout, which needs type and owner already set and provides the column
		// count used to split the index.
		setSelectedIndex(selectedIndex);
		updateOwnerTitle();
	}

	public void computeLayout() {
		// compute actual cell size
		int paintWidth = getWidth() - 2;
		cellWidth = (cellHeight = getImageSet().getHeight() + 3);
		if (owner == null) {
			// Standalone grids use the cell width from Resources instead of the image height.
			cellWidth = Resources.cellWidth;
		}
		// Example with an owner: image height 29 and paint width 240 give 32-pixel cells, 7
		// columns and, for 13 items, (13 + 6) / 7 = 2 rows; the 16 spare pixels add 16 / 7 = 2 to
		// each cell, making 34x34 cells.
		columns = paintWidth / cellWidth;
		rows = (getItemCount() + columns - 1) / columns;

		// broaden cell if free space available
		cellWidth += (paintWidth - cellWidth * columns) / columns;
		// Cells are square, so the image-based height set above is discarded.
		cellHeight = cellWidth;
	}

	/**
	 * Selects the image set by type; it supplies the cell size in computeLayout and the cap on
	 * drawn images in paintCells.
	 */
	private ImageSet getImageSet() {
		switch (type) {
		case 0:
			return Icons.menuIcons;
		case 1:
			return Skins.getImageSet();
		case 2:
			return Icons.statusIcons;
		default:
			return Resources.icons;
		}
	}

	/**
	 * Picks the column under sx, cropped to the column range and then to the last item; returns
	 * true when the tap lands on the column that was already selected.
	 */
	protected boolean selectCell(int sx, int sy, int viewWidth, int viewHeight) {
		int oldCol = selectedColumn;
		selectedColumn = sx / cellWidth;

		// crop x selection to column count
		selectedColumn = Math.min(Math.max(selectedColumn, 0), columns - 1);

		clampSelection();
		updateOwnerTitle();
		invalidate();

		return (oldCol == selectedColumn);
	}

	protected boolean isSelectable() {
		return true;
	}

	// paint
	public void paint(Graphics g, int screenWidth, int screenHeight, int paintX) {
		// Standalone grids are painted entirely by Screen.
		if (owner == null) {
			super.paint(g, screenWidth, screenHeight, paintX);
			return;
		}

		// draw owner screen
		if (screenWidth == 0) {
			((Screen) owner).paint(g, screenWidth, screenHeight, paintX);
			return;
		}

		// When ownerPaint or ownerPaintArea returns true, no cells are drawn here.
		if (((Screen) owner).ownerPaint(g, screenWidth, screenHeight, paintX)) {
			return;
		}

		if (((Screen) owner).ownerPaintArea(g, getPaintX(), getPaintY(), screenWidth, screenHeight,
				paintX)) {
			return;
		}

		int leftOffset = getFirstCellX();
		int topOffset = getFirstCellY();
		loadCells();
		// Rows are painted top down until one would start at or below screenHeight.
		for (int row = 0; row < rows && topOffset < screenHeight; row++, topOffset += cellHeight) {
			paintCells(g, row, leftOffset, topOffset, screenWidth, topOffset + cellHeight, false);
		}
	}

	protected void paintCells(Graphics g, int row, int leftOffset, int topOffset, int screenWidth,
			int bottom, boolean selected) {
		// draw non owner screen
		boolean drawCursor = owner == null;
		// The focus cursor is drawn for a standalone grid, or for an owned grid only while it is
		// the owner's front panel.
		if (!drawCursor) {
			drawCursor |= (owner.getFrontPanel() == this);
		}

		int leftPos = leftOffset;
		int itemIndex = row * columns;

		// loop on cells
		int max = this.getImageSet().getCount();
		// Only the row at the Screen row offset can hold the focus cursor.
		boolean currentRow = (row == getRowOffset());
		int itemCount = getItemCount();
		for (int col = 0; (col < columns) && (itemIndex < itemCount); col++, itemIndex++, leftPos += cellWidth) {
			// if this is owner cursor, draw cursor icon only
			if (owner != null && (row * columns + col) == selectedIndex) {
				g.setColor(borderColor);
				g.drawRect(leftPos, topOffset, cellWidth - 1, bottom - topOffset - 1);
				g.drawRect(leftPos - 1, topOffset - 1, cellWidth + 1,
						bottom - topOffset + 1);
			}
			// if this is focused on selected cell draw cell background including owner icon
			if (currentRow && col == selectedColumn && drawCursor) {
				// Without fading a gradient fills the cell; while fading only standalone grids get
				// an alpha fill, and owned ones keep just the frame.
				if (Screen.fadeLevel == 0) {
					Component.drawGradient(g, leftPos, topOffset, cellWidth - 1, bottom - topOffset - 1,
							highlightColor, 16, -48, 0);
				} else if (owner == null) {
					Screen.drawAlpha(g, leftPos, topOffset, cellWidth - 1, bottom - topOffset - 1,
							highlightColor, -48, 0, 255 - Screen.fadeLevel);
				}

				g.setColor(borderColor);
				g.drawRect(leftPos, topOffset, cellWidth - 1, bottom - topOffset - 1);
			}

			// draw cell image only - from owner icon set
			if (itemIndex < max) {
				int imageX = leftPos + (cellWidth / 2);
				int imageY = (topOffset + bottom) / 2;
				Icon imageIcon;
				if (owner == null) {
					imageIcon = Resources.icons.get(itemIndex);
				} else if (type == 1) {
					// Skin item 0 shows icon 37 and item n shows icon n - 1, matching the names in
					// getSelectedText.
					imageIcon = Skins.getIcon(itemIndex == 0 ? 37 : itemIndex - 1);
				} else if (type == 0) {
					imageIcon = this.getImageSet().get(itemIndexes[itemIndex]);
				} else {
					imageIcon = this.getImageSet().get(itemIndex);
				}
				if (imageIcon != null) {
					imageIcon.drawCentered(g, imageX, imageY);
				}
			}
		}
	}

	/**
	 * After the Screen clamp, a column past the last item on a short last row is moved onto that
	 * item: with 13 items and 7 columns, row 1 column 6 is index 13, so the column becomes 12 % 7
	 * = 5.
	 */
	protected void clampSelection() {
		super.clampSelection();
		int itemIndex = selectedColumn + (getRowOffset() * columns);
		int itemCount = getItemCount();
		if (itemIndex >= itemCount) {
			selectedColumn = (itemCount - 1) % columns;
		}
	}

	/**
	 * Moves the row by direction, and the column position too on repeats, between beginUpdate and
	 * endUpdate; passing the first or last row wraps around on a standalone grid, while an owned
	 * grid asks the owner to move instead.
	 */
	public void scroll(int direction, boolean repeated) {
		beginUpdate();
		if (repeated) {
			colPos += direction;
		}
		rowPos += direction;
		if (direction == 1) {
			if (rowPos >= rows) {
				if (owner == null) {
					rowPos = 0;
				} else {
					owner.moveNext(true);
				}
			}
		} else if (direction == -1) {
			if (rowPos < 0) {
				if (owner == null) {
					rowPos = rows - 1;
				} else {
					owner.movePrevious(true);
				}
			}
		}
		endUpdate();
	}

	private void updateOwnerTitle() {
		if (owner == null) {
			setTitle(getSelectedText());
		} else {
			((Screen) owner).setTitle(getSelectedText());
		}
	}

	protected int getPageSize() {
        return owner != null ? getPaintY() : super.getPageSize();
	}
    
    /**
     * Looks up the text at row * columns + column in the source for the current mode and returns
     * an empty string when out of range; standalone lookups also store the item's key in
     * Resources.currentKey.
     */
    public String getSelectedText() {
		int itemIndex = getRowOffset() * columns + selectedColumn;
		if (owner == null) {
			if (itemIndex < Resources.texts.length) {
				Resources.currentKey = Resources.keys[itemIndex];
				return Resources.texts[itemIndex];
			}
		} else if (type == 1) {
			// Skin index 0 maps to name 37 and n to n - 1, as the icons do.
			if (itemIndex <= Skins.getCount() + 1) {
				return Skins.getName(itemIndex == 0 ? 37 : itemIndex - 1);
			}
		} else if (type == 0 || type == 2) {
			if (itemIndex < labels.length && itemIndex >= 0) {
					return StringDecoder.decode(labels[itemIndex]);
			}
		}

		return "";
	}


    /**
     * Ignores its argument and returns the square cell size from computeLayout.
     */
    public int getCellHeight(int cellWidth) {
        return this.cellHeight;
    }

    protected int getRowCount() {
        return this.rows;
    }

    public int getSelectedItem() {
        return this.itemIndexes[getSelectedIndex()];
    }

    public int getItemCount() {
		if (owner == null) {
			return Resources.items.length;
		}
		if (type == 1) {
			return Skins.getCount() + 1;
		} else if (type == 2) {
			return labels.length;
		}
		// Any type other than 1 or 2 counts the itemIndexes mapping.
		return itemIndexes.length;
	}

	public int getSelectedIndex() {
		return getRowOffset() * columns + selectedColumn;
	}

	// set selected index
	public void setSelectedIndex(int index) {
		if (index < 0) {
			index = 0;
		} else if (index >= getItemCount()) {
			index = getItemCount() - 1;
		}
		setRowOffset(index / columns);
		selectedColumn = index % columns;

		invalidate();
	}

	protected void onChildChanged(int itemIndex, ListEvent event) {
	}

    /**
     * Moves the focus one cell across row ends, writes the row back through setRowOffset and crops
     * the column to the last item; the repaint and title update happen only when the column
     * changed.
     */
    public void onNavigate(Screen owner, int touchX, int touchY, int direction) {
		
		int oldCol = selectedColumn;
		
		// handle move to new column
		int row = getRowOffset();
		switch (direction) {
		// LEFT moves back one cell, wrapping to the previous row's end, then to the last
		// item without an owner, otherwise to the owner.
		case LEFT:
			if (selectedColumn != 0) {
				selectedColumn--;
				break;
			}
			if (row != 0) {
				selectedColumn = columns - 1;
				row--;
				break;
			}
			if (this.owner == null) {
				selectedColumn = (getItemCount() - 1) % columns;
				row = rows - 1;
				break;
			}
			this.owner.movePrevious(false);
			break;
		// RIGHT advances one cell, wrapping to the next row; stepping past the last item returns
		// to the first cell when standalone, or asks the owner to move on otherwise.
		case RIGHT:
			if (selectedColumn < columns - 1) {
				selectedColumn++;
			} else if (row <= rows) {
				selectedColumn = 0;
				row++;
			}
			if (selectedColumn + row * columns > getItemCount() - 1) {
				if (this.owner == null) {
					selectedColumn = 0;
					row = 0;
					break;
				}
				this.owner.moveNext(false);
			}
			break;
		default:
			break;
		}

		// handle row change
		setRowOffset(row);

		// crop x selection to column count
		int n = (selectedColumn + getRowOffset() * columns);
		int max = getItemCount();
		if (n >= max) {
			selectedColumn = (max - 1) % columns;
		}

		if (oldCol != selectedColumn) {
			invalidate();
			updateOwnerTitle();
		}
	}
    
    public void refresh(Screen previous) {
		updateOwnerTitle();
	}

    /**
     * Detaching this grid also detaches an owner, passing null as the next screen.
     */
    public void onDetach(Screen nextScreen) {
		if (owner != null) {
			this.owner.onDetach(null);
		}
	}

	public void handleAction(int cmd, int type) {
		// The star key pressed on an ownerless grid shows the item's key in an alert, with tabs
		// turned into line breaks.
		if (cmd == KEY_STAR && type == 1) {
			if (owner == null) {
				String help = null;
				int itemIndex = getRowOffset() * columns + selectedColumn;
				if (itemIndex < Resources.texts.length) {
					help = new StringBuffer().append(' ').append(
							Resources.keys[itemIndex]).append(' ').toString();
				}
				if (help != null) {
					Alert alert = new Alert(
							null, ByteUtils.unescape(help).replace('\t', '\n'), null, null);
					Jimm.show(alert);
				}
				return;
			}
		}
		// Every other command, and the star key on an owned grid, goes to the Screen handler.
		super.handleAction(cmd, type);
	}
}
