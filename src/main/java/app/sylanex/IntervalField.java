/*
 * Interval entry field that forwards the four arrow keys to its parent for navigation, passes
 * other keys to the float field, and keeps a reference to the IntervalPanel it belongs to.
 */
package app.sylanex;

import java.awt.Font;
import java.awt.event.KeyEvent;

import app.widgets.FloatTextField;

class IntervalField extends FloatTextField {

    final IntervalPanel owner;

    public IntervalField(IntervalPanel owner) {
        super();
        this.owner = owner;
        // Digits, point, comma and both cases of x allow a plain number or count-x-value groups
        // such as 3x1.5,2x2.0, which IntervalPanel expands.
        setAllowedChars(new char[]{'0', '1', '2', '3', '4',
                '5', '6', '7', '8', '9', '0', '.', ',', 'x', 'X'});
        setFont(new Font("Dialog", Font.PLAIN, 10));
    }

    // arrow keys go to the parent for navigation
    @Override
    public void processKeyEvent(KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_LEFT) {
            this.getParent().dispatchEvent(e);
            return;
        }
        if (e.getKeyCode() == KeyEvent.VK_RIGHT) {
            this.getParent().dispatchEvent(e);
            return;
        }
        if (e.getKeyCode() == KeyEvent.VK_UP) {
            this.getParent().dispatchEvent(e);
            return;
        }
        if (e.getKeyCode() == KeyEvent.VK_DOWN) {
            this.getParent().dispatchEvent(e);
            return;
        }
        super.processKeyEvent(e);
    }
}
