package app.core;

import session.SessionEvent;
import session.SessionListener;

/**
 * While the leader board window is open, shows the list of transfer lines again once the upload
 * has finished or failed, with the upload's own text when it brings one.
 */
class AutoSaveListener implements SessionListener {

	/**
	 * The leader board window that shows the result.
	 */
	final HighScoreDialog owner;

	AutoSaveListener(HighScoreDialog owner) {
		this.owner = owner;
	}

	/**
	 * A finished upload and a failed one both return to the list of transfer lines.
	 */
	@Override
	public void onDone(SessionEvent event) {
		// The event's text is passed on as it comes, so the dialog handles an upload that brings
		// no text.
		owner.showResult(event.getText());
	}

	@Override
	public void onError(SessionEvent event) {
		owner.showResult(event.getText());
	}
}
