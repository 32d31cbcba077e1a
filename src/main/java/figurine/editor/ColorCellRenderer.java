/*
 * Paints each cell of the palette table as a plain colour swatch. One label is reused for every
 * cell: it takes the panel's colour at that row and column, or light grey while the palette is
 * disabled, so the colours array must cover every cell the table shows.
 */
package figurine.editor;

import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

import app.widgets.ScaledLabel;

public class ColorCellRenderer extends ScaledLabel implements TableCellRenderer {
    final ColorPalettePanel grid;

    public ColorCellRenderer(ColorPalettePanel grid) {
        this.grid = grid;
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        // Without opacity the label would not paint its background, and then no swatch would show.
        setOpaque(true);

        if (grid.isPaletteEnabled()) {
            setBackground(grid.colors[row][column]);
        } else {
            setBackground(Color.lightGray);
        }

        if (isSelected) {
            setBorder(BorderFactory.createCompoundBorder(BorderFactory.createRaisedBevelBorder(),
                                                         BorderFactory.createLoweredBevelBorder()));
        } else {
            // Clearing the border matters because the same label is reused, so a bevel left from a
            // selected cell would otherwise appear on the next cell drawn.
            setBorder(null);
        }

        return this;
    }
}
