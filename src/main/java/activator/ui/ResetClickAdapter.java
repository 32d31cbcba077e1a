/*
 * Passes each mouse click on the progress panel's message area to onResetClick, which does its own
 * double-click filtering.
 */
package activator.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class ResetClickAdapter extends MouseAdapter {

    final ProgressPanel progressPanel;

    ResetClickAdapter(ProgressPanel progressPanel) {
        super();
        this.progressPanel = progressPanel;
    }

    @Override
    public void mouseClicked(MouseEvent event) {
        progressPanel.onResetClick(event);
    }
}
