/*
 * Draws the color-mark cell of the cast table: the renderer looks up the row's Performer and
 * records its symbol, color and the row height, then paintComponent draws that symbol twice, once
 * on its own and once centered on a red cross.
 */
package cast;

import app.drill.Label;
import app.drill.Performer;
import java.awt.Color;
import java.awt.Component;
import java.awt.FontMetrics;
import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/** implements renderer for color mark column */
final class ColorMarkRenderer  extends JComponent
					implements TableCellRenderer {
	final CastEditor owner;
	char [] chars = new char[1];
	Color color = Color.black;
	int rowHeight = 0;

	public ColorMarkRenderer(CastEditor outter) {
		super();
		owner = outter;
		chars[0] = ' ';
	}

	public Component getTableCellRendererComponent(
			JTable table, Object value,
			boolean isSelected, boolean hasFocus,
			int row, int column)	{
		Label l = owner.cast.getMember(row);
		Performer  m = owner.getOrder(l.getId());
		// One renderer instance serves every row, so when no Performer is found the symbol and
		// foreground keep the values left by the previous row.
		if(m != null) {
			chars[0] = m.symbol;
			setForeground(m.colorFor(owner.drill));
		}
		rowHeight = table.getRowHeight(row);

		setBackground(Color.white);
		setFont(owner.musicFont);
		return this;
	}

	public void paintComponent(Graphics g){
		Color c = g.getColor();
		int r = 8;
		FontMetrics m = g.getFontMetrics();
		// wo2 and ho2 center the glyph on a point: half its width to the left, and half the ascent
		// less one below the row middle.
		int wo2 = (m.charWidth(chars[0])) / 2;
		int ho2 = ((m.getAscent())/2) - 1;
		int startX = 18;
		int y = (rowHeight/2);

		if (owner.symbolsBlackCheck.isSelected())
			g.setColor(Color.black);
		g.drawChars(chars, 0, 1, startX-wo2,  y+ho2);

		// The second copy sits 25 pixels further right, at x=43, on a red cross whose arms reach 8
		// pixels each way.
		startX += 25;
		g.setColor(Color.red);
		g.drawLine(startX-r, y, startX+r, y);
		g.drawLine(startX, y-r, startX, y+r);

		g.setColor(Color.black);
		if (!owner.symbolsBlackCheck.isSelected())
			g.setColor(c);
		g.drawChars(chars, 0, 1, startX-wo2,  y+ho2);
	}

}
