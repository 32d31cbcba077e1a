package R;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** The listener for the checkbox which toggles symbol views. */
class ShowSymbolsListener3 implements ActionListener {
	final RotateToolPanel owner;

	ShowSymbolsListener3(RotateToolPanel o) { owner = o; }


	@Override
	public void actionPerformed(ActionEvent e) {
		owner.commandSink.putBoolean("ShowSymbols",
				owner.showSymbolsBox.isSelected());
	}
}
