/*
 * Builds a dockable stage window: a card panel holding a stride panel and a measuring canvas, plus
 * a toolbar of toggle switches, a handle size slider and a grid source combo. The toolbar buttons
 * and the listener classes in this package call back into its package-private methods, which keep
 * each switch's selection in step with a display flag on the canvas or stride panel. The hand,
 * zoom and measure tape tools exclude one another and are recorded in mode. A canvas press drives
 * the active tool, or goes to registered stage listeners when no tool is active, while moves,
 * drags and releases are always rebroadcast. Registered child windows are shown only in select
 * mode with neither the hand nor the zoom tool on.
 */
package stage;

import app.AppSettings;
import app.core.AppWindow;
import app.core.StringResources;
import app.drill.Drill;
import app.fontchooser.DockablePanel;
import app.fontchooser.MenuItemButton;
import app.graph.StageView;
import app.scale.BoardPanel;
import app.settings.AppConstants;
import app.settings.SettingsEvent;
import app.track.ListenerRegistry;
import app.track.PageTabEvent;
import app.view.GridModel;
import app.widgets.HeavyweightComboBox;
import config.FileUtils;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.ItemEvent;
import java.awt.event.MouseEvent;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Vector;
import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import layout.CardLayout2;
import layout.ColumnLayout;
import py3d.MainView;

public class StageWindowPanel extends DockablePanel
{
	// 0 = no tool, 1 = zoom tool, 2 = hand tool, 3 = measure tape
	private int mode = 0;

	/**
	 * Size given to each toolbar switch; toolHeight also sets the source combo's preferred height.
	 */
	private final int toolWidth = 20;
	private final int toolHeight = 16;

	private AppWindow context;
	private AppSettings settings;
	private Drill document;

	/**
	 * Set only at the end of the main constructor's setup, so onSourceSelected ignores any item
	 * events raised earlier, including while the combo is being filled.
	 */
	private boolean initialized = false;

	/**
	 * Edit handle size from 9 to 30, starting at 9; onHandleSizeChanged mirrors its value into
	 * settings, and applySettings copies the stored value back.
	 */
	public final JSlider handleSizeSlider = new JSlider(JSlider.HORIZONTAL,9,30,9);
	private final JPanel toolbar = new JPanel();
	private final ColumnLayout toolbarLayout = new ColumnLayout();

	private final CardLayout2 cardLayout = new CardLayout2();
	private final JPanel cardPanel = new JPanel();

	/**
	 * Dock panels registered through addChildWindow, shown or hidden together by
	 * updateChildVisibility.
	 */
	private final Vector childWindows = new Vector();

	/**
	 * Package-private so the listener classes can repaint, refresh or reposition it directly.
	 */
	MeasureOverlay stageCanvas;
	/**
	 * Replaced by a fully built instance in the main constructor; buildUi2 puts it in the card
	 * panel under "StageGlass".
	 */
	private StridePanel stridePanel = new StridePanel();

	public MenuItemButton measureTapeSwitch;
	public MenuItemButton labelSwitch;
	public MenuItemButton textSwitch;
	public MenuItemButton propSwitch;
	public MenuItemButton zoneSwitch;
	public MenuItemButton handTool;
	public MenuItemButton zoomTool;
	public MenuItemButton facingSwitch;

	/**
	 * StrideMouseListener objects, notified in registration order by the fire methods.
	 */
	private final Vector stageListeners = new Vector();
	/**
	 * Canvas cursor saved when a tool is switched on, restored when that tool is switched off.
	 */
	private Cursor savedCursor = Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR);

	/**
	 * Set by a press in hand mode and read by onStageDrag, so a hand drag relies on a press having
	 * set them first.
	 */
	private Point dragStart = null;
	private Point dragOrigin = null;
	/**
	 * True only while onHandleSizeChanged is saving, so applySettings does not push a value back
	 * into the slider during that save.
	 */
	private boolean updatingHandleSize = false;

	/**
	 * Last grid reported by document focus or add events; onSourceSelected falls back to it when
	 * the placeholder entry is chosen.
	 */
	GridModel currentFile = null;

	final HeavyweightComboBox sourceCombo = new HeavyweightComboBox();
	private Color backgroundColor = null;

	/**
	 * While true, updateStatus still builds the name but leaves the title and its colour alone.
	 */
	boolean updatesSuspended = false;

	/**
	 * Creates an overlay with no view or document and lays out the UI without context or settings;
	 * any exception is printed, not thrown.
	 */
	public StageWindowPanel()
	{
		try
		{
			stageCanvas = new MeasureOverlay();
			buildUi2();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * The switches must exist before buildUi2 adds them to the toolbar, and the slider is loaded
	 * after buildUi2 attaches its listener. Any failure is printed and leaves the panel partly
	 * built.
	 */
	public StageWindowPanel(MainView mainView,
			Drill document, ListenerRegistry listeners,
			StageView view, AppWindow context)
	{
		super("Stage",DockablePanel.defaultRaised, context);

		try
		{
			this.context = context;
			settings = context.getAppSettings();
			this.document = document;
			stageCanvas = new MeasureOverlay(view,document);
			stridePanel = new StridePanel(this,context,view,document,mainView);
			measureTapeSwitch = new MenuItemButton(context.getAppPaths().getResource("tapeTool.png"));//$NON-NLS-1$
			labelSwitch = new MenuItemButton(context.getAppPaths().getResource("labelSwitch.png"));//$NON-NLS-1$
			textSwitch = new MenuItemButton(context.getAppPaths().getResource("textSwitch.png"));//$NON-NLS-1$
			propSwitch = new MenuItemButton(context.getAppPaths().getResource("propSwitch.png"));//$NON-NLS-1$
			zoneSwitch = new MenuItemButton(context.getAppPaths().getResource("zoneSwitch.png"));//$NON-NLS-1$
			handTool = new MenuItemButton(context.getAppPaths().getResource("handTool.png"));//$NON-NLS-1$
			zoomTool = new MenuItemButton(context.getAppPaths().getResource("zoomTool.png"));//$NON-NLS-1$
			facingSwitch = new MenuItemButton(context.getAppPaths().getResource("facingSwitch.png"));//$NON-NLS-1$
			setHandleDraggable(false);
			buildUi2();
			// The listener is already attached, so a change here writes the same value straight
			// back to settings.
			handleSizeSlider.setValue(settings.getDisplayInt("EditHandleSize", 9)); //$NON-NLS-1$
			handleSizeSlider.setBackground(context.getDisplayHelper().getBackgroundColor().darker());
			addListeners(listeners, document, view, context);
			fillSourceCombo();
			// Set only after the combo is filled, so the item events that filling it may raise are
			// ignored.
			initialized = true;
			// The event argument is not read, so null is enough to load the current display
			// settings.
			applySettings(null);
			// Title colour at build time, reapplied by updateStatus each time it retitles.
			backgroundColor = getTitleColor();
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}

	/**
	 * Adds the stride panel and canvas as cards, adds the toolbar items in on-screen order and
	 * wires each control to its listener. Zone, prop, label and text switches start selected and
	 * facing starts deselected; the tool buttons keep their constructed state.
	 */
	private void buildUi2()
	{
		setOrientation(1);
		setTitle("Untitled"); //$NON-NLS-1$
		setPanelSize(16);

		cardPanel.setLayout(cardLayout);
		cardPanel.add(stridePanel, "StageGlass"); //$NON-NLS-1$
		cardPanel.add(stageCanvas, "Stage"); //$NON-NLS-1$

		// Setup the handle size slider
		handleSizeSlider.setMaximumSize(new Dimension(75,16));
		handleSizeSlider.setPreferredSize(new Dimension(75,16));
		handleSizeSlider.setMinimumSize(new Dimension(75,16));
		handleSizeSlider.setFocusable(false);
		handleSizeSlider.setPaintLabels(false);
		handleSizeSlider.setPaintTicks(false);
		handleSizeSlider.setPaintTrack(true);
		handleSizeSlider.setToolTipText(StringResources.getString("stage.StageWindowPanel.0"));//$NON-NLS-1$
		handleSizeSlider.addChangeListener(new HandleSizeListener(this));

		toolbar.setLayout(toolbarLayout);
		toolbar.add(sourceCombo);
		toolbar.add(handleSizeSlider);
		toolbar.add(zoneSwitch);
		toolbar.add(propSwitch);
		toolbar.add(labelSwitch);
		toolbar.add(textSwitch);
		toolbar.add(facingSwitch);
		toolbar.add(measureTapeSwitch);
		toolbar.add(handTool);
		toolbar.add(zoomTool);
		setExtraPanel(toolbar);

		facingSwitch.setToolTipText(StringResources.getString("stage.StageWindowPanel.14"));//$NON-NLS-1$
		facingSwitch.deselectItem();
		facingSwitch.setSize(new Dimension(toolWidth,toolHeight));
		facingSwitch.addMouseListener(new FacingSwitchListener(this));

		zoneSwitch.setToolTipText(StringResources.getString("stage.StageWindowPanel.15"));//$NON-NLS-1$
		zoneSwitch.setSize(new Dimension(toolWidth,toolHeight));
		zoneSwitch.selectItem();
		zoneSwitch.addMouseListener(new ZoneSwitchListener(this));

		propSwitch.setToolTipText(StringResources.getString("stage.StageWindowPanel.16"));//$NON-NLS-1$
		propSwitch.setSize(new Dimension(toolWidth,toolHeight));
		propSwitch.selectItem();
		propSwitch.addMouseListener(new PropSwitchListener(this));

		labelSwitch.setToolTipText(StringResources.getString("stage.StageWindowPanel.17"));//$NON-NLS-1$
		labelSwitch.selectItem();
		labelSwitch.setSize(new Dimension(toolWidth,toolHeight));
		labelSwitch.addMouseListener(new LabelSwitchListener(this));

		textSwitch.setToolTipText(StringResources.getString("stage.StageWindowPanel.18"));//$NON-NLS-1$
		textSwitch.setSize(new Dimension(toolWidth,toolHeight));
		textSwitch.selectItem();
		textSwitch.addMouseListener(new StrideCenterPressAdapter(this));

		handTool.setToolTipText(StringResources.getString("stage.StageWindowPanel.19"));//$NON-NLS-1$
		handTool.setSize(new Dimension(toolWidth,toolHeight));
		handTool.addMouseListener(new StridePressAdapter(this));

		zoomTool.setToolTipText(StringResources.getString("stage.StageWindowPanel.20"));//$NON-NLS-1$
		zoomTool.setSize(new Dimension(toolWidth,toolHeight));
		zoomTool.addMouseListener(new StrideMousePressAdapter(this));

		sourceCombo.setFont(new Font("", Font.PLAIN, 10)); //$NON-NLS-1$
		sourceCombo.setPreferredSize(new Dimension(200, toolHeight));
		sourceCombo.setFocusable(false);
		sourceCombo.addItemListener(new StrideItemListener(this));

		measureTapeSwitch.setToolTipText(StringResources.getString("stage.StageWindowPanel.21"));//$NON-NLS-1$
		measureTapeSwitch.setSize(new Dimension(toolWidth,toolHeight));
		measureTapeSwitch.addMouseListener(new MeasureTapeListener(this));

		stageCanvas.setBackground(java.awt.Color.WHITE);
		stageCanvas.addMouseListener(new StageMouseListener(this));
		stageCanvas.addMouseMotionListener(new StageMouseMotionListener(this));

		setContentPanel(cardPanel);
	}

	/**
	 * With a group the full title is used unchanged. Without one, the short name gets the
	 * package's display name added between two resource strings when a package exists, or else the
	 * file's display name when one is set. The title changes only while updates are not suspended.
	 */
	final void updateStatus()
	{
		String name = document.getFullTitle();

		if (!document.hasGroup())
		{
			if (document.hasPackage())
			{
				name = FileUtils.shortName(name)+StringResources.getString("stage.StageWindowPanel.22")+FileUtils.displayName(document.getPackage().getName())+StringResources.getString("stage.StageWindowPanel.23"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			}
			else if (!document.hasGroup())
			{
				name = FileUtils.shortName(name);

				if (document.hasFileName())
				{
					name += StringResources.getString("stage.StageWindowPanel.24")+FileUtils.displayName(document.getFileName())+StringResources.getString("stage.StageWindowPanel.25");//$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
				}
			}
		}

		if (!updatesSuspended)
		{
			setTitle(name);
			setTitleColor(backgroundColor);
		}
	}

	/**
	 * Hooks one listener per source, each holding this panel: page tabs, document, graph view, the
	 * view's viewport and settings preferences.
	 */
	private void addListeners(ListenerRegistry listeners, Drill document, StageView view, AppWindow context)
	{
      listeners.addListener(new StageEditListener(this));
      document.addListener(new DocumentChangeListener(this));
      view.addListener(new ModelChangeListener(this));
		view.viewport.addListener(new ViewListener(this));
		settings.getPrefs().addSettingsListener(new SettingsListener2(this));
	}

	/**
	 * Reads the secondary symbol size (default 4) and colour (default blue) and the flash pace
	 * flag (default true) and pushes them to the canvas.
	 */
	void applySettings(SettingsEvent e)
	{
        int secondarySize = settings.getDisplayInt("SecondarySize", 4); //$NON-NLS-1$
        Color secondaryColor = settings.getDisplayColor("SecondaryColor", AppConstants.BLUE); //$NON-NLS-1$
        stageCanvas.setFlashPace(settings.getDisplayBool("FlashPace", true)); //$NON-NLS-1$
        stageCanvas.setSecondarySymbol(secondarySize, secondaryColor);
        // Skipped during a slider-driven save, so any settings event raised by that save does not
        // reset the slider.
        if (!updatingHandleSize) handleSizeSlider.setValue(settings.getDisplayInt("EditHandleSize", 9)); //$NON-NLS-1$
	}

	/**
	 * Stores the slider value both as a display setting and as a string preference under
	 * "Display"/"EditHandleSize". The flag around the two writes blocks the echo through
	 * applySettings.
	 */
	void onHandleSizeChanged(ChangeEvent e)
	{
		updatingHandleSize = true;
        settings.setDisplayInt("EditHandleSize", handleSizeSlider.getValue()); //$NON-NLS-1$
        settings.getPrefs().setString("Display", "EditHandleSize", handleSizeSlider.getValue()+""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		updatingHandleSize = false;
	}

	/**
	 * The first entry is a localized placeholder wrapped in angle brackets, followed by one entry
	 * per name FileUtils.listNames returns for the tool sets. DocumentChangeListener selects index
	 * 0 when a document is added.
	 */
	private void fillSourceCombo()
	{
		String[] toolSets = context.getAppPaths().getToolSetNames();
		String[] files = FileUtils.listNames(toolSets);

		sourceCombo.addItem("<"+StringResources.getString("stage.StageWindowPanel.1")+">"); //$NON-NLS-1$ //$NON-NLS-2$

		for(int i=0; i<files.length; i++)
		{
			String path = files[i];
			sourceCombo.addItem(path);
		}
	}

	/**
	 * Acts only after initialization and only on selection, not deselection. A resolved path
	 * ending in ">" (the placeholder) reuses currentFile; any other path loads a new GridModel and
	 * checks its layers against the document's file name. On IOException the trace is printed and
	 * the document's grid is left unchanged.
	 */
	void onSourceSelected(ItemEvent e)
	{
        if (!initialized) return;
        if (e.getStateChange() != ItemEvent.SELECTED) return;
		String path = (String)e.getItem();
		path = context.getAppPaths().resolvePath(path);

		try
		{
			GridModel grid;

			if (path.endsWith(">")) grid = currentFile; //$NON-NLS-1$
			else
			{
				grid = new GridModel(path);
				context.getDrillFiler().checkGridLayers(grid, document.getFileName(), false);
			}

			document.setGrid(grid);
		}
		catch(IOException ioe)
		{
			ioe.printStackTrace();
		}
	}

	/**
	 * Alt-click resets the plotter offset to 0,0 and turns the hand tool off; a plain click
	 * toggles it.
	 */
	void handleGridShift(MouseEvent me)
	{
		context.getHelpTracker().setActiveTool("GridShiftTool"); //$NON-NLS-1$
		if (me.isAltDown())
		{
			stageCanvas.getPlotter().setOffset(0,0);
			setHandToolActive(false);
		}
		else
		{
			setHandToolActive(handTool.isItemNotSelected());
		}
	}

	/**
	 * Alt-click resets the scale to 2.0 and turns the zoom tool off; a plain click toggles it.
	 */
	void handleGridZoom(MouseEvent me)
	{
		context.getHelpTracker().setActiveTool("GridZoomTool"); //$NON-NLS-1$
		if (me.isAltDown())
		{
			stageCanvas.setScale(2.0f);
			setZoomToolActive(false);
		}
		else
		{
			setZoomToolActive(zoomTool.isItemNotSelected());
		}
	}

	/**
	 * The switch is changed only when it differs from the requested state, and its final
	 * selection, not the argument, is passed to the stride panel. The setters below follow the
	 * same pattern.
	 */
	void setZoneVisible(boolean visible)
	{
		if (visible)
		{
			if (zoneSwitch.isItemNotSelected()) zoneSwitch.selectItem();
		}
		else if (!visible)
		{
			if (zoneSwitch.isItemSelected()) zoneSwitch.deselectItem();
		}

		stridePanel.setZoneVisible(zoneSwitch.isItemSelected());
	}

	/**
	 * Drives canvas overlay display.
	 */
	void setPropVisible(boolean visible)
	{
		if (visible)
		{
			if (propSwitch.isItemNotSelected()) propSwitch.selectItem();
		}
		else if (!visible)
		{
			if (propSwitch.isItemSelected()) propSwitch.deselectItem();
		}

		stageCanvas.setShowOverlays(propSwitch.isItemSelected());
	}

	/**
	 * Drives the canvas's secondary symbols.
	 */
	void setFacingVisible(boolean visible)
	{
		if (visible)
		{
			if (facingSwitch.isItemNotSelected()) facingSwitch.selectItem();
		}
		else if (!visible)
		{
			if (facingSwitch.isItemSelected()) facingSwitch.deselectItem();
		}

		stageCanvas.setShowSecondary(facingSwitch.isItemSelected());
	}


	/**
	 * Drives canvas labels.
	 */
	void setLabelVisible(boolean visible)
	{
		if (visible)
		{
			if (labelSwitch.isItemNotSelected()) labelSwitch.selectItem();
		}
		else if (!visible)
		{
			if (labelSwitch.isItemSelected()) labelSwitch.deselectItem();
		}

		stageCanvas.setShowLabels(labelSwitch.isItemSelected());
	}

	/**
	 * Drives canvas tracks.
	 */
	void setTextVisible(boolean visible)
	{
		if (visible)
		{
			if (textSwitch.isItemNotSelected()) textSwitch.selectItem();
		}
		else if (!visible)
		{
			if (textSwitch.isItemSelected()) textSwitch.deselectItem();
		}

		stageCanvas.setShowTracks(textSwitch.isItemSelected());
	}


	/**
	 * Switching on turns zoom and tape off first, because their off path resets mode to 0; setting
	 * mode afterwards keeps it at 2. Both paths act only when the switch state actually changes,
	 * and child visibility is always rechecked.
	 */
	private void setHandToolActive(boolean visible)
	{
		if (visible)
		{
			if (handTool.isItemNotSelected())
			{
				setZoomToolActive(false);
				setMeasureTapeActive(false);
				handTool.selectItem();
				mode = 2;
				savedCursor = stageCanvas.getCursor();
				setStageCursor(Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));
			}
		}
		else if (!visible)
		{
			if (handTool.isItemSelected())
			{
				handTool.deselectItem();
				mode = 0;
				setStageCursor(savedCursor);
			}
		}

		updateChildVisibility();
	}

	/**
	 * Same as the hand tool, with mode 1 and hand and tape turned off first.
	 */
	private void setZoomToolActive(boolean active)
	{
		if (active)
		{
			if (zoomTool.isItemNotSelected())
			{
				setHandToolActive(false);
				setMeasureTapeActive(false);
				zoomTool.selectItem();
				mode = 1;
				savedCursor = stageCanvas.getCursor();
				setStageCursor(Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));
			}
		}
		else if (!active)
		{
			if (zoomTool.isItemSelected())
			{
				zoomTool.deselectItem();
				mode = 0;
				setStageCursor(savedCursor);
			}
		}

		updateChildVisibility();
	}

	/**
	 * Switching on turns hand and zoom off first, then sets mode 3 and a custom cursor whose
	 * hotspot is at (8,18). Switching off also clears the measurement. Child visibility is not
	 * rechecked, since it depends only on the hand and zoom switches and the canvas mode.
	 */
	final void setMeasureTapeActive(boolean visible)
	{
		if (visible)
		{
			if (measureTapeSwitch.isItemNotSelected())
			{
				setHandToolActive(false);
				setZoomToolActive(false);
				measureTapeSwitch.selectItem();
				mode = 3;
				savedCursor = stageCanvas.getCursor();

				ImageIcon icon = new ImageIcon(context.getAppPaths().getResource("measureTapeCursor.png"));//$NON-NLS-1$
				setStageCursor(getToolkit().createCustomCursor(icon.getImage(), new Point(8,18), "measureTapeCursor")); //$NON-NLS-1$
			}
		}
		else if (!visible)
		{
			if (measureTapeSwitch.isItemSelected())
			{
				measureTapeSwitch.deselectItem();
				mode = 0;
				stageCanvas.clearMeasure();
				setStageCursor(savedCursor);
			}
		}
	}

	/**
	 * Shows every registered child, then takes focus back to this panel.
	 */
	private void showChildren()
	{
		for(int i=0;i<childWindows.size();i++)
		{
			DockablePanel window = (DockablePanel)childWindows.elementAt(i);
			window.setVisible(true);
		}

		requestFocus();
	}

	/**
	 * Hides every registered child, then takes focus back to this panel.
	 */
	private void hideChildren()
	{
		for(int i=0;i<childWindows.size();i++)
		{
			DockablePanel window = (DockablePanel)childWindows.elementAt(i);
			window.setVisible(false);
		}

		requestFocus();
	}

	/**
	 * Children appear only when the canvas is in select mode and neither hand nor zoom is
	 * selected; the measure tape does not count.
	 */
	private void updateChildVisibility()
	{
		if (stageCanvas.getMode() == PageTabEvent.MODE_SELECT &&
			handTool.isItemNotSelected() &&
			zoomTool.isItemNotSelected())
		{
			showChildren();
		}
		else
		{
			hideChildren();
		}
	}

	/**
	 * Moves to the parent's origin and fills it less 10 wide and 116 high; for example, an 800x600
	 * parent gives 790x484.
	 */
	@Override
	public void onUnplaced()
	{
		Dimension size = getParent().getSize();
		setLocation(0,0);
		setSize(size.width-10, size.height-116);
	}

	/**
	 * Same defaults as the Alt-click resets: offset 0,0 and scale 2.0.
	 */
	public void resetView()
	{
		stageCanvas.getPlotter().setOffset(0,0);
		stageCanvas.setScale(2.0f);
	}

	public void addChildWindow(DockablePanel window)
	{
		childWindows.addElement(window);
	}

	public void removeChildWindow(DockablePanel window)
	{
		childWindows.removeElement(window);
	}

	/**
	 * Applied to the stride panel, not the canvas.
	 */
	public void setStageCursor(Cursor cursor)
	{
		stridePanel.setCursor(cursor);
	}

	public BoardPanel getStageCanvas()
	{
		return stageCanvas;
	}

	public int getMode()
	{
		return mode;
	}

	/**
	 * Turns off all three tools; the order does not matter because each off path touches only its
	 * own tool.
	 */
	public void cancelTools()
	{
		setMeasureTapeActive(false);
		setHandToolActive(false);
		setZoomToolActive(false);
	}

	/**
	 * Passes the tab's index, total and maximum to the canvas, and index and total to the stride
	 * panel.
	 */
	void applyViewport(PageTabEvent e)
	{
		stageCanvas.setSelection(e.getIndex(),e.getTotal(),e.getMax());
		stridePanel.setStride(e.getIndex(),e.getTotal());
	}

	/**
	 * Does nothing unless the named plug-in and dumping are both enabled. The canvas's current
	 * writer is always closed first by passing null; if that fails a dialog is shown and nothing
	 * is opened. When start is true, a new writer opens at the configured path, gets a first line
	 * with the document's file name, and is handed to the canvas. A failed open shows the path in
	 * a dialog.
	 */
	private void writeDumpFile(boolean start)
	{
		if (!settings.isPlugInEnabled("EASports")) return; //$NON-NLS-1$
		if (!settings.isDumpEnabled()) return;

		try
		{
			stageCanvas.setWriter((BufferedWriter)null);
		}
		catch (IOException e1)
		{
			JOptionPane.showMessageDialog(this, "Unable to close dump file."); //$NON-NLS-1$
			return;
		}

		if (!start) return;

		String fileName = settings.getDumpFilePath();

		try
		{
			File file = new File(fileName);
			// A failure here, such as a path with no parent, is ignored; the open below reports
			// any real problem.
			file.getParentFile().mkdirs();
		}
		catch (Exception e2)
		{
		}

		try
		{
			BufferedWriter writer = new BufferedWriter(new FileWriter(fileName));
			writer.write("File=" + document.getFileName()); //$NON-NLS-1$
			writer.newLine();
			stageCanvas.setWriter(writer);
		}
		catch (IOException ioe)
		{
			JOptionPane.showMessageDialog(this, "Unable to open dump file at " + fileName + "."); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}

	/**
	 * The event's offset is used as the new canvas mode. Entering edit mode starts a dump and any
	 * other mode just closes it, and children are rechecked because their visibility depends on
	 * the mode.
	 */
	void handleFileState(PageTabEvent e)
	{
		writeDumpFile(e.getOffset() == PageTabEvent.MODE_EDIT);

		stageCanvas.setMode(e.getOffset());
		updateChildVisibility();
	}

	/**
	 * With no tool the press goes to stage listeners. The hand tool records the press point and
	 * the plotter offset for onStageDrag. The zoom tool calls zoomBy(10) with Ctrl held and
	 * zoomBy(-10) otherwise. The measure tape turns off on a press exactly at its start point, and
	 * otherwise starts a new measurement there with no end.
	 */
	void onStagePressed(MouseEvent e)
	{
		if (mode == 0)
		{
   			firePressed(e);
		}
		else if (mode == 2)
		{
			dragStart = e.getPoint();
			dragOrigin = stageCanvas.getPlotter().getOffset();
		}
		else if (mode == 1)
		{
			if (e.isControlDown())
			{
				stageCanvas.getPlotter().zoomBy(10);
			}
			else
			{
				stageCanvas.getPlotter().zoomBy(-10);
			}
		}
		else if (mode == 3)
		{
			if (e.getPoint().equals(stageCanvas.start))
			{
				setMeasureTapeActive(false);
			}
			else
			{
				stageCanvas.start = e.getPoint();
				stageCanvas.end = null;
			}
		}
	}

	/**
	 * Always rebroadcast. Once a tape start exists, the end follows the pointer, the canvas
	 * refreshes, and a drag event carrying the start point is sent.
	 */
	void onStageMoved(MouseEvent e)
	{
		fireReleased(e);

		if (mode == 3 &&
			stageCanvas.start != null)
		{
			stageCanvas.end = e.getPoint();
			stageCanvas.refresh();
			fireDragged(e);
		}
	}

	/**
	 * In hand mode the offset moves by the screen distance divided by the plotter scale. For
	 * example, a drag from (100,50) to (140,50) with scaleX 2 gives delta.x -40, -40/2 = -20, so
	 * newX = origin.x + 20. In tape mode the end follows the pointer as in onStageMoved. Every
	 * drag is then rebroadcast.
	 */
	void onStageDrag(MouseEvent e)
	{
		if (mode == 2)
		{
			Point delta = new Point(dragStart.x - e.getPoint().x, dragStart.y - e.getPoint().y);
			int newX = dragOrigin.x - Math.round(delta.x / stageCanvas.getPlotter().scaleX);
			int newY = dragOrigin.y - Math.round(delta.y / stageCanvas.getPlotter().scaleY);

			stageCanvas.getPlotter().setOffset(newX,newY);
		}
		else if (mode == 3)
		{
			stageCanvas.end = e.getPoint();
			stageCanvas.refresh();
			fireDragged(e);
		}

		fireMoved(e);
	}

	void onStageReleased(MouseEvent e)
	{
		fireClicked(e);
	}

	/**
	 * Passed straight to the stride panel.
	 */
	public void setGlassEnabled(boolean enabled)
	{
		stridePanel.setButtonAllowed(enabled);
	}

	/**
	 * Vector allows duplicates, so a listener added twice is notified twice; removal drops only
	 * the first match.
	 */
	public synchronized void addStageListener(StrideMouseListener listener)
	{
	    stageListeners.addElement(listener);
	}

	public synchronized void removeStageListener(StrideMouseListener listener)
	{
	    stageListeners.removeElement(listener);
	}

	/**
	 * Each fire method wraps the mouse event, this panel and the canvas plotter in a new
	 * StrideMouseEvent and hands that one instance to every listener in order.
	 */
	protected void firePressed(MouseEvent e)
	{
		StrideMouseEvent strideEvent = new StrideMouseEvent(this,e,stageCanvas.getPlotter());
		for(int i=0;i<stageListeners.size();i++)
		{
			StrideMouseListener listener = (StrideMouseListener)stageListeners.elementAt(i);
			listener.onPress(strideEvent);
		}
	}

	protected void fireReleased(MouseEvent e)
	{
		StrideMouseEvent strideEvent = new StrideMouseEvent(this,e,stageCanvas.getPlotter());
		for(int i=0;i<stageListeners.size();i++)
		{
			StrideMouseListener listener = (StrideMouseListener)stageListeners.elementAt(i);
			listener.onMove(strideEvent);
		}
	}

	protected void fireMoved(MouseEvent e)
	{
		StrideMouseEvent strideEvent = new StrideMouseEvent(this,e,stageCanvas.getPlotter());
		for(int i=0;i<stageListeners.size();i++)
		{
			StrideMouseListener listener = (StrideMouseListener)stageListeners.elementAt(i);
			listener.onRelease(strideEvent);
		}
	}

	protected void fireClicked(MouseEvent e)
	{
		StrideMouseEvent strideEvent = new StrideMouseEvent(this,e,stageCanvas.getPlotter());
		for(int i=0;i<stageListeners.size();i++)
		{
			StrideMouseListener listener = (StrideMouseListener)stageListeners.elementAt(i);
			listener.onEnter(strideEvent);
		}
	}

	protected void fireDragged(MouseEvent e)
	{
		StrideMouseEvent strideEvent = new StrideMouseEvent(this,e,stageCanvas.getPlotter());
		// Gives listeners the tape's start point alongside the current pointer.
		strideEvent.offset = stageCanvas.start;
		for(int i=0;i<stageListeners.size();i++)
		{
			StrideMouseListener listener = (StrideMouseListener)stageListeners.elementAt(i);
			listener.onExit(strideEvent);
		}
	}

	protected void fireWheeled(MouseEvent e)
	{
		StrideMouseEvent strideEvent = new StrideMouseEvent(this,e,stageCanvas.getPlotter());
		for(int i=0;i<stageListeners.size();i++)
		{
			StrideMouseListener listener = (StrideMouseListener)stageListeners.elementAt(i);
			listener.onWheel(strideEvent);
		}
	}

	/**
	 * Carries only a selection flag, with no mouse event; PropSwitchListener calls this after
	 * toggling overlays.
	 */
	protected void fireStateChanged(boolean selected)
	{
		StrideMouseEvent strideEvent = new StrideMouseEvent(this,selected);
		for(int i=0;i<stageListeners.size();i++)
		{
			StrideMouseListener listener = (StrideMouseListener)stageListeners.elementAt(i);
			listener.onClick(strideEvent);
		}
	}
}
