package analyzer.ui;

import app.core.AppWindow;
import app.core.StringResources;
import app.drill.Drill;
import app.drill.DataListener;
import app.drill.PageNode;
import app.drill.TabList;
import app.fontchooser.DockablePanel;
import app.fontchooser.HelperButton;
import app.graph.StageView;
import app.track.ListenerRegistry;
import app.track.PageTabEvent;
import app.track.PageTabListener;
import py3d.MainView;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Plot of analysis results per tab.
 * Base class for collision, stride, direction and
 * continuity analysis.
 */
@SuppressWarnings("serial")
public class AnalysisPanel extends DockablePanel implements Runnable
{
	/**
	 * Owning dialog; stays null in this class, so the resize drag and onDoubleClick rely on a
	 * caller setting it.
	 */
	AbstractAnalyzerDialog frame = null;
	AppWindow session;
	Drill dataModel;
	StageView scale;
	MainView scene;
	ListenerRegistry controls;

	// background thread that runs the analysis
	private Thread analysisThread = null;
	private boolean analysisFailed = false;

	private final Font smallFont = new Font("Dialog", Font.PLAIN, 9);
	private final Font labelFont = new Font("Dialog", Font.PLAIN, 11);

	/* UI components */
	private final JPanel buttonPanel = new JPanel();
	private final JButton toggleButton = new JButton();
	private final JCheckBox enableBox = new JCheckBox();
	private final JLabel titleLabel = new JLabel();
	private final JLabel riskLabel = new JLabel();
	private final JLabel resizeHandle = new JLabel();
	private HelperButton legendMark;
	private ImageIcon playIcon;
	private ImageIcon stopIcon;
	private boolean showPlayIcon = false;
	private Rectangle playIconBounds = new Rectangle();
	private boolean onPlayIcon = false;

	/* analysis results: data points to build trace */
	private Vector tabs = new Vector();

	/* range of selected tabs */
	int selectionStart = -1;
	int selectionEnd = -1;

	/* last clicked tab, with red line in edit mode */
	int cursorIndex = -1;
	/**
	 * Recomputed by setTabs(); yForValue() divides by it, so it must be refreshed whenever tabs is
	 * replaced.
	 */
	int maxValue;	// max tab value in tabs array

	// highlight for selection range
	private Color selectionColor = new Color(253, 198, 157);

	// value saved on mouse press, restored on release
	int savedIndex = -1;
	private int hoverIndex = -1;	// tab under the mouse

	int cursorMode = -1;	// mode reported by the selection events
	boolean wasFirstSelected;	// checkbox states saved
	boolean wasSecondSelected;	// before starting playback
	boolean suspended = false;	// controls changed, waiting to be restored

	// height restored when expanding from the title bar
	private int savedHeight = 0;

	/* graph coordinates are relative to plot bounds or a margin */
	final int defaultWidth = 600;
	final int defaultHeight = 200;
	Point origin = new Point(0, 0);
	private Insets margins = new Insets(37, 19, 40, 15);
	/**
	 * Plot area is the panel minus margins: 600-19-15 = 566 wide, 200-37-40 = 123 high by default.
	 */
	private Dimension plotSize = new Dimension(defaultWidth - margins.left - margins.right,
			defaultHeight - margins.top - margins.bottom);
	private Insets plotBounds = new Insets(margins.top, margins.left,
			margins.top + plotSize.height, margins.left + plotSize.width);

	private Point dragStart = null;
	private Dimension dragSize = null;

	private boolean running = false; 	// true while analyze() runs

	/* clicked tab index -> drag to define start and end */
	private int pendingIndex = -1;

	/* event listeners */
	private MouseAdapter pressListener;
	private MouseAdapter motionListener;
	private DataListener modelListener;
	private PageTabListener selectionListener;

	/* panel without owner */
	public AnalysisPanel()
	{
		try
		{
			legendMark = new HelperButton();
			initComponents();
			layoutComponents(
					new Dimension(defaultWidth, defaultHeight));

		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	public AnalysisPanel(String displayName, AnalyzerManager basis)
	{
		super(displayName, defaultRaised, basis.session);
		try
		{
			scene = basis.scene;
			session = basis.session;
			scale = basis.scale;
			dataModel = basis.dataModel;
			// controls is taken from the scene, so scene must be set on the manager before any
			// panel is built.
			controls = scene.getSceneView();

			// load icon artwork
			playIcon = new ImageIcon(session.getAppPaths()
					.getResource("circlePlay.png"));
			stopIcon = new ImageIcon(session.getAppPaths()
					.getResource("circleStop.png"));
			toggleButton.setIcon(new ImageIcon(session.getAppPaths()
					.getResource("toolBarTabButton.png")));
			riskLabel.setIcon(new ImageIcon(session.getAppPaths()
					.getResource("atRisk.png")));
			resizeHandle.setIcon(new ImageIcon(session.getAppPaths()
					.getResource("resizeTab.png")));
			buttonPanel.setBackground(session.getDisplayHelper()
					.getBackgroundColor());
			playIconBounds.setSize(playIcon.getIconWidth(),
					playIcon.getIconHeight());
			legendMark = new HelperButton(
					session.getAppPaths().getImagePrefix());

			// Icons and legendMark must exist first, since initComponents() and layoutComponents()
			// use legendMark.
			initComponents();
			layoutComponents(new Dimension(defaultWidth, defaultHeight));

			// listeners are added after the components exist
			addListeners();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Forget the analysis thread and detach the listeners.
	 * Note: this does not change analysisFailed.
	 */
	public void buildUi()
	{
		// Clearing the thread handle lets the next startAnalysis() launch a new thread even if an
		// old one is still busy.
		analysisThread = null;
		removeListeners();
	}

	/**
	 * Initialize UI components.
	 */
	private void initComponents()
	{
		setSize(new Dimension(defaultWidth, defaultHeight));
		setOrientation(1);
		setTitle("Untitled");
		setCloseVisible(true);
		setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));

		// title at top of panel
		titleLabel.setFont(new Font("Dialog", Font.BOLD, 11));

		// at-risk icon
		riskLabel.setBounds(2, 30, 20, 120);

		// lower right corner handle
		resizeHandle.setCursor(Cursor
				.getPredefinedCursor(Cursor.E_RESIZE_CURSOR));

		// checkbox starts the analysis
		enableBox.setText(StringResources.getString("clinic.AbstractAnalyzerPanel.9"));
		enableBox.setFont(new Font("Dialog", Font.PLAIN, 9));
		enableBox.setCursor(Cursor.getDefaultCursor());
		enableBox.setFocusable(false);
		enableBox.setFocusPainted(false);
		enableBox.addActionListener(new StartActionListener(this));

		// helper button, clicks go to onPanelClicked()
		legendMark.setCursor(Cursor.getDefaultCursor());
		legendMark.setFocusable(false);
		legendMark.addMouseListener(new PanelClickListener(this));

		// toolbar button, clicks go to onButtonClicked()
		toggleButton.setFocusPainted(false);
		toggleButton.setFocusable(false);
		toggleButton.setCursor(Cursor.getDefaultCursor());
		toggleButton.addActionListener(new ResetActionListener(this));

		// absolute layout
		buttonPanel.setLayout(null);
		buttonPanel.setOpaque(false); // show title-bar background
		buttonPanel.add(resizeHandle);
		buttonPanel.add(titleLabel);
		buttonPanel.add(toggleButton);
		buttonPanel.add(enableBox);
		buttonPanel.add(riskLabel);
		buttonPanel.add(legendMark);
		setExtraPanel(buttonPanel);
	}

	/**
	 * Remove event listeners.
	 */
	private void removeListeners()
	{
		removeMouseListener(pressListener);
		removeMouseMotionListener(motionListener);
		dataModel.removeListener(modelListener);
		controls.removeListener(selectionListener);
	}

	/**
	 * Create the listeners and attach them to the observed objects.
	 */
	private void addListeners()
	{
		pressListener = new PanelMouseListener(this);
		motionListener = new PanelMotionListener(this);
		modelListener = new ModelChangeListener(this);
		selectionListener = new SelectionListener(this);
		addMouseListener(pressListener);
		addMouseMotionListener(motionListener);
		dataModel.addListener(modelListener);
		controls.addListener(selectionListener);
	}

	/**
	 * Safe index to loop over tabs: result may be null.
	 * @param i	index of tab in array
	 * @return	the requested tab or null
	 */
	private DataPoint getTab(int i)
	{
		Vector data = tabs;
		// Non-short-circuit OR is harmless here because both tests are plain comparisons.
		if (i < 0 | i >= data.size())
			return null;
		else
			return (DataPoint) data.elementAt(i);
	}

	/**
	 * Step through dataset to find maximum value from current results.
	 * @return	highest current value
	 */
	private int maxTabValue()
	{
		DataPoint point;
		Vector data = tabs;
		// Starting at 0 means negative values never raise the maximum; an empty list gives 0.
		int max = 0;
		for (int i = 0; i < data.size(); i += 1)
		{
			point = getTab(i);
			// getTab() cannot return null inside this loop, since i stays within the current size.
			max = Math.max(point.value, max);
		}
		return max;
	}

	/**
	 * X coord for index location, taking array into account.
	 * @param i	desired index into tab array
	 * @return	graph coordinate
	 */
	private int xForTab(int i)
	{
		Vector data = tabs;
		if (data.size() == 0)
			return 0;
		// Integer division spreads tabs evenly: with 566 px and 10 tabs, tab 3 lands at 19 + 169 =
		// 188.
		return margins.left + (plotSize.width * i) / data.size();
	}

	/**
	 * Y for the given data point, taking graph size into account.
	 * @param v	the value to convert
	 * @return	Y coord
	 */
	private int yForValue(int v)
	{
		// A zero maximum would divide by zero, so every point sits on the baseline.
		if (maxValue == 0)
			return plotBounds.bottom;

		// The 5 px reserve keeps the highest value just below the top edge; maxValue maps to
		// plotBounds.top + 5.
		return plotBounds.bottom - (plotSize.height - 5) * v / maxValue;
	}

	/**
	 * Which tab index contains the X coord (inverse of <code>xForTab</code>).
	 * @param hotX	x coord of event
	 * @return	tab's index, or -1 if out of range
	 */
	private int tabIndexAt(int hotX)
	{
		Vector data = tabs;
		// Pixels left of the margin give a negative index; the result can equal the size, one past
		// the last tab.
		int i = ((hotX - margins.left) * data.size()) / plotSize.width;
		if (i < 0 | i > data.size())
			return -1;
		return i;
	}

	/**
	 * Toggle the run box. When starting, save the first and second
	 * box states, select the first and deselect the second.
	 */
	private void beginAnalysis()
	{
		// A second press on the play icon while running only stops playback, leaving the saved box
		// states alone.
		if (controls.getPlayButton().isSelected())
		{
			controls.getPlayButton().doClick(); // toggle off
			return;
		}

		// settings must be restored later
		suspended = true;

		wasFirstSelected = controls.getLoopButton().isSelected();
		wasSecondSelected = controls.getAllButton().isSelected();

		// doClick() is used rather than setSelected() so the boxes' own listeners fire.
		if (!wasFirstSelected)
			controls.getLoopButton().doClick();
		if (wasSecondSelected)
			controls.getAllButton().doClick();

		controls.getPlayButton().doClick();
	}

	/**
	 * Reset controls changed by beginAnalysis().
	 */
	final void restoreControls()
	{
		suspended = false;
		if (wasFirstSelected != controls.getLoopButton().isSelected())
			controls.getLoopButton().doClick();
		if (wasSecondSelected != controls.getAllButton().isSelected())
			controls.getAllButton().doClick();
	}

	/**
	 * Resize grip is in lower-right corner.
	 * @param e
	 * @return TRUE when mouse-down is over resize handle
	 */
	private boolean isOverResizeHandle(MouseEvent e)
	{
		Point point = e.getPoint();
		// The offsets shift the mouse point into the button panel's coordinates, where the handle
		// bounds are kept.
		return resizeHandle.getBounds().contains(point.x - 5, point.y - 20);
	}

	/**
	 * Runs analyze() in the background; runs again if it failed
	 * or another start was requested meanwhile.
	 */
	@Override
	public void run()
	{
		// running is read by paint() on the event thread while this runs on the analysis thread.
		running = true; // busy
		repaint();		// display message
		try
		{
			analyze();	// subclass computes the results
		}
		catch (Exception e)
		{
			// The same flag also marks a start requested while busy, so either case leads to one
			// more run.
			analysisFailed = true;
			System.out.println(getTitle() + " Analysis failed: "
					+ e.getMessage());
		}
		running = false;

		// Cleared before restarting so startAnalysis() launches a fresh thread instead of just
		// setting the flag again.
		synchronized (this)
		{
			analysisThread = null;
			if (analysisFailed)
			{
				analysisFailed = false;
				startAnalysis();
			}
		}
		repaint();
	}

	/**
	 * Play or stop icon centered on the selected range.
	 */
	private void drawPlayIcon(Graphics graphics)
	{
		int mid;
		int top;
		int left;

		// Equal start and end, including both at -1, means no range to centre the icon on.
		if (selectionStart == selectionEnd)
			return; // nothing selected

		mid = (selectionStart + selectionEnd) / 2;
		left = xForTab(mid) - playIcon.getIconWidth() / 2;
		top = plotBounds.top + plotSize.height / 2 - playIcon.getIconHeight()
				/ 2;
		// Bounds are stored during painting so handlePress() can hit-test the icon where it was
		// last drawn.
		playIconBounds.setLocation(left, top);

		// draw play or stop icon
		if (controls.getPlayButton().isSelected())
			graphics.drawImage(stopIcon.getImage(), left, top, this);
		else
			graphics.drawImage(playIcon.getImage(), left, top, this);
	}

	/**
	 * Vertical line at each visible tab.
	 */
	private void drawTabGridLines(Graphics graphics)
	{
		graphics.setColor(Color.lightGray);

		TabList frames = dataModel.getPointTable();
		int i;
		for (i = 0; i < frames.countVisible(); i += 1)
		{
			int tab = xForTab(frames.getItem(i).index);
			graphics.drawLine(tab, plotBounds.top, tab, plotBounds.bottom);
		}
	}

	/**
	 * Draw background canvas with hash marks on frame count axis.
	 */
	private void drawAxes(Graphics graphics)
	{
		int tab;
		int xBase;
		int yBase;
		int xPix;	// X coord in pixels
		int i;

		// bright background
		graphics.setColor(Color.white);
		graphics.fillRect(plotBounds.left, plotBounds.top, plotSize.width,
				plotSize.height);

		// outline
		graphics.setColor(Color.gray);
		graphics.drawRect(plotBounds.left, plotBounds.top-1, plotSize.width,
				plotSize.height+1);

		// axes
		graphics.setColor(Color.black);
		// Two passes draw each axis 2 px thick just outside the plot's left and bottom edges.
		for (i = 1; i < 3; i += 1)
		{
			// 2 px wide
			graphics.drawLine(plotBounds.left - i, plotBounds.top,
					plotBounds.left - i, plotBounds.bottom + i);
			graphics.drawLine(plotBounds.left - i, plotBounds.bottom + i,
					plotBounds.right, plotBounds.bottom + i);
		}

		/*
		 * row labels along the bottom axis
		 */
		graphics.setFont(smallFont);
		xBase = plotBounds.left;
		yBase = plotBounds.bottom + 15;
		// Seventeen labels split the row range into 16 even steps, e.g. 161 rows gives 0, 10, 20 …
		// 160.
		for (i = 0; i <= 16; i += 1)
		{
			// Row count minus one so the last label names the last row index.
			tab = (scale.getRowCount() - 1) * i / 16;
			xPix = xBase + (plotSize.width * i) / 16;
			String label = Integer.toString(tab);
			// Shifts each label left by half its width so it is centred on its tick.
			xPix -= graphics.getFontMetrics().stringWidth(label) / 2;
			graphics.drawString(label, xPix, yBase);
		}
	}

	/**
	 * Line and label for the tab under the mouse.
	 */
	private void drawTabInfo(Graphics graphics)
	{
		PageNode storypost;
		String pageLabel;

		// tab for mouse cursor
		if (hoverIndex == -1)
			return;

		// hover line, not in edit mode
		if (cursorMode != PageTabEvent.MODE_EDIT)
		{
			graphics.setColor(Color.pink);
			int hotX = xForTab(hoverIndex);
			graphics.drawLine(hotX, plotBounds.top, hotX, plotBounds.bottom);
		}

		// show index and page label
		StringBuffer info = new StringBuffer(StringResources
				.getString("clinic.AbstractAnalyzerPanel.12")
				+ hoverIndex);
		storypost = dataModel.getPointTable().getFloorItem(hoverIndex);
		if (storypost != null)
		{
			info.append(StringResources.getString("clinic.AbstractAnalyzerPanel.13"));
			info.append(storypost.getPageLabel(true));
		}

		graphics.setColor(Color.black);
		graphics.setFont(labelFont);
		pageLabel = info.toString();
		// Narrow panels fall back to a fixed left offset instead of centring.
		int left = 20;
		if (this.getWidth() > 575)	// centered when wide enough
			left = (this.getWidth()
					- graphics.getFontMetrics().stringWidth(pageLabel)) / 2;
		graphics.drawString(pageLabel, left, plotBounds.bottom + 32);
	}

	/**
	 * Map array to graph representation.
	 */
	private void drawTrace(Graphics graphics)
	{
		if (tabs.isEmpty())
			return;
		DataPoint point;
		int tab;
		int y;
		int prevX = -1; // plotted previous x
		int ppyi = 0; // plotted previous y
		int last = 0;	// last value
		final Color traceColor = Color.blue;

		graphics.setColor(traceColor);
		for (int i = 0; i < tabs.size(); i += 1)
		{
			point = getTab(i);
			if (null == point)
				return;

			tab = xForTab(i);
			y = yForValue(point.value);

			// no segment between two zero values
			if (prevX != -1
					&& ((last != 0) | (point.value != 0)))
				graphics.drawLine(prevX, ppyi, tab, y);
			prevX = tab;
			ppyi = y;
			last = point.value;
		}
	}

	/**
	 * Message shown while the analysis runs.
	 */
	private void drawEmptyMessage(Graphics graphics)
	{
		graphics.setFont(smallFont);
		graphics.setColor(Color.black);
		String message = StringResources.getString("clinic.AbstractAnalyzerPanel.14");
		int x = (this.getWidth() - graphics.getFontMetrics()
				.stringWidth(message)) / 2;
		int y = (plotBounds.top + plotBounds.bottom) / 2;
		graphics.drawString(message, x, y);
	}

	/**
	 * Selected range of tabs, and the cursor line in edit mode.
	 */
	private void drawSelection(Graphics graphics)
	{
		if (selectionStart == -1)
			return;
		if (selectionEnd == -1)
			return;

		// highlight the selected tab range
		graphics.setColor(selectionColor);
		int tab1 = xForTab(selectionStart);
		// The extra pixel keeps the highlight visible when start and end fall on the same x.
		int tab2 = xForTab(selectionEnd) + 1;
		int range = Math.abs(tab1 - tab2);
		graphics.fillRect(Math.min(tab1, tab2), plotBounds.top, range,
				plotSize.height);

		// cursor line
		if (cursorIndex == -1 | cursorMode != PageTabEvent.MODE_EDIT)
			return;
		graphics.setColor(Color.white);
		tab1 = xForTab(cursorIndex);
		// A 3 px white strip under the red line keeps it readable over the highlight.
		graphics.fillRect(tab1 - 1, plotBounds.top, 3, plotSize.height);
		graphics.setColor(Color.red);
		graphics.drawLine(tab1, plotBounds.top, tab1, plotBounds.bottom);
	}

	/**
	 * Refresh screen. Use base class for window outline, title bar, etc.
	 */
	@Override
	public void paint(Graphics graphics)
	{
		// superclass paint
		super.paint(graphics);
		// Drawing order matters: later layers paint over the background, selection and grid.
		drawAxes(graphics);
		drawSelection(graphics);
		drawTabGridLines(graphics);
		drawTrace(graphics);
		drawTabInfo(graphics);
		if (showPlayIcon)
			drawPlayIcon(graphics);

		// running: message obscures trace
		if (running)
			drawEmptyMessage(graphics);
	}

	/**
	 * Moving on canvas sets hover tab.
	 * @param me event source provides location
	 */
	final void updateHover(MouseEvent me)
	{
		hoverIndex = tabIndexAt(me.getPoint().x);
		repaint();
	}

	/**
	 * Resize while dragging the handle, otherwise move the selection.
	 * @param mde event source provides location
	 */
	void handleDrag(MouseEvent mde)
	{
		if (dragStart != null)
		{
			// Only horizontal movement is used; the height keeps its value from the press.
			int dragStarty = mde.getPoint().x - (int) dragStart.getX();
			// Width never drops below 345 px during a resize.
			int wx = Math.max(345, (int) dragSize.getWidth()+dragStarty);	// min
			int wy = (int) dragSize.getHeight();
			Dimension newDim = new Dimension(wx, wy);
			frame.setSize(newDim);
			layoutComponents(newDim);
			return;
		}

		showPlayIcon = false;
		if (mde.isShiftDown())
			session.getAppSettings().setPromptEnabled("TransitionOverTabs", true);

		hoverIndex = tabIndexAt(mde.getPoint().x);

		// Updates controls before the range so the selection follows the dragged tab.
		controls.selectRange(hoverIndex, 0, 0);

		// extend forward from the pressed tab, or select backwards
		if (hoverIndex - pendingIndex >= 0)
		{
			controls.extendSelection(hoverIndex, true);
			return;
		}
		controls.selectRangeTo(hoverIndex);
	}

	/**
	 * End of a resize or a selection drag.
	 */
	void handleRelease(MouseEvent me)
	{
		if (dragStart != null)
		{
			dragStart = null;
			refreshLayout();
			return;
		}

		pendingIndex = -1;
		showPlayIcon = true;

		// After a play-icon click the mode is left as beginAnalysis() set it; otherwise the
		// pre-press mode returns.
		if (!onPlayIcon)
			controls.setMode(savedIndex);

		controls.fireSelectionChanged();
	}

	/**
	 * Start a resize, toggle playback on the play icon,
	 * or move the selection to the clicked tab.
	 * @param me
	 */
	void handlePress(MouseEvent me)
	{
		Point point = me.getPoint();
		if (isOverResizeHandle(me))
		{
			dragStart = point;
			dragSize = frame.getSize();
			return;
		}

		// Pressing the plot turns the checkbox on, whose listener starts an analysis.
		if (!enableBox.isSelected())
			enableBox.doClick();

		// Read before setMode(MODE_EDIT) below, so release can restore the earlier value.
		savedIndex = controls.getMode();	// restored on release
		cursorIndex = tabIndexAt(point.x);
		pendingIndex = cursorIndex;	// range start for dragging

		onPlayIcon = playIconBounds.contains(point);
		showPlayIcon = onPlayIcon;
		if (onPlayIcon)
		{
			beginAnalysis();
		}
		else
		{
			controls.setMode(PageTabEvent.MODE_EDIT);
			// Uses the hover tab from the last mouse move, not the tab at this press point.
			controls.extendSelection(hoverIndex, me.isShiftDown());
			if (me.isShiftDown())
				session.getAppSettings().setPromptEnabled("TransitionOverTabs", true);
		}
	}

	/**
	 * Show play icon over plot region.
	 */
	void handleEnter(MouseEvent me)
	{
		showPlayIcon = true;
		repaint();
	}

	/**
	 * Hide play icon and hover line.
	 */
	void handleExit(MouseEvent me)
	{
		showPlayIcon = false;
		hoverIndex = -1;
		repaint();
	}

	/**
	 * Divides by 2.54, then by 36.
	 * @param inch value to convert
	 * @return converted value
	 */
	float convertUnits(float inch)
	{
		// Divides by 2.54, then by 36: 91.44 becomes 1.0.
		return (inch / 2.54f) / 36f;
	}

	/**
	 * TRUE when algorithm is enabled.
	 * @return TRUE when algorithm is enabled.
	 */
	boolean isAutoEnabled()
	{
		return enableBox.isSelected();
	}

	/**
	 * Unclick the enable checkbox without firing its listeners.
	 */
	void deselectCheckbox()
	{
		// setSelected() fires no ActionEvent, so no analysis starts, unlike doClick().
		enableBox.setSelected(false);
	}

	/**
	 * @param actionLis listener for the enable checkbox
	 */
	void addCheckBoxListener(ActionListener actionLis)
	{
		enableBox.addActionListener(actionLis);
	}

	/**
	 * Overridden in subclasses.
	 */
	void analyze()
	{
	}

	/**
	 * Start the analysis thread; if one is running,
	 * flag it to run again.
	 */
	synchronized void startAnalysis()
	{
		// already running
		if (analysisThread != null)
		{
			// A running thread reads this flag when it ends and starts one more pass.
			analysisFailed = true;
			return;
		}

		Thread thread = new Thread(this);
		thread.setName(getTitle());
		// Stored before start() so a very short run cannot leave a stale handle.
		analysisThread = thread;
		thread.start();
	}

	void setButtonVisible(boolean b)
	{
		toggleButton.setVisible(b);
	}

	/**
	 * Response to the toolbar button; empty here.
	 */
	void onButtonClicked()
	{
	}

	/**
	 * Response to a click on the helper button; empty here.
	 */
	void onPanelClicked()
	{
	}

	/**
	 * Assign tab results to plot and update the maximum.
	 */
	void setTabs(Vector newTabs)
	{
		tabs = newTabs;
		// Keeps yForValue() scaled to the new data.
		maxValue = maxTabValue();
	}

	/**
	 * Empty here.
	 */
	void onShown()
	{
	}

	/**
	 * Move controls to fit the current size.
	 */
	void refreshLayout()
	{
		layoutComponents(this.getSize());
	}

	/**
	 * Recompute plot area and place the controls.
	 * @param newSize	panel size
	 */
	void layoutComponents(Dimension newSize)
	{
		plotSize = new Dimension(newSize.width - margins.left - margins.right,
				newSize.height - margins.top - margins.bottom);
		plotBounds = new Insets(margins.top, margins.left,
				margins.top + plotSize.height, margins.left
						+ plotSize.width);

		// lower-right: resize handle and enable checkbox
		resizeHandle.setBounds(newSize.width-20, newSize.height - 33, 20, 20);
		enableBox.setBounds(newSize.width-225, newSize.height - 30, 205, 15);
		toggleButton.setBounds(newSize.width-25, 2, 20, 20);
		legendMark.setBounds(newSize.width-55, 2, 30, 20);

		// title centered
		int wid = titleLabel.getFontMetrics(titleLabel.getFont()).stringWidth(
				titleLabel.getText());
		// Width 200 is fixed, so titles wider than 200 px are clipped.
		titleLabel.setBounds((newSize.width-wid) / 2, 5, 200, 15);
	}

	/**
	 * Base title gets a prefix; the label shows the plain title.
	 * @param title	new panel label
	 */
	@Override
	public void setTitle(String title)
	{
		// The base title gets a prefix from the resources; the label on the panel shows only the
		// given title.
		super.setTitle(StringResources.getString("clinic.AbstractAnalyzerPanel.17")  + title);
		titleLabel.setText(title);
		// Re-centres because the label width changes with the text.
		refreshLayout();	// centered text
	}

	Dimension getExpandedSize()
	{
		return new Dimension(this.getWidth(),
				Math.max(this.getHeight(), savedHeight));
	}

	/**
	 * Toggle the frame between title-bar height and the saved height.
	 */
	@Override
	public void onDoubleClick()
	{
		if (frame == null)
			return;
		// 18 px is the collapsed title-bar height; any other height is saved before collapsing.
		if(this.getHeight() == 18)
			frame.setSize(new Dimension(this.getWidth(), savedHeight));
		else
		{
			savedHeight = this.getHeight();
			frame.setSize(new Dimension(this.getWidth(), 18));
		}
	}
}
