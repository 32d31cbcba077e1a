/*
 * Renders a cell by loading its value into one shared JTextArea, so line breaks in the text show
 * as separate lines. A value that is not a String fails the cast.
 */
package cast;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.table.TableCellRenderer;

/** implements renderer for multi-line cells */
class MultiLineCellRenderer implements TableCellRenderer  {
	final CastEditor owner;
	JTextArea textArea;

	public MultiLineCellRenderer(CastEditor outterObj) {
		super();
		owner = outterObj;
		textArea = new JTextArea();
	}

	public Component getTableCellRendererComponent(JTable table,
										Object value,
										boolean isSelected,
										boolean hasFocus,
										int row,
										int column) {
		textArea.setText((String)value);
		return textArea;
	}
}
