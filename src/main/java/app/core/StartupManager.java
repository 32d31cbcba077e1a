/*
 * Prepares the user's data folders, optionally imports files from earlier installs and fills the
 * main tool bar. The constructor takes the license checker, both settings objects and the paths
 * from AppWindow, so those must be set before it is built. It also subscribes to settings changes.
 * prepareEnvironment then runs, in order, folder creation, three import checks, tool creation,
 * menu binding, font copying and temp cleanup. The two perspective tools made in createTools are
 * kept so that refreshViewSettings can show or hide them when the classic-view display setting
 * changes.
 */
package app.core;

import java.awt.Frame;
import java.io.File;

import app.dialogs.CopyOldInstallDialog;
import app.graph.StageView;
import app.settings.SettingsEvent;
import app.settings.SettingsListener;
import app.settings.AppSettings;
import app.tools.*;
import config.FileUtils;
import config.WindowUtils;
import py3d.MainMenu;
import py3d.MainView;
import py3d.TheaterWindow;
import texttemplate.Messages;

public class StartupManager {

	/**
	 * The preferences store of type app.settings.AppSettings, distinct from projectFiles, which is
	 * an app.AppSettings. The change listener is attached to this one.
	 */
	private AppSettings InstallFiles;
	private Frame frame;
	private AppWindow app;
	private LicenseChecker sessionState;
	private app.AppSettings projectFiles;
	private AppPaths pathRegistry;
	private CopyOldInstallDialog installDialog;
	
	/**
	 * toolSet and both perspective tools stay null until createTools runs. Until then
	 * refreshViewSettings changes nothing.
	 */
	private Messages toolSet = null;
	private boolean perspectiveClassic = false;
	private PaceTool perspectiveView = null;
	private FacingTool perspectiveProps = null;
	
	public StartupManager(Frame frame, AppWindow app) {
		this.frame = frame;
		this.app = app;
		this.sessionState = app.getSessionState();
		this.projectFiles = app.getAppSettings();
		this.pathRegistry = app.getAppPaths();
		this.InstallFiles = projectFiles.getPrefs();
		// One dialog instance is shared by all three import methods.
		installDialog = new CopyOldInstallDialog(frame, app);
		
		// add settings listener
		InstallFiles.addSettingsListener(new SettingsListener() {
			@Override
			public void onSettingsChanged(SettingsEvent event) {
				refreshViewSettings();
			}
		});
	}
	/**
	 * Acts only when the stored display flag differs from the cached one and both perspective
	 * tools exist. It then updates the cache, sets both tools' visibility and refreshes the tool
	 * bar. Example: the cache is false and the setting becomes true, so both tools appear; a later
	 * event still reading true does nothing. Without the tools, the cache is not updated.
	 */
	final void refreshViewSettings() {
		boolean perspectiveClassic = projectFiles.getDisplayBool("PerspectiveClassicView", false);
		if (perspectiveClassic != this.perspectiveClassic) {
			if (perspectiveView != null && perspectiveProps != null) {
				this.perspectiveClassic = perspectiveClassic;
				
				perspectiveView.setVisible(this.perspectiveClassic);
				perspectiveProps.setVisible(this.perspectiveClassic);
				toolSet.refresh();
			}
	}
	}
	/**
	 * Folders are created before the imports copy into them, and the tools are created before the
	 * menu binds its tool items.
	 */
	public void prepareEnvironment(MainView mainView, MainMenu mainMenu, StageView stageView) {
		
		
		// File.mkdir() creates only the last folder level and returns false if the parent is
		// missing. The calls below that use mkdirs() also create missing parents.
		new File(pathRegistry.getAudioDir()).mkdir();
		new File(pathRegistry.getDrillsDir()).mkdir();
		new File(pathRegistry.getMobileAppDir()).mkdir();
		new File(pathRegistry.getQrCodeDir()).mkdir();
		new File(pathRegistry.getFigurineSetsDir()).mkdirs();
		new File(pathRegistry.getFloorCoversDir()).mkdir();
		new File(pathRegistry.getUserFontsDir()).mkdir();
		new File(pathRegistry.getLayoutsDir()).mkdir();
		new File(pathRegistry.getPropsDir()).mkdir();
		new File(pathRegistry.getFabricDir()).mkdir();
		new File(pathRegistry.getSurfacesDir()).mkdir();
		new File(pathRegistry.getGroundsDir()).mkdir();
		
		new File(pathRegistry.getShortcutsDir()).mkdirs();
		new File(pathRegistry.getProductionSheetsDir()).mkdirs();
		new File(pathRegistry.getUpdatesDir()).mkdirs();
		new File(pathRegistry.getTemplatesDir()).mkdirs();
		
		// Each of the three imports can show the same dialog, in this order.
		copyInteractiveFiles();
		copyOldInstallFiles();
		copyPyware3DFiles();
		
		createTools(mainView, stageView, app);
		mainMenu.bindToolItems();
		copyTemplateFiles();
		onLoad();
		flushLog();
		clearTemp();
	}
	/**
	 * Copies every file from the user fonts folder into the fonts folder unless the name ends in
	 * "txt" or the target already exists. It returns early if either folder is missing or the
	 * source is empty. Names are appended straight to the folder paths, so both must end with a
	 * separator.
	 */
	private void copyTemplateFiles() {
		String fontSrcDir = app.getAppPaths().getUserFontsDir();
		String fontDir = pathRegistry.getFontsDir();
		
		if (!new File(fontSrcDir).exists())
			return;
		if (!new File(fontDir).exists())
			return;
		
		String[] fonts = FileUtils.listNames(fontSrcDir);
		if (fonts.length == 0)
			return;
		for (int i=0; i<fonts.length; i++) {
			String font = fonts[i];
			if (FileUtils.hasExtension(font, "txt"))
				continue;
			if (!FileUtils.fileExists(fontDir+font))
				FileUtils.copyFile(fontSrcDir+font, fontDir+font);
		}
	}
	private void flushLog() {
	}
	/**
	 * Deletes the temp folders under the lib folder, the app data root and the working directory.
	 * It recreates only the app data one, then closes the external files manager.
	 */
	public void clearTemp() {
		FileUtils.deleteTree(app.getAppPaths().getCurrentLibDir()+"temp");
		FileUtils.deleteTree(app.getAppPaths().getCurrentAppDataRoot()+"temp");
		FileUtils.deleteTree("temp");
		new File(app.getAppPaths().getCurrentAppDataRoot()+"temp").mkdirs();
			
		app.getExternalFilesManager().close();
	}
	/**
	 * Skipped on the Mac platform, when restricted, without the productMask flag, or when the old
	 * jar is absent. Otherwise it asks through the dialog and, on CHOICE_COPY, copies five folders
	 * into the matching user folders.
	 */
	public void copyOldInstallFiles() {
		
		// do not copy files on a Mac
		if (WindowUtils.isMacPlatform())
			return;
		
		if (sessionState.isRestricted())
			return;
		if (!sessionState.hasProductFlag(LicenseChecker.productMask))
			return;
		
		// only copy if there are files to copy
		if (!FileUtils.fileExists("C:/Program Files/py3d/py3d.jar"))
			return;
		
		// determine if we need to copy old install files
		if (installDialog.shouldCopyFiles()) {
			
			installDialog.setVisible(true);
			
			// Any answer other than CHOICE_COPY leaves the prompt setting enabled, so the question
			// can come back on the next start.
			if (installDialog.choice != CopyOldInstallDialog.CHOICE_COPY)
				return;
			
			FileUtils.copyTree("C:/Program Files/py3d/Drills", pathRegistry.getDrillsDir());
			FileUtils.copyTree("C:/Program Files/py3d/Layouts", pathRegistry.getLayoutsDir());
			FileUtils.copyTree("C:/Program Files/py3d/Floor Covers", pathRegistry.getFloorCoversDir());
			FileUtils.copyTree("C:/Program Files/py3d/Props", pathRegistry.getPropsDir());
			FileUtils.copyTree("C:/Program Files/py3d/Fonts", pathRegistry.getUserFontsDir());
			
			// The "CopyOldInstallFiles" prompt key is shared by all three import methods.
			projectFiles.setPromptEnabled("CopyOldInstallFiles", false);
		}
	}
	/**
	 * Same checks and flow as copyOldInstallFiles, for a different legacy folder.
	 */
	public void copyPyware3DFiles() {
		
		// do not copy files on a Mac
		if (WindowUtils.isMacPlatform())
			return;
		
		if (sessionState.isRestricted())
			return;
		if (!sessionState.hasProductFlag(LicenseChecker.productMask))
			return;
		
		// only copy if there are files to copy
		if (!FileUtils.fileExists("C:/Program Files/Fieldmark 3D Java/py3d.jar"))
			return;
		
		// determine if we need to copy old install files
		if (installDialog.shouldCopyFiles()) {
			
			installDialog.setVisible(true);
			
			if (installDialog.choice != CopyOldInstallDialog.CHOICE_COPY)
				return;
			
			FileUtils.copyTree("C:/Program Files/Fieldmark 3D Java/Drills", pathRegistry.getDrillsDir());
			FileUtils.copyTree("C:/Program Files/Fieldmark 3D Java/Layouts", pathRegistry.getLayoutsDir());
			FileUtils.copyTree("C:/Program Files/Fieldmark 3D Java/Floor Covers", pathRegistry.getFloorCoversDir());
			FileUtils.copyTree("C:/Program Files/Fieldmark 3D Java/Props", pathRegistry.getPropsDir());
			FileUtils.copyTree("C:/Program Files/Fieldmark 3D Java/Fonts", pathRegistry.getUserFontsDir());
			
			projectFiles.setPromptEnabled("CopyOldInstallFiles", false);
		}
	}
	/**
	 * Same checks and flow, but it also copies Audio, and it copies Profiles into the shortcuts
	 * folder.
	 */
	public void copyInteractiveFiles() {
		
		// do not copy files on a Mac
		if (WindowUtils.isMacPlatform())
			return;
		
		if (sessionState.isRestricted())
			return;
		if (!sessionState.hasProductFlag(LicenseChecker.productMask))
			return;
		
		// only copy if there are files to copy
		if (!FileUtils.fileExists("C:/Program Files/Fieldmark 3D Java Interactive/lib/py3d.jar"))
			return;
		
		// determine if we need to copy old install files
		if (installDialog.shouldCopyFiles()) {
			
			installDialog.setVisible(true);
			
			if (installDialog.choice != CopyOldInstallDialog.CHOICE_COPY)
				return;
			
			FileUtils.copyTree("C:/Program Files/Fieldmark 3D Java Interactive/Audio", pathRegistry.getAudioDir());
			FileUtils.copyTree("C:/Program Files/Fieldmark 3D Java Interactive/Drills", pathRegistry.getDrillsDir());
			FileUtils.copyTree("C:/Program Files/Fieldmark 3D Java Interactive/Floor Covers", pathRegistry.getFloorCoversDir());
			FileUtils.copyTree("C:/Program Files/Fieldmark 3D Java Interactive/Fonts", pathRegistry.getUserFontsDir());
			FileUtils.copyTree("C:/Program Files/Fieldmark 3D Java Interactive/Layouts", pathRegistry.getLayoutsDir());
			FileUtils.copyTree("C:/Program Files/Fieldmark 3D Java Interactive/Profiles", pathRegistry.getShortcutsDir());
			FileUtils.copyTree("C:/Program Files/Fieldmark 3D Java Interactive/Props", pathRegistry.getPropsDir());
			
			
			projectFiles.setPromptEnabled("CopyOldInstallFiles", false);
			
		}
	}
	public void onLoad() {
	}

	/**
	 * The order of addTool calls sets the tool bar order, and endGroup separates groups.
	 * Spotlight, pointer and visuals tools are always added. Selection, knife, glue and reference
	 * tools need productMask or productDrillPlayer. Most of the rest need productMask.
	 */
	public void createTools(MainView mainView, StageView stageView, AppWindow app) {
		toolSet = mainView.getToolBar();
		boolean hasMask = sessionState.hasProductFlag(LicenseChecker.productMask);
		boolean hasDrillPlayer = sessionState.hasProductFlag(LicenseChecker.productDrillPlayer);
		boolean SpotlightToolFirst = projectFiles.getControlPanelBool("Setup", "SpotlightToolFirst", false);
		this.perspectiveClassic = projectFiles.getDisplayBool("PerspectiveClassicView", false);
		// With SpotlightToolFirst set, the spotlight tool comes before the pointer; otherwise it
		// follows it.
		if (SpotlightToolFirst)
			toolSet.addTool(new SpotlightTool(mainView, stageView, app));
		toolSet.addTool(new PointerTool(mainView, stageView, app));
		if (!SpotlightToolFirst)
			toolSet.addTool(new SpotlightTool(mainView, stageView, app));
		if (hasMask | hasDrillPlayer) {
			toolSet.addTool(new BoxSelectTool(mainView, stageView, app));
			toolSet.addTool(new LassoSelTool(mainView, stageView, app));
			toolSet.addTool(new ProfileSelectionTool(mainView, stageView, app));
			toolSet.addTool(new HistorySelTool(mainView, stageView, app));
		}
		toolSet.endGroup();
		if (hasMask | hasDrillPlayer) {
			
			toolSet.addTool(new KnifeToolStandalone(mainView, stageView, app));
			toolSet.addTool(new GlueTool(mainView, stageView, app));
		}
		if (hasMask)
			toolSet.addTool(new AdjustTool(mainView, stageView, app));
		if (hasMask) {
			// Kept in fields so refreshViewSettings can toggle it. Its first visibility comes from
			// the classic-view flag read above.
			perspectiveView = new PaceTool(mainView, stageView, app);
			toolSet.addTool(perspectiveView);
			perspectiveView.setVisible(this.perspectiveClassic);
		}
		if (hasMask) {
			perspectiveProps = new FacingTool(mainView, stageView, app);
			toolSet.addTool(perspectiveProps);
			perspectiveProps.setVisible(this.perspectiveClassic);
		}
		if (hasMask | hasDrillPlayer) {
			toolSet.addTool(new SetReferenceTool(mainView, stageView, app));
		}
		toolSet.endGroup();
		if (hasMask) {
			
			toolSet.addTool(new PointTool(mainView, stageView, app));
			toolSet.addTool(new LineTool(mainView, stageView, app));
			toolSet.addTool(new ArcTool(mainView, stageView, app));
			toolSet.addTool(new CurveTool(mainView, stageView, app));
			toolSet.addTool(new BezierTool(mainView, stageView, app));
			toolSet.addTool(new CircleTool(mainView, stageView, app));
			toolSet.addTool(new BlockTool(mainView, stageView, app));
			toolSet.addTool(new FilledShapeTool(mainView, stageView, app));
			toolSet.addTool(new FreeFormTool(mainView, stageView, app));
			toolSet.addTool(new PolygonTool(mainView, stageView, app));
			if (hasMask && projectFiles.isPlugInEnabled("Harlow Spiral Drawing Tool"))
				toolSet.addTool(new SpiralTool(mainView, stageView, app));
		}
		toolSet.endGroup();
		if (hasMask) {
			toolSet.addTool(new PushTool(mainView, stageView, app));
			toolSet.addTool(new RotateTool(mainView, stageView, app));
			toolSet.addTool(new MorphTool(mainView, stageView, app));
			toolSet.addTool(new FTLTool(mainView, stageView, app));
			
			toolSet.addTool(new ResizeTool(mainView, stageView, app));
			toolSet.addTool(new TrackTool(mainView, stageView, app));
			// && binds tighter than |, so this reads as (hasMask && productInteractive) |
			// productProfessional; inside this block hasMask is already true.
			if (hasMask && sessionState.hasProductFlag(LicenseChecker.productInteractive) | sessionState.hasProductFlag(LicenseChecker.productProfessional)) {
				toolSet.addTool(new FixedFloatTool(mainView, stageView, app));
			}
			// This group separator is added only when hasMask holds, unlike the separators above.
			toolSet.endGroup();
		}
		
		if (hasMask && projectFiles.isPlugInEnabled("Traditional Tool Set")) {
			
			toolSet.addTool(new SequentialTool(mainView, stageView, app));
			toolSet.addTool(new CounterMarchTool(mainView, stageView, app));
			toolSet.addTool(new GateTool(mainView, stageView, app));
			toolSet.addTool(new TraditionalTool(mainView, stageView, app));
			
			toolSet.endGroup();
		}
		if (hasMask) {
			
			toolSet.addTool(new LabelTool(mainView, stageView, app));
			// The else pairs with the inner if: productBasic selects TextTool, and any other case
			// selects TextTool2.
			if (hasMask)
				if (sessionState.hasProductFlag(LicenseChecker.productBasic))
					toolSet.addTool(new TextTool(mainView, stageView, app));
				else
					toolSet.addTool(new TextTool2(mainView, stageView, app));
			
			toolSet.addTool(new ArrowTool(mainView, stageView, app));
			toolSet.addTool(new PropsTool(mainView, stageView, app));
			toolSet.addTool(new PasteTool(mainView, stageView, app));
			toolSet.addTool(new PasteRangeTool(mainView, stageView, app));
			toolSet.addTool(new PasteVisualsTool(mainView, stageView, app));
		}
		// Depends only on the plug-in setting, not on product flags.
		if (projectFiles.isPlugInEnabled("Floor Covers"))
			toolSet.addTool(new FloorCoverTool(mainView, stageView, app));
		toolSet.addTool(new VisualsTool(mainView, stageView, app));
	}
	
	/**
	 * Casts the frame to TheaterWindow, so it throws ClassCastException for any other Frame type.
	 */
	public void closeWindow() {
		((TheaterWindow)frame).refreshMenuBar();
	}
}
