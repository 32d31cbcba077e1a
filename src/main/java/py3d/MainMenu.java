/*
 * Builds the drill editor's main menu bar, sends each menu click to a handler, and keeps item
 * visibility and enabled state in step with the license, the loaded drill and editor events. The
 * full constructor creates the items, places them in menus, registers listeners, loads a shortcut
 * profile and hides the top-level menus. onStartupFinished later applies license rules through
 * updateMenuState and shows those menus. Page-tab, undo, clipboard, selection and document events
 * update shared fields such as currentIndex, totalCount, maxIndex and selectionCount, which the
 * action handlers pass to dialogs and range operations. A drill that belongs to a group switches
 * the File menu into menu mode, where a rebuilt preset submenu loads the group's entries.
 */
package py3d;

import printing.ChartPrintDialog;
import printing.CoordinatePrinterDialog;
import printing.CoverSheetDialog;
import printing.DrillBookPrinter;
import printing.PrintDialog;
import printing.PrintJob;
import printing.QrChartPrintDialog;

import app.dialogs.PurchaseInfoDialog;
import app.dialogs.SaveMode;

import texttemplate.Tool;

import app.track.PageTabEvent;

import app.drill.CastListFile;
import app.drill.Drill;
import app.drill.DocumentEvent;

import app.graph.GraphEvent;
import app.graph.StageView;

import app.core.AppWindow;
import app.core.DrillInfoDialog;
import app.core.HighScoreDialog;
import app.core.LicenseChecker;
import app.core.ShapeDeleteDialog;
import app.core.StringResources;

import app.filedialog.DrillFiler;
import app.filedialog.SaveFileDialog;

import app.dialogs2.AboutDialog;
import app.dialogs2.BackupDialog;
import app.dialogs2.CastTableModel;
import app.dialogs2.CountEditorDialog2;
import app.dialogs2.DrillPasswordDialog;
import app.dialogs2.DrillRewriterPanel;
import app.dialogs2.DrillUnlockerDialog;
import app.dialogs2.SnapToEditorDialog;
import app.dialogs2.SwapPositionsDialog;
import app.dialogs2.TaskLauncher;

import app.grid.GridDesigner;
import app.realview.ExportDialog;
import app.texture.EditorLauncherDialog;
import figurine.editor.FigurineEditorDialog;
import ui.helper.DetailDialog;
import keymap.ShortcutEditor;
import keymap.ShortcutProfile;
import cast.CastEditor;
import cast.CastEditor2;
import welrono.HelpPrinterDialog;
import welrono.LeaderBoardDialog;
import welrono.PracticeToolsDialog;
import app.settings2.OptionsDialog;
import drill.ui.DrillOptionsDialog;
import activator.ui.ActivationDialog;
import app.purchase.UpgradeCatalogDialog;
import app.browser.UriOpener;
import app.browser.UrlLauncher;
import app.ftp.privilege.PrivilegeEditor;
import messenger.MessageDialog;
import app.events.FigurineLibrary;
import config.FileUtils;
import config.PathChecker;
import config.WindowUtils;
import clipboard.ClipboardEvent;
import undo.UndoEvent;

import app.widgets.AntialiasedCheckBoxMenuItem;
import app.widgets.AntialiasedMenu;
import app.widgets.AntialiasedMenuBar;
import app.widgets.AntialiasedMenuItem;
import app.widgets.AntialiasedRadioMenuItem;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.net.URI;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;
import javax.swing.Timer;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

/**
 * Serves as the ActionListener for every item added through addMenuItem and as the File menu's
 * MenuListener. Tool, View, step and panel items are also bound to toolbar tools, stage buttons
 * and analyzer panels by bindToolItems, so their state can change from outside this class.
 */
public class MainMenu extends AntialiasedMenuBar implements ActionListener, MenuListener{

	/**
	 * True while the drill has a group and presetItems holds that group's entries. setMenuMode is
	 * the only writer here. actionPerformed only scans presetItems while it is true, which keeps
	 * it from reading presetItems before that array is first built.
	 */
	private boolean menuMode;

	AppWindow app;

	private TheaterWindow frame;

	private MainView project;

	/**
	 * The single Drill every handler acts on. New, open, revert, close and delete pass this same
	 * object to the filer, and the field is not reassigned after construction.
	 */
	Drill document;

	private DrillFiler filer;

	private StageView stageView;

	/**
	 * Index of the current page from the last page-tab event. With totalCount and maxIndex it is
	 * passed unchanged to dialogs, range operations and shape deletion.
	 */
	private int currentIndex;

	/**
	 * Both start at -1, like currentIndex, and keep those values until the first page-tab event.
	 */
	private int totalCount = -1, maxIndex = -1;

	/**
	 * Filled by loadPluginMenu with one item for each non-hidden file in the application folder,
	 * in listing order.
	 */
	private AntialiasedMenuItem[] pluginItems;

	/**
	 * One check item per group entry, built in entry order, so array index i is also the entry
	 * index that applyPreset loads. It is null until setMenuMode first runs with true.
	 */
	private AntialiasedCheckBoxMenuItem[] presetItems;

	/**
	 * openCastEditor reads castEditorOpen and refuses to open another editor while it is true.
	 */
	boolean castEditorOpen, reportBusy;

	/**
	 * Last value reported by a selection event. It is combined with the page fields when the
	 * select-range item's enabled state is decided.
	 */
	private int selectionCount;

	/**
	 * False until onStartupFinished. While it is false, updateMenuState hides the Apps and Edit
	 * menus and every File item except exit.
	 */
	private boolean startupFinished;

	/** Set by the document forwarder while a marker is being added. */
	boolean markerActive;

	/** Whether the classic perspective view is on; kept by the preference listener. */
	boolean classicView;

	/**
	 * Ends the active tool, then saves the drill to its current file. On success the delete item
	 * is enabled and, when backups are on in settings, performBackup runs on a new BackupDialog.
	 */
	void afterSave(){
		project.getToolBar().endActiveTool();
		
		if (filer.saveCurrent(document)){
			deleteItem.setEnabled(true);

			if (app.getAppSettings().isBackupEnabled()){
				new BackupDialog(project, this, document, app).performBackup();
			}
		}else{
			// A refused or cancelled save tells the drill's listeners too, so the saving notice closes.
			document.notifyRefresh();
		}
	}

	/**
	 * Works like afterSave, but a successful save also runs the auto-save manager's Normal command
	 * before the optional backup. A failed or cancelled save does nothing further. Unlike
	 * afterSave, it does not call notifyRefresh.
	 */
	void afterSaveAs(){
		project.getToolBar().endActiveTool();

		boolean saved = false;
		// The save-as item's label is used as the state flag. setMenuMode writes "MainMenu.153"
		// when a group is loaded, so a case-insensitive match here means a group save.
		if (saveAsItem.getText().equalsIgnoreCase(StringResources.getString("MainMenu.153"))){
			saved = filer.replaceDrill(document);
		}else{
			saved = filer.saveAsNew(document);
		}
		if (saved){
			app.getAutoSaveManager().runCommand(SaveMode.Normal);

			if (app.getAppSettings().isBackupEnabled()){
				new BackupDialog(project, this, document, app).performBackup();
			}
		}
	}

	/**
	 * Sets the same starting flags as the full constructor. Any exception thrown while building is
	 * printed and not passed to the caller.
	 */
	public MainMenu(){
		menuMode = false;
		currentIndex = -1;
		selectionCount = 0;
		startupFinished = false;

		try{
			buildMenus();
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * The order of steps matters. Items must exist before buildMenus places them and before
	 * registerListeners and loadShortcuts use them. The top-level menus then stay hidden until
	 * onStartupFinished shows them. Any exception is printed and swallowed, so a failure partway
	 * through leaves the bar partly built.
	 */
	public MainMenu(MainView project, Drill document, StageView stageView, AppWindow app){
		menuMode = false;
		currentIndex = -1;
		selectionCount = 0;
		startupFinished = false;

		try{
			this.app = app;
			this.project = project;
			frame = project.getFrame();
			this.stageView = stageView;
			this.document = document;
			filer = app.getDrillFiler();
			createMenuItems();
			buildMenus();
			registerListeners();
			loadShortcuts();
			setMainMenusVisible(false);
			// buildMenus already disabled paste. It stays off until a clipboard event reports a
			// non-empty clipboard.
			pasteItem.setEnabled(false);

		}catch (Exception e){
			e.printStackTrace();
		}
	}

	//****************************
	// File
	//****************************

	AntialiasedMenu fileMenu, editMenu, toolsMenu, helpMenu, appsMenu, recentMenu, insertMenu, viewMenu, panelMenu;

	AntialiasedMenuItem newItem, openItem, revertItem, openCopyItem;

	JMenu presetMenu;

	AntialiasedMenuItem openFromGroupItem, saveItem, saveAsItem, fileDialogItem, infoItem, backupItem, deleteItem,
	printItem, qrPrintItem, chartPrintItem, coordPrintItem, castItem, coverSheetItem, drillBookItem,
	resetPrintItem, drillOptionsItem, optionsItem, exitItem, reloadFromGroupItem, closeItem;

	//****************************
	// Edit
	//****************************

	AntialiasedMenuItem undoItem, redoItem, deleteShapeItem, pasteItem, selectRangeItem, moveRangeItem, pasteRangeItem, pasteVisualsItem,
	changeRangeLengthItem, cutItem, copyItem, snapItem, swapItem, adjustItem;

	//****************************
	// Tools
	//****************************

	AntialiasedRadioMenuItem pointerTool, boxSelectTool, lassoTool, historySelectTool, profileSelectTool, spotlightTool,
	pointTool, lineTool, arcTool, curveTool, bezierTool, circleTool, freeFormTool,
	blockTool, polygonTool, spiralTool, filledShapeTool, knifeTool, glueTool, paceTool,
	adjustTool, morphTool, fixedFloatTool, pushTool, rotateTool, ftlTool,
	trackTool, resizeTool,
	sequentialTool, counterMarchTool, gateTool, traditionalTool, labelTool, textTool, arrowTool, propsTool, visualsTool;

	//****************************
	// View
	//****************************

	AntialiasedRadioMenuItem wholeStepItem, halfStepItem, quarterStepItem, eighthStepItem, sixteenthStepItem;

	ButtonGroup viewButtons;

	AntialiasedMenuItem migrateToPerformersItem, migrateFromPerformersItem,
	copyToPerformersItem, clearPerformersItem,
	resetViewItem, moveToStartItem, moveToEndItem;

	AntialiasedCheckBoxMenuItem handToolItem, measureTapeItem, showPropsItem, showFacingItem, showLabelsItem, 
	showTextItem, zoomToolItem, showZonesItem, playItem, loopItem, allPagesItem;

	AntialiasedMenuItem zoomInItem, zoomOutItem, zoomFitItem, zoomResetItem,
	nudgeUpItem, nudgeDownItem,

	realView1080pItem, realView720pItem, realView360pItem, collapseRealViewItem;

	//****************************
	// Insert
	//****************************
	AntialiasedMenuItem exportItem, shortcutsItem,
	editorLauncherItem, figurineItem,
	detailItem, resetDisplayItem, aboutItem,
	rewriterItem, taskItem, countEditorItem, castEditorItem, castTableItem, gridItem;

	JMenu reportsMenu;

	AntialiasedMenuItem popOutItem, sheetItem, exportSheetItem, printSheetItem, sheetActionItem;

	//****************************
	// Panels
	//****************************

	AntialiasedCheckBoxMenuItem panelItem0, panelItem1, panelItem2, panelItem3;

	//****************************
	// Help
	//****************************
	AntialiasedMenuItem activationItem, upgradeItem, upgradeTypeItem, newPurchaseItem;

	AntialiasedMenuItem messagesItem, helpUrlItem, contactUrlItem, unlockItem,
	privilegeItem, uploadLeaderBoardItem, checkUpdatesItem, passwordItem;

	//****************************
	// Apps
	//****************************
	AntialiasedMenuItem practiceToolsItem, helpPrinterItem, leaderBoardItem, launchIpasItem, clearPanelsItem;

	/**
	 * Only constructs menus and items with their localized labels, looked up by key in
	 * StringResources. buildMenus decides where each item goes and attaches listeners. Several
	 * labels set here are replaced later: the about and activation items by updateMenuState, undo
	 * and redo by onUndoChanged, and save-as by setMenuMode.
	 */
	private void createMenuItems(){
		fileMenu = new AntialiasedMenu(StringResources.getString("MainMenu.0"));
		editMenu = new AntialiasedMenu(StringResources.getString("MainMenu.1"));
		toolsMenu = new AntialiasedMenu(StringResources.getString("MainMenu.2"));
		insertMenu = new AntialiasedMenu(StringResources.getString("MainMenu.3"));
		helpMenu = new AntialiasedMenu(StringResources.getString("MainMenu.4"));
		appsMenu = new AntialiasedMenu(StringResources.getString("MainMenu.5"));
		recentMenu = new AntialiasedMenu(StringResources.getString("MainMenu.6"));
		viewMenu = new AntialiasedMenu(StringResources.getString("MainMenu.7"));
		panelMenu = new AntialiasedMenu(StringResources.getString("MainMenu.8"));

		newItem = new AntialiasedMenuItem(StringResources.getString("MainMenu.9"));
		openItem = new AntialiasedMenuItem(StringResources.getString("MainMenu.10"));
		revertItem = new AntialiasedMenuItem(StringResources.getString("MainMenu.11"));
		openCopyItem = new AntialiasedMenuItem(StringResources.getString("MainMenu.12"));
		// A plain JMenu whose children are not created here. setMenuMode fills it with one check
		// item per group entry each time a group is present.
		presetMenu = new JMenu(StringResources.getString("MainMenu.13"));
		openFromGroupItem = new AntialiasedMenuItem(StringResources.getString("MainMenu.14"));
		closeItem = new AntialiasedMenuItem(StringResources.getString("MainMenu.15"));
		saveItem = new AntialiasedMenuItem(StringResources.getString("MainMenu.16"));
		saveAsItem = new AntialiasedMenuItem(StringResources.getString("MainMenu.17"));
		fileDialogItem = new AntialiasedMenuItem(StringResources.getString("MainMenu.263"));
		infoItem = new AntialiasedMenuItem(StringResources.getString("MainMenu.132"));
		backupItem = new AntialiasedMenuItem(StringResources.getString("MainMenu.18"));
		deleteItem = new AntialiasedMenuItem(StringResources.getString("MainMenu.19"));
		printItem = new AntialiasedMenuItem(StringResources.getString("MainMenu.204"));
		qrPrintItem = new AntialiasedMenuItem(StringResources.getString("MainMenu.133"));
		chartPrintItem = new AntialiasedMenuItem(StringResources.getString("MainMenu.20"));
		coordPrintItem = new AntialiasedMenuItem(StringResources.getString("MainMenu.21"));
		castItem = new AntialiasedMenuItem(StringResources.getString("MainMenu.22"));
		coverSheetItem = new AntialiasedMenuItem(StringResources.getString("MainMenu.23"));
		drillBookItem = new AntialiasedMenuItem(StringResources.getString("MainMenu.24"));
		resetPrintItem = new AntialiasedMenuItem(StringResources.getString("MainMenu.134"));

		drillOptionsItem = new AntialiasedMenuItem(StringResources.getString("MainMenu.25"));
		reloadFromGroupItem = new AntialiasedMenuItem(StringResources.getString("MainMenu.26"));
		optionsItem = new AntialiasedMenuItem(StringResources.getString("MainMenu.27"));
		exitItem = new AntialiasedMenuItem(StringResources.getString("common.Exit"));
		undoItem = new AntialiasedMenuItem(StringResources.getString("MainMenu.29"));
		redoItem = new AntialiasedMenuItem(StringResources.getString("MainMenu.249"));
		deleteShapeItem = new AntialiasedMenuItem(StringResources.getString("MainMenu.30"));
		pasteItem = new AntialiasedMenuItem(StringResources.getString("MainMenu.250"));
		selectRangeItem = new AntialiasedMenuItem(StringResources.getString("MainMenu.251"));
		moveRangeItem = new AntialiasedMenuItem(StringResources.getString("MainMenu.252"));
		pasteRangeItem = new AntialiasedMenuItem(StringResources.getString("MainMenu.253"));
		pasteVisualsItem = new AntialiasedMenuItem(StringResources.getString("MainMenu.254"));
		changeRangeLengthItem = new AntialiasedMenuItem(StringResources.getString("MainMenu.255"));
		cutItem = new AntialiasedMenuItem(StringResources.getString("MainMenu.33"));
		copyItem = new AntialiasedMenuItem(StringResources.getString("MainMenu.34"));
		snapItem = new AntialiasedMenuItem(StringResources.getString("MainMenu.35"));
		adjustItem = new AntialiasedMenuItem(StringResources.getString("MainMenu.36"));


		swapItem = new AntialiasedMenuItem(StringResources.getString("MainMenu.37"));
		pointerTool = new AntialiasedRadioMenuItem(StringResources.getString("MainMenu.38"));
		boxSelectTool = new AntialiasedRadioMenuItem(StringResources.getString("MainMenu.39"));
		lassoTool = new AntialiasedRadioMenuItem(StringResources.getString("MainMenu.40"));
		historySelectTool = new AntialiasedRadioMenuItem(StringResources.getString("MainMenu.41"));
		profileSelectTool = new AntialiasedRadioMenuItem(StringResources.getString("MainMenu.42"));
		knifeTool = new AntialiasedRadioMenuItem(StringResources.getString("MainMenu.43"));
		glueTool = new AntialiasedRadioMenuItem(StringResources.getString("MainMenu.44"));
		labelTool = new AntialiasedRadioMenuItem(StringResources.getString("MainMenu.45"));
		textTool = new AntialiasedRadioMenuItem(StringResources.getString("MainMenu.46"));
		morphTool = new AntialiasedRadioMenuItem(StringResources.getString("MainMenu.47"));
		fixedFloatTool = new AntialiasedRadioMenuItem(StringResources.getString("MainMenu.48"));
		pushTool = new AntialiasedRadioMenuItem(StringResources.getString("MainMenu.49"));
		rotateTool = new AntialiasedRadioMenuItem(StringResources.getString("MainMenu.50"));
		ftlTool = new AntialiasedRadioMenuItem(StringResources.getString("MainMenu.51"));
		arrowTool = new AntialiasedRadioMenuItem(StringResources.getString("MainMenu.52"));
		propsTool = new AntialiasedRadioMenuItem(StringResources.getString("MainMenu.53"));
		visualsTool = new AntialiasedRadioMenuItem(StringResources.getString("MainMenu.56"));



		sequentialTool = new AntialiasedRadioMenuItem(StringResources.getString("tools.SequentialTool.15"));
		counterMarchTool = new AntialiasedRadioMenuItem(StringResources.getString("tools.CounterMarchTool.15"));
		gateTool = new AntialiasedRadioMenuItem(StringResources.getString("tools.GateTool.9"));
		traditionalTool = new AntialiasedRadioMenuItem(StringResources.getString("tools.TraditionalTool.29"));

		lineTool = new AntialiasedRadioMenuItem(StringResources.getString("MainMenu.57"));
		pointTool = new AntialiasedRadioMenuItem(StringResources.getString("MainMenu.58"));
		arcTool = new AntialiasedRadioMenuItem(StringResources.getString("MainMenu.59"));
		curveTool = new AntialiasedRadioMenuItem(StringResources.getString("MainMenu.60"));
		bezierTool = new AntialiasedRadioMenuItem(StringResources.getString("MainMenu.61"));
		circleTool = new AntialiasedRadioMenuItem(StringResources.getString("MainMenu.62"));
		freeFormTool = new AntialiasedRadioMenuItem(StringResources.getString("MainMenu.63"));
		blockTool = new AntialiasedRadioMenuItem(StringResources.getString("MainMenu.64"));
		polygonTool = new AntialiasedRadioMenuItem(StringResources.getString("MainMenu.65"));
		spiralTool = new AntialiasedRadioMenuItem(StringResources.getString("MainMenu.66"));
		filledShapeTool = new AntialiasedRadioMenuItem(StringResources.getString("MainMenu.67"));
		paceTool = new AntialiasedRadioMenuItem(StringResources.getString("MainMenu.68"));
		trackTool = new AntialiasedRadioMenuItem(StringResources.getString("MainMenu.70"));
		resizeTool = new AntialiasedRadioMenuItem(StringResources.getString("MainMenu.69"));
		adjustTool = new AntialiasedRadioMenuItem(StringResources.getString("MainMenu.55"));
		spotlightTool = new AntialiasedRadioMenuItem(StringResources.getString("MainMenu.54"));

		// check boxes
		handToolItem = new AntialiasedCheckBoxMenuItem(StringResources.getString("MainMenu.78"));
		measureTapeItem = new AntialiasedCheckBoxMenuItem(StringResources.getString("MainMenu.79"));
		showPropsItem = new AntialiasedCheckBoxMenuItem(StringResources.getString("MainMenu.80"));
		showFacingItem = new AntialiasedCheckBoxMenuItem(StringResources.getString("MainMenu.81"));
		showLabelsItem = new AntialiasedCheckBoxMenuItem(StringResources.getString("MainMenu.82"));
		showTextItem = new AntialiasedCheckBoxMenuItem(StringResources.getString("MainMenu.83"));
		zoomToolItem = new AntialiasedCheckBoxMenuItem(StringResources.getString("MainMenu.84"));
		showZonesItem = new AntialiasedCheckBoxMenuItem(StringResources.getString("MainMenu.85"));
		resetViewItem = new AntialiasedMenuItem(StringResources.getString("MainMenu.86"));
		playItem = new AntialiasedCheckBoxMenuItem(StringResources.getString("MainMenu.87"));
		loopItem = new AntialiasedCheckBoxMenuItem(StringResources.getString("MainMenu.135"));
		zoomInItem = new AntialiasedMenuItem(StringResources.getString("MainMenu.136"));
		zoomOutItem = new AntialiasedMenuItem(StringResources.getString("MainMenu.142"));
		zoomFitItem = new AntialiasedMenuItem(StringResources.getString("MainMenu.143"));
		zoomResetItem = new AntialiasedMenuItem(StringResources.getString("MainMenu.144"));
		allPagesItem = new AntialiasedCheckBoxMenuItem(StringResources.getString("MainMenu.145"));

		// The five step radio items share this ButtonGroup, so selecting one step deselects the
		// other four.
		viewButtons = new ButtonGroup();
		wholeStepItem = new AntialiasedRadioMenuItem(StringResources.getString("MainMenu.71"), viewButtons);
		halfStepItem = new AntialiasedRadioMenuItem(StringResources.getString("MainMenu.72"), viewButtons);
		quarterStepItem = new AntialiasedRadioMenuItem(StringResources.getString("MainMenu.73"), viewButtons);
		eighthStepItem = new AntialiasedRadioMenuItem(StringResources.getString("MainMenu.74"), viewButtons);
		sixteenthStepItem = new AntialiasedRadioMenuItem(StringResources.getString("MainMenu.75"), viewButtons);

		copyToPerformersItem = new AntialiasedMenuItem(StringResources.getString("MainMenu.258"));
		clearPerformersItem = new AntialiasedMenuItem(StringResources.getString("MainMenu.259"));
		migrateToPerformersItem = new AntialiasedMenuItem(StringResources.getString("MainMenu.76"));
		migrateFromPerformersItem = new AntialiasedMenuItem(StringResources.getString("MainMenu.77"));

		nudgeUpItem = new AntialiasedMenuItem(StringResources.getString("MainMenu.88"));
		nudgeDownItem = new AntialiasedMenuItem(StringResources.getString("MainMenu.89"));
		moveToStartItem = new AntialiasedMenuItem(StringResources.getString("MainMenu.90"));
		moveToEndItem = new AntialiasedMenuItem(StringResources.getString("MainMenu.91"));

		realView1080pItem = new AntialiasedMenuItem(StringResources.getString("MainMenu.146"));
		realView720pItem = new AntialiasedMenuItem(StringResources.getString("MainMenu.156"));
		realView360pItem = new AntialiasedMenuItem(StringResources.getString("MainMenu.159"));
		collapseRealViewItem = new AntialiasedMenuItem(StringResources.getString("MainMenu.148"));

		exportItem = new AntialiasedMenuItem(StringResources.getString("MainMenu.92"));
		gridItem = new AntialiasedMenuItem(StringResources.getString("MainMenu.93"));
		rewriterItem = new AntialiasedMenuItem(StringResources.getString("MainMenu.94"));
		taskItem = new AntialiasedMenuItem(StringResources.getString("MainMenu.128"));
		castEditorItem = new AntialiasedMenuItem(StringResources.getString("MainMenu.95"));
		countEditorItem = new AntialiasedMenuItem(StringResources.getString("MainMenu.96"));
		castTableItem = new AntialiasedMenuItem(StringResources.getString("MainMenu.97"));
		reportsMenu = new JMenu(StringResources.getString("MainMenu.98"));

		shortcutsItem = new AntialiasedMenuItem(StringResources.getString("MainMenu.99"));
		editorLauncherItem = new AntialiasedMenuItem(StringResources.getString("MainMenu.100"));
		figurineItem = new AntialiasedMenuItem(StringResources.getString("MainMenu.101"));
		detailItem = new AntialiasedMenuItem(StringResources.getString("MainMenu.102"));
		resetDisplayItem = new AntialiasedMenuItem(StringResources.getString("MainMenu.129"));

		aboutItem = new AntialiasedMenuItem(StringResources.getString("MainMenu.103"));

		popOutItem = new AntialiasedMenuItem(StringResources.getString("MainMenu.104"));
		sheetItem = new AntialiasedMenuItem(StringResources.getString("MainMenu.105"));
		exportSheetItem = new AntialiasedMenuItem(StringResources.getString("MainMenu.106"));
		printSheetItem = new AntialiasedMenuItem(StringResources.getString("MainMenu.107"));
		sheetActionItem = new AntialiasedMenuItem(StringResources.getString("MainMenu.147"));

		activationItem = new AntialiasedMenuItem(StringResources.getString("MainMenu.108"));
		passwordItem = new AntialiasedMenuItem(StringResources.getString("MainMenu.109"));
		messagesItem = new AntialiasedMenuItem(StringResources.getString("MainMenu.110"));

		privilegeItem = new AntialiasedMenuItem(StringResources.getString("MainMenu.111"));
		uploadLeaderBoardItem = new AntialiasedMenuItem(StringResources.getString("MainMenu.112"));
		helpUrlItem = new AntialiasedMenuItem(StringResources.getString("MainMenu.113"));
		contactUrlItem = new AntialiasedMenuItem(StringResources.getString("MainMenu.114"));
		unlockItem = new AntialiasedMenuItem(StringResources.getString("MainMenu.115"));
		checkUpdatesItem = new AntialiasedMenuItem(StringResources.getString("MainMenu.116"));

		upgradeItem = new AntialiasedMenuItem(StringResources.getString("MainMenu.117"));
		upgradeTypeItem = new AntialiasedMenuItem(StringResources.getString("MainMenu.118"));
		newPurchaseItem = new AntialiasedMenuItem(StringResources.getString("MainMenu.119"));

		panelItem0 = new AntialiasedCheckBoxMenuItem(StringResources.getString("MainMenu.120"));
		panelItem1 = new AntialiasedCheckBoxMenuItem(StringResources.getString("MainMenu.121"));
		panelItem2 = new AntialiasedCheckBoxMenuItem(StringResources.getString("MainMenu.122"));
		panelItem3 = new AntialiasedCheckBoxMenuItem(StringResources.getString("MainMenu.123"));
		clearPanelsItem = new AntialiasedMenuItem(StringResources.getString("MainMenu.124"));
		practiceToolsItem = new AntialiasedMenuItem(StringResources.getString("MainMenu.125"));
		launchIpasItem = new AntialiasedMenuItem("3D Performer's Practice Tools");
		leaderBoardItem = new AntialiasedMenuItem(StringResources.getString("MainMenu.126"));
		helpPrinterItem = new AntialiasedMenuItem(StringResources.getString("MainMenu.127"));
	}

	/**
	 * An Alt key event is marked consumed before the inherited binding lookup runs. The lookup
	 * still happens for every key stroke, Alt included, and its result is returned unchanged.
	 */
	@Override
	protected boolean processKeyBinding(KeyStroke ks, KeyEvent e, int condition, boolean pressed){
		if (e.getKeyCode() == KeyEvent.VK_ALT)e.consume();

		return super.processKeyBinding(ks, e, condition, pressed);
	}

	/**
	 * Picks a shortcut file named by the Shortcuts setup string plus ".txt". The platform decides
	 * which default name is used when the setting is absent.
	 */
	private void loadShortcuts(){
		String shortcuts;
		if (WindowUtils.isMacOs()){
			shortcuts = app.getAppSettings().getSetupString("Shortcuts", "Default (Mac)")+".txt";
		}else{
			shortcuts = app.getAppSettings().getSetupString("Shortcuts", "Default")+".txt";
		}

		// verify (in case inappropriate values were loaded)
		if (!FileUtils.exists(app.getAppPaths().getShortcutFile(shortcuts))){
			if (WindowUtils.isMacOs()){
				shortcuts = "Default (Mac).txt";
			}else{
				shortcuts = "Default.txt";
			}
		}

		// load file
		ShortcutProfile shortcutScheme = new ShortcutProfile(app, app.getAppPaths().getShortcutFile(shortcuts), this);
		shortcutScheme.resetToDefaults();
	}

	/**
	 * Lays out the top-level menus and their items, applies the license-dependent extras, appends
	 * the plug-in files, and then disables the items that wait for later events. createMenuItems
	 * must already have run, and app must be set, since the about label reads the product name.
	 */
	private void buildMenus(){
		setFont(new Font("Dialog",Font.PLAIN,16));

		// The product name is appended to the about label here. updateMenuState later replaces
		// this label using a different string key.
		aboutItem.setText(StringResources.getString("MainMenu.137")+app.getSessionState().getProductName());

		newPurchaseItem.setForeground(Color.RED);
		upgradeItem.setForeground(Color.RED);
		upgradeTypeItem.setForeground(Color.RED);

		// The bar order follows these add calls. The recent menu is not added here; loadPluginMenu
		// adds it only when at least one plug-in item exists.
		add(fileMenu);
		add(editMenu);
		add(toolsMenu);
		add(viewMenu);
		add(insertMenu);
		add(panelMenu);
		add(helpMenu);
		add(appsMenu);

		// A null item becomes a separator. Each real item added through addMenuItem, submenus
		// included, gets this object as its ActionListener.
		addMenuItem(fileMenu, newItem);
		addMenuItem(fileMenu, openItem);
		addMenuItem(fileMenu, null);
		addMenuItem(fileMenu, revertItem);
		addMenuItem(fileMenu, openCopyItem);
		addMenuItem(fileMenu, presetMenu);
		addMenuItem(fileMenu, openFromGroupItem);
		addMenuItem(fileMenu, reloadFromGroupItem);
		addMenuItem(fileMenu, closeItem);
		addMenuItem(fileMenu, null);
		addMenuItem(fileMenu, saveItem);
		addMenuItem(fileMenu, saveAsItem);
		addMenuItem(fileMenu, fileDialogItem);
		addMenuItem(fileMenu, infoItem);
		addMenuItem(fileMenu, backupItem);
		addMenuItem(fileMenu, deleteItem);
		addMenuItem(fileMenu, null);
		addMenuItem(fileMenu, printItem);
		addMenuItem(fileMenu, qrPrintItem);
		addMenuItem(fileMenu, chartPrintItem);
		addMenuItem(fileMenu, coordPrintItem);
		addMenuItem(fileMenu, castItem);
		addMenuItem(fileMenu, coverSheetItem);
		addMenuItem(fileMenu, drillBookItem);
		addMenuItem(fileMenu, resetPrintItem);
		addMenuItem(fileMenu, null);
		addMenuItem(fileMenu, drillOptionsItem);
		addMenuItem(fileMenu, optionsItem);
		addMenuItem(fileMenu, null);
		addMenuItem(fileMenu, exitItem);

		addMenuItem(editMenu, undoItem);
		addMenuItem(editMenu, redoItem);
		addMenuItem(editMenu, null);
		addMenuItem(editMenu, deleteShapeItem);
		addMenuItem(editMenu, null);
		addMenuItem(editMenu, selectRangeItem);
		addMenuItem(editMenu, moveRangeItem);
		addMenuItem(editMenu, pasteRangeItem);
		addMenuItem(editMenu, pasteItem);
		addMenuItem(editMenu, pasteVisualsItem);
		addMenuItem(editMenu, null);
		addMenuItem(editMenu, cutItem);
		addMenuItem(editMenu, copyItem);
		addMenuItem(editMenu, null);
		addMenuItem(editMenu, snapItem);
		addMenuItem(editMenu, adjustItem);
		addMenuItem(editMenu, swapItem);
		addMenuItem(editMenu, changeRangeLengthItem);

		addMenuItem(toolsMenu, pointerTool);
		addMenuItem(toolsMenu, boxSelectTool);
		addMenuItem(toolsMenu, lassoTool);
		addMenuItem(toolsMenu, historySelectTool);
		addMenuItem(toolsMenu, profileSelectTool);
		addMenuItem(toolsMenu, spotlightTool);
		addMenuItem(toolsMenu, null);
		addMenuItem(toolsMenu, pointTool);
		addMenuItem(toolsMenu, lineTool);
		addMenuItem(toolsMenu, arcTool);
		addMenuItem(toolsMenu, curveTool);
		addMenuItem(toolsMenu, bezierTool);
		addMenuItem(toolsMenu, circleTool);
		addMenuItem(toolsMenu, freeFormTool);
		addMenuItem(toolsMenu, blockTool);
		addMenuItem(toolsMenu, polygonTool);
		addMenuItem(toolsMenu, spiralTool);
		addMenuItem(toolsMenu, filledShapeTool);
		addMenuItem(toolsMenu, null);
		addMenuItem(toolsMenu, knifeTool);
		addMenuItem(toolsMenu, glueTool);
		addMenuItem(toolsMenu, paceTool);
		addMenuItem(toolsMenu, adjustTool);
		addMenuItem(toolsMenu, morphTool);
		// The fixed-float tool is placed only for a Professional or Interactive license, which is
		// the same condition bindToolItems uses before binding it to its tool.
		if (app.getSessionState().hasProductFlag(LicenseChecker.productProfessional) || app.getSessionState().hasProductFlag(LicenseChecker.productInteractive)){
			addMenuItem(toolsMenu, fixedFloatTool);
		}
		addMenuItem(toolsMenu, pushTool);
		addMenuItem(toolsMenu, rotateTool);
		addMenuItem(toolsMenu, ftlTool);
		addMenuItem(toolsMenu, trackTool);
		addMenuItem(toolsMenu, resizeTool);
		addMenuItem(toolsMenu, null);
		// The four traditional tools are added for a Professional license or when the named
		// plug-in is enabled. bindToolItems checks the same pair of conditions before binding
		// them.
		if (app.getSessionState().hasProductFlag(LicenseChecker.productProfessional) || app.getAppSettings().isPlugInEnabled("Traditional Tool Set")){
			addMenuItem(toolsMenu, sequentialTool);
			addMenuItem(toolsMenu, counterMarchTool);
			addMenuItem(toolsMenu, gateTool);
			addMenuItem(toolsMenu, traditionalTool);
		}
		addMenuItem(toolsMenu, null);
		addMenuItem(toolsMenu, labelTool);
		addMenuItem(toolsMenu, textTool);
		addMenuItem(toolsMenu, arrowTool);
		addMenuItem(toolsMenu, propsTool);
		addMenuItem(toolsMenu, visualsTool);

		addMenuItem(viewMenu, wholeStepItem);
		addMenuItem(viewMenu, halfStepItem);
		addMenuItem(viewMenu, quarterStepItem);
		addMenuItem(viewMenu, eighthStepItem);
		addMenuItem(viewMenu, sixteenthStepItem);
		addMenuItem(viewMenu, null);
		addMenuItem(viewMenu, handToolItem);
		addMenuItem(viewMenu, measureTapeItem);
		addMenuItem(viewMenu, showFacingItem);
		addMenuItem(viewMenu, showPropsItem);
		addMenuItem(viewMenu, showLabelsItem);
		addMenuItem(viewMenu, null);
		addMenuItem(viewMenu, showTextItem);
		addMenuItem(viewMenu, showZonesItem);
		addMenuItem(viewMenu, resetViewItem);
		addMenuItem(viewMenu, null);
		addMenuItem(viewMenu, zoomToolItem);
		addMenuItem(viewMenu, playItem);
		addMenuItem(viewMenu, null);
		addMenuItem(viewMenu, loopItem);
		addMenuItem(viewMenu, zoomInItem);
		addMenuItem(viewMenu, zoomOutItem);
		addMenuItem(viewMenu, zoomFitItem);
		addMenuItem(viewMenu, zoomResetItem);
		addMenuItem(viewMenu, null);
		addMenuItem(viewMenu, allPagesItem);
		addMenuItem(viewMenu, null);
		addMenuItem(viewMenu, nudgeUpItem);
		addMenuItem(viewMenu, nudgeDownItem);
		addMenuItem(viewMenu, moveToStartItem);
		addMenuItem(viewMenu, moveToEndItem);
		addMenuItem(viewMenu, null);
		addMenuItem(viewMenu, migrateToPerformersItem);
		addMenuItem(viewMenu, migrateFromPerformersItem);
		addMenuItem(viewMenu, copyToPerformersItem);
		addMenuItem(viewMenu, clearPerformersItem);
		addMenuItem(viewMenu, null);
		addMenuItem(viewMenu, realView1080pItem);
		addMenuItem(viewMenu, realView720pItem);
		addMenuItem(viewMenu, realView360pItem);
		addMenuItem(viewMenu, collapseRealViewItem);

		addMenuItem(insertMenu, exportItem);
		addMenuItem(insertMenu, rewriterItem);
		addMenuItem(insertMenu, taskItem);
		addMenuItem(insertMenu, countEditorItem);
		addMenuItem(insertMenu, castEditorItem);
		addMenuItem(insertMenu, gridItem);
		addMenuItem(insertMenu, castTableItem);
		addMenuItem(insertMenu, reportsMenu);
		addMenuItem(insertMenu, shortcutsItem);
		addMenuItem(insertMenu, detailItem);
		addMenuItem(insertMenu, resetDisplayItem);
		addMenuItem(insertMenu, editorLauncherItem);
		addMenuItem(insertMenu, figurineItem);

		addMenuItem(reportsMenu, popOutItem);
		addMenuItem(reportsMenu, sheetItem);
		addMenuItem(reportsMenu, exportSheetItem);
		addMenuItem(reportsMenu, printSheetItem);
		addMenuItem(reportsMenu, sheetActionItem);
		
		addMenuItem(helpMenu, uploadLeaderBoardItem);
		addMenuItem(helpMenu, privilegeItem);
		addMenuItem(helpMenu, null);
		addMenuItem(helpMenu, passwordItem);
		addMenuItem(helpMenu, unlockItem);
		addMenuItem(helpMenu, null);
		addMenuItem(helpMenu, checkUpdatesItem);
		addMenuItem(helpMenu, messagesItem);
		addMenuItem(helpMenu, null);
		addMenuItem(helpMenu, helpUrlItem);
		addMenuItem(helpMenu, contactUrlItem);
		addMenuItem(helpMenu, null);
		addMenuItem(helpMenu, activationItem);
		addMenuItem(helpMenu, upgradeItem);
		addMenuItem(helpMenu, upgradeTypeItem);
		addMenuItem(helpMenu, newPurchaseItem);

		addMenuItem(panelMenu, panelItem0);
		addMenuItem(panelMenu, panelItem1);
		addMenuItem(panelMenu, panelItem2);
		addMenuItem(panelMenu, panelItem3);
		addMenuItem(panelMenu, clearPanelsItem);

		addMenuItem(appsMenu, launchIpasItem);
		addMenuItem(appsMenu, leaderBoardItem);
		addMenuItem(appsMenu, helpPrinterItem);
		addMenuItem(appsMenu, null);
		addMenuItem(appsMenu, practiceToolsItem);

		// Appends the plug-in items and, if the folder listing succeeds, a separator and the about
		// item to the recent menu. This is the only place the about item is added to any menu.
		loadPluginMenu();

		// These items start disabled. Later page, selection, undo, clipboard and group events, or
		// updateMenuState, enable them.
		deleteShapeItem.setEnabled(false);
		pasteRangeItem.setEnabled(false);
		pasteVisualsItem.setEnabled(false);
		changeRangeLengthItem.setEnabled(false);
		migrateToPerformersItem.setEnabled(false);
		copyToPerformersItem.setEnabled(false);
		snapItem.setEnabled(false);
		undoItem.setEnabled(false);
		redoItem.setEnabled(false);
		cutItem.setEnabled(false);
		pasteItem.setEnabled(false);
		presetMenu.setEnabled(false);
		reloadFromGroupItem.setEnabled(false);
		closeItem.setEnabled(false);
		openFromGroupItem.setEnabled(false);
	}

	/**
	 * Shows or hides each top-level menu together. The recent menu is included even when
	 * loadPluginMenu never added it to the bar.
	 */
	private void setMainMenusVisible(boolean isVisible){
		fileMenu.setVisible(isVisible);
		editMenu.setVisible(isVisible);
		toolsMenu.setVisible(isVisible);
		insertMenu.setVisible(isVisible);
		helpMenu.setVisible(isVisible);
		appsMenu.setVisible(isVisible);
		recentMenu.setVisible(isVisible);
		viewMenu.setVisible(isVisible);
		panelMenu.setVisible(isVisible);
	}

	/**
	 * Ties the enabled state to visibility, so a hidden item is also disabled. The event handlers
	 * further down set only the enabled state, so an item can become enabled again while still
	 * hidden.
	 */
	private void setItemVisibility(JMenuItem item, boolean value){
		item.setVisible(value);
		item.setEnabled(value);
	}

	/**
	 * Reapplies every license-based rule. Each product flag is read once, and each item is then
	 * shown and enabled, or hidden and disabled, from a combination of flags. onStartupFinished
	 * calls it after setting startupFinished, and the File-menu rules depend on that flag.
	 */
	final void updateMenuState(){
		LicenseChecker licenseChecker = app.getSessionState();
		aboutItem.setText(StringResources.getString("MainMenu.138")+licenseChecker.getProductName());
		if (licenseChecker.isDeauthorized()){
			activationItem.setText(StringResources.getString("MainMenu.139"));
		}else{
			activationItem.setText(StringResources.getString("MainMenu.140"));
		}

		// authorized is fixed at true. Items gated on it alone are always shown, and items gated
		// on authorized && startupFinished depend only on startup.
		boolean authorized = true;
		boolean basic = licenseChecker.hasProductFlag(LicenseChecker.productBasic);
		boolean interactive = licenseChecker.hasProductFlag(LicenseChecker.productInteractive);
		boolean professional = licenseChecker.hasProductFlag(LicenseChecker.productProfessional);
		// Manual playback means any one of the Basic, Interactive or Professional flags.
		boolean manualPlayback = basic | interactive | professional;
		boolean drillPlayer = licenseChecker.hasProductFlag(LicenseChecker.productDrillPlayer);
		boolean noDrill = licenseChecker.hasProductFlag(LicenseChecker.productNoDrill);
		boolean drillDesigner = licenseChecker.hasProductFlag(LicenseChecker.productDrillDesigner);

		boolean perspectiveView = !app.getAppSettings().getDisplayBool("PerspectiveV4", false) && 
				!app.getAppSettings().getDisplayBool("PerspectiveClassicView", false) &&  
				app.getAppSettings().getDisplayBool("PerspectiveView", true);

		if ((interactive | professional)){
			castTableItem.setText(StringResources.getString("MainMenu.141"));
		}

		// The | operator binds tighter than &&, so this reads (interactive | professional |
		// noDrill) && !restricted && startupFinished. For example, a restricted Professional
		// license keeps the Apps menu hidden even after startup.
		appsMenu.setVisible(interactive | professional | noDrill && !licenseChecker.isRestricted() && startupFinished);


		// Reads (manualPlayback | drillPlayer) && startupFinished. A drill-player-only license
		// therefore shows Edit once startup finishes, and no license shows it before startup.
		editMenu.setVisible(manualPlayback | drillPlayer && startupFinished); 

		setItemVisibility(newItem, manualPlayback && startupFinished);
		setItemVisibility(openItem, authorized && startupFinished);
		setItemVisibility(revertItem, manualPlayback && startupFinished);
		setItemVisibility(openCopyItem, authorized && startupFinished);
		setItemVisibility(presetMenu, authorized && startupFinished);
		setItemVisibility(openFromGroupItem, manualPlayback && startupFinished);
		setItemVisibility(reloadFromGroupItem, manualPlayback && startupFinished);
		setItemVisibility(closeItem, authorized && startupFinished);
		// Save, save-as, file dialog and backup follow the same grouping. A drill-player-only
		// license gets them after startup, while new, revert and info need manual playback.
		setItemVisibility(saveItem, manualPlayback | drillPlayer && startupFinished);
		setItemVisibility(saveAsItem, manualPlayback | drillPlayer && startupFinished);
		setItemVisibility(fileDialogItem, manualPlayback | drillPlayer && startupFinished);
		setItemVisibility(infoItem, manualPlayback && startupFinished);
		setItemVisibility(backupItem, manualPlayback | drillPlayer && startupFinished);
		setItemVisibility(deleteItem, manualPlayback && startupFinished);
		setItemVisibility(printItem, authorized && startupFinished);
		setItemVisibility(qrPrintItem, authorized && startupFinished);
		setItemVisibility(chartPrintItem, authorized && startupFinished);
		setItemVisibility(coordPrintItem, authorized && startupFinished);
		setItemVisibility(castItem, manualPlayback | drillPlayer | drillDesigner && startupFinished);
		setItemVisibility(coverSheetItem, manualPlayback | drillPlayer | drillDesigner && startupFinished);
		// The drill book item needs manual playback, the named plug-in enabled, and startup
		// finished, all three together.
		setItemVisibility(drillBookItem, manualPlayback && app.getAppSettings().isPlugInEnabled("Personalized Drill Books") && startupFinished);
		setItemVisibility(resetPrintItem, interactive | professional && startupFinished);
		setItemVisibility(drillOptionsItem, authorized  && startupFinished);
		setItemVisibility(optionsItem, authorized && startupFinished);
		// Exit is gated only on authorized, so it is the one File item shown before startup.
		setItemVisibility(exitItem, authorized);

		// Edit, tool and view items below ignore startupFinished. Their parent menus are hidden by
		// setMainMenusVisible until onStartupFinished shows them.
		setItemVisibility(undoItem, manualPlayback);
		setItemVisibility(redoItem, manualPlayback);
		setItemVisibility(deleteShapeItem, manualPlayback | drillPlayer);
		setItemVisibility(pasteItem, manualPlayback);
		setItemVisibility(selectRangeItem, manualPlayback);
		setItemVisibility(moveRangeItem, manualPlayback);
		setItemVisibility(pasteRangeItem, manualPlayback);
		setItemVisibility(pasteVisualsItem, manualPlayback);
		setItemVisibility(changeRangeLengthItem, manualPlayback);
		setItemVisibility(cutItem, manualPlayback | drillPlayer);
		setItemVisibility(copyItem, manualPlayback);
		setItemVisibility(snapItem, manualPlayback);
		setItemVisibility(adjustItem,  manualPlayback);
		setItemVisibility(swapItem, manualPlayback);

		setItemVisibility(pointerTool, manualPlayback | drillPlayer);
		setItemVisibility(boxSelectTool, manualPlayback | drillPlayer);
		setItemVisibility(lassoTool, manualPlayback | drillPlayer);
		setItemVisibility(historySelectTool, manualPlayback | drillPlayer);
		setItemVisibility(profileSelectTool, manualPlayback | drillPlayer);
		setItemVisibility(spotlightTool, authorized);
		setItemVisibility(pointTool, manualPlayback);
		setItemVisibility(lineTool, manualPlayback);
		setItemVisibility(arcTool, manualPlayback);
		setItemVisibility(curveTool, manualPlayback);
		setItemVisibility(bezierTool, manualPlayback);
		setItemVisibility(circleTool, manualPlayback);
		setItemVisibility(freeFormTool, manualPlayback);
		setItemVisibility(blockTool, manualPlayback);
		setItemVisibility(polygonTool, manualPlayback);
		// The spiral tool depends only on its plug-in setting, not on any product flag.
		setItemVisibility(spiralTool, app.getAppSettings().isPlugInEnabled("Norwell Spiral Drawing Tool"));
		setItemVisibility(filledShapeTool, manualPlayback);
		setItemVisibility(knifeTool, manualPlayback | drillPlayer);
		setItemVisibility(glueTool, manualPlayback | drillPlayer);
		setItemVisibility(paceTool, manualPlayback);
		setItemVisibility(morphTool, manualPlayback);
		setItemVisibility(pushTool, manualPlayback);
		setItemVisibility(rotateTool, manualPlayback);
		setItemVisibility(ftlTool, manualPlayback);
		setItemVisibility(trackTool, manualPlayback);
		setItemVisibility(resizeTool, manualPlayback);
		setItemVisibility(labelTool, manualPlayback);
		setItemVisibility(textTool, manualPlayback);
		setItemVisibility(arrowTool, manualPlayback);
		setItemVisibility(propsTool, manualPlayback);
		setItemVisibility(visualsTool, manualPlayback);
		setItemVisibility(adjustTool, manualPlayback);
		setItemVisibility(fixedFloatTool, manualPlayback);
		// Here the four traditional tools depend on the plug-in setting alone.
		setItemVisibility(sequentialTool, app.getAppSettings().isPlugInEnabled("Traditional Tool Set"));
		setItemVisibility(counterMarchTool, app.getAppSettings().isPlugInEnabled("Traditional Tool Set"));
		setItemVisibility(gateTool, app.getAppSettings().isPlugInEnabled("Traditional Tool Set"));
		setItemVisibility(traditionalTool, app.getAppSettings().isPlugInEnabled("Traditional Tool Set"));

		setItemVisibility(wholeStepItem, authorized);
		setItemVisibility(halfStepItem, authorized);
		setItemVisibility(quarterStepItem, authorized);
		setItemVisibility(eighthStepItem, authorized);
		setItemVisibility(sixteenthStepItem, authorized);
		setItemVisibility(handToolItem, authorized);
		setItemVisibility(measureTapeItem, authorized);
		setItemVisibility(showFacingItem, authorized);
		setItemVisibility(showLabelsItem, authorized);
		setItemVisibility(showPropsItem, authorized);
		setItemVisibility(showTextItem, authorized);
		setItemVisibility(showZonesItem, authorized);
		setItemVisibility(resetViewItem, authorized);
		setItemVisibility(zoomToolItem, authorized);
		setItemVisibility(playItem, authorized);
		setItemVisibility(loopItem, authorized);
		setItemVisibility(zoomInItem, authorized);
		setItemVisibility(zoomOutItem, authorized);
		setItemVisibility(zoomFitItem, authorized);
		setItemVisibility(zoomResetItem, authorized);
		setItemVisibility(allPagesItem, authorized);
		setItemVisibility(nudgeUpItem, authorized);
		setItemVisibility(nudgeDownItem, authorized);
		setItemVisibility(moveToStartItem, authorized);
		setItemVisibility(moveToEndItem, authorized);
		setItemVisibility(realView1080pItem, authorized);
		setItemVisibility(realView720pItem, authorized);
		setItemVisibility(realView360pItem, authorized);
		setItemVisibility(collapseRealViewItem, authorized);
		setItemVisibility(migrateToPerformersItem, manualPlayback | drillPlayer);
		setItemVisibility(migrateFromPerformersItem, manualPlayback | drillPlayer);
		setItemVisibility(copyToPerformersItem, manualPlayback | drillPlayer);
		setItemVisibility(clearPerformersItem, manualPlayback | drillPlayer);

		setItemVisibility(exportItem, manualPlayback);
		setItemVisibility(rewriterItem, manualPlayback | drillPlayer);
		setItemVisibility(taskItem, manualPlayback | drillPlayer);
		setItemVisibility(countEditorItem, manualPlayback);
		setItemVisibility(castEditorItem, manualPlayback);
		setItemVisibility(gridItem, manualPlayback);
		// The cast table item is shown only for the Basic flag. Its label was changed above for
		// Interactive and Professional licenses.
		setItemVisibility(castTableItem, basic);
		setItemVisibility(reportsMenu,(interactive | professional));
		setItemVisibility(shortcutsItem, manualPlayback);
		setItemVisibility(detailItem, authorized);
		setItemVisibility(resetDisplayItem, manualPlayback);
		setItemVisibility(editorLauncherItem, manualPlayback);
		// The figurine editor also needs the classic perspective display setting to be on.
		setItemVisibility(figurineItem, manualPlayback && app.getAppSettings().getDisplayBool("PerspectiveClassicView", false));

		setItemVisibility(uploadLeaderBoardItem, interactive | professional);
		setItemVisibility(privilegeItem, interactive | professional);
		setItemVisibility(passwordItem, interactive | professional);
		setItemVisibility(unlockItem, authorized);
		setItemVisibility(checkUpdatesItem, authorized);
		setItemVisibility(messagesItem, authorized);
		setItemVisibility(helpUrlItem, authorized);
		setItemVisibility(contactUrlItem, authorized);
		// Activation is offered when the license is deauthorized or still needs activation.
		setItemVisibility(activationItem, licenseChecker.isDeauthorized() | licenseChecker.needsActivation());
		// For example, a restricted Basic license shows the new-purchase item and hides both
		// upgrade items. An unrestricted Professional license shows both upgrade items and hides
		// new-purchase.
		setItemVisibility(upgradeTypeItem, basic | interactive | professional && !licenseChecker.isRestricted());
		setItemVisibility(upgradeItem, !licenseChecker.isRestricted() & manualPlayback);
		setItemVisibility(newPurchaseItem, licenseChecker.isRestricted() | !manualPlayback);

		setItemVisibility(panelItem0, manualPlayback);
		setItemVisibility(panelItem1, manualPlayback);
		setItemVisibility(panelItem2, manualPlayback);
		setItemVisibility(panelItem3, manualPlayback);
		setItemVisibility(clearPanelsItem, manualPlayback);
		
		setItemVisibility(launchIpasItem, interactive | professional | noDrill);
		setItemVisibility(leaderBoardItem, interactive | professional);
		setItemVisibility(helpPrinterItem, interactive | professional | noDrill);
		setItemVisibility(practiceToolsItem, interactive | professional | noDrill);

		// Must run last. The setItemVisibility calls above just enabled new, open, revert,
		// open-copy, presets, open-from-group, reload and close, and setMenuMode restores the
		// enabled state that depends on whether the drill has a group.
		setMenuMode(document.hasGroup());
	}

	/**
	 * The File menu reports its own opening to menuSelected here. Each other event source gets a
	 * separate forwarder object constructed with this menu bar.
	 */
	private void registerListeners(){
		fileMenu.addMenuListener(this);

		project.getSceneView().addListener(new ComponentEventForwarder(this));
		app.getUndoManager().addListener(new ModelEventForwarder(this));
		app.getSceneSettings().addListener(new StateEventForwarder(this));
		stageView.addListener(new SelectionForwarder(this));
		document.addListener(new DocumentForwarder(this));
		app.getAppSettings().getPrefs().addSettingsListener(new PreferenceListener(this));
		app.getSession().addListener(new RefreshListener(this));
		app.getRangeWorker().addListener(new EnabledStateListener(this));
	}

	public void menuCanceled(MenuEvent e){
	}

	public void menuDeselected(MenuEvent e){
	}

	/**
	 * Opening the File menu re-enables the save item each time, whatever state it was left in.
	 */
	public void menuSelected(MenuEvent e){
		// ensure the save item is enabled
		saveItem.setEnabled(true);
	}

	/**
	 * Each check compares the event source by identity and is a separate if, not else-if, so one
	 * click runs only the handler of the matching field. The cast item and the cast editor item
	 * both open the cast editor. Plug-in items do not reach this method, since they were given an
	 * ActionForwarder.
	 */
	public void actionPerformed(ActionEvent e){
		if (e.getSource() == newItem) newProject(e);
		if (e.getSource() == openItem) openProject(e);
		if (e.getSource() == revertItem) revertProject(e);
		if (e.getSource() == openCopyItem) openProjectCopy(e);
		if (e.getSource() == openFromGroupItem) openFromGroup(e);
		if (e.getSource() == saveItem) saveProject(e);
		if (e.getSource() == saveAsItem) saveProjectAs(e);
		if (e.getSource() == fileDialogItem) showFileDialog(e);
		if (e.getSource() == infoItem) showInfoDialog(e);
		if (e.getSource() == deleteItem) deleteProject(e);
		if (e.getSource() == backupItem) showBackupDialog(e);
		if (e.getSource() == closeItem) closeProject(e);
		if (e.getSource() == drillOptionsItem) showDrillOptions(e);
		if (e.getSource() == reloadFromGroupItem) reloadFromGroup(e);
		if (e.getSource() == optionsItem) showOptions(e);
		if (e.getSource() == printItem) printDocument(e);
		if (e.getSource() == qrPrintItem) printQrCharts(e);
		if (e.getSource() == chartPrintItem) printChartDialog(e);
		if (e.getSource() == coordPrintItem) printCoordinates(e);
		if (e.getSource() == castItem) openCastEditor (e);
		if (e.getSource() == coverSheetItem) openCoverSheet(e);
		if (e.getSource() == drillBookItem) openDrillBook(e);
		if (e.getSource() == resetPrintItem) resetPrintJob(e);

		if (e.getSource() == exitItem) onExit(e);

		if (e.getSource() == undoItem) undoAction(e);
		if (e.getSource() == redoItem) redoAction(e);
		if (e.getSource() == deleteShapeItem) deleteShapes(e);
		if (e.getSource() == pasteItem) pasteShape(e);
		if (e.getSource() == selectRangeItem) selectRange(e);
		if (e.getSource() == moveRangeItem) moveRange(e);
		if (e.getSource() == pasteRangeItem) pasteRange(e);
		if (e.getSource() == pasteVisualsItem) pasteVisuals(e);
		if (e.getSource() == changeRangeLengthItem) changeRangeLength(e);
		if (e.getSource() == cutItem) cutSelection(e);
		if (e.getSource() == copyItem) copySelection(e);
		if (e.getSource() == snapItem) showSnapDialog(e);
		if (e.getSource() == swapItem) showSwapDialog(e);

		if (e.getSource() == exportItem) showExportDialog(e);
		if (e.getSource() == gridItem) showGridDesigner(e);
		if (e.getSource() == rewriterItem) showRewriter(e);
		if (e.getSource() == taskItem) launchTask(e);
		if (e.getSource() == countEditorItem) showCountEditor(e);
		if (e.getSource() == castEditorItem) openCastEditor(e);
		if (e.getSource() == castTableItem) showCastTable(e);
		if (e.getSource() == shortcutsItem) showShortcutEditor(e);
		if (e.getSource() == editorLauncherItem) openEditorLauncher(e);
		if (e.getSource() == figurineItem) showFigurineEditor(e);
		if (e.getSource() == detailItem) showDetailDialog(e);
		if (e.getSource() == resetDisplayItem) resetDisplay(e);

		if (e.getSource() == aboutItem) showAbout(e);

		if (e.getSource() == popOutItem) popOutSheet(e);
		if (e.getSource() == sheetItem) showSheet(e); 
		if (e.getSource() == exportSheetItem) exportSheet(e);
		if (e.getSource() == printSheetItem) printSheet(e);
		if (e.getSource() == sheetActionItem) handleSheetAction(e);

		if (e.getSource() == zoomInItem) zoomIn(e);
		if (e.getSource() == zoomOutItem) zoomOut(e);
		if (e.getSource() == zoomFitItem) zoomFit(e);
		if (e.getSource() == zoomResetItem) zoomReset(e);
		if (e.getSource() == nudgeUpItem) nudgeUp(e);
		if (e.getSource() == nudgeDownItem) nudgeDown(e);
		if (e.getSource() == moveToStartItem) moveToStart(e);
		if (e.getSource() == moveToEndItem) moveToEnd(e);
		if (e.getSource() == resetViewItem) resetView(e);
		if (e.getSource() == migrateToPerformersItem) migrateToPerformers(e);
		if (e.getSource() == migrateFromPerformersItem) migrateFromPerformers(e);
		if (e.getSource() == copyToPerformersItem) copyToPerformers(e);
		if (e.getSource() == clearPerformersItem) clearPerformers(e);
		if (e.getSource() == realView1080pItem) resizeRealViewTo1080p(e);
		if (e.getSource() == realView720pItem) resizeRealViewTo720p(e);
		if (e.getSource() == realView360pItem) resizeRealViewTo360p(e);
		if (e.getSource() == collapseRealViewItem) toggleRealViewCollapsed(e);

		if (e.getSource() == messagesItem) showMessages(e);
		if (e.getSource() == privilegeItem) showPrivilegeEditor(e);
		if (e.getSource() == uploadLeaderBoardItem) showLeaderBoardUpload(e);
		if (e.getSource() == checkUpdatesItem) checkForUpdates(e);
		if (e.getSource() == helpUrlItem) openHelpUrl(e);
		if (e.getSource() == contactUrlItem) openContactUrl(e);
		if (e.getSource() == passwordItem) showPasswordDialog(e);
		if (e.getSource() == unlockItem) showUnlocker(e);
		if (e.getSource() == upgradeItem) showUpgrade(e);
		if (e.getSource() == upgradeTypeItem) showUpgradeType(e);

		if (e.getSource() == newPurchaseItem) showNewPurchase(e);
		if (e.getSource() == activationItem) showActivation(e);

		if (e.getSource() == panelItem0) setPanel0(e);
		if (e.getSource() == panelItem1) setPanel1(e);
		if (e.getSource() == panelItem2) setPanel2(e);
		if (e.getSource() == panelItem3) setPanel3(e);
		if (e.getSource() == clearPanelsItem) clearPanels(e);
		if (e.getSource() == practiceToolsItem) showPracticeTools(e);
		if (e.getSource() == leaderBoardItem) showLeaderBoard(e);
		if (e.getSource() == launchIpasItem) launchIpas(e);
		if (e.getSource() == helpPrinterItem) showHelpPrinter (e);

		// Preset items are scanned only in menu mode. The index i of the matching item is the
		// group entry index, because presetItems is built in entry order.
		if (menuMode) for (int i = 0; i < presetItems.length; ++i) if (e.getSource() == presetItems[i]) applyPreset(e, i);
	}

	//****************************
	// Internal Functions
	//****************************

	private void addMenuItem(JMenu menu, JMenuItem item){
		// The separator branch attaches no listener. Only real items are wired to actionPerformed.
		if (item == null) menu.addSeparator();
		else{
			menu.add(item);
			item.addActionListener(this);
		}
		return;
	}

	/**
	 * Looks up the tool by name. When the toolbar has no tool of that name the item is left
	 * unbound, and nothing is reported.
	 */
	private void attachToTool(String toolName, JMenuItem toolItem){
		Tool tool = project.getToolBar().getTool(toolName);
		if (tool != null) tool.setMenuItem(toolItem);
	}

	/**
	 * Turning menu mode on rebuilds the preset submenu from the drill's group and relabels
	 * save-as. Turning it off relabels save-as only and leaves the old preset items in place,
	 * unreachable because actionPerformed checks menuMode first.
	 */
	private void setMenuMode(boolean isMenuMode){
		if (isMenuMode){
			// Rebuilt from scratch on each call with true, so entries from an earlier group do not
			// remain.
			presetMenu.removeAll();
			CastListFile group = document.getGroup();
			String[] names = group.getEntryNames();
			Vector items = new Vector();
			for (int i = 0; i < names.length; ++i){
				AntialiasedCheckBoxMenuItem item = new AntialiasedCheckBoxMenuItem(names[i]);
				// An entry is checked when its path and the drill's file name, both passed through
				// normalizeName and then displayName, match ignoring case. Two entries that give
				// the same displayed name are both checked.
				item.setSelected(FileUtils.displayName(FileUtils.normalizeName(document.getFileName())).equalsIgnoreCase(FileUtils.displayName(FileUtils.normalizeName(group.getEntryPath(i)))));
				items.add(item);
				// Added through addMenuItem, so each preset item reports to actionPerformed.
				addMenuItem(presetMenu, item);
			}
			presetItems = new AntialiasedCheckBoxMenuItem[items.size()];
			items.copyInto(presetItems);
			// This label is what afterSaveAs compares against to choose a group save over a plain
			// save-as.
			saveAsItem.setText(StringResources.getString("MainMenu.153"));
		}else{
			saveAsItem.setText(StringResources.getString("MainMenu.154"));
		}
		// Menu mode and single-file mode enable opposite sets of File items. The new, open,
		// revert and open-copy items work only outside a group. The preset, open-from-group,
		// reload-from-group and close items work only inside one.
		newItem.setEnabled(!isMenuMode);
		openItem.setEnabled(!isMenuMode);
		revertItem.setEnabled(!isMenuMode);
		openCopyItem.setEnabled(!isMenuMode);
		presetMenu.setEnabled(isMenuMode);
		openFromGroupItem.setEnabled(isMenuMode);
		reloadFromGroupItem.setEnabled(isMenuMode);
		closeItem.setEnabled(isMenuMode);
		menuMode = isMenuMode;
	}

	/**
	 * Turns each file in the application folder into a recent-menu item. The item is labelled with
	 * the file's display name and carries the raw file name as its action command.
	 */
	private void loadPluginMenu(){
		String listing[] = FileUtils.listNames(app.getAppPaths().getFolder());
		// A null listing ends the method early, before the separator and the about item are added
		// to the recent menu.
		if (listing == null) return;
		Vector pluginVector = new Vector();
		for (int i = 0; i < listing.length; ++i){
			String extenstion = FileUtils.displayName(listing[i]);
			AntialiasedMenuItem item = new AntialiasedMenuItem(extenstion.toString());
			item.setActionCommand(listing[i]);
			// Hidden files get an item object, but it is never added to the menu and never
			// counted.
			if (!FileUtils.isHidden(app.getAppPaths().getFilePath(listing[i]))){
				pluginVector.addElement(item);
				recentMenu.add(item);
				// These items are added straight to the recent menu rather than through
				// addMenuItem, so clicks go to the forwarder, not to actionPerformed.
				item.addActionListener(new ActionForwarder(this));
			}
		}
		pluginItems = new AntialiasedMenuItem[pluginVector.size()];
		// The recent menu joins the bar only when at least one visible file was found. The
		// separator and the about item below are added either way.
		if (pluginItems.length > 0){
			for (int i = 0; i < pluginItems.length; ++i) pluginItems[i] = (AntialiasedMenuItem)pluginVector.elementAt(i);
			add(recentMenu);
		}
		recentMenu.addSeparator();
		addMenuItem(recentMenu, aboutItem);
	}

	/**
	 * Builds a file URI from the base folder and the action command, which is the raw file name
	 * stored by loadPluginMenu, then opens it. Any failure is printed and otherwise ignored.
	 */
	void openPluginFile(ActionEvent e){
		try{
			URI uri = UriOpener.fileUri(app.getAppPaths().getBaseFolder(), e.getActionCommand());
			UriOpener opener = new UriOpener(frame);
			opener.openUri(uri);
		}catch (Exception ex){
			ex.printStackTrace();
		}
	}

	//****************************
	// Event Handlers
	//****************************

	void onPageTabChanged(PageTabEvent event){
		// Stores the page position for later handlers. For example, index 2 of total 5 with max 4
		// enables change-range-length and move-range.
		currentIndex = event.getIndex();
		totalCount = event.getTotal();
		maxIndex = event.getMax();
		// Change-range-length needs a page index that differs from totalCount and a maxIndex above
		// zero. For example, index 5 of total 5 disables it, and so does max 0.
		changeRangeLengthItem.setEnabled((currentIndex != totalCount) && (maxIndex > 0));
		moveRangeItem.setEnabled(currentIndex != totalCount);
		// The select-range item depends on both the page index and the selection count. The same
		// expression appears in onSelectionChanged, so whichever event arrives last decides.
		selectRangeItem.setEnabled((currentIndex != totalCount) | (selectionCount > 0));
		pasteVisualsItem.setEnabled(app.getRangeWorker().isReady());
		// The task item is enabled only when both index and total are zero.
		taskItem.setEnabled((currentIndex == 0) && (totalCount == 0));
	}

	void onUndoChanged(UndoEvent event){
		String undoName = event.getUndoName();
		// A null or empty undo name leaves only the base label and disables the item. A name such
		// as "Move" gives the base label, a space, then "Move", and enables the item. Redo below
		// follows the same rule.
		if (undoName == null || undoName.isEmpty()){
			undoItem.setText(StringResources.getString("MainMenu.155"));
			undoItem.setEnabled(false);
		}else{
			undoItem.setText(StringResources.getString("MainMenu.155")+' '+undoName);
			undoItem.setEnabled(true);
		}

		String redoName = event.getRedoName();
		if (redoName == null || redoName.isEmpty()){
			redoItem.setText(StringResources.getString("MainMenu.249"));
			redoItem.setEnabled(false);
		}else{
			redoItem.setText(StringResources.getString("MainMenu.249")+' '+redoName);
			redoItem.setEnabled(true);
		}
	}

	void onClipboardChanged(ClipboardEvent event){
		// Paste follows the clipboard. Paste-visuals is asked again from the range worker on
		// every page, selection and clipboard event, because its own rule is not tracked here.
		pasteItem.setEnabled(!event.isEmpty());
		pasteVisualsItem.setEnabled(app.getRangeWorker().isReady());
	}

	void onSelectionChanged(GraphEvent event){
		// The event's index is read as the number of selected objects. For example, zero disables
		// delete, snap, migrate-to and copy-to, while 3 enables all four.
		selectionCount = event.getIndex();
		deleteShapeItem.setEnabled(selectionCount != 0);
		snapItem.setEnabled(selectionCount != 0);
		migrateToPerformersItem.setEnabled(selectionCount != 0);
		copyToPerformersItem.setEnabled(selectionCount != 0);
		selectRangeItem.setEnabled((currentIndex != totalCount) | (selectionCount > 0));
		pasteVisualsItem.setEnabled(app.getRangeWorker().isReady());
	}

	void onDocumentChanged(DocumentEvent event){
		// The six print and cast items follow whether the drill currently allows a tag.
		boolean tagAvailable = document.isTagAllowed();
		printItem.setEnabled(tagAvailable);
		qrPrintItem.setEnabled(tagAvailable);
		chartPrintItem.setEnabled(tagAvailable);
		coordPrintItem.setEnabled(tagAvailable);
		castItem.setEnabled(tagAvailable);
		coverSheetItem.setEnabled(tagAvailable);

		// The && binds looser than |, so unlock is enabled only for a locked drill that is also
		// mirrored, reversed, two-sided or count-restricted. For example, a locked drill with none
		// of these flags set keeps unlock disabled.
		boolean enterData = document.mirrored | document.reversed | document.twoSided | document.countRestricted && document.locked;
		unlockItem.setEnabled(enterData);
		// Re-checked on every document change, so loading a drill with or without a group updates
		// the File menu and rebuilds the presets.
		setMenuMode(document.hasGroup());
	}

	//****************************
	// Action Handlers
	//****************************

	private void newProject(ActionEvent e){
		// Starts a new drill in the same Drill object and shows the project views again.
		filer.newDrill(document);
		project.setAllVisible(true);
	}

	private void openProject(ActionEvent e){
		project.getToolBar().endActiveTool();
		// Ends the active tool before the drill is replaced. The views are shown again only when
		// the filer reports that a drill was opened.
		if (filer.openChecked(document, true)){
			project.setAllVisible(true);
		}
	}

	private void revertProject(ActionEvent e){
		filer.rebuild(document);
		project.setAllVisible(true);
	}

	private void openProjectCopy(ActionEvent e){
		project.getToolBar().endActiveTool();
		if (filer.openDrill(document)){
			project.setAllVisible(true);
		}
	}

	private void applyPreset(ActionEvent e, int i){
		project.getToolBar().endActiveTool();
		CastListFile group = document.getGroup();
		// Loads group entry i into the drill. On failure, setMenuMode rebuilds the preset items so
		// every check mark again matches the file that is still loaded; on success the views are
		// shown.
		if (!filer.loadFile(document, group.getEntryPath(i), group, true)){
			setMenuMode(true);
		}else{
			project.setAllVisible(true);
		}
	}

	private void openFromGroup(ActionEvent e){
		// Uses the two-button prompt: the group load happens only for a clean drill, or after the
		// user chose to save and the save succeeded.
		if (confirmDiscard()){
			filer.loadDrill(document, true);
			project.setAllVisible(true);
		}
	}

	private void reloadFromGroup(ActionEvent e){
		// Yes saves first, without checking the save result. No reloads and drops the changes.
		// Cancel or closing the prompt stops without reloading.
		if (document.dirty){
			int response = JOptionPane.showConfirmDialog(frame, StringResources.getString("MainMenu.157"), StringResources.getString("MainMenu.158"), JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
			if (response == JOptionPane.CANCEL_OPTION || response == JOptionPane.CLOSED_OPTION) return;
			if (response == JOptionPane.YES_OPTION) filer.saveCurrent(document);
		}
		filer.loadDrill(document, false);
		project.setAllVisible(true);
	}

	private void saveProject(ActionEvent e){
		// Runs the auto-save manager's Normal command at once. The timer below then defers the
		// rest of the save to a later event on the Swing event thread.
		app.getAutoSaveManager().runCommand(SaveMode.Normal);

		saveTimer.start();
	}

	private void saveProjectAs(ActionEvent e){
		saveAsTimer.start();
	}

	/**
	 * Both timers have a one-millisecond delay. Starting one queues its listener to run after the
	 * current menu event returns.
	 */
	public Timer saveTimer = new Timer(1, new TimerStopListener(this));

	/**
	 * This is the same deferral as saveTimer, used by the save-as item through saveProjectAs.
	 */
	Timer saveAsTimer = new Timer(1, new TimerStopListener2(this));

	private void showFileDialog(ActionEvent e){
		project.getToolBar().endActiveTool();
		new SaveFileDialog(app, document).setVisible(true);
	}

	private void showInfoDialog(ActionEvent e){
		project.getToolBar().endActiveTool();
		// When the mode-three restriction is set, a message replaces the info dialog.
		if (app.getSessionState().isRestrictionSet(LicenseChecker.modeThree)){
			JOptionPane.showMessageDialog(frame, StringResources.getString("drill.DrillFiler.63"));
		}else{
			new DrillInfoDialog(app, document).setVisible(true);
		}
	}

	private boolean confirmDiscard(String message){
		// A null message falls back to the default prompt text. Yes saves without checking the
		// result and still returns true, No returns true without saving, and Cancel or closing the
		// prompt returns false. A clean drill returns true with no prompt.
		if (message == null) message = StringResources.getString("MainMenu.160");
		if (document.dirty){
			int response = JOptionPane.showConfirmDialog(frame, message, StringResources.getString("MainMenu.161"), JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
			if (response == JOptionPane.CANCEL_OPTION || response == JOptionPane.CLOSED_OPTION) return false;
			if (response == JOptionPane.YES_OPTION) filer.saveCurrent(document);
		}
		return true;
	}

	private boolean confirmDiscard(){
		// A stricter form of the prompt: only Yes continues, and then only if the save succeeds.
		// No returns false, so the caller stops.
		if (!document.dirty) return true;
		String message = StringResources.getString("MainMenu.256")+"\n"+StringResources.getString("MainMenu.257");
		boolean shouldSave = JOptionPane.showConfirmDialog(frame, message, StringResources.getString("MainMenu.161"), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE) == JOptionPane.YES_OPTION;
		if (!shouldSave) return false;
		return filer.saveCurrent(document);
	}

	private void closeProject(ActionEvent e){
		// Same three-way prompt as reload. After it, the drill is replaced by a new one and the
		// project views are hidden.
		if (document.dirty){
			int response = JOptionPane.showConfirmDialog(frame, StringResources.getString("MainMenu.162"), StringResources.getString("MainMenu.163"), JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
			if (response == JOptionPane.CANCEL_OPTION || response == JOptionPane.CLOSED_OPTION) return;
			if (response == JOptionPane.YES_OPTION) filer.saveCurrent(document);
		}
		filer.newDrill(document);

		project.setAllVisible(false );
	}

	private void showBackupDialog(ActionEvent e){
		project.getToolBar().endActiveTool();
		new BackupDialog(project, this, document, app).setVisible(true);
	}

	private void deleteProject(ActionEvent e){
		// After the user confirms, the drill is marked clean, its file is deleted by name, and a
		// new drill is started in the same object.
		if (JOptionPane.showConfirmDialog(frame, StringResources.getString("MainMenu.164"), StringResources.getString("MainMenu.165"), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE) == JOptionPane.YES_OPTION){
			project.getToolBar().endActiveTool();
			document.dirty = false;
			FileUtils.delete(document.getFileName());
			filer.newDrill(document);
		}
	}

	private void showDrillOptions(ActionEvent e){
		new DrillOptionsDialog(document, app, project).setVisible(true);
	}

	private void showOptions(ActionEvent e){
		new OptionsDialog(project, this, app, document).setVisible(true);
	}

	private boolean checkLicense(){
		LicenseChecker licenseChecker = app.getSessionState();

		// Either license condition is enough to pass. Otherwise a message built from five string
		// parts is shown and false is returned.
		if (licenseChecker.hasNoBlockDate()) return true;

		if (licenseChecker.hasDemoCd()) return true;


		JOptionPane.showMessageDialog(frame.getContentPane(),
				StringResources.getString("MainMenu.166")+ 
				StringResources.getString("MainMenu.167")+ 
				StringResources.getString("MainMenu.168")+ 
				StringResources.getString("MainMenu.169")+ 
				StringResources.getString("MainMenu.170"),
				StringResources.getString("MainMenu.171"),
				JOptionPane.INFORMATION_MESSAGE);
		return false;
	}

	private void printDocument(ActionEvent e){
		// Every print-style handler follows the same sequence: refuse a reversed drill, check the
		// license, offer to save, end the tool, hide the views with a wait cursor and the info
		// view active, run the dialog, then restore.
		if (document.reversed) {
			JOptionPane.showMessageDialog(frame, StringResources.getString("MainMenu.177"));
			return;
		}
		if (!checkLicense()) return;
		if (!confirmDiscard(null)) return;

		project.getToolBar().endActiveTool();

		project.setAllVisible(false );
		project.showWaitCursor();
		project.setInfoViewActive(true);
		// The page range from the last page-tab event is passed to the dialog.
		new PrintDialog(frame, document, app, stageView, project).showWithRange(currentIndex, totalCount);

		// The restore steps run once the dialog call returns. They put the info view back at the
		// current page, the normal cursor, and visible views.
		project.setInfoViewMode(false, currentIndex);
		project.showDefaultCursor();
		project.setAllVisible(true);
	}

	private void printQrCharts(ActionEvent e){
		if (document.reversed){
			JOptionPane.showMessageDialog(frame.getContentPane(), StringResources.getString("MainMenu.172"));
			return;
		}
		if (!checkLicense()) return;
		if (!confirmDiscard(null)) return;

		project.getToolBar().endActiveTool();

		project.setAllVisible(false );
		project.showWaitCursor();
		// Unlike the plain print item, the QR and chart paths also refresh the scene ruler after
		// restoring.
		QrChartPrintDialog qrDialog = new QrChartPrintDialog(frame, document, app);

		project.setInfoViewActive(true);
		qrDialog.showDialog();

		project.setInfoViewMode(false, currentIndex);
		project.showDefaultCursor();
		project.setAllVisible(true);
		project.getSceneView().refreshRuler();
	}

	private void printChartDialog(ActionEvent e){
		if (document.reversed){
			JOptionPane.showMessageDialog(frame.getContentPane(), StringResources.getString("MainMenu.172"));
			return;
		}
		if (!checkLicense()) return;
		if (!confirmDiscard(null)) return;

		project.getToolBar().endActiveTool();

		project.setAllVisible(false );
		project.showWaitCursor();
		ChartPrintDialog chart = new ChartPrintDialog(frame, document, app);

		project.setInfoViewActive(true);
		// The chart dialog is prepared with the current page range before it is shown. After
		// restoring, the stage viewport is refreshed as well.
		chart.prepare(currentIndex, totalCount);
		chart.setVisible(true);

		project.setInfoViewMode(false, currentIndex);
		project.showDefaultCursor();
		project.setAllVisible(true);
		project.getSceneView().refreshRuler();
		stageView.viewport.refreshViewport();
	}

	private void printCoordinates(ActionEvent e){
		if (document.reversed){
			JOptionPane.showMessageDialog(frame, StringResources.getString("MainMenu.173"));
			return;
		}
		if (!checkLicense()) return;
		if (!confirmDiscard(null)) return;

		project.getToolBar().endActiveTool();

		project.setAllVisible(false );
		project.showWaitCursor();

		project.setInfoViewActive(true);
		new CoordinatePrinterDialog(frame, app, document, stageView, project, currentIndex, null).setVisible(true);

		project.setInfoViewMode(false, currentIndex);
		project.showDefaultCursor();
		project.setAllVisible(true);
	}

	private void openCastEditor(ActionEvent e){
		if (document.reversed) {
			JOptionPane.showMessageDialog(frame, StringResources.getString("MainMenu.174"));
			return;
		}
		if (!checkLicense()) return;
		// The cast editor uses its own prompt text for the save offer.
		if (!confirmDiscard(StringResources.getString("MainMenu.175"))) return;

		// This check comes after the save offer, so a save may already have happened when the
		// second editor is refused.
		if (castEditorOpen){
			JOptionPane.showMessageDialog(frame, StringResources.getString("MainMenu.176"));
			return;
		}

		project.getToolBar().endActiveTool();

		project.setAllVisible(false );
		project.showWaitCursor();
		project.setInfoViewActive(true);

		// Which editor opens depends on whether the info view is showing at this point.
		if (project.isInfoViewShowing()){
			new CastEditor(app, document, project, stageView, null).setVisible(true);
		}else{
			new CastEditor2(app, document, stageView).setVisible(true);
		}

		project.setInfoViewMode(false, currentIndex);
		project.showDefaultCursor();
		project.setAllVisible(true);

		// A drill with figurines gets the classic view controller as its render job; otherwise the
		// classic view is updated directly. Either way, every view is repainted afterwards.
		if (FigurineLibrary.hasFigurines(document)){
			document.setRenderJob(project.getClassicViewController());
		}else{
			project.updateClassicView();
		}

		project.repaintAll();
	}

	private void openCoverSheet(ActionEvent e){
		if (document.reversed){
			JOptionPane.showMessageDialog(frame, StringResources.getString("MainMenu.177"));
			return;
		}
		if (!checkLicense()) return;
		if (!confirmDiscard(null)) return;

		project.getToolBar().endActiveTool();

		project.setAllVisible(false );
		project.showWaitCursor();
		project.setInfoViewActive(true);
		new CoverSheetDialog(frame, document, project, app, null).setVisible(true);

		project.setInfoViewMode(false, currentIndex);
		project.showDefaultCursor();
		project.setAllVisible(true);

	}

	private void openDrillBook(ActionEvent e){
		if (document.reversed) {
			JOptionPane.showMessageDialog(frame, StringResources.getString("MainMenu.178"));
			return;
		}
		if (!checkLicense()) return;
		if (!confirmDiscard(null)) return;

		project.getToolBar().endActiveTool();

		project.setAllVisible(false );
		project.showWaitCursor();
		project.setInfoViewActive(true);
		new DrillBookPrinter(frame, app, stageView, document, null).setVisible(true);

		project.setInfoViewMode(false, currentIndex);
		project.showDefaultCursor();
		project.setAllVisible(true);
	}

	private void resetPrintJob(ActionEvent e){
		if (document.reversed) {
			JOptionPane.showMessageDialog(frame, StringResources.getString("MainMenu.178"));
			return;
		}
		// Resetting the print job follows the print sequence but skips the save offer.
		if (!checkLicense()) return;

		project.getToolBar().endActiveTool();

		project.setAllVisible(false );
		project.showWaitCursor();
		project.setInfoViewActive(true);
		app.getPrintJob().reset();

		project.setInfoViewMode(false, currentIndex);
		project.showDefaultCursor();
		project.setAllVisible(true);
	}

	private void onExit(ActionEvent e){
		// A clean drill counts as a No answer. A dirty drill gets the default Yes/No/Cancel
		// prompt.
		int saveStatus = document.dirty ? JOptionPane.showConfirmDialog(frame, StringResources.getString("MainMenu.179")) : JOptionPane.NO_OPTION;

		// The layout save, tool end and licensing commit run whatever the answer, Cancel included.
		project.saveTheaterLayout();
		project.getToolBar().endActiveTool();
		app.getSessionState().commitLicensing();
		boolean exit = false;
		// Exit is set for No, or for Yes only when the save succeeds. For example, a failed save
		// after Yes leaves exit false, and the application stays open.
		if (saveStatus == JOptionPane.YES_OPTION){
			if (filer.saveCurrent(document)){
				deleteItem.setEnabled(true);
				if (app.getAppSettings().isBackupEnabled()){
					new BackupDialog(project, this, document, app).performBackup();
				}
				exit = true;
			}
		}else if (saveStatus == JOptionPane.NO_OPTION) exit = true;

		PurchaseInfoDialog webPage = new PurchaseInfoDialog(frame, app, app.getWebLinks().getRegistrationInfo());
		webPage.setWebButtonText(StringResources.getString("common.Exit"));
		webPage.showIfNeeded();
		// Confirming or skipping the purchase information dialog cancels an exit that was
		// otherwise allowed.
		if (webPage.wasConfirmed() | webPage.wasSkipped()) exit = false;

		// System.exit(0) ends the JVM. The 3D view is stopped and the temp folders cleared first,
		// or that cleanup never happens.
		if (exit){
			project.refreshInfoView();  
			app.getStartupManager().clearTemp();
			System.exit(0);
		}
	}

	/**
	 * Undo runs before the active tool ends; the tool the undo restarted is ended without
	 * finishing, since finishing would apply its step again. Redo ends the tool first. Only undo
	 * asks for a refresh afterwards.
	 */
	private void undoAction(ActionEvent e){
		app.getUndoManager().undo();
		project.getToolBar().cancel();
		document.notifyDrawChanged();
	}

	private void redoAction(ActionEvent e){
		project.getToolBar().endActiveTool();
		app.getUndoManager().redo();
	}

	private void deleteShapes(ActionEvent e){
		// Shape deletion gets the full page state: current index, total and max. The active tool
		// is ended after the dialog returns.
		new ShapeDeleteDialog(app, frame, stageView, currentIndex, totalCount, maxIndex).showResultPage();
		project.getToolBar().endActiveTool();
	}

	private void pasteShape(ActionEvent e){
		// The paste tool is activated only when the snapper is not snapping; otherwise the click
		// does nothing.
		if (!stageView.getSnapper().isSnapping()){
			project.getToolBar().activateTool("PasteTool", true);
		}
	}

	private void selectRange(ActionEvent e){
		// Select range and move range both paste the selection at the current position before changing
		// the ruler range.
		stageView.pasteAt(currentIndex, totalCount, maxIndex);
		app.getRangeWorker().select(currentIndex, totalCount);
	}

	private void moveRange(ActionEvent e){
		stageView.pasteAt(currentIndex, totalCount, maxIndex);
		app.getRangeWorker().move(currentIndex, totalCount);
	}

	private void pasteRange(ActionEvent e){
		project.getToolBar().activateTool("PasteRangeTool", true);
	}

	private void pasteVisuals(ActionEvent e){
		project.getToolBar().activateTool("PasteVisualsTool", true);
	}

	private void changeRangeLength(ActionEvent e){
		// The range worker receives the current page index, total and max.
		app.getRangeWorker().moveColumns(currentIndex, totalCount, maxIndex);
	}

	private void cutSelection(ActionEvent e){
		project.getToolBar().endActiveTool();
		project.getToolBar().resetTools();
		// Cut is a copy of the selection followed by its removal from the current page.
		copySelection(e);
		// The snapshot is taken after the copy, so the undo step named after the cut label covers
		// the removals, and saveSnapshot(true) closes it.
		app.getUndoManager().takeSnapshot(this, StringResources.getString("MainMenu.33"));
		// Each selected object is cast to Performer and matched on the current page with findSame,
		// and that match is removed.
		for (Object p : stageView.selected.toArray())
			document.getPage(currentIndex).remove(document.getPage(currentIndex).findSame((app.drill.Performer) p));
		document.notifyPageChanged(currentIndex);
		app.getUndoManager().saveSnapshot(true);
	}

	private void copySelection(ActionEvent e){
		project.getToolBar().endActiveTool();
		project.getToolBar().resetTools();
		// Selects the run on the current page and clears the selection. It then points the
		// selection at this page, selects everything, hands the selection to the snapper's hold,
		// and announces the change.
		stageView.selectRun(currentIndex);
		stageView.selected.clear();
		stageView.selected.setSelectedIndex(currentIndex);
		stageView.selectAll();
		stageView.getSnapper().hold(stageView.selected);
		stageView.selected.fireChanged();
	}

	private void showSnapDialog(ActionEvent e){
		// The snap and swap dialogs take the current index and max, and the tool is ended after
		// each dialog returns.
		new SnapToEditorDialog(frame, stageView, app, currentIndex, maxIndex).setVisible(true);
		project.getToolBar().endActiveTool();
	}

	private void showSwapDialog(ActionEvent e){
		new SwapPositionsDialog(frame, document, stageView, app, currentIndex, maxIndex).setVisible(true);
		project.getToolBar().endActiveTool();
	}

	private void resetView(ActionEvent e){
		project.getWorkArea().resetView();
	}

	private void copyToPerformers(ActionEvent e){
		// Each performer change is wrapped in takeSnapshot and saveSnapshot(true), so it becomes one
		// undo step named after the menu text.
		app.getUndoManager().takeSnapshot(this, StringResources.getString("MainMenu.258"));
		document.getPage(currentIndex).mergeInto(stageView.selected, false);
		stageView.resetState();
		stageView.clearHighlighted();
		project.getToolBar().endActiveTool();
		project.getToolBar().resetTools();
		stageView.fireReset();
		app.getUndoManager().saveSnapshot(true);
	}

	private void clearPerformers(ActionEvent e){
		app.getUndoManager().takeSnapshot(this, StringResources.getString("MainMenu.259"));
		stageView.flushCache();
		project.getToolBar().endActiveTool();
		project.getToolBar().resetTools();
		stageView.fireReset();
		app.getUndoManager().saveSnapshot(true);
	}

	private void resizeRealViewTo1080p(ActionEvent e){
		project.getInfoView().resizeTo1080p();
	}

	private void resizeRealViewTo720p(ActionEvent e){
		project.getInfoView().resizeTo720p();
	}

	private void resizeRealViewTo360p(ActionEvent e){
		project.getInfoView().resizeTo360p();
	}

	private void toggleRealViewCollapsed(ActionEvent e){
		project.getInfoView().toggleCollapsed();
	}

	private void migrateToPerformers(ActionEvent e){
		app.getUndoManager().takeSnapshot(this, StringResources.getString("MainMenu.260"));
		// Unlike copy-to-performers, this clears the selection after merging and before the stage
		// state is reset.
		document.getPage(currentIndex).mergeInto(stageView.selected, false);
		stageView.selected.clear();
		stageView.resetState();
		stageView.clearHighlighted();
		project.getToolBar().endActiveTool();
		project.getToolBar().resetTools();
		stageView.fireReset();
		app.getUndoManager().saveSnapshot(true);
	}

	private void migrateFromPerformers(ActionEvent e){
		app.getUndoManager().takeSnapshot(this, StringResources.getString("MainMenu.261"));
		// Moving back from the performers calls the stage view's redo inside the named undo
		// snapshot.
		stageView.redo();
		project.getToolBar().endActiveTool();
		project.getToolBar().resetTools();
		stageView.fireReset();
		app.getUndoManager().saveSnapshot(true);
	}

	private void zoomIn(ActionEvent e){
		project.getSceneView().zoomIn();
	}

	private void zoomOut(ActionEvent e){
		project.getSceneView().zoomOut();
	}

	private void zoomFit(ActionEvent e){
		project.getSceneView().zoomToFit();
	}

	private void zoomReset(ActionEvent e){
		project.getSceneView().zoomReset();
	}

	private void nudgeUp(ActionEvent e){
		// Nudges pass a step of one in each direction. The start and end items pass the extreme
		// int values instead.
		project.getSceneView().applyPreset(1, true);
	}

	private void nudgeDown(ActionEvent e){
		project.getSceneView().applyPreset(-1, true);
	}

	private void moveToStart(ActionEvent e){
		project.getSceneView().applyPreset(Integer.MIN_VALUE, true);
	}

	private void moveToEnd(ActionEvent e){
		project.getSceneView().applyPreset(Integer.MAX_VALUE, true);
	}

	private void showExportDialog(ActionEvent e){
		new ExportDialog(project, app, document).setVisible(true);
	}

	private void showGridDesigner(ActionEvent e){
		GridDesigner grid = new GridDesigner(frame, app, document.getGrid(), project.getInfoView().getPageView().getGridSettings());
		grid.setVisible(true);
		// Only a result of 1 writes the new grid, inside a named undo snapshot. Any other result
		// leaves the grid unchanged, and the dialog is disposed in both cases.
		if (grid.getDialogResult() == 1){
			app.getUndoManager().takeSnapshot(this, StringResources.getString("MainMenu.262"));
			document.setGrid(grid.buildSettingsFile());
			app.getUndoManager().saveSnapshot(true);
		}
		grid.dispose();
	}

	private void showRewriter(ActionEvent e){
		// A mirrored drill is refused with a message before the rewriter opens.
		if (document.mirrored){
			JOptionPane.showMessageDialog(frame.getContentPane(), StringResources.getString("MainMenu.182"));
			return;
		}
		project.getToolBar().endActiveTool();
		DrillRewriterPanel rewriter = new DrillRewriterPanel(project, stageView, document, app, currentIndex);
		rewriter.setVisible(true);
		rewriter.revalidate();
		rewriter.repaint();
	}

	private void launchTask(ActionEvent e){
		if (document.mirrored){
			JOptionPane.showMessageDialog(frame.getContentPane(), StringResources.getString("MainMenu.182"));
			return;
		}
		// The launcher refuses a mirrored drill, then shows an information message before it is
		// constructed. It is built with the current page index and is not shown through setVisible
		// here.
		JOptionPane.showMessageDialog(frame.getContentPane(), StringResources.getString("MainMenu.131"));
		project.getToolBar().endActiveTool();
		new TaskLauncher(project, stageView, document, app, currentIndex);
	}

	private void showCountEditor(ActionEvent e){
		new CountEditorDialog2(app, document, project, currentIndex, totalCount, maxIndex).setVisible(true);
	}

	private void showCastTable(ActionEvent e){
		project.getToolBar().endActiveTool();
		new CastTableModel(app, document).setVisible(true);
	}

	private void popOutSheet(ActionEvent e){
		project.getToolBar().endActiveTool();
		project.popOutMideTor();
	}

	private void showSheet(ActionEvent e){
		project.getToolBar().endActiveTool();
		project.getMideTor().openSheet();
	}

	private void exportSheet(ActionEvent e){
		project.getToolBar().endActiveTool();
		project.getMideTor().saveSheet();
	}

	private void printSheet(ActionEvent e){
		project.getToolBar().endActiveTool();
		project.getMideTor().printSheet();
	}

	private void handleSheetAction(ActionEvent e){
		project.getToolBar().endActiveTool();
		project.getMideTor().onAddRows(e);
	}

	private void showShortcutEditor(ActionEvent e){
		project.getToolBar().endActiveTool();
		new ShortcutEditor(app, this).setVisible(true);
	}

	private void openEditorLauncher(ActionEvent e){
		project.getToolBar().endActiveTool();
		new EditorLauncherDialog(app, document).setVisible(true);
	}

	private void showFigurineEditor(ActionEvent e){
		project.getToolBar().endActiveTool();
		new FigurineEditorDialog(frame, document, app).setVisible(true);
		// The classic view is turned on after the figurine dialog returns.
		project.setClassicViewActive(true);
	}

	private void showDetailDialog(ActionEvent e){
		project.getToolBar().endActiveTool();
		new DetailDialog(frame, app).setVisible(true);
	}

	private void resetDisplay(ActionEvent e){
		project.getToolBar().endActiveTool();
		project.relayout(true);
	}

	private void showAbout(ActionEvent e){
		AboutDialog about = new AboutDialog(frame, app);
		about.setRegisterVisible(true);
		about.setVisible(true);
	}

	private void showPasswordDialog(ActionEvent e){
		new DrillPasswordDialog(app).setVisible(true);
	}

	private void showPrivilegeEditor(ActionEvent e){
		app.getHelpTracker().setActiveTool("PrivilegeEditor");
		new PrivilegeEditor(frame, app.getSession()).setVisible(true);
	}

	private void showMessages(ActionEvent e){
		new MessageDialog(frame, app.getSession(), app.getWebLinks().getHelpUrl(), app.getWebLinks().getContactUrl()).setVisible(true);
	}

	private void showLeaderBoardUpload(ActionEvent e){
		new HighScoreDialog(frame, app).initComponents();
	}

	private void checkForUpdates(ActionEvent e){
		// Only OK leads on. The drill is then saved, and the save result is not checked, before the
		// update check runs.
		if (document.dirty){
			// Only CANCEL_OPTION is compared, so closing the prompt returns CLOSED_OPTION and
			// continues like OK.
			if (JOptionPane.showConfirmDialog(frame, StringResources.getString("MainMenu.188"), StringResources.getString("MainMenu.189"), JOptionPane.OK_CANCEL_OPTION, JOptionPane.INFORMATION_MESSAGE) == JOptionPane.CANCEL_OPTION){
				return;
			}
			filer.saveCurrent(document);
		}

		app.getUpdateManager().runUpdateCheck();
	}

	private void openHelpUrl(ActionEvent e){
		new UrlLauncher(frame).launchUrl(app.getWebLinks().getHelpUrl());
	}

	private void openContactUrl(ActionEvent e){
		new UrlLauncher(frame).launchUrl(app.getWebLinks().getContactUrl());
	}

	private void showUnlocker(ActionEvent e){
		DrillUnlockerDialog unlocker = new DrillUnlockerDialog(app, document);
		unlocker.setVisible(true);
		// A successful unlock saves the drill, tells the user, and then runs the open-drill flow.
		if (unlocker.isUnlocked()){
			saveDrill();
			JOptionPane.showMessageDialog(frame, StringResources.getString("MainMenu.190"), StringResources.getString("MainMenu.191"), JOptionPane.INFORMATION_MESSAGE);
			openProject(null);
		}
	}

	private void showUpgrade(ActionEvent e){
		UpgradeCatalogDialog.showUpgradeDialog(frame, app);
	}

	private void showUpgradeType(ActionEvent e){
		UpgradeCatalogDialog.showUpgradeTypeDialog(frame, app);
	}

	private void showNewPurchase(ActionEvent e){
		UpgradeCatalogDialog.showNewPurchaseDialog(frame, app);
	}

	private void showActivation(ActionEvent e){
		// A deauthorized license goes straight to activation. Otherwise the three-way save prompt
		// runs first, and Cancel or closing it stops before reactivation.
		if (app.getSessionState().isDeauthorized()){
			new ActivationDialog(frame, app).showAndWait();
		}else{
			if (document.dirty){
				int response = JOptionPane.showConfirmDialog(frame, StringResources.getString("MainMenu.192"), StringResources.getString("MainMenu.193"), JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
				if (response == JOptionPane.CANCEL_OPTION || response == JOptionPane.CLOSED_OPTION) return;
				if (response == JOptionPane.YES_OPTION) filer.saveCurrent(document);
			}
			new ActivationDialog(frame, app).showReactivate();
		}
	}

	private void setPanel0(ActionEvent e){
		// The panel index is fixed per handler, and the visibility comes from the clicked check
		// item's selection, so the source must be that check item.
		app.getAnalyzerManager().setPanelVisible(0, ((AntialiasedCheckBoxMenuItem)e.getSource()).isSelected());
	}

	private void setPanel1(ActionEvent e){
		app.getAnalyzerManager().setPanelVisible(1, ((AntialiasedCheckBoxMenuItem)e.getSource()).isSelected());
	}

	private void setPanel2(ActionEvent e){
		app.getAnalyzerManager().setPanelVisible(2, ((AntialiasedCheckBoxMenuItem)e.getSource()).isSelected());
	}

	private void setPanel3(ActionEvent e){
		app.getAnalyzerManager().setPanelVisible(3, ((AntialiasedCheckBoxMenuItem)e.getSource()).isSelected());
	}

	private void clearPanels(ActionEvent e){
		app.getAnalyzerManager().resetPanels();
	}

	private void showPracticeTools(ActionEvent e){
		// Restricted licenses get a message instead of the dialog.
		if (app.getSessionState().isRestricted()){
			JOptionPane.showMessageDialog(frame.getContentPane(), StringResources.getString("MainMenu.194")); 
			return;
		}
		PracticeToolsDialog dlg = new PracticeToolsDialog(frame, app);
		dlg.setVisible(true);
		// When settings changed, Yes on the follow-up prompt opens the help printer.
		if (dlg.isSettingsChanged()){
			if (JOptionPane.showConfirmDialog(frame, StringResources.getString("MainMenu.195")+StringResources.getString("MainMenu.196")+StringResources.getString("MainMenu.197"), StringResources.getString("MainMenu.198"), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE) == JOptionPane.YES_OPTION){
				showHelpPrinter(null);
			}
		}
	}

	private void showLeaderBoard(ActionEvent e){
		if (app.getSessionState().isRestricted()){
			JOptionPane.showMessageDialog(frame.getContentPane(), StringResources.getString("MainMenu.199")); 
			return;
		}
		LeaderBoardDialog leader = new LeaderBoardDialog(frame, app);
		leader.setVisible(true);
	}

	private void launchIpas(ActionEvent e){

		// With no stored bridge path, the user is offered the practice tools dialog and the method
		// returns.
		String path = app.getAppSettings().getBridgeString("iPASwith3DPlugin", null);
		if (path == null){
			if (JOptionPane.showConfirmDialog(frame, StringResources.getString("MainMenu.201")+"3D Performer's Practice Tools"+StringResources.getString("MainMenu.202"), "3D Performer's Practice Tools", JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION){
				showPracticeTools(null);
			}
			return;
		}
		String parentdir = FileUtils.parentDir(path);
		// The executable is looked for in the parent folder of the stored path, with a different
		// relative path on macOS than on other systems.
		String executable = parentdir + (WindowUtils.isMacOs() ? "iPAS.app/Contents/MacOS/iPAS" : "iPAS.exe");
		// When the first name does not exist, a second executable name in the same folder is used.
		// Its existence is not checked before canRun.
		if (!FileUtils.exists(executable)){
			parentdir = FileUtils.parentDir(path);
			if (WindowUtils.isMacOs()){
				executable = parentdir + "3D Performer's Practice Tools.app/Contents/MacOS/3D Performer's Practice Tools";
			}else{
				executable = parentdir+"3D Performer's Practice Tools.exe";
			}
		}
		// If canRun reports false for the chosen path, a message naming that path is shown.
		if (!PathChecker.canRun(executable)){
			JOptionPane.showMessageDialog(frame, StringResources.getString("MainMenu.203")+executable+".");
		}
	}

	private void showHelpPrinter(ActionEvent e){
		// The wait cursor covers the dialog and is restored once it returns.
		project.showWaitCursor();
		new HelpPrinterDialog(frame, app, document).setVisible(true);
		project.showDefaultCursor();
	}
	//****************************
	// Public Methods
	//****************************

	public void exit(){
		// onExit does not use its event argument, so passing null is fine. The same holds for the
		// other public wrappers below.
		onExit(null);
	}

	public void saveDrill(){
		saveProject(null);
	}

	public void openEditorLauncher(){
		openEditorLauncher(null);
	}

	public void openDocument(){
		openProject(null);
	}

	public void saveDocument(){
		showActivation(null);
	}

	public void checkForUpdates(){
		checkForUpdates(null);
	}

	public void openReport(){
		// Opens drill options at tab index 2.
		new DrillOptionsDialog(document, app, project).showTab(2);
	}

	public void showExportDialog(){
		showExportDialog(null);
	}

	public void bindToolItems(){
		// The spotlight tool is fetched directly and given two labels. Its lookup has no null
		// check, unlike attachToTool, so the toolbar must have a tool with that name.
		project.getToolBar().getTool("SpotlightTool").setMenuItem(spotlightTool, StringResources.getString("MainMenu.206"), StringResources.getString("MainMenu.207"));
		attachToTool("PointerTool", pointerTool);
		attachToTool("LassoSelTool", lassoTool);
		attachToTool("HistorySelTool", historySelectTool);
		attachToTool("ProfileSelTool", profileSelectTool);
		attachToTool("BoxSelTool", boxSelectTool);
		attachToTool("KnifeTool", knifeTool);
		attachToTool("GlueTool", glueTool);
		attachToTool("LabelTool", labelTool);
		// A Basic license binds the text item to the V4 text tool, and every other license binds
		// it to V5.
		if (app.getSessionState().hasProductFlag(LicenseChecker.productBasic)){
			attachToTool("TextToolV4", textTool);
		}else{
			attachToTool("TextToolV5", textTool);
		}
		attachToTool("MorphTool", morphTool);
		if (app.getSessionState().hasProductFlag(LicenseChecker.productProfessional) || app.getSessionState().hasProductFlag(LicenseChecker.productInteractive)){
			attachToTool("FixedFloatTool", fixedFloatTool);
		}
		attachToTool("PushTool", pushTool);
		attachToTool("RotateTool", rotateTool);
		attachToTool("FTLTool", ftlTool);
		attachToTool("PropsTool", propsTool);
		attachToTool("VisualsTool", visualsTool);
		attachToTool("ArrowTool", arrowTool);
		attachToTool("PaceTool", paceTool);
		attachToTool("TrackTool", trackTool);
		attachToTool("ResizeTool", resizeTool);
		attachToTool("AdjustTool", adjustTool);
		// The adjust tool is bound twice: once to its Tools radio item and once to the Edit menu's
		// adjust item.
		attachToTool("AdjustTool", adjustItem);
		attachToTool("PointTool", pointTool);
		attachToTool("LineTool", lineTool);
		attachToTool("ArcTool", arcTool);
		attachToTool("CurveTool", curveTool);
		attachToTool("BezierTool", bezierTool);
		attachToTool("CircleTool", circleTool);
		attachToTool("FreeFormTool", freeFormTool);
		attachToTool("BlockTool", blockTool);
		attachToTool("PolygonTool", polygonTool);
		// Same pair of conditions as buildMenus, so the traditional tools are bound exactly when
		// they were added to the menu.
		if (app.getAppSettings().isPlugInEnabled("Traditional Tool Set") || app.getSessionState().hasProductFlag(LicenseChecker.productProfessional)){
			attachToTool("SequentialTool", sequentialTool);
			attachToTool("CounterMarchTool", counterMarchTool);
			attachToTool("GateTool", gateTool);
			attachToTool("TraditionalTool", traditionalTool);
		}
		attachToTool("SpiralTool", spiralTool);
		attachToTool("FilledShapeTool", filledShapeTool);

		// Each View check item is bound to the stage button of the same name.
		project.getWorkArea().handTool.attachMenuItemWithLabel(handToolItem, StringResources.getString("MainMenu.240"));
		project.getWorkArea().measureTapeSwitch.attachMenuItemWithLabel(measureTapeItem, StringResources.getString("MainMenu.241"));
		project.getWorkArea().facingSwitch.attachMenuItemWithLabel(showFacingItem, StringResources.getString("MainMenu.242"));
		project.getWorkArea().labelSwitch.attachMenuItemWithLabel(showLabelsItem, StringResources.getString("MainMenu.243"));
		project.getWorkArea().propSwitch.attachMenuItemWithLabel(showPropsItem, StringResources.getString("MainMenu.244"));
		project.getWorkArea().textSwitch.attachMenuItemWithLabel(showTextItem, StringResources.getString("MainMenu.245"));
		project.getWorkArea().zoomTool.attachMenuItemWithLabel(zoomToolItem, StringResources.getString("MainMenu.246"));
		project.getWorkArea().zoneSwitch.attachMenuItemWithLabel(showZonesItem, StringResources.getString("MainMenu.247"));
		project.getSceneView().getPlayButton().attachMenuItemWithLabel(playItem, StringResources.getString("MainMenu.248"));
		project.getSceneView().getLoopButton().attachMenuItemWithLabel(loopItem, StringResources.getString("MainMenu.135"));
		project.getSceneView().getAllButton().attachMenuItemWithLabel(allPagesItem, StringResources.getString("MainMenu.145"));

		// Each step radio item drives a different side-bar step button. This leaves the viewButtons
		// group from createMenuItems alongside it.
		project.getSideBar().getWholeStepButton().attachMenuItem(wholeStepItem);
		project.getSideBar().getHalfStepButton().attachMenuItem(halfStepItem);
		project.getSideBar().getQuarterStepButton().attachMenuItem(quarterStepItem);
		project.getSideBar().getEighthStepButton().attachMenuItem(eighthStepItem);
		project.getSideBar().getSixteenthStepButton().attachMenuItem(sixteenthStepItem);
		
		
		
		// Panel items are bound at indices 0 to 3, the same indices the setPanel handlers pass.
		app.getAnalyzerManager().bindPanelItem(0, panelItem0);
		app.getAnalyzerManager().bindPanelItem(1, panelItem1);
		app.getAnalyzerManager().bindPanelItem(2, panelItem2);
		app.getAnalyzerManager().bindPanelItem(3, panelItem3);
	}

	public void onStartupFinished(){
		// The flag must be set before updateMenuState, whose File-menu rules read it. The
		// top-level menus are shown only after visibility has been applied.
		startupFinished = true;
		if (project.isInfoViewShowing()) {
			setItemVisibility(paceTool, false);
		}
		updateMenuState();
		setMainMenusVisible(true);
		System.out.println("Startup Finished...");
		System.out.println();
		// Auto-save is activated last, after the menus are shown.
		app.getAutoSaveManager().setActive();
	}

	public void clickAcceleratorItem(int keyCode, int modifiers){
		// Searches only the direct children of each top-level menu, so items in the reports and
		// preset submenus are never matched. The first item whose accelerator key code and
		// modifiers both equal the given stroke is clicked, and the search then stops.
		KeyStroke ks = KeyStroke.getKeyStroke(keyCode, modifiers);
		for (int i = 0; i < this. getMenuCount(); ++i){
			javax.swing.JMenu menu = this. getMenu(i);
			// getMenu returns null for a bar component that is not a JMenu, so such entries are
			// skipped.
			if (menu != null){
				for (int j = 0; j < menu.getMenuComponentCount(); ++j){
					Component item = menu.getMenuComponent(j);

					if (JMenuItem.class.isInstance(item)){
						JMenuItem menuItem = (JMenuItem)item;
						KeyStroke menuKs = menuItem.getAccelerator();
						if ((menuKs != null) && (menuKs.getKeyCode() == ks.getKeyCode()) && (menuKs.getModifiers() == ks.getModifiers())){
							menuItem.doClick();
							return;
						}
					}
				}
			}
		}
	}
}
