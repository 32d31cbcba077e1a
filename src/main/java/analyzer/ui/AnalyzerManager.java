package analyzer.ui;

import app.AppSettings;
import app.core.AppWindow;
import app.drill.Drill;
import app.events.FigurineLibrary;
import app.graph.StageView;
import py3d.MainView;

import javax.swing.JMenuItem;

/**
 * Holds the four analyzer windows and their menu items.
 */
public class AnalyzerManager
{
	AppWindow session;
	StageView scale;
	Drill dataModel;
	MainView scene;
	
	/* analysis window handles */
	private AbstractAnalyzerDialog[] panels = new AbstractAnalyzerDialog[4];
	private String[] panelNames = new String[4];

	/* menu handles for labeling */
	private JMenuItem[] menuItems = new JMenuItem[4];
	FigurineLibrary options = null;
	/* index of the analyzer whose analysis the view follows; -1 for none */
	private int analysisMode = -1;

	/**
	 * Windows are created only when opened.
	 * @param session	owner
	 * @param scale	graphics
	 * @param model	the document
	 */
	public AnalyzerManager(AppWindow session, StageView scale, Drill model)
	{
		this.session = session;
		this.scale = scale;
		this.dataModel = model;
		
		panelNames[0] = "ClinicStride";
		panelNames[1] = "ClinicCollision";
		panelNames[2] = "ClinicContinuity";
		panelNames[3] = "ClinicDirection";

		// The manager listens to the model so document loads can reach the windows.
		model.addListener(new ModelLoadListener(this));
	}
	
	/**
	 * Close every open window except the one at index.
	 * @param index index of window in manager
	 */
	final void closeOtherPanels(int index)
	{
		for (int i = 0; i < panels.length; i++)
		{
			if (i == index)
				continue;
			if (panels[i] != null)
				closePanel(i);
		}
	}

	/**
	 * Create the panel for the given index; null if unknown.
	 */
	private AnalysisPanel createPanel(int index)
	{
		if(index == 0)
			return new StrideAnalyzerPanel(panelNames[index], this);
		else if(index == 1)
			return new CollisionAnalyzerPanel(panelNames[index], this);
		else if(index == 2)
			return new ContinuityAnalyzerPanel(panelNames[index], this);
		else if(index == 3)
			return new DirectionAnalyzerPanel(panelNames[index], this);
		return null;
	}

	/**
	 * @param scene the scene displayed in the main view
	 */
	public void setScene(MainView scene)
	{
		this.scene = scene;
	}

	/**
	 * Calls positionWindow() on each open window, last first.
	 */
	public void disposeAll()
	{
		// Despite the name, windows are only repositioned, not disposed or removed.
		for (int i = panels.length - 1; i >= 0; i--)
			if (panels[i] != null)
				panels[i].positionWindow();
	}

	/**
	 * Save the bounds of each open window.
	 */
	public void resetAll()
	{
		for (int index = 0; index < panels.length; index++)
		{
			if (panels[index] != null)
				panels[index].saveBounds();
		}
	}

	public void updateAll()
	{
		for (int index = 0; index < panels.length; index++)
		{
			if (panels[index] != null)
				panels[index].restoreBounds();
		}
	}

	public void repaintAll()
	{
		for (int index = 0; index < panels.length; index++)
		{
			if (panels[index] != null)
				panels[index].repaint();
		}
	}

	/**
	 * Create and show a new window, replacing an open one.
	 */
	public synchronized void openPanel(int shape)
	{
		// An open window of the same kind is closed first, so at most one exists per slot.
		closePanel(shape);
		AbstractAnalyzerDialog dialog = new AbstractAnalyzerDialog(session,
				createPanel(shape));
		dialog.setVisible(true);
		dialog.restoreBounds();
		panels[shape] = dialog;
		// setMenuItem() must have been called for this slot first, or this fails.
		menuItems[shape].setSelected(true);
		dialog.setActionListener(new StepActionListener(this, shape));
	}

	/**
	 * Hide the window and forget it.
	 *
	 * @param shape
	 *            panel type
	 */
	public synchronized void closePanel(int shape)
	{
		if (panels[shape] == null)
			return;
		AbstractAnalyzerDialog panel = panels[shape];
		// The slot is cleared before hiding so isPanelOpen() reports false at once.
		panels[shape] = null;
		menuItems[shape].setSelected(false);
		panel.setVisible(false);
	}

	public AbstractAnalyzerDialog getPanel(int index)
	{
		return panels[index];
	}

	public boolean isPanelOpen(int shape)
	{
		// A window counts as open only when it exists and is visible.
		return panels[shape] == null ? false : panels[shape].isVisible();
	}

	public synchronized void setPanelOpen(int shape, boolean open)
	{
		// Returns early when the state already matches, so no window is rebuilt without need.
		if (isPanelOpen(shape) == open)
			return;

		if (open)
			openPanel(shape);
		else
			closePanel(shape);
		menuItems[shape].setSelected(open);
	}

	public void setMenuItem(int index, JMenuItem item)
	{
		menuItems[index] = item;
	}

	public void showOptions()
	{
		new ClinicSettingsDialog(this).setVisible(true);
	}

	public void refreshPanel(int index) {
		if (panels[index] == null)
			return;
		panels[index].refresh();
	}

	/**
	 * Open the windows recorded in the settings.
	 */
	public void loadMenuSelections() {
		AppSettings documentSettings = session.getAppSettings();
		// Windows open in the order continuity, collision, stride, direction, each defaulting to
		// closed.
		setPanelOpen(2,documentSettings.getVClinicBool("ClinicOpenContinuity",
				false));
		setPanelOpen(1,documentSettings.getVClinicBool("ClinicOpenCollision",
				false));
		setPanelOpen(0,documentSettings.getVClinicBool("ClinicOpenStride",
				false));
		setPanelOpen(3,documentSettings.getVClinicBool(
				"ClinicOpenDirection", false));
	}

	/** The menu binds its check box for window index (same as setMenuItem). */
	public void bindPanelItem(int index, JMenuItem item)
	{
		setMenuItem(index, item);
		// Once all four items are bound, the windows recorded in the settings are opened.
		for (int i = 0; i < menuItems.length; i++)
			if (menuItems[i] == null)
				return;
		loadMenuSelections();
	}

	/** Opens or closes the window at index (same as setPanelOpen). */
	public void setPanelVisible(int index, boolean visible)
	{
		setPanelOpen(index, visible);
	}

	/** Closes every analyzer window. */
	public void resetPanels()
	{
		for (int i = 0; i < panels.length; i++)
			closePanel(i);
	}

	/**
	 * Makes the analyzer at index the one the view follows and brings its window to the front.
	 */
	public void setAnalysisMode(int mode)
	{
		analysisMode = mode;
		if (mode >= 0 && mode < panels.length && panels[mode] != null)
			panels[mode].toFront();
	}

	public int getAnalysisMode()
	{
		return analysisMode;
	}
}
