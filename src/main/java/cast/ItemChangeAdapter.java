/*
 * Passes every item event it receives to the editor's applyResetFigurine; the editor registers it
 * on its reset-figurine combo.
 */
package cast;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class ItemChangeAdapter implements ItemListener {
    ItemChangeAdapter(CastEditor2 adaptee) {
    	this.adaptee = adaptee;
    }
    final CastEditor2 adaptee;
    public void itemStateChanged(ItemEvent e) {
        adaptee.applyResetFigurine(e);
    }
}
