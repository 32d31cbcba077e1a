/*
 * Renders Notes cells by reusing one JTextArea for every cell: each call only replaces its text
 * with the value cast to String and returns it, with no change for selection or focus.
 */
package cast;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.table.TableCellRenderer;

/** renderer of the multi-line Notes column of CastEditor2 */
class ContinueListener implements TableCellRenderer {
	final CastEditor2 owner;
	final JTextArea textArea = new JTextArea();

	ContinueListener(CastEditor2 owner) {
		this.owner = owner;
	}

	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {
		textArea.setText((String) value);
		return textArea;
	}
}
