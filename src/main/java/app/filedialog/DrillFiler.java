/*
 * Drives opening, creating, validating, reloading, saving and deleting a Drill through Swing
 * dialogs, and keeps the drill's file name, package and group in step with what is on disk.
 * Loading runs through loadFile or rebuild into Drill.loadFromPath, then validateDrill and
 * checkGridLayers, and ends in finishLoad for notices and the view refresh. Saving runs from
 * saveCurrent, saveAsNew or saveAsTemplate into saveToFile, which checks license mode, mirror tag
 * and format via resolveVersion, writes a temp file, copies it over the target and repacks any
 * package or group. openDrill, loadDrill, openWithDialog, loadFile and save call confirmSave first
 * so unsaved edits can be saved. The frame and view fields are shared by all of it, and setView
 * must run before any method that uses the view, since the constructor leaves it null.
 */
package app.filedialog;

import java.awt.Frame;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.swing.JOptionPane;

import app.camera.AppConfig;
import app.core.AppPaths;
import app.AppSettings;
import app.core.AppWindow;
import app.core.LicenseChecker;
import app.core.StringResources;
import app.dialogs2.CountEditorDialog;
import app.drill.CastListFile;
import app.drill.Drill;
import app.drill.Package;
import app.drill.Page;
import app.drill.Performer;
import app.drill.PerformerVisuals;
import app.drill.SymbolMap;
import app.externals.ExternalFilesListener;
import app.graph.StageView;
import app.view.GridModel;
import app.widgets.ScaledLabel;
import app.wizard.ProductionWizardDialog;
import config.FileUtils;
import py3d.MainView;

/**
 * This class is responsible for file operations. It interacts with the model
 * and the ProductionWizard dialog.
 */

public class DrillFiler {

	/**
	 * Parent window for the option panes and the open and save dialogs; it comes from the display
	 * helper at construction and is replaced by the view's frame in setView.
	 */
	private Frame frame;

	/**
	 * Version hint passed to Drill.loadFromPath on every read (loadFile, rebuild, replaceDrill);
	 * nothing in this class changes it.
	 */
	private int defaultVersion = 8;

	/**
	 * Set from the open dialog's extra option in openWithDialog and applied through setExporting
	 * on each later loadFile, so it stays in force until another dialog open changes it.
	 */
	private boolean useDefaults = false;

	/**
	 * Null until setView is called; finishLoad, checkEnvironment, loadFile, rebuild, saveToFile
	 * and the open methods all dereference it.
	 */
	private MainView view;

	private StageView drillView;

	AppWindow context;

	private AppPaths paths;

	/**
	 * Registered with the external files manager in the constructor, so this filer hears of that
	 * manager's events for its whole life.
	 */
	public ExternalFilesListener listener;

	public DrillFiler(AppWindow context, StageView drillView) {
		this.listener = new DrillFilerListener(this);
		this.context = context;
		this.drillView = drillView;
		// Provisional parent window; setView replaces it once the main view exists.
		this.frame = context.getDisplayHelper().getFrame();

		this.paths = context.getAppPaths();

		context.getExternalFilesManager().addListener(listener);

	}

	public void setView(MainView v) {
		this.view = v;
		this.frame = view.getFrame();
	}

	/**
	 * Returns true when the caller may replace the current drill. A clean drill passes with no
	 * prompt. Yes saves and passes only if that save succeeds (an unnamed drill goes through the
	 * save-as dialog). No discards the edits, while Cancel or closing the prompt returns false.
	 */
	private boolean confirmSave(Drill d) {
		if (!d.dirty)
			return true;
		String message;
		// A named drill gets a message that includes its file name; an unsaved one gets a generic
		// prompt.
		if (d.hasFileName()) {
			message = StringResources.getString("drill.DrillFiler.5") //$NON-NLS-1$
					+ d.getFileName()
					+ StringResources.getString("drill.DrillFiler.6"); //$NON-NLS-1$
		} else {
			message = StringResources.getString("drill.DrillFiler.7"); //$NON-NLS-1$
		}
		int choice = JOptionPane.showConfirmDialog(frame, message,
				StringResources.getString("drill.DrillFiler.8"), //$NON-NLS-1$
				JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
		if (choice == JOptionPane.YES_OPTION)
			return saveCurrent(d);
		if (choice == JOptionPane.NO_OPTION)
			return true;
		return false;
	}

	/**
	 * Resolves prop images, then the grid layer files relative to drillPath. Only a layer failure
	 * makes the result false, and loadFile and rebuild answer a false result with
	 * notifyCastChanged. silent hides the warning popups but still performs every resolution.
	 */
	public boolean validateDrill(Drill drill, String drillPath, boolean silent) {

		boolean errors = false;
		drill.resolveMissingPropImages(frame);

		// check layer files exist
		GridModel grid = drill.getGrid();
		if (!checkGridLayers(grid, drillPath, silent)) {
			errors = true;
		}
		// check sync file; only reported, does not invalidate the drill
		if (!drill.getSync().loadFile(drillPath)) {
			if (!silent) {
				JOptionPane.showMessageDialog(frame,
						StringResources.getString("drill.DrillFiler.13") //$NON-NLS-1$
								+ drill.getSync().getFileName(),
						StringResources.getString("drill.DrillFiler.14"), //$NON-NLS-1$
						JOptionPane.WARNING_MESSAGE);

			}
		}
		// drill is valid
		return !errors;
	}

	/**
	 * Checks the cover, surface and ground layer files of the grid. Returns
	 * false if any of them reports code 2.
	 */
	public boolean checkGridLayers(GridModel grid, String drillPath,
			boolean silent) {
		// Each layer is resolved in its own directory from AppPaths. A code of -1 only warns
		// (unless silent), 2 fails without a popup, and any other code passes. For example, cover
		// -1, surface 0 and ground 2 gives one cover warning and a false result.
		boolean errors = false;
		// cover

		int r = grid.resolveCover(context.getAppPaths().getFloorCoversDir(),
				drillPath);
		if (r == -1 && !silent) {
			JOptionPane
					.showMessageDialog(
							frame,
							StringResources.getString("drill.DrillFiler.9") //$NON-NLS-1$
									+ grid.getCover(),
							StringResources.getString("drill.DrillFiler.10"), //$NON-NLS-1$
							JOptionPane.WARNING_MESSAGE);
		}
		if (r == 2)
			errors = true;
		// surface
		r = grid.resolveSurface(context.getAppPaths().getSurfacesDir(),
				drillPath);
		if (r == -1 && !silent) {
			JOptionPane
					.showMessageDialog(
							frame,
							StringResources.getString("drill.DrillFiler.11") //$NON-NLS-1$
									+ grid.getSurface(),
							StringResources.getString("drill.DrillFiler.12"), //$NON-NLS-1$
							JOptionPane.WARNING_MESSAGE);
		}
		if (r == 2)
			errors = true;
		// ground
		r = grid.resolveGround(context.getAppPaths().getGroundsDir(),
				drillPath);
		if (r == -1 && !silent) {
			JOptionPane
					.showMessageDialog(
							frame,
							StringResources.getString("drill.DrillFiler.95") //$NON-NLS-1$
									+ grid.getGround(),
							StringResources.getString("drill.DrillFiler.12"), //$NON-NLS-1$
							JOptionPane.WARNING_MESSAGE);
		}
		if (r == 2)
			errors = true;

		return !errors;
	}

	/**
	 * Runs once a drill is in memory. It shows the count-restriction notice, offers hideAll when a
	 * page has C and showAll when a page has D, then shows the designer notice. Both questions can
	 * be asked, in that order, so answering yes to both runs showAll after hideAll. update only
	 * decides whether drillView is refreshed; the main view is made visible in every case.
	 */
	private void finishLoad(Drill drill, boolean update) {
		if (drill.countRestricted) {
			JOptionPane.showMessageDialog(frame,
					StringResources.getString("drill.DrillFiler.15")); //$NON-NLS-1$
		}

		if (drill.anyPageHasC()) {
			int decision = JOptionPane
					.showConfirmDialog(
							frame,
							StringResources.getString("drill.DrillFiler.16"), //$NON-NLS-1$
							StringResources.getString("drill.DrillFiler.17"), //$NON-NLS-1$
							JOptionPane.YES_NO_OPTION,
							JOptionPane.QUESTION_MESSAGE);
			if (decision == JOptionPane.YES_OPTION) {
				drill.hideAll();
			}
		}
		if (drill.anyPageHasD()) {
			int decision = JOptionPane
					.showConfirmDialog(
							frame,
							StringResources.getString("drill.DrillFiler.98"), //$NON-NLS-1$
							StringResources.getString("drill.DrillFiler.99"), //$NON-NLS-1$
							JOptionPane.YES_NO_OPTION,
							JOptionPane.QUESTION_MESSAGE);
			if (decision == JOptionPane.YES_OPTION) {
				drill.showAll();
			}
		}

		if (drill.hasDesignerNotice) {
			JOptionPane.showMessageDialog(frame, drill.designer,
					StringResources.getString("drill.DrillFiler.18"), //$NON-NLS-1$
					JOptionPane.INFORMATION_MESSAGE);
		}

		if (update) {
			drillView.refresh();
		}
		// Reached on every call, so the main view becomes visible even when update is false.
		view.setAllVisible(true);
	}

	// DONE LOADING METHODS ////////////////////////////////////////////////////

	public boolean checkEnvironment(GridModel grid) {

		AppSettings settings = this.context.getAppSettings();
		AppConfig config = view.getInfoView().getRenderPanel();
		// read the stored layer settings
		String ground = settings.getDrillString("Ground", null);
		String surface = settings.getDrillString("Surface", null);

		if (config.isRealView() == false) {
			return true;
		} else {
			// only set venue and sky if using real view
			return grid.initialise(ground, surface,
					settings.getDrillInt("Venue", config.getVenueList().getDefaultVenue()
							.getVenueId()), settings.getDrillInt("Sky", config
							.getSkyList().getDefault().getId()));
		}
	}

	/**
	 * Resets the drill with the default grid and symbol map.
	 */
	public void newDrill(Drill drill) {
		try {

			// 300 pages normally and 80 under license mode one; importDrill enforces the same
			// 80-page cap.
			int pg = 300;
			if (context.getSessionState().isRestrictionSet(LicenseChecker.modeOne)) {
				pg = 80;
			}
			// An IOException anywhere in these steps skips the rest and shows an error naming the
			// default layout file.
			drill.reset(pg, new GridModel(this.context.getAppPaths()
					.getLayoutFile("default.grd")));

			if (checkEnvironment(drill.getGrid()))
				drill.notifyCastChanged();
			// set default symbol map
			drill.setRangeMap(new SymbolMap(this.context.getAppSettings()
					.getPrefs()));

			// A fresh default drill counts as clean, so the next confirmSave passes without a
			// prompt.
			drill.dirty = false;
			finishLoad(drill, true);
			// The default drill has no package, so the external files manager is closed.
			context.getExternalFilesManager().close();

		} catch (IOException e) {
			new JOptionPane();
			JOptionPane.showMessageDialog(frame,
					StringResources.getString("drill.DrillFiler.19") //$NON-NLS-1$
							+ context.getAppPaths().getLayoutFile(
									"default.grd"),//$NON-NLS-1$
					StringResources.getString("drill.DrillFiler.20"), //$NON-NLS-1$
					JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * Shows the new drill dialog and sets up the drill from its choices.
	 */
	private boolean importDrill(Drill drill) {
		// Shows the new-drill dialog and builds the drill from its choices. Open-existing loads
		// the chosen source file and then retitles and resizes it. Copy-from-current rebuilds the
		// pages from one current page through validateInsert. Otherwise the drill is reset with
		// the chosen grid. Returns false on cancel, on a floor cover without the Floor Covers
		// plug-in, or on IOException.
		NewDrillDialog dialog = new NewDrillDialog(view, context);
		dialog.setDrillName(FileUtils.getName(drill.getFileName()));
		if (!dialog.isConfirmed()) {
			return false;
		}
		try {
			// Runs before the grid is built, so the external files manager is already closed if a
			// later check returns false.
			context.getExternalFilesManager().close();
			GridModel grid = new GridModel(dialog.getGridPath());
			// Checked before the drill is altered, so a refused floor cover leaves the drill as it
			// was.
			if (grid.hasCover()
					&& !context.getAppSettings().isPlugInEnabled("Floor Covers")) {
				JOptionPane.showMessageDialog(frame,
						StringResources.getString("drill.DrillFiler.21"), //$NON-NLS-1$
						StringResources.getString("drill.DrillFiler.22"), //$NON-NLS-1$
						JOptionPane.ERROR_MESSAGE);
				return false;
			}
			if (dialog.isOpenExisting()) {
				// loadCurrent goes through loadFile, which calls confirmSave again; dirty is
				// cleared first so that call passes without a prompt.
				drill.setFileName(dialog.getSourcePath());
				drill.dirty = false;
				loadCurrent(drill);
				drill.setFileName("Untitled");
				drill.setTitle(dialog.getDescription());
				// The dialog object is built only to apply the requested page count to the loaded
				// drill.
				new CountEditorDialog(context, null, drill)
						.applyPageCount(dialog.getPageCount());
				drill.notifyChanged();
				return true;
			}
			if (dialog.isCopyFromCurrent()) {
				// Copy-from-current takes a copy of the drill's own grid instead of the one read
				// from the chosen layout file.
				grid = new GridModel(drill.getGrid());
			}
			if (grid == null) {
				grid = new GridModel(context.getAppPaths().getLayoutFile(
						"default.grd"));
			}
			if (checkEnvironment(grid)) {
				drill.notifyCastChanged();
			}
			// Under license mode one the count is capped with a notice; for example, 120 requested
			// becomes 80.
			int pageCount = dialog.getPageCount();
			if (context.getSessionState().isRestrictionSet(LicenseChecker.modeOne)
					&& pageCount > 80) {
				JOptionPane.showMessageDialog(frame,
						StringResources.getString("drill.DrillFiler.23")); //$NON-NLS-1$
				pageCount = 80;
			}
			if (dialog.isCopyFromCurrent()) {
				int sourcePage = dialog.getSourcePage();
				// -1 selects the last page, so a 12-page drill copies from page 11.
				if (sourcePage == -1) {
					sourcePage = drill.getPageCount() - 1;
				}
				// validateInsert rejects a non-positive count, license mode one, a
				// count-restricted drill or a mirrored drill, and otherwise calls createDrill to
				// rebuild the pages from sourcePage.
				if (!validateInsert(drill, dialog.getPageCount(), sourcePage)) {
					return false;
				}
				// The grid settings below apply to the drill's own grid, so the copy made earlier
				// is dropped here.
				grid = drill.getGrid();
			} else {
				drill.reset(pageCount, grid);
			}
			// The result is a standalone, untitled drill: new symbol map, no package, no group and
			// no render job.
			drill.setRangeMap(new SymbolMap(context.getAppSettings().getPrefs()));
			drill.setFileName("Untitled");
			drill.setTitle(dialog.getDescription());
			drill.setPackage(null);
			drill.setGroup(null);
			drill.clearRenderJob();
			// The layer, venue and sky choices go onto the grid after any reset, and validateDrill
			// then resolves them with a null drill path.
			grid.setSurface(dialog.getSurfaceName());
			grid.setGround(dialog.getGroundName());
			grid.setVenu(dialog.getVenueIndex());
			grid.setSky(dialog.getSkyIndex());
			validateDrill(drill, null, false);
			drill.notifyCastChanged();
			finishLoad(drill, true);
			return true;
		} catch (IOException e) {
			JOptionPane.showMessageDialog(frame, e.getMessage(),
					StringResources.getString("drill.DrillFiler.25"), //$NON-NLS-1$
					JOptionPane.ERROR_MESSAGE);
			return false;
		}
	}

	// SAVE METHODS ////////////////////////////////////////////////////////////

	public boolean saveAsTemplate(Drill d, String path, boolean confirm) {
		String currentFileName = d.getFileName();
		if (!confirm) {
			this.context.getUndoManager().takeSnapshot(this,
					"SaveAsTemplate");
			drillView.clearSelected();
			drillView.resetState();
		}
		boolean result = saveToFile(d, path, false, false, 8, true, false);
		d.setFileName(currentFileName);
		if (!confirm) {
			context.getUndoManager().recallSnapshot(false);
		}
		return result;
	}

	/**
	 * A named drill is saved in place as version 8, with no prompts; its package is rebuilt and
	 * its group packed. An unnamed drill goes through the save-as dialog instead.
	 */
	public boolean saveCurrent(Drill drill) {
		if (drill.hasFileName()) {
			return this.saveToFile(drill, drill.getFileName(), true, true,
					8, false, false);
		} else {
			return this.saveAsNew(drill);
		}
	}

	/**
	 * Shows the save dialog, stores its directory as the recent drill path and picks one of four
	 * branches from archive mode and whether the drill already has a package. Returns false only
	 * on cancel; otherwise it returns the result of saveAs.
	 */
	public boolean saveAsNew(Drill drill) {
		SaveFileDialog2 sfd = new SaveFileDialog2(frame, context, drill);
		sfd.setVisible(true);
		if (sfd.isConfirmed()) {
			this.context.getAppSettings().setRecentPath("Drill",
					sfd.getDirectory());
			String path = sfd.getFullPath();
			String name = FileUtils.getName(path);

			if (sfd.isArchiveMode() && drill.hasPackage()) {
				// zipping an existing package
				Package filter = drill.getPackage();
				// The dialog's checkboxes choose which kinds of linked files the package gathers.
				filter.setIncludes(sfd.isAudioSelected(),
						sfd.isPropsSelected(), sfd.isFloorCoverSelected(),
						sfd.isFigurinesSelected(), sfd.isFabricSelected(), sfd
								.isSurfaceSelected(), sfd.isGroundSelected());

				// The drill file moves inside the package folder with a .3dj extension, and the
				// package takes the chosen path as its name.
				drill.setFileName(filter.getPath() + FileUtils.setExtension(name, ".3dj")); //$NON-NLS-1$
				drill.getPackage().setName(path);
				// The package file at the current packagePath is deleted before saveAs rebuilds
				// it.
				FileUtils.delete(filter.getPackagePath());

				// groupFileNameOK true and forcePack false make saveToFile rebuild the package but
				// leave the group unpacked.
				return saveAs(drill, true, false, sfd.getVersionCode(), true,
						true);

			} else if (sfd.isArchiveMode() && !drill.hasPackage()) {
				// saving as a package for the first time
				Package filter = Package.create(path,
						paths.getTempDir());

				filter.setIncludes(sfd.isAudioSelected(),
						sfd.isPropsSelected(), sfd.isFloorCoverSelected(),
						sfd.isFigurinesSelected(), sfd.isFabricSelected(), sfd
								.isSurfaceSelected(), sfd.isGroundSelected());

				String drillName = FileUtils.setExtension(name, ".3dj"); //$NON-NLS-1$
				String newPath = filter.getPath() + drillName;
				drill.setPackage(filter);
				drill.setFileName(newPath);
				// A failure while gathering or relinking files is swallowed, and the save still
				// goes ahead with whatever was gathered.
				try {
					filter.gatherFiles(drill);
					drill.relinkFiles();
				} catch (Exception ex) {
					// ignored
				}
				return saveAs(drill, true, false, sfd.getVersionCode(), true,
						true);
			} else if (!sfd.isArchiveMode() && drill.hasPackage()) {
				// saving archived drill as zip
				drill.setFileName(path);
				return saveAs(drill, false, false, sfd.getVersionCode(), true,
						true);
			} else {
				// saving drill as normal drill
				drill.setFileName(path);
				return saveAs(drill, false, false, sfd.getVersionCode(), true,
						true);
			}
		}
		return false;
	}

	/**
	 * After confirmation, parks the drill in a temp file and detaches its name, package and group.
	 * It then runs the save-as dialog, reloads from the temp file and restores the old name,
	 * package and group. The drill in memory therefore still points at its original file while any
	 * copy goes where the user chose.
	 */
	public boolean replaceDrill(Drill drill) {
		int choice = JOptionPane
				.showConfirmDialog(
						frame,
						StringResources.getString("drill.DrillFiler.84") //$NON-NLS-1$
								+ StringResources
										.getString("drill.DrillFiler.85") //$NON-NLS-1$
								+ StringResources
										.getString("drill.DrillFiler.86") //$NON-NLS-1$
								+ StringResources
										.getString("drill.DrillFiler.87"), //$NON-NLS-1$
						StringResources.getString("drill.DrillFiler.88"), //$NON-NLS-1$
						JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
		if (choice != JOptionPane.YES_OPTION)
			return false;

		String tempName = paths.getTempFile("saveAsHold.3dj");
		String oldName = drill.getFileName();
		Package oldFilter = drill.getPackage();
		CastListFile oldGroup = drill.getGroup();

		// Version 8 without prompts or packing; a failed write stops here before anything is
		// detached.
		if (!saveToFile(drill, tempName, false, false, 8, false, false))
			return false;
		drill.setFileName(null);
		drill.setPackage(null);
		drill.setGroup(null);

		// Its result is not checked, so the reload below runs whether or not the user saved.
		saveAsNew(drill);

		try {
			drill.clear();
			drill.loadFromPath(tempName, defaultVersion, false);
		} catch (Exception ie) {
			newDrill(drill);
			return false;
		}
		drill.setFileName(oldName);
		drill.setPackage(oldFilter);
		drill.setGroup(oldGroup);
		drill.notifyChanged();
		return true;
	}

	/**
	 * Ends the active tool, offers to save unsaved changes and then hands over to importDrill's
	 * new-drill dialog. The result is false if either step is cancelled.
	 */
	public boolean save(Drill drill) {
		this.view.getToolBar().endActiveTool();
		if (!this.confirmSave(drill))
			return false;
		else {
			return importDrill(drill);
		}
	}

	/**
	 * Opens the production wizard in mode 1. The package is looked up by the current file name
	 * first and then by the name of the script's first drill. When neither matches, the drill
	 * keeps its name, package and group and loadCurrent reloads its own file. Exceptions are
	 * printed and give false.
	 */
	public boolean openDrill(Drill drill) {
		this.view.getToolBar().endActiveTool();
		if (!this.confirmSave(drill)) {
			return false;
		}

		String filename = null;
		if (drill.hasFileName()) {
			filename = FileUtils
					.getName(drill.getFileName());
		}
		ProductionWizardDialog wizard = new ProductionWizardDialog(this.view,
				context, drill);
		if (wizard.showDialog(ProductionWizardDialog.MODE_1, null)) {
			try {
				CastListFile script = wizard.getScript();
				Package pkg = null;
				if (filename != null) {
					pkg = script.findPackage(filename);
				}
				if (pkg == null) {
					pkg = script.findPackage(FileUtils
							.getName(script.getDrillPath(0)));
				}
				if (pkg != null) {
					drill.setFileName(pkg.getPackagePath());
					drill.setPackage(pkg);
					drill.setGroup(script);
				}
				drill.dirty = false;
				return loadCurrent(drill);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return false;
	}

	/**
	 * Like openDrill, but uses wizard mode 2 from home or mode 3 otherwise, and passes the drill's
	 * current group to the wizard as its script. A package lookup that finds nothing throws at
	 * getPackagePath, which is caught, printed and reported as false.
	 */
	public boolean loadDrill(Drill drill, boolean fromHome) {
		this.view.getToolBar().endActiveTool();
		if (!confirmSave(drill))
			return false;
		ProductionWizardDialog wizard = new ProductionWizardDialog(view,
				context, drill);
		int mode = ProductionWizardDialog.MODE_3;
		if (fromHome)
			mode = ProductionWizardDialog.MODE_2;
		CastListFile script = drill.getGroup();
		String filename = FileUtils
				.getName(drill.getFileName());

		if (!wizard.showDialog(mode, script))
			return false;

		try {
			Package pkg = script.findPackage(filename);
			if (pkg == null) {
				pkg = script.findPackage(FileUtils
						.getName(script.getDrillPath(0)));
			}
			drill.setFileName(pkg.getPackagePath());
			drill.setPackage(pkg);
			drill.setGroup(script);
			drill.dirty = false;
			return loadCurrent(drill);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Shows the open dialog in the given wizard mode and loads the chosen path with the dialog's
	 * open file as script. dirty is cleared after the user has already confirmed, so the
	 * confirmSave inside loadFile does not prompt a second time.
	 */
	public boolean openWithDialog(Drill drill, boolean wizardMode, boolean update) {
		if (!confirmSave(drill))
			return false;

		OpenFileDialog ofd = new OpenFileDialog(frame, context, wizardMode);
		ofd.setVisible(true);
		if (!ofd.getConfirmed()) {
			return false;
		}
		try {

			if (ofd.hasOpenFile()) {
				// The null is cast so the ScaledLabel overload is chosen.
				ofd.getOpenFile().setStatusLabel((ScaledLabel) null);
			}
			drill.dirty = false;

			useDefaults = ofd.getExtraOption();

			return loadFile(drill, ofd.getSelectedPath(), ofd.getOpenFile(),
					update);

		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Passes noUpdate to the dialog as its wizard mode and always asks for a GUI update. After a
	 * successful open where isIncompatible returns false, it shows the custom-uniform notice.
	 */
	public boolean openChecked(Drill drill, boolean noUpdate) {
		boolean success = openWithDialog(drill,	noUpdate, true);
		if (success && !drill.isIncompatible()){
			String message =
					"This drill file has some version 7.0 custom uniforms that might\n" +
					"not display correctly with the enhanced version 7.1 Real View.\n" +
					"If you see the custom fabric doesn’t look right, feel free\n" +
					"to send it to us at fabrics@vendor.example and we’ll update the\n"+
					"uniform for you.\n\n" +
					"You can still use one of the default uniforms provided in 3D\n" +
					"while you wait for your shiny, new uniforms.\n\n" +
					"Note: This only applies to uniforms. Instrument and flag silks\n" +
					"should not change.";
			JOptionPane.showMessageDialog(this.frame, message);			
		}
		return success;
	}

	/**
	 * Deletes the drill's file (the package file for a packaged drill) and resets to a new
	 * default drill. A drill that was never saved only gets reset. Returns false when the file
	 * could not be deleted; the drill is then left as it was.
	 */
	public boolean deleteDrill(Drill drill) {
		if (drill.hasFileName()) {
			String path = drill.hasPackage() ? drill.getPackage().getName()
					: drill.getFileName();
			File file = new File(path);
			// A file that is already gone counts as deleted and falls through to the reset.
			if (file.exists() && !file.delete()) {
				JOptionPane.showMessageDialog(frame,
						StringResources.getString("drill.DrillFiler.100") + path);
				return false;
			}
		}
		newDrill(drill);
		return true;
	}

	/**
	 * Reloads the drill's own file with its current group and a GUI update; loadFile's confirmSave
	 * may still prompt if the drill is dirty.
	 */
	public boolean loadCurrent(Drill drill) {
		return loadFile(drill, drill.getFileName(), drill.getGroup(), true);
	}

	/**
	 * Reloads the current drill and updates the MainView. A drill with no file to read back (never
	 * saved) is left as it is.
	 */
	public boolean rebuild(Drill drill) {
		// Unlike loadFile, there is no confirmSave, no package lookup and no external-files
		// update, and the package and group are kept. On failure it shows the error and returns
		// false without resetting to a new drill.
		if (!FileUtils.exists(drill.getFileName())) {
			return false;
		}
		view.showWaitCursor();
		try {
			drill.clear();
			drill.loadFromPath(drill.getFileName(), defaultVersion, false);
			boolean valid = validateDrill(drill, drill.getFileName(), false);
			if (!valid) {
				drill.notifyCastChanged();
			}
			drill.finishRead();
			drill.notifyChanged();
			// The PerspectiveV4 display setting decides whether the classic view controller is
			// attached as the render job.
			if (this.context.getAppSettings().getDisplayBool(
					"PerspectiveV4", false)) {
				drill.setRenderJob(view.getClassicViewController());
			} else {
				drill.clearRenderJob();
			}
		} catch (Exception e) {
			// The exception's own message is preferred; toString gives the class name when there
			// is no message.
			String wmsg = e.toString();
			if (e.getMessage() != null && e.getMessage() != "") {
				wmsg = e.getMessage();
			}
			JOptionPane.showMessageDialog(frame,
					StringResources.getString("drill.DrillFiler.28") + wmsg //$NON-NLS-1$
							+ StringResources.getString("drill.DrillFiler.29"), //$NON-NLS-1$
					StringResources.getString("drill.DrillFiler.30"), //$NON-NLS-1$
					JOptionPane.ERROR_MESSAGE);
			view.showDefaultCursor();
			return false;
		}
		view.showDefaultCursor();
		finishLoad(drill, true);

		return true;
	}

	/**
	 * Order matters. The file must exist. A script resolves a package by file name, and a .3dz
	 * path without a script is opened as a standalone package in the temp dir. Either way the read
	 * then uses the package's inner path. The drill is cleared and read, then validated, finished,
	 * given its group and announced. Any exception shows an error and resets to a new default
	 * drill.
	 */
	public boolean loadFile(Drill drill, String drillPath,
			CastListFile script, boolean updateGUI) {

		if (!confirmSave(drill))
			return false;

		if (!FileUtils.exists(drillPath)) {
			return false;
		}
		view.showWaitCursor();
		try {
			Package pkg = null;
			if (script != null) {
				pkg = script.findPackage(FileUtils
						.getName(drillPath));
			} else if (FileUtils.hasExtension(drillPath, ".3dz")) {
				// standalone package file
				pkg = new Package(drillPath, this.paths
						.getTempDir());
			}
			if (pkg != null) {
				drillPath = pkg.getPackagePath();
			}

			// False unless the last openWithDialog chose the dialog's extra option.
			drill.setExporting(useDefaults);

			drill.clear();
			drill.loadFromPath(drillPath, defaultVersion, false);

			drill.setPackage(pkg);

			boolean valid = validateDrill(drill, drillPath, false);
			if (!valid) {
				drill.notifyCastChanged();
			}

			drill.finishRead();

			drill.setHighlight((short) -1, 0);

			drill.setGroup(script);

			drill.notifyChanged();

			if (this.context.getAppSettings().getDisplayBool(
					"PerspectiveV4", false)) {
				drill.setRenderJob(view.getClassicViewController());
			} else {
				drill.clearRenderJob();
			}

			// pkg is null for a plain drill file and is passed as is.
			this.context.getExternalFilesManager().open(pkg);

			// The warnings help appears only for major-version-8 drills that report warnings; it
			// includes the product name and the warnings text.
			if (drill.getMajorVersion() == 8 && drill.hasWarnings()) {
				this.context.getHelpTracker().showContent("UnknownCluster",
						StringResources.getString("drill.DrillFiler.33")
						+ this.context.getSessionState().getProductName()
								+ StringResources.getString("drill.DrillFiler.34")
								+ 8 + ".\n\n" + //$NON-NLS-1$
								StringResources.getString("drill.DrillFiler.36")
								+ drill.getWarningsText() //$NON-NLS-1$
								+ StringResources.getString("drill.DrillFiler.37")); //$NON-NLS-1$
			}

		} catch (Exception e) {
			String wmsg = e.toString();
			if (e.getMessage() != null && e.getMessage() != "") {
				wmsg = e.getMessage();
			}
			JOptionPane.showMessageDialog(frame,
					StringResources.getString("drill.DrillFiler.39") + wmsg //$NON-NLS-1$
							+ StringResources.getString("drill.DrillFiler.40"), //$NON-NLS-1$
					StringResources.getString("drill.DrillFiler.41"), //$NON-NLS-1$
					JOptionPane.ERROR_MESSAGE);
			newDrill(drill);
			view.showDefaultCursor();
			return false;
		}
		view.showDefaultCursor();
		finishLoad(drill, updateGUI);
		return true;
	}

	/**
	 * Maps a requested format to the code handed to the writer, or -1 to abort. Versions 7 and 8
	 * pass straight through, and any other unlisted version gives -1. Example: version 5 with ask,
	 * the user says yes, there are no V5 conflicts but there are legacy ones, and a second yes
	 * returns 3.
	 */
	private int resolveVersion(Drill drill, int version, boolean ask) {

		// V4 SAVE
		if (version == 4) {
			if (ask) {
				int decision = JOptionPane.showConfirmDialog(frame, StringResources.getString("drill.DrillFiler.42"), StringResources.getString("drill.DrillFiler.43"), JOptionPane.YES_NO_OPTION);
				if (decision != JOptionPane.YES_OPTION) {
					return -1;
				}
			}

			if (!drill.hasLegacyConflicts()) {
				return 0;
			}

			// decision starts at 0, the value of YES_OPTION, so without ask a legacy conflict is
			// accepted and 1 is returned.
			int decision = 0;
			if (ask) {
				decision = JOptionPane.showConfirmDialog(frame, StringResources.getString("drill.DrillFiler.44") + StringResources.getString("drill.DrillFiler.45") + StringResources.getString("drill.DrillFiler.46") + StringResources.getString("drill.DrillFiler.47"), StringResources.getString("drill.DrillFiler.48"), JOptionPane.YES_NO_OPTION);
			}
			if (decision == JOptionPane.YES_OPTION)
				return 1;
			return -1;
		}

		// V5 saving
		if (version == 5) {
			if (ask) {
				int decision = JOptionPane.showConfirmDialog(frame, StringResources.getString("drill.DrillFiler.49") + StringResources.getString("drill.DrillFiler.50"), StringResources.getString("drill.DrillFiler.51"), JOptionPane.YES_NO_OPTION);
				if (decision != JOptionPane.YES_OPTION) {
					return -1;
				}
			}

			if (drill.hasV5Conflicts()) {
				int decision = 0;
				if (ask) {
					decision = JOptionPane.showConfirmDialog(frame, StringResources.getString("drill.DrillFiler.52") + StringResources.getString("drill.DrillFiler.53") + StringResources.getString("drill.DrillFiler.54"), StringResources.getString("drill.DrillFiler.55"), JOptionPane.YES_NO_OPTION);
				}
				if (decision == JOptionPane.YES_OPTION)
					return 4;
				return -1;
			} else if (drill.hasLegacyConflicts()) {
				int decision = 0;
				if (ask) {
					decision = JOptionPane.showConfirmDialog(frame, StringResources.getString("drill.DrillFiler.56") + StringResources.getString("drill.DrillFiler.57") + StringResources.getString("drill.DrillFiler.58"), StringResources.getString("drill.DrillFiler.59"), JOptionPane.YES_NO_OPTION);
				}
				if (decision == JOptionPane.YES_OPTION)
					return 3;
				return -1;
			}
			return 2;
		}

		// V6
		if (version == 6) {
			// Without ask, version 6 is accepted as 6 with no prompt.
			int decision = JOptionPane.YES_OPTION;
			if (ask) {
				decision = JOptionPane.showConfirmDialog(frame, StringResources.getString("drill.DrillFiler.60") + StringResources.getString("drill.DrillFiler.61"), StringResources.getString("drill.DrillFiler.62"), JOptionPane.YES_NO_OPTION);
			}
			if (decision == JOptionPane.YES_OPTION)
				return 6;
			return -1;
		}

		// V7
		if (version == 7) {
			return 7;
		}

		// V8
		if (version == 8) {
			return 8;
		}

		return -1;
	}

	/**
	 * Saves the drill to path in the given format version and returns true only if the file was
	 * written. License mode three, a mirrored drill whose entered tag does not match, a null path
	 * or a declined version prompt all return false before anything is written. The drill's
	 * listeners hear of the outcome (notifyRefresh, or saveFailed and notifyReset) once the write has been attempted.
	 */
	public boolean saveToFile(Drill drill, String path, boolean groupFileNameOK, boolean forcePack, int version, boolean ask, boolean selFilter) {
		
		if (context.getSessionState().isRestrictionSet(LicenseChecker.modeThree)) {
			JOptionPane.showMessageDialog(frame, StringResources.getString("drill.DrillFiler.63"));
			return false;
		}
		if (drill.mirrored) {
			String tag = JOptionPane.showInputDialog(frame, StringResources.getString("drill.DrillFiler.64"));
			if (!drill.matchesTag(tag)) {
				JOptionPane.showMessageDialog(frame, StringResources.getString("drill.DrillFiler.65"));
				return false;
			}
		}
		if (path == null) return false;
		if (path == "") return false;

		// The writer is chosen by the requested version and receives this code. For example,
		// version 5 with accepted legacy conflicts calls writeV5 with 3.
		int saveVersion = resolveVersion(drill, version, ask);
		if (saveVersion == -1)
			return false;

		System.out.println("Starting save...");
		long t0 = System.currentTimeMillis();
		long seconds = 0;

		drill.prepareSave();

		try {
			view.showWaitCursor();
			// The data goes to a temp file named from the current time and is copied over path
			// only after the whole write, so an exception leaves an existing target unchanged.
			String tempName = this.context.getAppPaths()
					.getTempDir()
					+ System.currentTimeMillis() + ".3dj"; //$NON-NLS-1$

			System.out.println("...Safe save setup");
			// make sure all file paths exist
			File pathFile = new File(path);
			// Parent folders are created and an empty target is made if missing before writing
			// starts.
			pathFile.getParentFile().mkdirs();
			if (!pathFile.exists())
				pathFile.createNewFile();

			File tempFile = new File(tempName);
			tempFile.getParentFile().mkdirs();
			if (!tempFile.exists())
				tempFile.createNewFile();

			FileOutputStream fos = new FileOutputStream(tempName);
			DataOutputStream dos = new DataOutputStream(fos);

			System.out.println("...Cleaning up drill");
			drill.cleanUp();

			System.out.println("...Writing V" + version + " data");
			if (version == 4) {
				drill.writeV4(dos, saveVersion);
			} else if (version == 5) {
				drill.writeV5(dos, saveVersion);
			} else if (version == 6) {
				drill.writeV5Extended(dos, saveVersion);
			} else if (version == 7) {
				drill.writeV7(dos, saveVersion, false);
			} else if (version == 8) {
				drill.write(dos, saveVersion, false);
			} else {
				System.out.println("SaveAs Version not available.");
			}

			dos.close();
			fos.close();

			// write to a temp file first, then copy over the target
			FileUtils.copy(tempName, path);
			FileUtils.delete(tempName);

			// The package is rebuilt when either flag is set; saveCurrent passes both true, while
			// replaceDrill and saveAsTemplate pass both false.
			if (drill.hasPackage()) {
				// saving package
				if (groupFileNameOK | forcePack) {
					System.out.println("...Preparing package for " + drill.getPackage().getName());
					Package newPack = drill.getPackage();
					newPack.gatherFiles(drill);
					System.out.println("...Packing(a)");
					newPack.save(this.paths.getTempDir());
					System.out.println("...Updating desktop folder");
					this.context.getExternalFilesManager().setProject(newPack, selFilter);
				}
			}

			// Within this class only saveCurrent passes forcePack true, so only that path packs
			// the group.
			if (drill.hasGroup() && forcePack) {
				CastListFile group = drill.getGroup();
				System.out.println("...Packing(b)");
				group.pack();
			}

			view.showDefaultCursor();
			long t1 = System.currentTimeMillis();
			// Whole seconds by integer division; 45,300 ms gives 45, which is over the 30-second
			// limit and shows the LongSave help.
			seconds = (t1 - t0) / 1000;
			System.out.println("Finished save (" + seconds + " sec.)");
			System.out.println();

			drill.notifySaved();
			drill.notifyRefresh();

			if (seconds > 30)
				this.context
						.getHelpTracker().showHelp("LongSave");

			return true;
		} catch (Exception e) {
			JOptionPane.showMessageDialog(
					frame,
					StringResources.getString("drill.DrillFiler.80") //$NON-NLS-1$
							+ e
							+ StringResources.getString("drill.DrillFiler.81"), //$NON-NLS-1$
					StringResources.getString("drill.DrillFiler.82"), //$NON-NLS-1$
					JOptionPane.ERROR_MESSAGE);
		} finally {
			// Runs on both success and failure, so the wait cursor is always cleared.
			view.showDefaultCursor();
		}
		// Reached only after the catch, because success returns inside the try.
		drill.saveFailed();
		drill.notifyReset();

		// seconds stays 0 unless the failure happened after the timing step, so the long-save help
		// rarely appears after a failure.
		if (seconds > 30)
			this.context.getHelpTracker().showHelp("LongSave");

		return false;
	}

	public boolean saveAs(Drill drill, boolean groupFileNameOK, boolean forcePack, int version, boolean ask, boolean selFilter) {
		// Saves to the drill's current file name, so callers set the name first.
		return saveToFile(drill, drill.getFileName(), groupFileNameOK, forcePack, version, ask, selFilter);
	}

	/**
	 * Rebuilds the drill from one page. Page 0 becomes a copy of sourcePage, and each performer
	 * gets its own copy of any overlay expression. Pages 1 to pageCount-1 are blank, and page 0's
	 * contents are propagated to page 1. The sync file is cleared and reset, and the run flags and
	 * annotations are refreshed. Floor covers are dropped when the plug-in is off.
	 */
	public void createDrill(Drill drill, int pageCount, int sourcePage) {

		// The source page is read before setPage replaces page 0, which matters when sourcePage is
		// 0.
		Page first = drill.getPage(sourcePage);
		Page newPage = new Page(drill, first);
		for (Performer p : newPage) {
			PerformerVisuals expr = p.getOverlayExpression();
			if (expr != null) {
				p.replaceExpression(new PerformerVisuals(expr));
			}
		}

		drill.setPage(newPage, 0);

		drill.setFileName("Untitled");

		drill.setPageCount(pageCount);

		// clear floorcovers if plugin is not enabled
		if (!this.context.getAppSettings().isPlugInEnabled(
				"Floor Covers")) {
			drill.getGrid().clearCover();
		}

		// With a count of 5, pages 1 to 4 are replaced by blank pages.
		for (int i = 1; i < drill.getPageCount(); i++) {
			drill.setPage(new Page(drill), i);
		}
		drill.updateStructure();
		Page pg = drill.getPage(0);
		int num = pg.size();
		for (int i = 0; i < num; i++) {
			pg.getPerformer(i).setKind((byte) 1);
		}
		drill.copyPropagate(0, 1);

		drill.getSync().setFileName((String) null, false);

		this.drillView.copyRunFlagged(0, 4);

		this.drillView.updateRunAnnotations(-1);

		drill.getSync().reset();
	}

	/**
	 * Checks run in order and the first failure shows its message and returns false; only when all
	 * pass is createDrill called with count and page. A count of 0 or less is rejected before the
	 * license check.
	 */
	public boolean validateInsert(Drill drill, int count, int page) {
		if (count <= 0) {
			JOptionPane.showMessageDialog(this.frame,
					StringResources.getString("drill.DrillFiler.91"));
			return false;
		}
		if (context.getSessionState()
				.isRestrictionSet(LicenseChecker.modeOne)) {
			JOptionPane.showMessageDialog(this.frame,
					StringResources.getString("drill.DrillFiler.92"));
			return false;
		}
		if (drill.countRestricted) {
			JOptionPane.showMessageDialog(this.frame,
					StringResources.getString("drill.DrillFiler.93"));
			return false;
		}
		if (drill.mirrored) {
			String message = StringResources.getString("drill.DrillFiler.94");
			JOptionPane.showMessageDialog(this.frame, message);
			return false;
		}

		createDrill(drill, count, page);

		return true;
	}
}
