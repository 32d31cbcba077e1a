/*
 * Shows a grid of palette colors in a JTable and reports which one the user picked. loadColors
 * fills the shared 20 by 10 colors array from an INI file. The table model, cell renderer and
 * mouse listeners all receive this panel, and getSelectedColor and selectColor map table cells to
 * array entries by the same row and column.
 */
package figurine.editor;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;

import app.events.FigurineLibrary;
import config.IniFile;

public class ColorPalettePanel extends JPanel {
	private JTable colorTable = new JTable();
	private ColorTableModel tableModel = new ColorTableModel(this);
	/**
	 * Row-major grid of up to 200 colors; cells that were never loaded stay null.
	 */
	Color[][] colors = new Color[20][10];

	private BorderLayout layout = new BorderLayout();

	public ColorPalettePanel() {
		try {
			initComponents();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initComponents() {
		this.setLayout(layout);
		add(colorTable, BorderLayout.CENTER);
		colorTable.addMouseListener(new GridClickListener(this));
		colorTable.addMouseMotionListener(new GridDragListener(this));
		colorTable.setModel(tableModel);
		colorTable.setDefaultRenderer(String.class, new ColorCellRenderer(this));
		colorTable.setRowSelectionAllowed(false);
		colorTable.setColumnSelectionAllowed(false);
		colorTable.setCellSelectionEnabled(true);
		colorTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	}

	final void firePaletteSelection() {
		// The old and new values differ, so listeners always receive the property change event.
		firePropertyChange("UserInput", "", "selectionMade");
	}

	final boolean isPaletteEnabled() {
		return isEnabled();
	}

	/**
	 * Load the available palette colors from the given folder.
	 */
	public void loadColors(String folder) {
		IniFile colorIniFile = new IniFile(folder + FigurineLibrary.colorFileName);
		String colorList[] = colorIniFile.getStringArray("Colors", "available");
		// Entries past 200 are ignored because the grid holds 20 rows of 10; an empty list leaves
		// the array untouched.
		int colorCap = Math.min(colorList.length, 200);

		for (int c = 0; c < colorCap; c++) {
			// Entry c goes to row c / 10, column c % 10, so entry 37 lands in row 3, column 7;
			// cells beyond a shorter new list keep earlier colors.
			colors[c / 10][c % 10] = IniFile.parseColor(colorList[c]);
		}
	}

	public Color getSelectedColor() {
		int column = colorTable.getSelectedColumn();
		int row = colorTable.getSelectedRow();
		// Either index is -1 when no cell is selected, and then there is no color to return.
		if (column == -1 | row == -1) {
			return null;
		}
		return colors[row][column];
	}

	/**
	 * Highlight matching colors in this color-table.
	 * A null color clears the selection.
	 */
	public void selectColor(Color color) {
		if (color == null) {
			clearSelection();
			return;
		}

		for (int a = 0; a < tableModel.getRowCount(); a++) {
			for (int b = 0; b < tableModel.getColumnCount(); b++) {
				if (colors[a][b] == null) {
					continue;
				}

				// changeSelection with both flags false replaces the selection, so when several
				// cells hold the color the last match in row-major order stays selected.
				if (colors[a][b].equals(color)) {
					colorTable.changeSelection(a, b, false, false);
				}
			}
		}

	}

	/**
	 * Clear the current selection.
	 */
	public void clearSelection() {
		colorTable.getSelectionModel().clearSelection();
	}

	@Override
	public void setEnabled(boolean state) {
		// Passing the state to the table means disabling the panel also disables the grid itself.
		colorTable.setEnabled(state);
		super.setEnabled(state);
	}

}
