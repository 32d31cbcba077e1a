/*
 * Sends the track panel's symbols checkbox state to the host as the ShowSymbols boolean whenever
 * this listener fires.
 */
package R;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SymbolsListener implements ActionListener {

	final TrackToolPanel owner;

	SymbolsListener(TrackToolPanel owner) {
		super();

		this.owner = owner;
	}

	@Override
	public void actionPerformed(final ActionEvent event) {
		owner.host.putBoolean("ShowSymbols", owner.symbolsCheck.isSelected());
	}
}
