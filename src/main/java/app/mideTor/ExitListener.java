package app.mideTor;

import app.core.AppWindow;

/** editor of the multi-line note columns of the production sheet; a double-click opens TextInputDialog */
class ExitListener extends NoteCellEditor {
	final ProductionPanel owner;

	ExitListener(ProductionPanel owner) {
		this.owner = owner;
	}

	protected AppWindow context() {
		return owner.context;
	}

	protected void refitRows() {
		// Row heights are refitted so edited note lines fit.
		owner.updateRowHeights(owner.table);
	}
}
