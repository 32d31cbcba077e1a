package cast;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Sort-by-order radio: selects it and re-sorts the cast. */
class CellRenderer implements ActionListener {
	final CastEditor2 owner;

	CellRenderer(CastEditor2 owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e) {
		// The source must be an AntialiasedRadioButton, or this cast throws ClassCastException.
		owner.selectSortRadio((app.widgets.AntialiasedRadioButton) e.getSource());
	}
}
