/*
 * A single-line text field, 16 pixels high in a 10-point Dialog font, that re-dispatches the four
 * arrow keys to its parent container. A surrounding panel can then navigate with them while other
 * keys edit the text.
 */
package app.sylanex;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.KeyEvent;

import app.widgets.SelectAllTextField;

public class ArrowKeyTextField extends SelectAllTextField {

    public ArrowKeyTextField() {
        try {
            registerListeners();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void registerListeners() {
        setFont(new Font("Dialog", Font.PLAIN, 10));
        setMinimumSize(new Dimension(1, 16));
        setMaximumSize(new Dimension(10000, 16));
    }


    public void setWidth(int width) {
        setFixedSize(new Dimension(width, 16));
    }

    // arrow keys go to the parent for navigation
    @Override
    public void processKeyEvent(KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_LEFT) {
            // Returning without calling super keeps arrow keys away from this field's own key
            // listeners and bindings, so the caret does not move.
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
