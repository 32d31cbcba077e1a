/*
 * Reloads the designer's source file and rebuilds the grid and markers when an action fires.
 */
package app.grid;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DesignerActionListener implements ActionListener {
    final GridDesigner designer;

    DesignerActionListener(GridDesigner designer) {
        this.designer = designer;
    }

    public void actionPerformed(ActionEvent evt) {
        // The canvas size is recorded before applyValues pushes the handle values, and the
        // selection is reset only after the marker calls.
        designer.loadFile(designer.sourceFile);
        designer.gridSettings.setCanvasSize(designer.canvas.getWidth(), designer.canvas.getHeight());
        designer.canvas.applyValues();
        designer.resetMarkers();
        designer.refreshMarkers();
        designer.updateMarkers();
        designer.canvas.resetSelection();
    }
}
