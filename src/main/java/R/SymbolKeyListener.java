package R;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 *  Listener for entering symbols in label editor
 */

class SymbolKeyListener extends KeyAdapter {
    /**
     *	Pointer to encapsulating object
     */	
	final LabelToolPanel owner;

    /**
     * @param panel Encapsulating object
     */
	SymbolKeyListener(LabelToolPanel panel) {
		super();
		owner = panel;
	}
	
    /**
     *  Passes "RepeatSymbols" to the controller
     *	@param e Key event
     */
   	@Override
   	public void keyPressed(KeyEvent e) {
    	// Sent on every key press, arrow keys included, before the field text changes.
    	owner.controller.setStatus("RepeatSymbols");
    }
	
    /**
     *  Marks the symbol field as focused field and reports the change
     *	@param e Key event to ignore if arrow key
     */
    @Override
    public void keyReleased(KeyEvent e) {
	    if (!owner.isArrowKey(e)) {
	    	owner.focusedField = owner.symbolField;
			// Sent on release so the field already holds the new text; arrow keys are skipped
			// because they edit nothing.
			owner.controller.resetInt("Symbol Changed");
	    }
    }
}
