/*
 * Shows cached local scores with one tab per score sheet and drives the requests to the home
 * account over the app's session. Opening the window attaches the session listener and schedules a
 * delayed request under connectId. The listener then chains copyMasterCasts, refresh,
 * sendUnnamedEntries and purgeEntries, each tagged with an id derived from connectId. The buttons
 * start a send of the selected sheet, a clear-all or a purge. Each finished request schedules a
 * reload under refreshId, which refreshes the tabs and disconnects. Closing the window detaches
 * the listener and disconnects.
 */
package welrono;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.Border;
import javax.swing.event.ChangeEvent;

import app.core.AppWindow;
import app.core.StringResources;
import app.drill.CastListFile;
import app.scores.ScoreCache;
import app.scores.ScoreEntry;
import app.setup.SelectionListPanel;
import app.widgets.DelayedSpinner;
import app.widgets.DelayedStateLabel;
import app.widgets.PaddedTextArea;
import app.widgets.ScaledLabel;
import app.widgets.TimedButton;
import session.ConnectMessages;
import session.ConnectTask;
import session.FtpException;
import session.Session;
import session.SessionListener;
import config.FileUtils;
import config.IniFile;
import config.WindowUtils;
import layout.AlignedFlowLayout;
import layout.ColumnLayout;
import app.ftp.AccountRequest;

public class LeaderBoardDialog extends JDialog {

	Frame frame;
	
	AppWindow appWindow;
	
	Session session;
	
	/**
	 * Base of six consecutive message ids taken from the dialog's identity hash, so completion
	 * events can be matched to their request. For example, a hash of 1000 gives reload 1001
	 * through batch 1005. The int hash is widened to long, so adding up to 5 cannot overflow.
	 */
	long connectId = hashCode();							// Msg ID's for ConnectTasks
	
	/**
	 * The listener handles completion of reloadId, clearAllId and sendId the same way: it
	 * schedules a delayed request under refreshId.
	 */
	long reloadId = connectId + 1;							// Id for purge request
	long clearAllId = connectId + 2; 						// Id to send all entries
	long refreshId = connectId + 3;							// Id to reload after a request
	long sendId = connectId + 4;							// Id to send selected
	long batchId = connectId + 5;							// Id to send unnamed entries
	
	/**
	 * Holds the same panels added as tabs, in tab order; refresh empties and refills both
	 * together.
	 */
	private Vector panels = new Vector();
	
	/**
	 * Set only by the constructor that takes an AppWindow; under the other two constructors it
	 * stays null, as do session and appWindow.
	 */
	private ScoreCache scoreCache;
	
	/**
	 * Used for sheets the cache has no title for. sendUnnamedEntries also treats sheets carrying
	 * this title as unnamed. The AppWindow constructor replaces it with a resource string.
	 */
	private String defaultTitle = "No Local Info"; 			// Default title for panel
	
	private JPanel mainPanel = new JPanel();				// Main dialog panel
	
	private BorderLayout mainLayout = new BorderLayout();	// Layout of main dialog panel
	
	private BorderLayout dialogLayout = new BorderLayout();
	
	private JPanel southPanel = new JPanel();				// Panel along south edge of dialog
	
	private JPanel eastPanel = new JPanel();				// Panel along east edge of dialog
	
	private JTabbedPane tabs = new JTabbedPane();			// One tab per score sheet
	
	private AlignedFlowLayout eastLayout = new AlignedFlowLayout();
	
	TimedButton statusButton = new TimedButton();			// Status button
	
	TimedButton sendSelectedButton = new TimedButton();
	
	private BorderLayout southLayout = new BorderLayout();	// Layout of south cell
	
	private TimedButton exitButton = new TimedButton();				// Exit button
	
	TimedButton purgeButton = new TimedButton();					// Purge button
	
	private JPanel contentPanel = new JPanel();					// Content panel
	
	private BorderLayout contentLayout = new BorderLayout();	// Layout of content cell
	
	private Border contentBorder = BorderFactory.createEmptyBorder(5, 5, 5, 5);
	
	/**
	 * Holds the purge age in days, 1 to 32; it stays disabled until the first refresh.
	 */
	DelayedSpinner purgeSpinner = new DelayedSpinner();				// Spinner
	
	private ScaledLabel purgeLabel = new ScaledLabel();		// Label for spinner
	
	/**
	 * Hidden by refresh and asked to show again by the listener whenever the session reports busy.
	 */
	DelayedStateLabel statusLabel = new DelayedStateLabel();
	
	TimedButton clearAllButton = new TimedButton();
			
	private PaddedTextArea infoArea = new PaddedTextArea();
	
	private JPanel purgeRow = new JPanel();					// Panel for purge spinner
	
	private ColumnLayout purgeLayout = new ColumnLayout();
	
	private JPanel infoPanel = new JPanel();				// Panel for spinner and button
	
	private AlignedFlowLayout infoLayout = new AlignedFlowLayout();
	
	/**
	 * Attached in onOpened and removed in onClosing, so session events reach the dialog only while
	 * its window is open.
	 */
	private SessionListener sessionListener = new LeaderBoardListener(this);
	
	// **********************************************************************************************
	
	public LeaderBoardDialog(Frame frame, String title, boolean modal) {
		// Builds only the layout: no app window is set, so session and the score cache stay null.
		// Any exception during setup is printed, leaving the dialog as far as it got.
		super(frame, title, modal);
		try {
			setDefaultCloseOperation(DISPOSE_ON_CLOSE);
			buildUi();
			pack();
			// After pack, the size is replaced by the owner frame's current size, then the dialog
			// is centered over the frame.
			setSize(new Dimension(frame.getWidth(), frame.getHeight()));
			WindowUtils.centerOn(frame, this);
			WindowUtils.bindButtons(getRootPane(), exitButton, exitButton);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public LeaderBoardDialog() {
		// Non-modal, owned by a newly made Frame, and titled with a fixed string rather than a
		// resource.
		this(new Frame(), "LeaderBoardMgr", false);
	}
	
	/**
	 * Creates leader board viewer.
	 */
	public LeaderBoardDialog(Frame frame, AppWindow appWindow) {
		// Modal, so showing it blocks the caller until it is hidden or closed. The fields below
		// must be set before the window opens, because the listener and refresh read them.
		super(frame, StringResources.getString("ppt.LeaderBoardMgr.9"), true);
		try {
			this.appWindow = appWindow;
			this.frame = frame;
			session = appWindow.getSession();
			// And load all local scores
			scoreCache = new ScoreCache(appWindow.getAppPaths().getDirectory(), appWindow.getAppPaths().getSavePath());

			defaultTitle = StringResources.getString("ppt.LeaderBoardMgr.10");
			
			// The saved age, default 14, must lie within 1..32. Otherwise the model constructor
			// throws, and the catch below skips all remaining setup, including buildUi.
			SpinnerNumberModel model = new SpinnerNumberModel(appWindow.getAppSettings().getSetupInt("LeaderBoardPurge", 14), 1, 32, 1);
			
			purgeSpinner.setModel(model);
			
			setDefaultCloseOperation(DISPOSE_ON_CLOSE);
			buildUi();
			pack();
			setSize(new Dimension(frame.getWidth(), frame.getHeight()));
			WindowUtils.centerOn(frame, this);
			WindowUtils.bindButtons(getRootPane(), exitButton, exitButton);
			
			// Hidden in this viewer, though buildUi still places it in the east column.
			statusButton.setVisible(false);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Construct dialog controls.
	 */
	private void buildUi() {
		
		infoArea.setBorder(null);
	
		mainPanel.setLayout(mainLayout);
		
		getContentPane().setLayout(dialogLayout);
		
		eastPanel.setLayout(eastLayout);
		
		// The action buttons and the spinner start disabled; refresh enables them once the cache
		// has loaded.
		statusButton.setEnabled(false);
		
		statusButton.setFont(new Font("Dialog", Font.PLAIN, 11));
		
		statusButton.setText(StringResources.getString("ppt.LeaderBoardMgr.13"));
		
		sendSelectedButton.setEnabled(false);
			
		sendSelectedButton.setFont(new Font("Dialog", Font.PLAIN, 11));
		
		sendSelectedButton.setText(StringResources.getString("ppt.LeaderBoardMgr.15"));
		
		// The send-selected button is wired to ReloadListener, which calls sendSelected.
		sendSelectedButton.addActionListener(new ReloadListener(this));
		
		southPanel.setLayout(southLayout);
		
	    exitButton.setFont(new Font("Dialog", Font.PLAIN, 11));
	    
	    exitButton.setText(StringResources.getString("common.Exit"));
	    
	    exitButton.addActionListener(new ExitListener(this));
	    
	    purgeButton.setEnabled(false);
	    
	    purgeButton.setFont(new Font("Dialog", Font.PLAIN, 10));
	    
	    purgeButton.setText(StringResources.getString("ppt.LeaderBoardMgr.19"));
	    
	    purgeButton.addActionListener(new PurgeListener(this));
	    
	    contentPanel.setLayout(contentLayout);
	    
	    contentPanel.setBorder(contentBorder);
	    
	    purgeLabel.setFont(new Font("Dialog", Font.PLAIN, 11));
	    
	    purgeLabel.setText(StringResources.getString("ppt.LeaderBoardMgr.21"));
	    
	    purgeSpinner.setEnabled(false);
	    
	    purgeSpinner.setFont(new Font("Dialog", Font.PLAIN, 11));
	    
	    purgeSpinner.addChangeListener(new PurgeSpinnerListener(this));
	    
	    statusLabel.setFont(new Font("Dialog", Font.BOLD, 11));
	    
	    statusLabel.setForeground(Color.red);
	    
	    statusLabel.setText(StringResources.getString("ppt.LeaderBoardMgr.24"));
	    
	    // WindowHandler routes open and close to onOpened and onClosing, which start and end the
	    // session work.
	    addWindowListener(new WindowHandler(this));
	    
	    clearAllButton.setEnabled(false);
	    
	    clearAllButton.setFont(new Font("Dialog", Font.PLAIN, 11));
	    
	    clearAllButton.setText(StringResources.getString("ppt.LeaderBoardMgr.26"));
	    
	    clearAllButton.addActionListener(new ClearAllListener(this));
	    
	    infoArea.setFont(new Font("Dialog", Font.PLAIN, 11));
	    
	    infoArea.setOpaque(false);
	    
	    infoArea.setEditable(false);
	    
	    infoArea.setText(StringResources.getString("ppt.LeaderBoardMgr.28"));
	    
	    infoArea.setLineWrap(true);
	    
	    infoArea.setWrapStyleWord(true);
	    
	    purgeRow.setLayout(purgeLayout);
	    
	    infoPanel.setLayout(infoLayout);
	    
	    infoPanel.setBorder(BorderFactory.createEtchedBorder());
	    
		// The east column stacks send, clear-all, status and the info panel, and the tabs fill the
		// center. The south panel holds the exit button and the status label.
		mainPanel.add(eastPanel, BorderLayout.EAST);
	
		purgeRow.add(purgeSpinner);
		
		purgeRow.add(purgeLabel);
		
		infoPanel.add(infoArea);
		
		infoPanel.add(purgeRow);
		
		infoPanel.add(purgeButton);
		
		eastPanel.add(sendSelectedButton);
		
		eastPanel.add(clearAllButton);
		
		eastPanel.add(statusButton);
	
		eastPanel.add(infoPanel);
	
		mainPanel.add(tabs, BorderLayout.CENTER);
		
		contentPanel.add(southPanel, BorderLayout.SOUTH);
		
		contentPanel.add(mainPanel, BorderLayout.CENTER);

		getContentPane().add(contentPanel, BorderLayout.CENTER);
	
	    southPanel.add(exitButton, BorderLayout.EAST);
	    
	    southPanel.add(statusLabel, BorderLayout.NORTH);
	}
	
	// **********************************************************************************************
	
	/*
	 * Synchronize display with local files.
	 */
	final void refresh() {
		
		// Refresh local score cache
		
		scoreCache.load(session.getScoreSource());
		
		// Remove old panels
		
		tabs.removeAll();
		
		// Tabs and panels are emptied together, so panels stays in step with the tab order.
		panels.removeAllElements();

		// Add a panel for each scoreSheet
		
		Enumeration e = scoreCache.keys();
		
		// One tab per cache key, in the order the cache's key enumeration yields them.
		while (e.hasMoreElements()) {
			String key = (String) e.nextElement();
			Vector entries = scoreCache.entriesFor(key);
			String title = scoreCache.lookupTitle(key);
			// Every sheet without a title shows defaultTitle, so several tabs may carry the same
			// title.
			if (title == null) {
				title = defaultTitle;
			}
			SelectionListPanel panel = new SelectionListPanel(title, key, entries);
			panels.add(panel);
			tabs.addTab(title, panel);
		}
		
		// Update buttons
		
		statusLabel.setVisible(false);
		
		// Send and clear-all need at least one cached entry. Purge stays off until the spinner
		// changes, and this first refresh is what unlocks the spinner.
		sendSelectedButton.setEnabled(!scoreCache.isEmpty());
		
		statusButton.setEnabled(false);
		
		clearAllButton.setEnabled(!scoreCache.isEmpty());
		
		purgeButton.setEnabled(false);
		
		purgeSpinner.setEnabled(true);
		
	}
	
	// **********************************************************************************************

	private String projectPath() {
		// Base for the per-account folders: the callers append '+' and the account id directly to
		// this string.
		return appWindow.getAppPaths().getDirectory();
	}
	
	/**
	 * Store performer info in master cast list.
	 * 
	 * @param message Message that includes a performer INI file as data
	 */
	void importCompetitor(ConnectMessages message) {
		// Read competitor information
		IniFile src = new IniFile(message.getPath());
		// A performer INI with no Performer/Type value is ignored entirely; nothing is matched or
		// merged.
		String type = src.getString("Performer", "Type", null);
		if (type == null) return; // abort if no performer type
		// If this was a guest registration, match to a score
		if (type.equalsIgnoreCase("GuestCompetitor")) {
			String sheetKey = src.getString("Performer", "ScriptID", "");
			String competitorName = src.getString("Competitor", "Name", "");
			String competitorGroup = src.getString("Competitor", "Group", "");
			String competitorEMail = src.getString("Competitor", "EMail", "");
			int competitionNumber = ScoreEntry.parseNumber(message.getNumber());
			ScoreEntry entry = scoreCache.findEntry(sheetKey, competitionNumber);
			if (entry != null) entry.setGroup(competitorName, competitorGroup, competitorEMail);
		}
		// And merge it into the master cast list
		StringBuffer buffer = new StringBuffer(projectPath());
		// Destination is project directory + '+' + account id + separator + masterCastList.ini, so
		// directory D and account A give D+A/masterCastList.ini.
		buffer.append('+');
		buffer.append(session.getAccount().getId());
		buffer.append(File.separator);
		buffer.append("masterCastList.ini");
		String path = buffer.toString();
		IniFile dst = new IniFile(path);
		dst.merge(src, false);
		dst.save();
	}
	
	/**
	 * Refresh master cast lists based on files in products folder.
	 */
	final void copyMasterCasts() {
		
		try {
			// Ensure home projects directory exists
			
			FileUtils.ensureDirectory(projectPath());
			
			// Ensure sub-directory exists
			
			StringBuffer buffer = new StringBuffer(projectPath());
			// Same per-account folder as importCompetitor, so imported performers land in the file
			// copied here.
			buffer.append('+');
			buffer.append(session.getAccount().getId());
			String dst = buffer.toString();
		
			String src = session.getProductsPath();

			new File(dst).mkdirs();

			// Each .prod file is opened as a cast list, and its masterCastList.ini is copied to
			// the same destination file. With several products, the last one listed is the one
			// kept.
			String[] entries = FileUtils.listFiles(src, ".prod");
			for (int i = 0; i < entries.length; i++) {
				CastListFile dlg = new CastListFile(src + entries[i], appWindow.getAppPaths().getLocaleCode());
				dlg.open((ScaledLabel)null, false);
				String m_src = dlg.getPath() + "masterCastList.ini";
				String m_dst = dst + File.separator + "masterCastList.ini";
				new File(dst).mkdirs();
				FileUtils.copyFile(m_src, m_dst);
			}
		}
		catch (Exception e) {
			// The first failure stops the remaining copies and is only printed; startup carries on
			// to refresh.
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Request removal of entries more than a predetermined number of days old.
	 * 
	 * @return True if removals are requested
	 */
	final boolean purgeEntries() {
		// Get stale age
		int days = appWindow.getAppSettings().getSetupInt("LeaderBoardPurge", 14);
		// Create login account
		AccountRequest login = new AccountRequest(appWindow.getAppSettings().getHomeAccount(), "home");
		// Uses the stored age, which onPurgeChanged keeps equal to the spinner. A null task means
		// no request is needed: the method returns false and the caller moves on to the next step.
		ConnectTask task = scoreCache.buildLeaderBoard(session, reloadId, login, days);
		if (task == null) return false;
		try {
			task.execute();
		}
		catch (FtpException e) {
			e.printStackTrace();
		}
		// True is returned even if execute threw, once a task was built.
		return true;
	}
	
	/**
	 * Schedule sending of entries whose sheet has no known title.
	 * 
	 * @return True if a send was scheduled
	 */
	final boolean sendUnnamedEntries() {
		Vector list = new Vector();
		ScoreEntry[] entries = scoreCache.bestEntries();
		for (int i = 0; i < entries.length; i++) {
			ScoreEntry entry = entries[i];
			// An entry's sheet title is looked up by the entry's time value. Entries with no
			// title, or whose title equals defaultTitle ignoring case, are queued.
			String title = scoreCache.lookupTitleByNumber(entry.getTime());
			if (title == null) {
				list.addElement(entries[i]);
			} else if (title.equalsIgnoreCase(defaultTitle)) {
				list.addElement(entries[i]);
			}
		}
		if (list.size() == 0) return false;
		// The send is deferred by BatchSender's 500 ms one-shot timer, so this returns before the
		// batch starts.
		new BatchSender(this, list);
		return true;
	}
	
	// **********************************************************************************************

	private SelectionListPanel selectedPanel() {
		// Needs at least one tab: with none, the selected component is null and the two helpers
		// below throw on it.
		return (SelectionListPanel) tabs.getSelectedComponent();
	}
	
	private String selectedTitle() {
		return selectedPanel().getTitle();
	}
	
	private String selectedDescription() {
		return selectedPanel().getDescription();
	}
	
	// **********************************************************************************************
	
	void onOpened(WindowEvent event) {
		// Attaching before the delayed request fires lets the startup completion under connectId
		// reach the listener; the 500 ms timer keeps that order.
		session.addListener(sessionListener);
		new DelayedMessage(this, connectId);
	}
	
	void onClosing(WindowEvent event) {
		session.removeListener(sessionListener);
		// The listener is removed before disconnecting, so events from the disconnect no longer
		// reach the dialog.
		session.disconnect();
	}
	
	void onPurgeChanged(ChangeEvent event) {
		// The saved setting is what purgeEntries reads. Any spinner change also enables purge when
		// the cache has entries.
		appWindow.getAppSettings().setSetupInt("LeaderBoardPurge", (Integer)purgeSpinner.getValue());
		purgeButton.setEnabled(!scoreCache.isEmpty());
	}
	
	void close(ActionEvent event) {
		// Leaves as the close box does: the session listener is detached and the dialog disposed.
		dispatchEvent(new WindowEvent(this, WindowEvent.WINDOW_CLOSING));
	}
	
	/**
	 * A false result means no purge was needed and is reported in an info dialog. The button is
	 * disabled either way until the spinner changes again.
	 */
	void purge(ActionEvent event) {
		if (!purgeEntries()) {
			JOptionPane.showMessageDialog(frame,
					StringResources.getString("ppt.LeaderBoardMgr.56"),
					StringResources.getString("ppt.LeaderBoardMgr.57"),
					JOptionPane.INFORMATION_MESSAGE);
		}
		purgeButton.setEnabled(false);
	}
	
	final void sendSelected(ActionEvent event) {
		StringBuffer buffer = null;
		// Sends the names the cache holds for the selected tab's title, after a status message and
		// a home-account request, all under sendId. The listener then schedules a reload.
		String title = selectedDescription();
		// Confirm operation
		int option = JOptionPane.showConfirmDialog(frame, 
				StringResources.getString("ppt.LeaderBoardMgr.58") +
				title +
				StringResources.getString("ppt.LeaderBoardMgr.0"), 
				StringResources.getString("ppt.LeaderBoardMgr.60"), 
				JOptionPane.YES_NO_OPTION, 
				JOptionPane.QUESTION_MESSAGE);
		// Any answer but Yes, including closing the prompt, cancels with nothing sent.
		if (option != JOptionPane.YES_OPTION) return; // do nothing
		// Find all entries in specified category
		String[] list = scoreCache.namesFor(selectedTitle());
		// Create task for sending files
		ConnectTask task = new ConnectTask(sendId, session);
		AccountRequest request = new AccountRequest(appWindow.getAppSettings().getHomeAccount(), "home");
		task.add(ConnectMessages.statusMessage(session, StringResources.getString("ppt.LeaderBoardMgr.62")));
		task.add(ConnectMessages.requestMessage(session, request, false, false, StringResources.getString("ppt.LeaderBoardMgr.63") + request.getKey()));
		// File progress text puts the 1-based position and the list length between two resource
		// strings, for example 3 and 8 for the third of eight names.
		for (int i = 0; i < list.length; i++) {
			buffer = new StringBuffer(StringResources.getString("ppt.LeaderBoardMgr.64"));
			buffer.append(i+1);
			buffer.append(StringResources.getString("ppt.LeaderBoardMgr.65"));
			buffer.append(list.length);
			task.add(ConnectMessages.fileMessage(list[i], false, buffer.toString()));
		}
		try {
			task.run();
		}
		catch (FtpException e) {
			e.printStackTrace();
		}
	}
	
	final void clearAll(ActionEvent event) {
		// Same sequence as sendSelected, but over every name in the cache and under clearAllId.
		StringBuffer buffer = null;
		// Confirm operation
		int option = JOptionPane.showConfirmDialog(frame, 
				StringResources.getString("ppt.LeaderBoardMgr.66"),
				StringResources.getString("ppt.LeaderBoardMgr.67"),
				JOptionPane.YES_NO_OPTION, 
				JOptionPane.QUESTION_MESSAGE);
		// Any answer but Yes cancels with nothing sent.
		if (option != JOptionPane.YES_OPTION) return; // do nothing
		// Find all entries
		String[] list = scoreCache.allNames();
		// Create task for sending files
		ConnectTask task = new ConnectTask(clearAllId, session);
		AccountRequest request = new AccountRequest(appWindow.getAppSettings().getHomeAccount(), "home");
		task.add(ConnectMessages.statusMessage(session, StringResources.getString("ppt.LeaderBoardMgr.69")));
		task.add(ConnectMessages.requestMessage(session, request, false, false, StringResources.getString("ppt.LeaderBoardMgr.70") + request.getKey()));
		for (int i = 0; i < list.length; i++) {
			buffer = new StringBuffer(StringResources.getString("ppt.LeaderBoardMgr.71"));
			buffer.append(i+1);
			buffer.append(StringResources.getString("ppt.LeaderBoardMgr.72"));
			buffer.append(list.length);
			task.add(ConnectMessages.fileMessage(list[i], false, buffer.toString()));
		}
		try {
			task.run();
		}
		catch (FtpException e) {
			e.printStackTrace();
		}
	}	
}
