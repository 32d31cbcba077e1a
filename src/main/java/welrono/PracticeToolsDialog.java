/*
 * A three-tab wizard: an introduction tab (index 0), a search tab (index 1) that looks for
 * IPASP.ver.txt files and lists matching plug-in directories, and a list tab (index 2) showing the
 * same directories with a button to add one by hand. The tab strip is disabled, so onNext and
 * onBack, reached through the small listener classes, are the only way to change tabs. Entering
 * the search tab sets the scan button's label and clicks it in code. In the constructor that takes
 * a host, ScanListener receives the search callbacks and fills the shared pluginPaths vector,
 * which both lists display. Next on the last tab stores the selected directory in the application
 * settings and, where that plug-in's settings.ini exists, writes this application's path into it;
 * isSettingsChanged then reports whether that file was saved.
 */
package welrono;

import config.FileUtils;
import config.IniFile;
import config.SearchEngine;
import config.SearchListener;
import config.WindowUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;

import app.core.AppWindow;
import app.core.StringResources;
import app.fontchooser.PptDirectoryDialog;
import app.widgets.AntialiasedButton;
import app.widgets.PaddedTextArea;
import app.widgets.ScaledLabel;
import layout.AlignedFlowLayout;

/**
 * Wizard dialog that searches for installed 3D Performer's Practice Tools
 * plug-ins and stores the selected one in the bridge settings.
 */
public class PracticeToolsDialog extends JDialog
{

	/**
	 * Source of resources, settings and web links; stays null when the dialog is built with a
	 * constructor that takes no host, yet saveBridgeSettings and onAddPlugin both use it.
	 */
	AppWindow host;

	/**
	 * Directories in order of discovery, plus any added by hand, with no duplicate check. Both
	 * JLists read this same Vector, and changing it does not notify them, so each change is
	 * followed by a setListData call.
	 */
	Vector pluginPaths = new Vector();

	/**
	 * Registered with scanner in startScan and removed again in closeDialog.
	 */
	private SearchListener scanListener;

	private SearchEngine scanner = new SearchEngine();

	Frame parentFrame;

	/**
	 * True only after saveBridgeSettings has saved settings.ini successfully; reset at the start
	 * of each save attempt and on cancel.
	 */
	private boolean settingsChanged = false;

	private JPanel mainPanel = new JPanel();

	private BorderLayout mainLayout = new BorderLayout();

	private JPanel southPanel = new JPanel();

	AntialiasedButton scanButton = new AntialiasedButton();

	private JPanel centerPanel = new JPanel();

	private PaddedTextArea introText = new PaddedTextArea();

	AntialiasedButton nextButton = new AntialiasedButton();

	private AlignedFlowLayout centerLayout = new AlignedFlowLayout();

	ScaledLabel statusLabel = new ScaledLabel();

	private JScrollPane pluginScroll = new JScrollPane();

	/**
	 * List-tab list built directly on pluginPaths; its selection decides which directory
	 * saveBridgeSettings stores.
	 */
	JList pluginList = new JList(pluginPaths);

	private JTabbedPane tabs = new JTabbedPane();

	private JPanel page2Panel = new JPanel();

	private AlignedFlowLayout page2Layout = new AlignedFlowLayout();

	private JPanel page3Panel = new JPanel();

	private PaddedTextArea page3Text = new PaddedTextArea();

	private AlignedFlowLayout page3Layout = new AlignedFlowLayout();

	private JPanel scanPanel = new JPanel();

	private JPanel cancelPanel = new JPanel();

	private JPanel backPanel = new JPanel();

	private BorderLayout southLayout = new BorderLayout();

	private JPanel page1Panel = new JPanel();

	private PaddedTextArea page1Text = new PaddedTextArea();

	private AlignedFlowLayout page1Layout = new AlignedFlowLayout();

	private JScrollPane listScroll = new JScrollPane();

	/**
	 * Search-tab list of found directories, refreshed by ScanListener.fileFound as each match
	 * arrives.
	 */
	JList listView = new JList();

	ScaledLabel countLabel = new ScaledLabel();

	private Border buttonBorder;

	private Border scanBorder;

	private Border listBorder;

	private Border page2Border;

	private Border page3Border;

	private AntialiasedButton backButton = new AntialiasedButton();

	private JPanel westPanel = new JPanel();

	private AntialiasedButton cancelButton = new AntialiasedButton();

	private PaddedTextArea warningText = new PaddedTextArea();

	private ScaledLabel logoLabel = new ScaledLabel();

	/**
	 * Lowered bevel around the introduction tab, with 20 pixels of padding inside on the left and
	 * right.
	 */
	private Border bevelBorder = BorderFactory.createCompoundBorder(BorderFactory
		.createBevelBorder(BevelBorder.LOWERED, Color.white, Color.white, new Color(
			124, 124, 124), new Color(178, 178, 178)), BorderFactory
		.createEmptyBorder(0, 20, 0, 20));

	private ImageIcon logoIcon;

	private JButton addButton = new JButton();

	/**
	 * Creates this dialog as a child window.
	 * @param parent Parent frame.
	 * @param title Title text.
	 * @param modal true to create a modal, or false to create a non-modal dialog.
	 */
	public PracticeToolsDialog(Frame parent, String title, boolean modal)
	{
		super(parent, title, modal);
		try
		{
			parentFrame = parent;
			setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
			initComponents();
			pack();
			// Runs after pack so the dialog already has its packed size when it is positioned.
			WindowUtils.centerOnParent(parent, this);
			WindowUtils.installDefaultButtons(this.getRootPane(), nextButton, cancelButton);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	/**
	 * Creates this dialog without a parent window.
	 */
	public PracticeToolsDialog()
	{
		// Without a host there is no logo icon and no scanner setup, because startScan is not
		// called.
		this(null, "", false);
	}

	/**
	 * Creates this dialog as a modal child window and starts searching for plug-ins.
	 * @param parent Parent frame.
	 * @param host Application window providing resources and settings.
	 */
	public PracticeToolsDialog(Frame parent, AppWindow host)
	{
		super(parent, new StringBuilder("3D Performer's Practice Tools").append(
			StringResources.getString("ppt.IPasBridger.1")).toString(), true);
		try
		{
			parentFrame = parent;
			this.host = host;
			// Loaded before initComponents, which places this icon on the introduction tab's logo
			// label.
			logoIcon = new ImageIcon(host.getAppPaths().getResource("logo.3d.ppt.100x64.png"));
			setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
			initComponents();
			pack();
			WindowUtils.centerOnParent(parent, this);
			WindowUtils.installDefaultButtons(this.getRootPane(), nextButton, cancelButton);
			// Runs last, once the components exist; it only configures the scanner, and the search
			// itself starts from onScanToggle.
			startScan();
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	/**
	 * Configures every widget, then nests the panels, and finally adds the three tabs; the order
	 * of those adds fixes the tab indices that onNext and onBack rely on.
	 */
	private void initComponents()
	{
		introText.setBorder(null);
		page3Text.setBorder(null);
		page1Text.setBorder(null);
		warningText.setBorder(null);
		// Puts 20 pixels of space above the panel holding the add button on the list tab.
		buttonBorder = BorderFactory.createEmptyBorder(20, 0, 0, 0);
		scanBorder = BorderFactory.createEmptyBorder();
		listBorder = BorderFactory.createLineBorder(new Color(127, 157, 185), 2);
		page2Border = BorderFactory.createEmptyBorder(20, 20, 0, 20);
		page3Border = BorderFactory.createEmptyBorder(20, 20, 0, 20);
		mainPanel.setLayout(mainLayout);
		scanButton.setPreferredSize(new Dimension(170, 23));
		scanButton.setText(StringResources.getString("ppt.IPasBridger.3"));
		scanButton.addActionListener(new UpdateListener(this));
		introText.setFont(new Font("Dialog", Font.BOLD, 12));
		introText.setOpaque(false);
		introText.setEditable(false);
		introText.setMargin(new Insets(0, 0, 20, 0));
		introText.setText(new StringBuilder(String.valueOf(StringResources.getString(
			"ppt.IPasBridger.5"))).append("3D Performer's Practice Tools").append(
			".\n\n").append(StringResources.getString("ppt.IPasBridger.7")).toString());
		introText.setLineWrap(true);
		introText.setWrapStyleWord(true);
		nextButton.setFont(new Font("Dialog", Font.PLAIN, 11));
		nextButton.setPreferredSize(new Dimension(100, 23));
		nextButton.setFocusPainted(false);
		nextButton.setText(StringResources.getString("ppt.IPasBridger.9"));
		nextButton.addActionListener(new NextListener(this));
		centerPanel.setLayout(centerLayout);
		statusLabel.setHorizontalAlignment(SwingConstants.LEFT);
		statusLabel.setText("...");
		page2Panel.setLayout(page2Layout);
		tabs.setTabPlacement(SwingConstants.LEFT);
		// With the tabs disabled, users cannot jump between tabs by clicking; only Next and Back
		// change the selection.
		tabs.setEnabled(false);
		tabs.setOpaque(false);
		// This size largely determines the dialog's size when pack runs.
		tabs.setPreferredSize(new Dimension(630, 425));
		page3Text.setFont(new Font("Dialog", Font.BOLD, 12));
		page3Text.setOpaque(false);
		page3Text.setEditable(false);
		page3Text.setMargin(new Insets(0, 0, 20, 0));
		page3Text.setText(new StringBuilder(String.valueOf(StringResources.getString(
			"ppt.IPasBridger.12"))).append("3D Performer's Practice Tools").append(
			StringResources.getString("ppt.IPasBridger.13")).toString());
		page3Text.setLineWrap(true);
		page3Text.setWrapStyleWord(true);
		page3Panel.setLayout(page3Layout);
		page3Layout.setAlignment(FlowLayout.CENTER);
		southPanel.setLayout(southLayout);
		page1Text.setFont(new Font("Dialog", Font.PLAIN, 12));
		page1Text.setOpaque(false);
		page1Text.setEditable(false);
		page1Text.setMargin(new Insets(20, 0, 30, 0));
		page1Text.setText(new StringBuilder(String.valueOf(StringResources.getString(
			"ppt.IPasBridger.15"))).append("3D Performer's Practice Tools").append(
			StringResources.getString("ppt.IPasBridger.16")).append(
			"3D Performer's Practice Tools").append(StringResources.getString(
			"ppt.IPasBridger.17")).append(StringResources.getString(
			"ppt.IPasBridger.18")).append("3D Performer's Practice Tools").append(
			StringResources.getString("ppt.IPasBridger.19")).toString());
		page1Text.setLineWrap(true);
		page1Text.setWrapStyleWord(true);
		page1Panel.setLayout(page1Layout);
		listView.setEnabled(true);
		listView.setPreferredSize(new Dimension(0, 0));
		listScroll.setBorder(listBorder);
		listScroll.setPreferredSize(new Dimension(615, 225));
		pluginScroll.setPreferredSize(new Dimension(615, 225));
		countLabel.setHorizontalAlignment(SwingConstants.CENTER);
		countLabel.setText(new StringBuilder("3D Performer's Practice Tools").append(
			StringResources.getString("ppt.IPasBridger.20")).toString());
		cancelPanel.setBorder(buttonBorder);
		scanPanel.setBorder(scanBorder);
		page1Layout.setAlignment(FlowLayout.CENTER);
		page2Layout.setAlignment(FlowLayout.CENTER);
		page1Panel.setBackground(Color.white);
		page1Panel.setBorder(bevelBorder);
		page2Panel.setBorder(page2Border);
		page3Panel.setBorder(page3Border);
		backButton.setEnabled(false);
		backButton.setFont(new Font("Dialog", Font.PLAIN, 11));
		backButton.setPreferredSize(new Dimension(100, 23));
		backButton.setFocusPainted(false);
		backButton.setText(StringResources.getString("ppt.IPasBridger.22"));
		backButton.addActionListener(new BackListener(this));
		cancelButton.setFont(new Font("Dialog", Font.PLAIN, 11));
		cancelButton.setPreferredSize(new Dimension(100, 23));
		cancelButton.setFocusPainted(false);
		cancelButton.setText(StringResources.getString("ppt.IPasBridger.24"));
		cancelButton.addActionListener(new CancelListener(this));
		warningText.setFont(new Font("Dialog", Font.BOLD, 12));
		warningText.setForeground(Color.red);
		warningText.setOpaque(false);
		warningText.setVerifyInputWhenFocusTarget(true);
		warningText.setEditable(false);
		warningText.setText(new StringBuilder(String.valueOf(StringResources.getString(
			"ppt.IPasBridger.26"))).append("3D Performer's Practice Tools").append(
			StringResources.getString("ppt.IPasBridger.27")).append(
			StringResources.getString("ppt.IPasBridger.28")).toString());
		warningText.setLineWrap(true);
		warningText.setWrapStyleWord(true);
		logoLabel.setHorizontalAlignment(SwingConstants.CENTER);
		logoLabel.setIcon(logoIcon);
		logoLabel.setText("");
		addButton.setText(StringResources.getString("ppt.IPasBridger.30"));
		addButton.addActionListener(new AddPluginListener(this));
		backPanel.add(backButton, null);
		this.getContentPane().add(mainPanel);
		// Navigation row: Cancel sits on the west side, and Back and Next sit together on the
		// east.
		mainPanel.add(southPanel, BorderLayout.SOUTH);
		southPanel.add(backPanel, BorderLayout.EAST);
		backPanel.add(nextButton, null);
		southPanel.add(westPanel, BorderLayout.WEST);
		westPanel.add(cancelButton);
		mainPanel.add(centerPanel, BorderLayout.CENTER);
		centerPanel.add(tabs, null);
		page2Panel.add(introText, null);
		page2Panel.add(countLabel, null);
		page2Panel.add(listScroll, null);
		page2Panel.add(statusLabel, null);
		page2Panel.add(scanPanel, null);
		scanPanel.add(scanButton, null);
		listScroll.getViewport().add(listView, null);
		page3Panel.add(page3Text, null);
		page3Panel.add(pluginScroll, null);
		page3Panel.add(cancelPanel, null);
		cancelPanel.add(addButton);
		page1Panel.add(logoLabel);
		page1Panel.add(page1Text, null);
		page1Panel.add(warningText, null);
		// These three adds give the introduction, search and list tabs the indices 0, 1 and 2.
		tabs
			.add(page1Panel, StringResources.getString("ppt.IPasBridger.31"));
		tabs
			.add(page2Panel, StringResources.getString("ppt.IPasBridger.32"));
		tabs
			.add(page3Panel, StringResources.getString("ppt.IPasBridger.33"));
		pluginScroll.getViewport().add(pluginList, null);
	}

	/**
	 * Converts the path separators of a directory to the platform's form.
	 */
	static String normalizePath(String dir)
	{
		// Example: given C:/ppt/lib, a backslash platform returns C:\ppt\lib; a forward-slash
		// platform instead turns every backslash into a slash.
		if (WindowUtils.usesForwardSlashes())
		{
			return dir.replace('\\', '/');
		}
		return dir.replace('/', '\\');
	}

	private void startScan()
	{
		// Sets up a search that reports every match, recurses, covers all drives and runs
		// asynchronously, so results reach the dialog through the listener's callbacks.
		scanListener = new ScanListener(this);
		scanner.addSearchListener(scanListener);
		scanner.setStopOnFirstMatch(false);
		scanner.setRecursive(true);
		scanner.setSearchAllDrives(true);
		scanner.setAsynchronous(true);
	}

	private void prepareScanPage()
	{
		// The label is set before the click because onScanToggle chooses between starting and
		// stopping from the button's current text.
		scanButton.setText(StringResources.getString("ppt.IPasBridger.52"));
		scanButton.doClick();
		// Next stays disabled until ScanListener enables it on a match or at the end of a search
		// that found something.
		nextButton.setEnabled(false);
	}

	/**
	 * Stores the selected plug-in directory and registers this application
	 * as its 3D bridge, then closes the dialog.
	 */
	private void saveBridgeSettings()
	{
		// Cleared first, so the flag stays false when nothing was found or settings.ini does not
		// exist.
		settingsChanged = false;
		if (pluginPaths.size() > 0)
		{
			// With no selection, the first directory is used; for example, with three found and
			// none selected, element 0 is stored.
			int bridgeIndex = pluginList.getSelectedIndex();
			if (bridgeIndex == -1)
			{
				bridgeIndex = 0;
			}
			String dir = (String) pluginPaths.elementAt(bridgeIndex);
			// Stored in the application settings whether or not settings.ini is found below.
			host.getAppSettings().setBridgeString("iPASwith3DPlugin", dir);
			host.getAppSettings().flushPrefs();
			// Example: if getRelativePath returns ppt, the ini path is the base directory followed
			// by ppt/lib/settings/settings.ini, with separators then adjusted by normalizePath.
			dir = new StringBuilder(String.valueOf(FileUtils.getRelativePath(dir))).append('/')
				.toString();
			String appDir = FileUtils.getBaseDirectory();
			String settingsFile = normalizePath(new StringBuilder(String.valueOf(appDir))
				.append(dir).append("lib/settings/settings.ini").toString());
			if (FileUtils.exists(settingsFile))
			{
				IniFile iniFile = new IniFile(settingsFile);
				iniFile.setValue("Bridges", "3D", FileUtils.getApplicationPath());
				System.out.println(new StringBuilder("setting [Bridges] 3D = ").append(
					FileUtils.getApplicationPath()).toString());
				// The result of save becomes the value that isSettingsChanged reports.
				settingsChanged = iniFile.save();
			}
		}
		// Also reached when pluginPaths is empty, so Next on the last tab closes the dialog in
		// every case.
		closeDialog();
	}

	private void closeDialog()
	{
		// Unregisters ScanListener before hiding; setVisible(false) hides the window without
		// disposing it.
		scanner.removeSearchListener(scanListener);
		setVisible(false);
	}

	/**
	 * The button text acts as the state. A label beginning with the ppt.IPasBridger.0 string means
	 * idle, so a click clears old results and starts a new search; any other label stops the
	 * running search.
	 */
	final void onScanToggle(ActionEvent e)
	{
		if (scanButton.getText().startsWith(
			StringResources.getString("ppt.IPasBridger.0")))
		{
			nextButton.setEnabled(false);
			pluginPaths.removeAllElements();
			// setListData is needed here because the list is not told about removeAllElements.
			pluginList.setListData(pluginPaths);
			countLabel.setText(new StringBuilder(String.valueOf(StringResources
				.getString("ppt.IPasBridger.59"))).append("3D Performer's Practice Tools")
				.append(StringResources.getString("ppt.IPasBridger.60")).toString());
			// Searches by file name only; ScanListener checks each hit's contents before accepting
			// it.
			scanner.startSearch("IPASP.ver.txt");
			scanButton.setText(StringResources.getString("ppt.IPasBridger.62"));
		}
		else
		{
			scanner.stopSearch();
			scanButton.setText(StringResources.getString("ppt.IPasBridger.63"));
			// Shows on the list tab whatever was found before the stop.
			pluginList.setListData(pluginPaths);
		}
	}

	void onNext(ActionEvent e)
	{
		// Example: on the list tab (index 2), go is 3, which saves and closes; from index 0, go is
		// 1, which shows the search tab and prepares it.
		int go = tabs.getSelectedIndex() + 1;
		if (go == 3)
		{
			saveBridgeSettings();
			return;
		}
		tabs.setSelectedIndex(go);
		// go is at most 2 here and there are three tabs, so this enables Next; prepareScanPage
		// below disables it again for the search tab.
		nextButton.setEnabled(go < tabs.getTabCount());
		backButton.setEnabled(true);
		// Any running search stops when the tab changes; for the search tab, prepareScanPage then
		// clicks the scan button again.
		scanner.stopSearch();
		if (go == 1)
		{
			prepareScanPage();
		}
		if (go == 3)
		{
			nextButton.setText(StringResources.getString("ppt.IPasBridger.64"));
		}
	}

	/**
	 * Back is disabled on index 0, so go never drops below 0. Going from the list tab back to the
	 * search tab prepares the search tab again, which clicks the scan button.
	 */
	final void onBack(ActionEvent e)
	{
		scanner.stopSearch();
		int go = tabs.getSelectedIndex() - 1;
		tabs.setSelectedIndex(go);
		backButton.setEnabled(go > 0);
		nextButton.setEnabled(true);
		nextButton.setText(StringResources.getString("ppt.IPasBridger.65"));
		if (go == 1)
		{
			prepareScanPage();
		}
	}

	final void onCancel(ActionEvent e)
	{
		// Cleared before closing, so callers see no saved change after a cancel.
		settingsChanged = false;
		closeDialog();
	}

	/**
	 * Checks whether the bridge settings were saved.
	 * @return true if the settings were saved, or false otherwise.
	 */
	public boolean isSettingsChanged()
	{
		return settingsChanged;
	}

	/**
	 * Reads getSelectedDirectory once setVisible returns; a null result adds nothing, and a chosen
	 * path is appended as returned, without normalizing.
	 */
	final void onAddPlugin(ActionEvent e)
	{
		PptDirectoryDialog dialog = new PptDirectoryDialog(parentFrame, host);
		dialog.setVisible(true);
		if (dialog.getSelectedDirectory() != null)
		{
			pluginPaths.add(dialog.getSelectedDirectory());
			pluginList.setListData(pluginPaths);
		}
	}
}
