package app.visuals;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

// Listener: toggle mode with mouse-click
class MouseToggleListener extends MouseAdapter {
    /**
     * Panel whose mode button and facing field a mouse click drives.
     */
    final BodyVisualsPanel c;

    MouseToggleListener(BodyVisualsPanel host) {
        super();
        c = host;
    }
    //-----------------------------------------------------------V
    public void mouseClicked(MouseEvent e) {
        // simulate manual field hit
        c.upperFacingField.setNeedleVisible(true);
        // don't trigger below when nothing selected
        if (!c.owner.hasNoSelection()) {
            // (triggers actionPerformed)
            c.upperModeTwoButton.doClick();
        }
        // notification
        c.upperChanged = true;
        // The flag is set even when the owner has no selection and no click was issued.
        c.owner.enableApply();
    }
}
