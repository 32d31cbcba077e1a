/*
 * When focus arrives, selects the field's whole text so that typing replaces it; empty text gives
 * an empty selection.
 */
package app.widgets;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class FileNameFocusListener extends FocusAdapter{
	final FileNameTextField owner;
	
	FileNameFocusListener(FileNameTextField owner) {
		this.owner = owner;
	}
	
	@Override
	public void focusGained(FocusEvent e) {
		owner.setSelectionStart(0);
		owner.setSelectionEnd(owner.getText().length());
	}

}
