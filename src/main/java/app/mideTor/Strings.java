package app.mideTor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** "Expanded rows" box of the production sheet: stores the choice and resizes the rows. */
class Strings implements ActionListener {
	final ProductionPanel owner;

	Strings(ProductionPanel owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e) {
		// Saved under MideTorExpandedRows on each click, then the table's rows are refitted.
		owner.getApp().getAppSettings().setDisplayBool("MideTorExpandedRows", owner.expandRowsBox.isSelected());
		owner.updateRowHeights(owner.table);
	}
}
