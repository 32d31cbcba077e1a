/*
 * Builds a tabbed console that can sit inside a ConsoleWindow. The window field links the two, and
 * while it is set, positioning and visibility go to that dialog instead of the dock. Tab positions
 * are tracked in toolBarTabIndex and subPanelIndex, which are recomputed whenever the tool-bar tab
 * is inserted or removed. ConsoleSelectionListener reads them to switch tabs on status-bar open
 * and close events. The full constructor builds the location and status tab, then adds the
 * performer tab, then records the indices, in that order. The step-size getters expose buttons of
 * the location indicator.
 */
package app.console;

import app.core.StringResources;
import app.core.AppWindow;
import app.drill.Drill;
import app.fontchooser.DockablePanel;
import app.fontchooser.MenuItemButton;
import app.graph.StageView;
import layout.AlignedFlowLayout;
import py3d.MainView;
import texttemplate.Messages;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * Dockable console panel. Its tabs hold the location indicator with the
 * status bar, the performer ID panel and, when attached, a tool bar tab.
 */
public class ConsolePanel extends DockablePanel {
	/**
	 * Set by ConsoleWindow's constructor. It is null while docked, which makes onUnplaced,
	 * savePosition and applySavedPosition fall back to the DockablePanel behaviour.
	 */
	ConsoleWindow window = null;
	/**
	 * Base size before scaling; setScale multiplies both defaults by the console scale.
	 */
	public static int defaultWidth = 325;
	public static int defaultHeight = 70;
	private static String title = "Console";

	private AppWindow context;
	private Drill store;
	private StageView eventSource;
	private MainView display;

	private LocationIndicatorPanel controlPanel = null;
	private WorkareaStatusBar parameterPanel = null;
	private JPanel mainPanel = new JPanel();
	private AlignedFlowLayout mainLayout = new AlignedFlowLayout();
	JTabbedPane tabs = new JTabbedPane();

	private JPanel subPanel = new JPanel();
	private AlignedFlowLayout subLayout = new AlignedFlowLayout();

	private PerformerIdPanel performerTab = null;
	private Messages
		toolBarTab = null;

	/**
	 * Stays -1 while no tool-bar tab is present, and ConsoleSelectionListener then skips its
	 * close-time selection.
	 */
	int toolBarTabIndex = -1;
	/**
	 * The location and status tab; it moves to index 1 when a tool-bar tab is inserted in front of
	 * it.
	 */
	int subPanelIndex = 1;

	public ConsolePanel() {
		try {
			controlPanel = new LocationIndicatorPanel();
			parameterPanel = new WorkareaStatusBar();
			buildLayout();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public ConsolePanel(MainView display, StageView eventSource, Drill store,
						final AppWindow context) {
		super(title, defaultRaised, context);
		try {
			this.context = context;
			this.display = display;
			this.eventSource = eventSource;
			this.store = store;
			controlPanel = new LocationIndicatorPanel(context,
					display.getWorkArea(), store);
			parameterPanel = new WorkareaStatusBar(context, eventSource,
					store, display.getSceneView(), display.getWorkArea());
			mainPanel.setBackground(context.getDisplayHelper()
					.getBackgroundColor());
			tabs.setFocusable(false);
			// Status-bar open and close events switch the selected tab through the index fields.
			display.getStatusBar().addListener(new ConsoleSelectionListener(this));
			buildLayout();
			buildUi();
			// Runs after buildUi so the indices reflect both the status tab at 0 and the performer
			// tab at 1.
			updateTabIndices();
		} catch (Exception ex) { ex.printStackTrace(); }
	}

	public void buildUi() {
		// build the performer ID tab
		performerTab = new PerformerIdPanel(display, eventSource, context, store);
		// Index 1 places it right after the location and status tab that buildLayout put at 0.
		tabs.add(performerTab, 1);
		tabs.setIconAt(1, new ImageIcon(context.getAppPaths().getResource("performerIDTabButton.png")) );
		}

	/**
	 * Shared by both constructors; the no-argument one has no context, so the getAppPaths call
	 * for the tab icon throws and is caught there.
	 */
	private void buildLayout() {
		this.setSize(new Dimension(defaultWidth, defaultHeight));
		this.setTitle(StringResources.getString("console.ConsolePanel.2") );
		this.setOrientation(0);
		mainLayout.setHgap( 0 );
		mainLayout.setVgap( 0 );
		mainPanel.setLayout(mainLayout);

		// create the tabbed panel
		tabs.setTabPlacement(JTabbedPane.LEFT);
		tabs.setName("ConsoleWindow");

		// the first tab holds the location indicator and the status bar
		subPanel.setLayout(subLayout);
		subLayout.setHgap( 0 );
		subLayout.setVgap( 0 );
		mainPanel.setOpaque(false);

		subPanel.add( controlPanel );

		subPanel.add( parameterPanel );
		mainPanel.add( tabs );

		tabs.add(subPanel, 0);
		tabs.setIconAt(0, new ImageIcon(context.getAppPaths().getResource("consoleTabButton.png") ) );
		subPanelIndex = 0;

		tabs.setTabPlacement(JTabbedPane.LEFT);
		this.add(mainPanel, BorderLayout.CENTER);
		this.setContentPanel(mainPanel);

	}

	@Override
	public void onUnplaced() {
		if(window == null) {
			// Docked placement 22 pixels in from the parent's right edge and top; for example,
			// parent width 1000 and panel width 325 give x = 653.
			this.setLocation(getParent().getSize().width - getSize().width - 22,
					22);
		} else {
			window.positionRelativeToFrame();
		}
	}

	@Override
	public void savePosition() {
		if(window == null) {
			super.savePosition();
		} else {
			window.saveLocation();
		}
	}

	@Override
	public void applySavedPosition(Rectangle bounds) {
		if(window == null) {
			super.applySavedPosition(bounds);
		} else {
			window.restoreLocation(null);
		}
	}

	@Override
	public void setVisible(boolean value) {
		// Only real changes go on, so repeated calls do not reset the selected tab.
		if(isVisible() == value) { return; }
		super.setVisible( value );
		if(controlPanel != null) {
			controlPanel.setVisible( value );
		}
		// Each show or hide returns to the first tab, which is the tool-bar tab when one is
		// present.
		tabs.setSelectedIndex(0);
		if(window != null) {
			window.setVisible( value );
		}
	}

	public MenuItemButton getWholeStepButton() {
		return controlPanel.wholeStepButton;
	}

	public MenuItemButton getHalfStepButton() {
		return controlPanel.halfStepButton;
	}

	public MenuItemButton getQuarterStepButton() {
		return controlPanel.quarterStepButton;
	}

	public MenuItemButton getEighthStepButton() {
		return controlPanel.eighthStepButton;
	}


	public MenuItemButton getSixteenthStepButton() {
		return controlPanel.sixteenthStepButton;
	}


	private void updateTabIndices() {
		// indexOfComponent gives -1 for a component that is not in the tabs, including a null
		// toolBarTab.
		toolBarTabIndex = tabs.indexOfComponent(toolBarTab);
		subPanelIndex = tabs.indexOfComponent(subPanel);
	}

	public boolean hasToolBarTab() {
		if(toolBarTab != null) { return true; }
		return false;
	}

	public boolean hasPerformerTab() {
		if(performerTab == null) { return false; }
		// Counts only when the tab is actually in the pane, not merely created.
		return tabs.indexOfComponent(performerTab) == -1 ? false : true;
	}

	public void addToolBarTab(Messages toolBarTab) {
		// Only one tool-bar tab at a time; later calls are ignored until removeToolBarTab clears
		// the field.
		if(this.toolBarTab != null) { return; }
		this.toolBarTab = toolBarTab;
		// Inserting at 0 shifts the status and performer tabs right by one, so subPanelIndex
		// becomes 1 and toolBarTabIndex 0.
		this.tabs.add(toolBarTab,0);
		this.updateTabIndices();
		this.tabs.setIconAt(0, new ImageIcon(context.getAppPaths().getResource("toolBarTabButton.png") ) );
		this.toolBarTab.setFloating( false );
		this.toolBarTab.setPosition( 0 );
		this.toolBarTab.setStyle( 4 );
		this.toolBarTab.setLineHeight( 18 );
		this.toolBarTab.setOwner( this );
		this.tabs.setSelectedIndex( 0 );
	}

	public void removeToolBarTab() {
		if(toolBarTab == null) { return; }
		// The remaining tabs shift back left, and the recomputed toolBarTabIndex returns to -1.
		this.tabs.remove(toolBarTab);
		this.updateTabIndices();
		this.toolBarTab.setOwner( (ConsolePanel)null );
		this.toolBarTab.setFloating( true );
		this.toolBarTab.setStyle( 2 );
		this.toolBarTab.close();
		// Cleared last so that a later addToolBarTab is accepted again.
		this.toolBarTab = null;
	}

	void setScale(float scale) {
		// Scaled default size plus 18 pixels. For example, scale 24/18 gives 433 wide and 93 + 18
		// = 111 high.
		this.setSize(
			new Dimension( window.scaleValue(defaultWidth),
					     	  window.scaleValue(defaultHeight) + 18 ) );
		controlPanel.setScale(scale);
		parameterPanel.setZoom(scale);
	}

}
