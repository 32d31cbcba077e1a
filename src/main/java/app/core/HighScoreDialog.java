/*
 * A transfer dialog that builds a leaderboard from cached scores and sends it through the session.
 * queueNewFiles loads scores from the session's data path and, only when the session status is
 * ready, builds a connect task with the purge age setting. It hides the transfer table and runs
 * the task. showResult shows the table again with either the given text or the text saved before
 * the run. initComponents attaches an extra session listener only around the call to setVisible.
 */
package app.core;

import java.awt.Frame;

import app.scores.ScoreCache;
import session.ConnectTask;
import session.FtpException;
import session.Session;
import session.SessionListener;
import ftplibrarian.ui.TransferDialog;
import ftplibrarian.ui.TransferListener;

public class HighScoreDialog extends TransferDialog {

	Frame frame;
	/**
	 * Time in milliseconds of the last leaderboard build, passed to buildLeaderBoard.
	 */
	long lastPurgeTime = 0;
	/**
	 * The dialog's info text saved just before a task runs, restored by showResult when it gets no
	 * text.
	 */
	String lastResult = "";
	private Session document;
	private AppWindow app;
	private ScoreCache purgeHelper;
	/**
	 * Both listeners are built during field initialisation, before the constructor body sets app
	 * and document; only purgeListener is added to the dialog here.
	 */
	private TransferListener purgeListener = new UpdateInstaller(this);
	private SessionListener expiryListener = new AutoSaveListener(this);
	
	public HighScoreDialog(Frame window, AppWindow app) {
		super(window, app.getSession());
		AppPaths prefs = app.getAppPaths();
		this.purgeHelper = new ScoreCache(prefs.getCastsDir(), prefs.getLeadersFile());
		this.app = app;
		this.document = app.getSession();
		this.frame = window;
		addListener(purgeListener);
	}
	final void queueNewFiles() {
		
		// load the latest scores
		purgeHelper.load(document.getDataPath());
		
		// generate a leaderboard page
		if (document.getStatus().isReady()) {
			
			this.lastPurgeTime = System.currentTimeMillis();
			// Scores older than this many days are passed as the purge age; the default is 14 when
			// the FTP setting "LeaderBoardPurge" is not set.
			int daysOld = app.getAppSettings().getFtpInt("LeaderBoardPurge", 14);
			ConnectTask task = purgeHelper.buildLeaderBoard(document, lastPurgeTime, document.getStatus(), daysOld);
			
			// A null task leaves the table visible and the info text unchanged.
			if (task == null)
				return;
			
			try {
				setTableVisible(false);
				// Saved before execute() so that showResult can fall back to it.
				lastResult = getInfoText();
				task.execute();
			} catch (FtpException e) {
				e.printStackTrace();
				// On failure, the table comes back with the exception message, or with the saved
				// text if the message is null or empty.
				showResult(e.getMessage());
			}
		}
	}
	
	/**
	 * Shows the transfer lines again with the finished upload's text; without a text the text from
	 * before the upload stays.
	 */
	final void showResult(String text) {
		setTableVisible(true);
		if (text != null && text.length() > 0) setInfoText(text);
		else setInfoText(lastResult);
	}

	/**
	 * expiryListener is registered only while setVisible(true) runs, and the dialog is placed at
	 * the screen origin first.
	 */
	public void initComponents() {
		document.addListener(expiryListener);
		setLocation(0,0);
		setVisible(true);
		document.removeListener(expiryListener);
	}
}
