package cast;

import app.core.AppWindow;
import app.mideTor.NoteCellEditor;

/** editor of the Notes column of CastEditor2; a double-click opens TextInputDialog */
class MarkerToggleListener extends NoteCellEditor {
	final CastEditor2 owner;

	MarkerToggleListener(CastEditor2 owner) {
		this.owner = owner;
	}

	/**
	 * Supplies the window that NoteCellEditor opens its dialog over.
	 */
	protected AppWindow context() {
		return owner.application;
	}

	/**
	 * Called back after an edit so that rows fit their new note text.
	 */
	protected void refitRows() {
		owner.updateRowHeights();
	}
}
