/*
 * Paints a Symbol cell itself. getTableCellRendererComponent puts the performer's symbol and
 * colour, the row height and the owner's cast font into this one shared component, and
 * paintComponent then draws that single character.
 */
package cast;

import app.drill.Performer;
import java.awt.Color;
import java.awt.Component;
import java.awt.FontMetrics;
import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/** renderer of the Symbol column of CastEditor2: the performer's symbol in its colour */
final class ExitListener extends JComponent implements TableCellRenderer {
	final CastEditor2 owner;
	char[] chars = { ' ' };
	int rowHeight = 0;

	ExitListener(CastEditor2 owner) {
		this.owner = owner;
	}

	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {
		Performer m = (Performer) value;
		// A null performer paints a blank, but the foreground keeps the colour of the previous
		// cell.
		chars[0] = ' ';
		if (m != null) {
			chars[0] = m.symbol;
			setForeground(m.colorFor(owner.castSheet));
		}
		rowHeight = table.getRowHeight(row);
		setFont(owner.castFont);
		return this;
	}

	public void paintComponent(Graphics g) {
		FontMetrics m = g.getFontMetrics();
		// When the black-symbols box is ticked, black overrides the performer's colour.
		if (owner.symbolsBlackBox.isSelected())
			g.setColor(Color.black);
		else
			g.setColor(getForeground());
		// Centres the character on x = 18 and vertically in the row: with row height 20 and ascent
		// 12 the baseline is 10 + 6 - 1 = 15.
		g.drawChars(chars, 0, 1, 18 - m.charWidth(chars[0]) / 2, rowHeight / 2 + m.getAscent() / 2 - 1);
	}
}
