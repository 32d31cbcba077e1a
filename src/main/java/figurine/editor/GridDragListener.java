/*
 * Calls the palette panel's firePaletteSelection on each mouse-drag event, so the selection is
 * reported repeatedly while dragging.
 */
package figurine.editor;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

class GridDragListener extends MouseMotionAdapter {
    final ColorPalettePanel grid;

    GridDragListener(ColorPalettePanel grid) {
        this.grid = grid;
    }

    @Override
    public void mouseDragged(MouseEvent event) {
        grid.firePaletteSelection();
    }
}
