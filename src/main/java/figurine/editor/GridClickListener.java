/*
 * Calls the palette panel's firePaletteSelection on each mouse click over the component this
 * listener is attached to.
 */
package figurine.editor;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class GridClickListener extends MouseAdapter {
    final ColorPalettePanel grid;

    GridClickListener(ColorPalettePanel grid) {
        this.grid = grid;
    }

    @Override
    public void mouseClicked(MouseEvent event) {
        grid.firePaletteSelection();
    }
}
