package app.production;

import app.AppSettings;
import app.core.AppWindow;
import app.core.StringResources;
import app.drill.CommandRecord;
import app.drill.Drill;
import app.drill.Annotation;
import app.drill.SelectionList;
import app.fontchooser.DockablePanel;
import app.fontchooser.HelperButton;
import app.graph.StageView;
import app.widgets.AntialiasedButton;
import app.widgets.AntialiasedCheckBox;
import app.widgets.ScaledLabel;
import config.WindowUtils;
import py3d.MainView;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;
import javax.swing.table.TableColumn;

/**
 * Dockable panel listing saved selection sets: the top table holds entries that apply everywhere,
 * the bottom table holds entries saved for the current point index.
 */
public class SelectionHistoryPanel extends DockablePanel {
	// A reference to the window that contains this panel.
	ProductionDialog popupWindow = null;
	// A reference to the application instance.
	AppWindow appContext;
	// A reference to the collection of history records.
	Drill selectionHistory;
	// A reference to the embedded 3D view panel.
	MainView viewer;
	// The currently selected history entry.
	int selectedIndex;
	// The help button shown in the bottom bar.
	private HelperButton headerLabel;

	// The collection of selection history records which are saved for this point.
	SelectionList mainEntries = null;
	// The complete list of saved history records.
	SelectionList globalEntries = null;

	// Column indices of the two-column history table.
	private final int historyTitleColumn = 0;
	/**
	 * Column 1 of the history table holds the delete button; configureColumns installs its editor
	 * and renderer by this index.
	 */
	private final int historyDeleteColumn = 1;
	// Column indices of the four-column main table.
	private final int favoriteColumn = 0;
	/**
	 * These indices must match the order HistoryTableModel uses in getValueAt, getColumnClass and
	 * preferredColumnWidth.
	 */
	private final int titleColumn = 1;
	private final int iconColumn = 2;
	private final int editColumn = 3;

	// The designated height of the panel when in its minimal collapsed state.
	private final int collapsedHeight = 18;

	// The names of the history table's columns.
	final String[] mainColumnNames =
			{ StringResources.getString("selectionHistory.SelectionHistoryPanel.0"), "" };
	// The names of the main table's columns.
	final String[] historyColumnNames =
			{ StringResources.getString(
					"selectionHistory.SelectionHistoryPanel.2"),
					StringResources.getString("selectionHistory.SelectionHistoryPanel.3"),
					StringResources.getString("selectionHistory.SelectionHistoryPanel.4"),
					StringResources.getString("selectionHistory.SelectionHistoryPanel.5") };

	// The table model governing the main table.
	final HistoryTableModel mainTableModel =
			new HistoryTableModel(this);

	// The table model governing the historical record table.
	final ItemTableModel historyTableModel =
			new ItemTableModel(this);

	// Icons used for save and delete operations.
	ImageIcon favoriteSaveIcon;
	ImageIcon favoriteDeleteIcon;

	// Flags that indicate when selections are updating, either programmatically, or due to user actions.
	boolean updatingSelection = false;
	/**
	 * Set while a table listener dispatches a selection, so the other table's cleared selection
	 * and any resulting history events do not re-enter.
	 */
	boolean suppressSelectionEvents = false;
	/**
	 * Screen-space point and size captured on grip press; resizeDrag measures from them, so a drag
	 * without a prior press would find them null.
	 */
	private Point dragStartPoint;
	private Dimension dragStartSize;

	// When set, the next selection dispatch is skipped.
	boolean detached = false;

	// A remembered height value, used for toggling the minimized state.
	private int expandedHeight = 0;

	// A splitter between the main table and the history table.
	private final JSplitPane splitPane = new JSplitPane();
	// A container for the history table.
	private final JPanel leftPanel = new JPanel();
	// A container for the main table.
	private final JPanel rightPanel = new JPanel();
	// A container for the main table title and navigation widgets.
	private final JPanel rightTopPanel = new JPanel();
	// A label that introduces the main table.
	private final JLabel countTitleLabel = new JLabel();
	// Navigation buttons that toggle the current selection index.
	private final JPanel navigationPanel = new JPanel();
	private final AntialiasedButton backButton = new AntialiasedButton();
	private final AntialiasedButton forwardButton = new AntialiasedButton();
	// A label that shows the current index.
	private final ScaledLabel countLabel = new ScaledLabel();
	// The scroll pane that contains the main table.
	private final JScrollPane mainScrollPane = new JScrollPane();
	// The main table, which shows entry titles, and other attributes.
	final JTable mainTable = new JTable(mainTableModel);
	// A container for the history table, which contains its title label.
	private final JPanel leftTopPanel = new JPanel();
	// A label that introduces the history table.
	private final ScaledLabel leftTitleLabel = new ScaledLabel();
	// The scroll pane associated with the history table.
	private final JScrollPane historyScrollPane = new JScrollPane();
	// The historical record table.
	final JTable historyTable = new JTable(historyTableModel);
	// A blank panel that causes the title bar to have the designated height.
	private final JPanel topSpacerPanel = new JPanel();
	// The bottom area of the collapsible pane, which contains the pin button.
	private final JPanel bottomPanel = new JPanel();
	// The grip that is used to resize the panel.
	private final JLabel resizeGrip = new JLabel();
	// A checkbox that designates the pin state of the panel.
	private final AntialiasedCheckBox stickAroundCheckBox = new AntialiasedCheckBox();
	// A panel which wraps around the grip area as well as the helper button.
	private final JPanel bottomRightPanel = new JPanel();

	/**
	 * Any exception during construction is printed and swallowed, so a failed icon load can leave
	 * the panel partly built.
	 */
	public SelectionHistoryPanel(MainView viewer, AppWindow appContext, Drill selectionHistory,
			StageView stage) {
		super("SelectionHistoryPanel", defaultRaised, appContext);

		// Enable mouse-motion events for this panel.
		enableEvents(AWTEvent.MOUSE_MOTION_EVENT_MASK);

		// Report any exception raised while building the panel.
		try {
			// Store the supplied pointers.
			this.appContext = appContext;
			this.selectionHistory = selectionHistory;
			this.viewer = viewer;

			// Create the supporting icons.
			this.favoriteSaveIcon = new ImageIcon(appContext.getAppPaths().loadImage("favoriteSave.png"));
			this.favoriteDeleteIcon = new ImageIcon(appContext.getAppPaths().loadImage("favoriteDelete.png"));

			// Fetch the list of universally applicable favorites.
			this.globalEntries = selectionHistory.getFavorites(-1);

			resizeGrip.setIcon(new ImageIcon(appContext.getAppPaths().loadImage("resizeTab.png")));
			bottomPanel.setBackground(appContext.getDisplayHelper().getBackgroundColor());

			headerLabel = new HelperButton(appContext.getAppPaths().getHelpSet());

			// Build and initialize the interface.
			buildLayout();

			// Initialize the interface.
			stickAroundCheckBox.setSelected(appContext.getAppSettings()
					.getControlPanelBool("SelectionHistoryTool", "StickAround", true));
			// Column setup must follow buildLayout, because it reads the column models of tables
			// that are already attached to their models.
			setHandleDraggable(true);
			setCloseVisible(true);
			setOrientation(1);

			// Configure the columns.
			configureColumns();

			// Runs before the panel has been laid out, so getHeight may still be zero and the
			// divider then stays at 150.
			adjustDividerLocation();

			// Register listeners.
			registerListeners(viewer, stage);
		} catch (Exception anyError) {
			anyError.printStackTrace();
		}
	}	// ctor

	private void buildLayout() {
		setTitle(StringResources.getString("selectionHistory.SelectionHistoryPanel.15"));
		setOpaque(false);
		setRaised(false);
		setLayout(new BorderLayout());
		setPanelSize(15);

		leftTitleLabel.setFont(new Font("Dialog", Font.PLAIN, 11));
		leftTitleLabel.setHorizontalAlignment(SwingConstants.CENTER);
		leftTitleLabel.setText(StringResources.getString("selectionHistory.SelectionHistoryPanel.17"));
		countTitleLabel.setFont(new Font("Dialog", Font.PLAIN, 11));
		countTitleLabel.setHorizontalAlignment(SwingConstants.CENTER);
		countTitleLabel.setText(StringResources.getString("selectionHistory.SelectionHistoryPanel.19"));

		countLabel.setFont(new Font("Dialog", Font.PLAIN, 11));
		countLabel.setHorizontalAlignment(SwingConstants.CENTER);
		countLabel.setText("<count>");

		headerLabel.setCursor(Cursor.getDefaultCursor());
		headerLabel.setFocusable(false);
		headerLabel.addMouseListener(new OpenWindowMouseListener(this));


		backButton.setFont(new Font("Dialog", Font.PLAIN, 11));
		backButton.setText("<");
		backButton.addActionListener(new BackButtonListener(this));

		forwardButton.setFont(new Font("Dialog", Font.PLAIN, 11));
		forwardButton.setText(">");
		forwardButton.addActionListener(new ForwardButtonListener(this));

		stickAroundCheckBox.setFont(new Font("Dialog", Font.PLAIN, 11));
		stickAroundCheckBox.setText(StringResources.getString("selectionHistory.SelectionHistoryPanel.28"));
		stickAroundCheckBox.addActionListener(new StickAroundListener(this));

		resizeGrip.setOpaque(false);
		resizeGrip.setPreferredSize(new Dimension(20, 20));
		resizeGrip.setCursor(Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));
		resizeGrip.addMouseListener(new HeaderPressListener(this));
		resizeGrip.addMouseMotionListener(new HeaderDragListener(this));

		mainTable.getTableHeader().setFont(new Font("Dialog", Font.PLAIN, 10));
		mainTable.setFont(new Font("Dialog", Font.PLAIN, 11));
		mainTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		mainTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		mainTable.getTableHeader().setFont(new Font("Dialog", Font.PLAIN, 10));

		historyTable.getTableHeader().setFont(new Font("Dialog", Font.PLAIN, 10));
		historyTable.hashCode();
		historyTable.setFont(new Font("Dialog", Font.PLAIN, 11));
		historyTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		historyTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

		splitPane.setDividerLocation(150);
		splitPane.setBorder(BorderFactory.createLineBorder(Color.black));
		splitPane.setResizeWeight(0.0D);
		splitPane.setOrientation(JSplitPane.VERTICAL_SPLIT);
		splitPane.setLeftComponent(leftPanel);
		splitPane.setRightComponent(rightPanel);

		leftPanel.setLayout(new BorderLayout());
		leftPanel.add(historyScrollPane);
		leftPanel.add(leftTopPanel, BorderLayout.NORTH);

		leftTopPanel.setLayout(new BorderLayout());
		leftTopPanel.add(leftTitleLabel);

		historyScrollPane.setViewportView(historyTable);
		mainScrollPane.setViewportView(mainTable);
		rightPanel.setLayout(new BorderLayout());
		rightPanel.add(rightTopPanel, BorderLayout.NORTH);
		rightPanel.add(mainScrollPane, BorderLayout.CENTER);

		rightTopPanel.setLayout(new BorderLayout());
		rightTopPanel.add(countTitleLabel, BorderLayout.NORTH);
		rightTopPanel.add(navigationPanel, BorderLayout.SOUTH);

		navigationPanel.setPreferredSize(new Dimension(0, collapsedHeight));
		navigationPanel.setLayout(new BorderLayout());
		navigationPanel.add(backButton, BorderLayout.WEST);
		navigationPanel.add(forwardButton, BorderLayout.EAST);
		navigationPanel.add(countLabel);

		bottomRightPanel.setPreferredSize(new Dimension(50, 24));
		bottomRightPanel.setOpaque(false);
		bottomRightPanel.setLayout(new BorderLayout());
		bottomRightPanel.add(resizeGrip, BorderLayout.EAST);
		bottomRightPanel.add(headerLabel, BorderLayout.WEST);

		topSpacerPanel.setOpaque(false);
		topSpacerPanel.setPreferredSize(new Dimension(0, 22));
		bottomPanel.setLayout(new BorderLayout());
		bottomPanel.setBorder(new LineBorder(Color.black, 1, false));
		bottomPanel.setPreferredSize(new Dimension(0, 22));
		bottomPanel.add(stickAroundCheckBox, BorderLayout.WEST);
		bottomPanel.add(bottomRightPanel, BorderLayout.EAST);
		add(topSpacerPanel, BorderLayout.NORTH);
		add(splitPane, BorderLayout.CENTER);
		add(bottomPanel, BorderLayout.SOUTH);
	}

	private void configureColumns() {
		// Configure the main table's columns.
		for (int index = 0; index < mainTableModel.getColumnCount(); index++) {
			TableColumn tableColumn = mainTable.getColumnModel().getColumn(index);
			tableColumn.setPreferredWidth(mainTableModel.preferredColumnWidth(index));
			if (index == iconColumn) {
				tableColumn.setCellEditor(new MouseCellEditor(this));
				tableColumn.setCellRenderer(new IconCellRenderer(this));
			}	// if
			if (index == 3) {
				tableColumn.setCellEditor(new EditCellEditor(this));
				tableColumn.setCellRenderer(new ButtonCellRenderer(this));
			}	// if
		}	// for

		// Configure the left-side record table.
		for (int index = 0; index < historyTableModel.getColumnCount(); index++) {
			TableColumn tableColumn = historyTable.getColumnModel().getColumn(index);
			tableColumn.setPreferredWidth(historyTableModel.getColumnWidth(index));
			if (index == historyDeleteColumn) {
				tableColumn.setCellEditor(new EditButtonEditor(this));
				tableColumn.setCellRenderer(new EditButtonRenderer(this));
			}	// if
		}	// for
	}

	// Registers the event listeners that are associated with this panel.
	private void registerListeners(MainView viewer, StageView stage) {
		mainTable.getSelectionModel().addListSelectionListener(new MainTableSelectionListener(this));
		historyTable.getSelectionModel().addListSelectionListener(new HistoryTableSelectionListener(this));

		// Page tab changes drive showIndex, history edits refresh the lists, and graph updates
		// mirror the view target into the tables.
		viewer.getSceneView().addListener(new HistorySelectionEventListener(this));
		selectionHistory.addListener(new HistoryChangeListener(this));
		stage.addListener(new SelectionChangeListener(this));
	}

	// Configures the panel geometry according to the incoming mouse-move coordinates.
	void resizeDrag(MouseEvent e) {
		Point result = WindowUtils.toScreen(e.getPoint(), resizeGrip);
		// Only vertical dragging is honored: dx stays 0, so the width changes only through the
		// clamps below.
		int dx = 0;
		int dy = result.y - dragStartPoint.y;
		int width = dragStartSize.width + dx;
		int height = dragStartSize.height + dy;
		// Clamps the size to at least 210 by 150 and to the frame minus 15 wide and 85 high; on a
		// small frame the upper bound wins.
		int w = Math.max(width, 210);
		int h = Math.max(height, 150);
		h = Math.min(h, viewer.getFrame().getHeight() - 85);
		w = Math.min(w, viewer.getFrame().getWidth() - 15);
		if (isHandleAttached()) {
			getHandleTarget().setSize(w, h);
		} else {
			setSize(w, h);
		}
	}

	// Saves the mouse position and the current panel dimensions.
	void startResizeDrag(MouseEvent mouseEvent) {
		dragStartPoint = WindowUtils.toScreen(mouseEvent.getPoint(), resizeGrip);
		if (isHandleAttached()) {
			dragStartSize = getHandleTarget().getSize();
		} else {
			dragStartSize = getSize();
		}
	}

	// Action of the forward button of the panel.
	void selectPrevious(ActionEvent e) {
		// Wired to the forward button, and selectNext to the back button; the names and the
		// buttons are crossed, so keep the listeners paired as they are.
		int pointId = selectionHistory.getPointTable().indexBefore(selectedIndex);
		showIndex(selectionHistory.getPointTable().getItem(pointId).index);
	}

	// Action of the back button of the panel.
	void selectNext(ActionEvent e) {
		int pointId = selectionHistory.getPointTable().indexAfter(selectedIndex);
		showIndex(selectionHistory.getPointTable().getItem(pointId).index);
	}

	// Handles the "stick around" checkbox: hides the window when unchecked and saves the setting.
	final void onStickAroundToggled(ActionEvent e) {
		// Unchecking hides the window right away; the choice is stored either way, so it also
		// applies the next time the panel opens.
		if (!stickAroundCheckBox.isSelected()) {
			onHandleAction();
		}
		appContext.getAppSettings().setControlPanelBool("SelectionHistoryTool", "StickAround",
				stickAroundCheckBox.isSelected());
	}

	// Handler for user-defined selection history changes.
	void onHistoryChanged(Annotation target) {
		// If we are being updated programmatically, simply return.
		if (suppressSelectionEvents | updatingSelection) {
			return;
		}	// if

		// Turn on the update-block flag, then select any matching entries in the two tables.  Turn off the flag at the
		// end.
		updatingSelection = true;
		// A target found in the global list clears the per-point table, and otherwise the
		// per-point row is looked up (a page without a list has none); a target in neither
		// clears both tables.
		int row = globalEntries.indexOf(target);
		selectRow(historyTable, row);
		row = (row != -1 || mainEntries == null) ? -1 : mainEntries.indexOf(target);
		selectRow(mainTable, row);
		updatingSelection = false;
	}

	// Dispatches the selection event to the designated table rows.
	synchronized void selectEntry(SelectionList entryList, int row) {
		// Skip this dispatch once if requested.
		if (detached) {
			detached = false;
			return;
		}	// if

		// If the window asks for it, activate the history selection tool first.
		if (popupWindow != null && popupWindow.needsToolActivation()) {
			viewer.getToolBar().activateTool("HistorySelTool", true);
		}

		// Fetch the selection set.
		CommandRecord selectionSet = entryList.get(row);
		// A null record, for example from a cleared selection, ends the dispatch after the tool
		// switch has already happened.
		if (selectionSet == null) {
			return;
		}	// if

		// Forward the selection command to the mouse handler.
		appContext.getSelectionHandler().applySelection(selectionSet);
	}	// selectEntry

	// Programmatically selects the incoming index in the designated table.
	private void selectRow(JTable table, int row) {
		ListSelectionModel selectionModel = table.getSelectionModel();
		if (row == -1) {
			selectionModel.clearSelection();
		} else {
			// Programmatically select the designated row.
			selectionModel.setSelectionInterval(row, row);
		}	// else
	}	// selectRow

	// Makes entries for the incoming index visible, and updates the navigation counter.
	void showIndex(int index) {
		// Remember the index.
		selectedIndex = index;
		// Save the index as a string.
		String strFieldText = StringResources.getString("selectionHistory.SelectionHistoryPanel.37") + index;
		// If there are historical elements associated with this index, post the point name.
		String id = selectionHistory.getPointTable().labelById(index, true);
		if (id != null) {
			strFieldText = StringResources.getString("selectionHistory.SelectionHistoryPanel.38") + id + "  " + strFieldText;
		}	// if

		// Set the label with the updated value, then set the displayed list.
		countLabel.setText(strFieldText);
		// Replaces the per-point list and refreshes only the main table; the global table stays as
		// it is.
		mainEntries = selectionHistory.getFavorites(selectedIndex);
		mainTableModel.fireTableDataChanged();
	}	// showIndex

	// The maximum height to store as the expanded panel height
	private Dimension expandedSize() {
		return new Dimension(getWidth(), Math.max(getHeight(), expandedHeight));
	}

	// Adjust panel to accommodate all items (if panel is below max size)
	final void adjustDividerLocation() {
		// The default height if all of the history elements were to be displayed simultaneously.
		int tableSize = historyTableModel.getRowCount() * historyTable.getRowHeight() + 25;
		// The maximum divider location is one-half the panel size.
		int maxLocation = getHeight() / 2;
		// Nothing to do?
		if (tableSize > maxLocation) {
			// When the content is taller than half the panel, the divider keeps its current
			// location and is not clamped.
			return;
		}	// if
		splitPane.setDividerLocation(Math.min(tableSize, maxLocation));
	}	// adjustDividerLocation

	// Stops any editing that is currently in progress.
	private void stopCellEditing() {
		int selectedRow = mainTable.getSelectedRow();
		int selectedColumn = mainTable.getSelectedColumn();
		if (selectedRow == -1 || selectedColumn == -1) {
			return;
		}	// if

		// Stop any current cell edits that are in progress.
		if (mainTableModel.isCellEditable(selectedRow, selectedColumn) && mainTable.isEditing()) {
			mainTable.getCellEditor(selectedRow, selectedColumn).stopCellEditing();
		}	// if
	}	// stopCellEditing

	// Hides the window that contains the panel.
	@Override
	public void onHandleAction() {
		// Nothing to do if the panel is currently embedded in the parent frame.
		if (popupWindow == null)
			return;
		stopCellEditing();
		// Close the window.
		popupWindow.setVisible(false);
		// Besides hiding, the window is told not to reappear on its own, and the active tool is
		// reset.
		popupWindow.setAllowVisible(false);
		viewer.getToolBar().resetTools();
	}

	// Toggles between the collapsed and the expanded height of the window.
	@Override
	public void onDoubleClick() {
		// Nothing to do if there is currently no parent.
		if (popupWindow == null) {
			return;
		}	// if

		// If the panel is currently in its expanded state, shrink to its minimum height and save the
		// former height value.  Otherwise, expand back to the stored height.
		if (getHeight() == collapsedHeight) {
			// Expand and show the bottom panel area.
			popupWindow.setSize(new Dimension(getWidth(), expandedHeight));
			bottomPanel.setVisible(true);
		} else {
			// Remember the expanded height.
			expandedHeight = getHeight();
			// Collapse and hide the bottom panel area.
			bottomPanel.setVisible(false);
			popupWindow.setSize(new Dimension(getWidth(), collapsedHeight));
		}	// if
	}	// onDoubleClick

	/**
	 * Shows or hides the containing window if there is one, otherwise the panel itself.
	 */
	@Override
	public void setVisible(boolean isVisible) {
		// Ensure that any editing that may be underway is stopped.
		stopCellEditing();
		if (popupWindow == null) {
			super.setVisible(isVisible);
		} else {
			popupWindow.setVisible(isVisible);
		}
	}

	// Places the panel at the top right of its parent, or lets the window position itself.
	@Override
	public void onUnplaced() {
		if (popupWindow == null)
			this.setLocation(getParent().getSize().width - getSize().width - 22, 22);
		else
			popupWindow.positionNearParent();
	}

	// Store the panel's current values
	@Override
	public void savePosition() {
		// Nothing to do if there is no containing window.
		if (popupWindow == null)
			return;
		AppSettings settings = getApp().getAppSettings();
		settings.setPanelPosition(getPanelId(), popupWindow.getLocation());
		// Stores the larger of the current and remembered heights, so saving while collapsed still
		// keeps the expanded size.
		if (expandedSize().height > 0) {
			settings.setPanelSize(getPanelId(), expandedSize());
		}	// if
	}	// savePosition

	// Restores the stored size and position of the containing window.
	@Override
	public void applySavedPosition(Rectangle rDefaultDisplaySize) {
		// Nothing to do if there is no containing window.
		if (popupWindow == null) {
			return;
		}	// if
		Dimension size = getApp().getAppSettings().getPanelSize(getPanelId());
		// A missing size or a stored height of 0 keeps the current window size.
		if (size == null || size.height == 0) {
			// Nothing to do here
		} else {
			popupWindow.setSize(size);
		}	// if

		Point position = (getApp().getAppSettings().getDefaultPanelPosition(getPanelId()));
		if (position == null) {
			onUnplaced();
		} else {
			popupWindow.setLocation(position);
		}	// if
	}	// applySavedPosition
}	// class SelectionHistoryPanel
