package R;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * On a toggle of the offset option, resets the host's "OffsetInterval" value.
 */
class OffsetIntervalsListener2 implements ActionListener {
    final PolygonToolPanel panel;

    OffsetIntervalsListener2(PolygonToolPanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // The host value is reset on every click, whether the box was just ticked or cleared.
        panel.host.resetInt("OffsetInterval");
    }
}
