package R;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 *  Event responder/dispatcher class
 */

class ItemChangeListener2 implements ItemListener {
    /**
     *	Pointer to encapsulating object
     */	
	final PasteVisualsToolPanel owner;

    /**
     * @param panel Encapsulating object
     */
	ItemChangeListener2(PasteVisualsToolPanel panel) {
		super();
		owner = panel;
	}
	
	/**
     *  Forwards the item event to the owner
     *	@param e Item state change
     */
    @Override
    public void itemStateChanged(ItemEvent e) {
		// Fires for both selection and deselection; onItemSelected acts on SELECTED only.
		owner.onItemSelected(e);
    }
}
