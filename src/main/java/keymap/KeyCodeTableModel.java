/*
 * Shows an array of key codes as a grid of eight columns, one key name per cell, filled row by
 * row. It also maps between the table's single selected cell and a key code. bindTable must run
 * before selectKeyCode or getSelectedKeyCode, since both use the bound table.
 */
package keymap;

import java.awt.Font;
import java.awt.event.KeyEvent;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.AbstractTableModel;

public class KeyCodeTableModel extends AbstractTableModel {
	private JTable table;
	private static int columnCount = 8;
	private int[] keyCodes = new int[0];

	@Override
	public int getColumnCount() {
		return columnCount;
	}

	@Override
	public int getRowCount() {
		// Rounds up. Ten codes give 9/8+1 = 2 rows; an empty array gives (-1)/8+1 = 0+1 = 1 row of
		// blank cells.
		return (keyCodes.length-1)/columnCount+1;
	}

	@Override
	public Object getValueAt(int row, int column) {
		int index = row*columnCount+column;
		// Cells past the last code are blank. With ten codes, row 1 column 3 is index 11, past the
		// last index 9.
		return index>=keyCodes.length ? "" : new StringBuilder(" ")
				.append(KeyEvent.getKeyText(keyCodes[index]))
				.toString();
	}

	public String getColumnName(int n) {
		return null;
	}

	public void bindTable(JTable table) {
		this.table = table;
		this.table.setModel(this);
		this.table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		this.table.setFont(new Font("Dialog", Font.PLAIN, 11));
		this.table.setCellSelectionEnabled(true);
	}

	public void setKeyCodes(int[] keyCodes) {
		this.keyCodes = keyCodes;
		fireTableDataChanged();
	}

	public void selectKeyCode(int keyCode) {
		for (int index=0; index<keyCodes.length; index++) {
			if(keyCodes[index]==keyCode) {
				// Index 10 maps to row 1, column 2. Only the first match is selected, and an
				// unknown code leaves the selection as it was.
				int row = index / columnCount;
				int column = index % columnCount;
				table.changeSelection(row,column,false,false);
				break;
			}
		}
	}

	public int getSelectedKeyCode() {
		int row = table.getSelectedRow();
		int column = table.getSelectedColumn();
		// Returning 0 means no key code: either nothing is selected or the cell is a blank
		// trailing one.
		if(row==-1 |column==-1) return 0;
		int index = row*columnCount+column;
		// empty cells after the last key code
		if(index>=keyCodes.length) return 0;
		return keyCodes[index];
	}
}
