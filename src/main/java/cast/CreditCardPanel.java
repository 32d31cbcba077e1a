package cast;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** OK button: closes the editor, writing the cast back. */
class CreditCardPanel implements ActionListener {
	final CastEditor2 owner;

	CreditCardPanel(CastEditor2 owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e) {
		// Hands the click to the editor, which closes it and writes back.
		owner.closeDialog(e);
	}
}
