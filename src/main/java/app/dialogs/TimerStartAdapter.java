/*
 * Starts the owning SavingNoticeDialog's savingTimer on onNameChange and onOpen events. Focus,
 * move, layout and add events are ignored.
 */
package app.dialogs;

import app.drill.DataListener;
import app.drill.DocumentEvent;

class TimerStartAdapter extends DataListener {

	TimerStartAdapter(SavingNoticeDialog sndo) {
		owner = sndo;
	}

	final SavingNoticeDialog owner;

	@Override
	public void onFocus(DocumentEvent ev) { }

	@Override
	public void onMove(DocumentEvent ev) { }

	@Override
	public void onLayout(DocumentEvent ev) { }

	@Override
	public void onAdd(DocumentEvent ev) { }

	@Override
	public void onNameChange(DocumentEvent ev) {
		owner.savingTimer.start();
	}

	@Override
	public void onOpen(DocumentEvent ev) {
		owner.savingTimer.start();
	}
}
