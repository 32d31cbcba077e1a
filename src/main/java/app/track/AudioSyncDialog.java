package app.track;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.IOException;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import app.AppSettings;
import app.core.AppWindow;
import app.core.StringResources;
import app.drill.Drill;
import app.drill.SampleTrack;
import app.widgets.AntialiasedButton;
import app.widgets.AntialiasedRadioButton;
import app.widgets.ScaledLabel;
import config.FileUtils;
import config.WindowUtils;
import layout.AlignedFlowLayout;
import ui.helper.HelpTracker;

/**
	Option dialog allows the user to choose 
	the audio file synchronization option
	for the current project.
*/
public class AudioSyncDialog extends JDialog {
	/** Stored result. */
	private int result;
	
	/**
	 * Owner frame for the file chooser and message boxes.
	 */
	private Frame parentFrame;

	/** Help tracker. */
	private HelpTracker trackOptions;

	/** Settings. */
	private AppSettings appSettings;

	/** Application window. */
	private AppWindow syncOptions;
	
	/** Project. */
	private Drill project;

	/** Main panel. */
	private final JPanel mainPanel = new JPanel();

	/** Location first selection. */
	private final AntialiasedRadioButton firstRadio = new AntialiasedRadioButton();

	/** Location second selection. */
	private final AntialiasedRadioButton secondRadio = new AntialiasedRadioButton();

	/** Second panel. */
	private final JPanel radioPanel = new JPanel();

	/** Second layout. */
	private final AlignedFlowLayout radioLayout = new AlignedFlowLayout();

	/** Main layout. */
	private final BorderLayout mainLayout = new BorderLayout();

	/** South panel. */
	private final JPanel southPanel = new JPanel();

	/** Button panel. */
	private final JPanel buttonPanel = new JPanel();

	/** The cancel button. */
	private final AntialiasedButton cancelButton = new AntialiasedButton();

	/** The OK button. */
	private final AntialiasedButton okButton = new AntialiasedButton();

	/** The dialog message label. */
	private final ScaledLabel messageLabel = new ScaledLabel();


	/** North panel. */
	private final JPanel northPanel = new JPanel();

	/** Label panel. */
	private final JPanel labelPanel = new JPanel();

	/** First layout. */
	private final BorderLayout northLayout = new BorderLayout();

	/** Radio group. */
	private final ButtonGroup radioGroup = new ButtonGroup();

	/** Help button. */
	private final AntialiasedButton helpButton = new AntialiasedButton();

	/** South layout. */
	private final BorderLayout southLayout = new BorderLayout();

	/** Help panel. */
	private final JPanel helpPanel = new JPanel();
	
	/** Hint panel. */
	private final JPanel hintPanel = new JPanel();

	/** Hint panel layout. */
	private final AlignedFlowLayout hintLayout = new AlignedFlowLayout();

	/** Hint label 1. */
	private final ScaledLabel hintLabel1= new ScaledLabel();

	/** Hint label 2. */
	private final ScaledLabel hintLabel2= new ScaledLabel();

	/**
	 * Loads a sync file into the project's sync track, replacing its samples.
	 */
	private final JButton importButton = new JButton();

	/**
	 * Only meaningful with the second radio; it selects style 3 instead of 2.
	 */
	private final JCheckBox skipFirstCheckBox = new JCheckBox();

	/**
	 * Base constructor; failures while building the layout are printed and the dialog still shows.
	 */
	public AudioSyncDialog(
		Frame parent
		,String title, boolean flag) {
		super(parent, title, flag);
		try {
			setDefaultCloseOperation(
				javax.swing.JDialog.DISPOSE_ON_CLOSE );
			initComponents();
			setSize(new Dimension(443, 233));
			WindowUtils.centerOn(parent, this);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
		Application constructor.
	*/
	public AudioSyncDialog() {
		// Builds a non-modal dialog on a throwaway frame with no project; the import, OK and help
		// actions need the project constructor.
		this(new Frame(),"AudioFileSyncOptions", false);
	}

	/**
	 * Project constructor; it shows the dialog modally, so it blocks until the dialog is hidden.
	 */
	public AudioSyncDialog(
		/** Parent frame. */
		Frame parent
		/** Owner. */
		,AppWindow owner
		/** Root node. */
		,Drill project
		) {
		// Modal, so setVisible(true) below does not return until a button hides the dialog.
		this(
			parent 
			,StringResources.getString("track.AudioFileSyncOptions.1")
			,true);
		/** Set the message. */
		messageLabel.setText( 
			StringResources.getString("track.AudioFileSyncOptions.2") 
				);
		/** Record the project. */
		this.project = project;
		/** Record the host. */
		this.syncOptions = owner;
		/** Record the parent frame. */
		this.parentFrame = parent;
		/** Record the help tracker and the settings. */
		trackOptions = owner.getHelpTracker();
		appSettings = owner.getAppSettings();
		/** Get the selection state. */
		int result = appSettings.getAudioSyncStyle();
		/** Select the controls matching the stored style. */
		if(result == 1) {
			// Style codes: 1 first radio, 2 second radio, 3 second radio with skip-first; any
			// other value leaves no radio selected.
			firstRadio.setSelected(true);
		} else if(result == 2) {
			secondRadio.setSelected(true);
			skipFirstCheckBox.setSelected(false);
		} else if(result == 3) {
			secondRadio.setSelected(true);
			skipFirstCheckBox.setSelected(true);
		}
		/** Display modal. */	
		setVisible(true);
	}

	/**
	 * Builds the controls; only the two radios are grouped, so the checkbox toggles on its own.
	 */
	private void initComponents() {
		mainPanel.setLayout(mainLayout);
		firstRadio.setFont(new Font("Dialog", Font.PLAIN, 11));
		firstRadio.setFocusPainted(false);
		firstRadio.setText(
		StringResources.getString(
				"track.AudioFileSyncOptions.3"));
		secondRadio.setFont(new Font("Dialog", Font.PLAIN, 11));
		secondRadio.setFocusPainted(false);
		secondRadio.setText(
		StringResources.getString(
				"track.AudioFileSyncOptions.4"));
		radioPanel.setLayout(radioLayout);
		radioLayout.setVgap(0);
		cancelButton.setFont(new Font("Dialog", Font.PLAIN, 11));
		cancelButton.setText(
			StringResources.getString("track.PageTabOptions.11"));
		cancelButton.addActionListener(
			new CancelListener(this)
			);
		importButton.addActionListener(
			new ImportListener(this) );
		importButton.setFont(new Font("", Font.PLAIN, 10));
		importButton.setFocusPainted(false);
		importButton.setText("Import");
		okButton.setFont(new Font("Dialog", Font.PLAIN, 11));
		okButton.setText(
			StringResources.getString("track.AudioFileSyncOptions.5"));
		okButton.addActionListener( new OkListener(this) );
		southPanel.setLayout(southLayout);
		messageLabel.setFont(new Font("Dialog", Font.PLAIN, 11));
		messageLabel.setText(
			StringResources.getString("track.AudioFileSyncOptions.6"));
		northPanel.setLayout(northLayout);
		labelPanel.setBackground(Color.lightGray);
		labelPanel.setBorder(BorderFactory.createLoweredBevelBorder());
		radioLayout.setAlignment(FlowLayout.CENTER);
		helpButton.setFont(new Font("Dialog", Font.PLAIN, 11));
		helpButton.setText(
			StringResources.getString("track.PageTabOptions.15"));
		helpButton.addActionListener( new HelpListener(this) );
		hintPanel.setPreferredSize(new Dimension(10, 40));
		hintPanel.setLayout(hintLayout);
		hintLayout.setAlignment(FlowLayout.CENTER);
		hintLayout.setHgap(0);
		hintLayout.setVgap(0);
		getContentPane().add(mainPanel);
		radioPanel.add(firstRadio);
		radioPanel.add(secondRadio);
		radioPanel.add(skipFirstCheckBox);
		radioPanel.add(hintPanel);
		hintLabel1.setFont(new Font("Dialog", Font.ITALIC, 11));
		hintPanel.add(hintLabel1);
		hintLabel1.setText(StringResources.getString("track.AudioFileSyncOptions.7"));
		hintLabel2.setFont(new Font("Dialog", Font.ITALIC, 11));
		hintPanel.add(hintLabel2);
		hintLabel2.setText(StringResources.getString("track.AudioFileSyncOptions.8"));
		mainPanel.add(northPanel, "North");
		labelPanel.add(messageLabel);
		mainPanel.add(southPanel, "South");
		buttonPanel.add(cancelButton);
		buttonPanel.add(importButton);
		buttonPanel.add(okButton);
		mainPanel.add(radioPanel, "Center");
		northPanel.add(labelPanel, "Center");
		radioGroup.add(firstRadio);
		radioGroup.add(secondRadio);
		skipFirstCheckBox.setMargin(new Insets(2, 20, 2, 2));
		skipFirstCheckBox.setFocusPainted(false);
		skipFirstCheckBox.setFont(new Font("", Font.PLAIN, 11));
		skipFirstCheckBox.setText(StringResources.getString("track.AudioFileSyncOptions.10"));
		southPanel.add(buttonPanel, "East");
		southPanel.add(helpPanel, "West");
		helpPanel.add(helpButton);
	}

	/** Put up the open file dialog.  Returns a String corresponding
		to the path of the chosen file, or null. */
	private String chooseSyncFile() {
		/** The file chooser dialog. */
		FileDialog browser =
			new FileDialog(parentFrame,		
				StringResources
					.getString("track.AudioFileSyncOptions.11"),
				FileDialog.LOAD);
		/** Set the file filter. */
		SncFileFilter syncFileFilter = new SncFileFilter(this);
		/** Set the directory. */
		browser.setDirectory(syncOptions.getAppPaths().getDataDirectory() );
		/** Set the filename filter. */
		browser.setFilenameFilter( syncFileFilter );
		/** Display the dialog. */
		browser.setVisible(true);
		
		/** Extract the filename from the file dialog. */
		String fileTarget = browser.getFile();
		/** If the filename is null, assume that the cancel
			button was hit and that no file is chosen. */
		if(fileTarget == null) {
			// A null file name means the chooser was cancelled.
			return null;
		}
		/** Reject any file without the .snc extension. */
		if(!syncFileFilter.accept(null, fileTarget)) {
			JOptionPane.showMessageDialog(
				parentFrame, syncFileFilter.getRejectMessage()
				);
			return null;
		}
		/** Return the path only if the file exists. */
		String filePath = browser.getDirectory() + fileTarget;
		// A missing file returns null silently, with no message.
		if(!FileUtils.exists(filePath))
			return null;
		return filePath;
	}

	/** Respond to the Import action. */
	final void onImport(ActionEvent e) {
		// A null name covers a cancel, a wrong extension or a missing file.
		String fileName = chooseSyncFile();
		/** Do nothing if the user cancels. */
		if(fileName == null) {
			return;
		}
		// The stream is never closed in this method.
		try {
			/** Preserve the filename of the sync track. */
			String syncFile = project.getSync().getFileName();
			DataInputStream stream = 
				new DataInputStream(new FileInputStream(fileName));
			/** Read the new file into the current sync track. */
			SampleTrack sync = project.getSync();
			// The read replaces the track's contents and may overwrite its file name, which is
			// restored below.
			sync.readFrom(stream);
			/** Show a confirmation message. */
			JOptionPane.showMessageDialog(parentFrame,
				StringResources.
					getString("track.AudioFileSyncOptions.12"));
			/** Restore the previous file name. */
			sync.setFileName(syncFile, false);
			/** Notify sync replacement. */
			project.notifySyncChanged(sync);
			/** Set the result, leave the mode settings alone. */
			result = 0;
			/** Close the dialog. */
			setVisible(false);
		} catch ( IOException ioe) {
			// On a failed read the dialog stays open; the track may be partly overwritten.
			JOptionPane.showMessageDialog(parentFrame,
				StringResources
					.getString("track.AudioFileSyncOptions.13") +
				fileName );
		}
	}

	/** Respond to the Help action. */
	final void onHelp(ActionEvent e) {
		/** Show the topic. */
		trackOptions.showHelp("AudioFileSyncOptions" );
	}


	/** Respond to the Cancel action. */
	final void onCancel(ActionEvent e) {
		/** Zero result: no change. */
		result = 0;
		/** Dismiss the dialog. */
		setVisible(false);
	}

	/** Respond to the Ok action. */
	final void onOk(ActionEvent e) {
		/** Store the final result and close. */
		if(secondRadio.isSelected()) {
			// Must match the style codes read in the project constructor.
			if(skipFirstCheckBox.isSelected())
				result = 3;
			else
				result = 2;
		} else if (firstRadio.isSelected()) {
			result = 1;
		} else {
			// With no radio selected, zero is stored as the style too.
			result = 0;
		}
		appSettings.setAudioSyncStyle(result);
		setVisible(false);
	}
	
	/** Indicate the last result. */
	public int getResult() {
		// Zero after cancel or import, else the style stored by OK.
		return result;
	}
}
