package R;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

/**
 *  Records the symbol field as the focused field
 */

class SymbolFocusListener extends FocusAdapter {
    /**
     *	Pointer to encapsulating object
     */	
	final LabelToolPanel owner;

    /**
     * @param panel Encapsulating object
     */
	SymbolFocusListener(LabelToolPanel panel) {
		super();
		owner = panel;
	}
	
    /**
     *  Marks the symbol field as focused field when it gains focus
     */
    @Override
    public void focusGained(FocusEvent e) {
    	// Focus alone makes the symbol field the target of focusSymbol, even before any key is
    	// typed.
    	owner.focusedField = owner.symbolField;
    }
}
