/*
 * Turns session events into dialog updates and chains the requests, matching each completion to
 * one of the dialog's ids to decide the next step. Startup copies cast lists and refreshes, then
 * sends unnamed entries, or else purges, or else disconnects. Purge, clear-all and send
 * completions schedule a delayed reload, and the reload refreshes and disconnects.
 */
package welrono;

import javax.swing.JOptionPane;

import app.core.StringResources;
import session.ConnectMessages;
import session.MessageAdapter;
import session.Session;
import session.SessionEvent;

class LeaderBoardListener extends MessageAdapter {
	
	final LeaderBoardDialog owner;
	
	LeaderBoardListener(LeaderBoardDialog owner) {
		this.owner = owner;
	}
	
	@Override
	public void onDisconnected(SessionEvent event) {
		// Only a failed connection stops the blinking.
		if (event.getCode() == Session.STATE_FAILED) {
			owner.sendSelectedButton.setBlinking(false);
			owner.statusButton.setBlinking(false);
			owner.clearAllButton.setBlinking(false);
			owner.purgeButton.setBlinking(false);
			owner.purgeSpinner.setPendingEnabled(false);
		}
	}
	
	@Override
	public void onBusy(SessionEvent event) {
		owner.statusLabel.setPendingVisible(true);
	}
	
	@Override
	public void onComplete(SessionEvent event) {
		// Rebuild cache on startup
		if (event.isFor(owner.connectId)) {
			owner.copyMasterCasts();
			owner.refresh();
			// Each return leaves the session open for the step just started; the session
			// disconnects only when no batch send or purge was needed.
			if (owner.sendUnnamedEntries()) return; // next step to identify names is to send data
			if (owner.purgeEntries()) return; // next step to purge old data
			owner.session.disconnect(); // done for now
		// Purge finished
		} else if (event.isFor(owner.reloadId)) {
			new DelayedMessage(owner, owner.refreshId); // reload cache
		// Clear all entries
		} else if (event.isFor(owner.clearAllId)) {
			new DelayedMessage(owner, owner.refreshId); // reload cache
		// Send selected entries
		} else if (event.isFor(owner.sendId)) {
			new DelayedMessage(owner, owner.refreshId); // reload cache
		// Reload finished
		} else if (event.isFor(owner.refreshId)) {
			owner.refresh();
			owner.session.disconnect();
		} else if (event.isFor(owner.batchId)) {
			owner.refresh();
			if (owner.purgeEntries()) return; // next step to purge old data
			owner.session.disconnect();
		}
	}
	
	@Override
	public void onFailure(SessionEvent event) {
		JOptionPane.showMessageDialog(
				owner.frame, 
				StringResources.getString("ppt.LeaderBoardMgr.29") +
					event.getDetail(), 
				StringResources.getString("ppt.LeaderBoardMgr.30"), 
				JOptionPane.ERROR_MESSAGE);
		// Hides the dialog without a window-closing event, so onClosing is not called from here.
		owner.setVisible(false);
	}
	
	@Override
	public void onProgress(SessionEvent event) {
		owner.statusLabel.setPendingText(StringResources.getString("ppt.LeaderBoardMgr.31") + event.getText());
	}
	
	@Override
	public void onFinished(SessionEvent event) {
		owner.statusLabel.setPendingText("");
		// Only records finished under the batch id with the performer flag are imported into the
		// master cast list.
		if (event.isFor(owner.batchId) && event.hasFlag(ConnectMessages.PERFORMER_FLAG)) {
			owner.importCompetitor(event.getRecord());
		}
	}
	
	@Override
	public void onNotice(SessionEvent event) {
		JOptionPane.showMessageDialog(owner.frame, event.getText());
	}
	
	@Override
	public void onWarning(SessionEvent event) {
		JOptionPane.showMessageDialog(
				owner.frame, 
				StringResources.getString("ppt.LeaderBoardMgr.33") +
					event.getDetail(), 
				StringResources.getString("ppt.LeaderBoardMgr.34"), 
				JOptionPane.ERROR_MESSAGE);
	}
	
}
