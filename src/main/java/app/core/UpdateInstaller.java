package app.core;

import ftplibrarian.ui.TransferDialog;
import ftplibrarian.ui.TransferListener;

/**
 * Starts the leader board upload as soon as the transfer window has opened.
 */
class UpdateInstaller implements TransferListener {

	/**
	 * The leader board window that owns the upload.
	 */
	final HighScoreDialog owner;

	UpdateInstaller(HighScoreDialog owner) {
		this.owner = owner;
	}

	@Override
	public void onTransferOpened(TransferDialog dialog) {
		// Waiting for the window to open gives the queued files a place to show.
		owner.queueNewFiles();
	}
}
