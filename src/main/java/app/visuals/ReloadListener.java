/*
 * On each action event, recomputes which upper fields of the host body-visuals panel are enabled,
 * flags the upper section as changed and asks the owner to enable applying.
 */
package app.visuals;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

// Listener: simulate upper-fields update
class ReloadListener implements ActionListener {
    final BodyVisualsPanel c;

    ReloadListener(BodyVisualsPanel host) {
        super();
        c = host;
    }
    //----------------------------------------------------------V
    public void actionPerformed(ActionEvent e) {
        c.updateUpperEnabled();
        c.upperChanged = true;
        c.owner.enableApply();
    }
}
