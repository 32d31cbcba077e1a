/*
 * On every key release in its field, asks the panel's controller to resetInt the "Stride" value;
 * the event is ignored.
 */
package R;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class StrideKeyListener extends KeyAdapter {
    final TraditionalToolPanel panel;

    StrideKeyListener (TraditionalToolPanel dialog) {
        panel = dialog;
    }

    @Override
    public void keyReleased(KeyEvent e) {
        panel.controller.resetInt("Stride");
    }
}
