/*
 * Shows the help topic "CollisionAnalyzerSettings" when the collision dialog's help link is
 * clicked, reading the dialog's context at click time.
 */
package analyzer.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class AnalyzerLinkListener2 extends MouseAdapter {
    final CollisionSettingsDialog dialog;

    AnalyzerLinkListener2(CollisionSettingsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        this.dialog.context.getHelpTracker().showHelp("CollisionAnalyzerSettings");
    }
}
