/*
 * Handles the controller's load progress for the real-view dialog. On ready, it renders either
 * every page from 0 or only the selected range. On built, it begins suspension.
 */
package app.realview;

import app.camera.CinematicController;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ViewerActionListener implements ActionListener {
    final RealViewDialog owner;

    ViewerActionListener(RealViewDialog owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (e.getID() == CinematicController.STATE_READY) {
            // dirty mirrors the all selection that ExportEventHandler copies in.
            if (this.owner.dirty) {
                this.owner.controller.renderRange(0, this.owner.drill.getPageCount());
            } else {
                this.owner.controller.renderRange(this.owner.selectedIndex, this.owner.selectedCount);
            }
        }
        if (e.getID() == CinematicController.STATE_BUILT) {
            this.owner.controller.beginSuspend();
        }
    }
}
