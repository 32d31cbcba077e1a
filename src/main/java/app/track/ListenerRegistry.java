package app.track;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Dimension;

import javax.swing.JFrame;
import javax.swing.JPanel;

import app.AppSettings;
import app.core.AppWindow;
import app.drill.Drill;
import app.drill.DocumentEvent;
import app.drill.PageNode;
import app.drill.TabList;
import app.fontchooser.DockablePanel;
import app.fontchooser.MenuItemButton;
import app.mideTor.ProductionPanel;
import app.realview.RealViewDialog;
import app.settings.SettingsEvent;

/**
 * Dockable track panel. It holds the page tabs together with
 * the animation and manual controls.
 */
public class ListenerRegistry extends DockablePanel {


	private static String title = "Track";

	// -- [ TrackPanel ] ----------------------------------------------------
	// This is where the tabs are displayed and assigned

	/** Track scrolling and tab creation panel. */
	TrackPanel trackPanel = null;

	/** The animation panel wrapper. */
	private AnimationPanel animationPanel = null;

	/** The manual animation panel wrapper. */
	private ManualAnimatorPanel manualPanel = null;

	/** Main panel. */
	private JPanel mainPanel = new JPanel();

	/** Contains animator and manual components. */
	private JPanel cardPanel = new JPanel();

	/** Swap manual controls for animator controls. */
	private CardLayout cardLayout = new CardLayout();

	private BorderLayout borderLayout = new BorderLayout();

	/** Tab list of the last loaded document. */
	private TabList tabList = null;

	/** Tab help tips ON/OFF */
	private boolean showTooltips = true;

	/** Settings read when building the layout. */
	AppSettings appSettings;


	/**
	 * Create a dockable panel, fill it in and add listeners.
	 *
	 * @param frame application window.
	 * @param settings global application settings.
	 * @param dataModel document wrapper.
	 */
	public ListenerRegistry(JFrame frame, AppWindow settings, Drill dataModel) {

		// Create dockable panel subclass
		super(title, defaultRaised, settings);
		// Any failure while building is only printed, which can leave the panel half built with
		// null parts.
		try {

			this.trackPanel = new TrackPanel(settings);
			this.manualPanel = new ManualAnimatorPanel(this);
			// AnimationPanel needs trackPanel and manualPanel, so those two must be created before
			// it.
			this.animationPanel = new AnimationPanel(
				frame, settings, this, trackPanel, manualPanel, dataModel);

			// AppSettings
			appSettings = settings.getAppSettings();

			// buildLayout reads appSettings, so the settings must be assigned before this call.
			buildLayout();

			// Document events
			dataModel.addListener(new DrillAdapter(this));

			// App render settings
			settings.getRangeWorker().addListener(new RangeChangeAdapter(this));

			// Application project files
			settings.getAppSettings().getPrefs().addSettingsListener(new ProjectChangeAdapter(this));

			// Track panel events
			trackPanel.addListener(new RefreshAdapter(this));

			// Camera settings
			settings.getWorkspace().addListener(new ValueChangeAdapter(this));


		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/*
	 * Link to production panel.
	 */
	public void bind(ProductionPanel prodPanel, RealViewDialog realViewPanel) {
		// bind must be called before any production selection or real-view display can reach this
		// panel.
		prodPanel.addSelectionListener(new MideTorAdapter(this));
		animationPanel.setDisplayWindow(realViewPanel);
	}

	/*
	 * Create and arrange the form GUI.
	 */
	private void buildLayout() {
		setOrientation(0);
		mainPanel.setLayout(borderLayout);
		cardPanel.setLayout(cardLayout);
		cardPanel.add(animationPanel, "animationPanel");
		cardPanel.add(manualPanel, "manualPanel");
		mainPanel.add(cardPanel, BorderLayout.WEST);
		mainPanel.add(trackPanel, BorderLayout.CENTER);
		setContentPanel(mainPanel);
		// This is read once at build time; applySettings changes it later.
		showTooltips = appSettings.getDisplayBool("ShowTabTitleToolTips", true);
	}

	//---- [ PageTabListener ] -------


	public synchronized void addListener(PageTabListener event) {
		trackPanel.addListener(event);
	}

	public synchronized void removeListener(PageTabListener event) {
		trackPanel.removeListener(event);
	}

	//--- Model status listener ( AnimationPanel is the source of status events ) ------


	public synchronized void addListener(StatusListener event) {
		animationPanel.addListener(event);
	}

	public synchronized void removeListener(StatusListener event) {
		animationPanel.removeListener(event);
	}

	// -- Commands ------------------------------

	@Override
	public void onUnplaced() {
		// Resize all child components to fit the margins
		Dimension size = getParent().getSize();
		// The panel sits 116 pixels above the bottom of the parent.
		setLocation(0, size.height - 116);
		setSize(new Dimension(size.width - 10, TrackPanel.panelHeight + 2));
	}

	@Override
	public void setSize(Dimension size) {
		// The height is always forced to the track height plus 2. The Dimension passed in is
		// changed in place.
		size.height = TrackPanel.panelHeight + 2;
		super.setSize(size);
		// The track panel gets the width minus 103 pixels (90 + 13), which leaves room for the
		// controls on the left.
		size.width = size.width - 90 - 13;
		trackPanel.setSize(size);
	}

	@Override
	public void setVisible(boolean visible) {
		super.setVisible(visible);
	}

	/* Command publisher */

	public void setMode(int mode) {
		trackPanel.setMode(mode);
	}

	public int getMode() {
		return trackPanel.getMode();
	}

	public void clearEqualTabs() {
		trackPanel.clearEqualTabs();
	}

	public void resetSelection() {
		trackPanel.resetSelection();
	}

	public void selectRange(int startStep, int endStep,  int at) {
		trackPanel.selectRange(startStep,endStep, at);
	}

	public void refreshRuler() {
		trackPanel.refreshRuler();
	}

	/* Page width of the track (zoom), in steps of 2 pixels as the zoom button uses */
	public void zoomIn() {
		trackPanel.setPageWidth(trackPanel.getPageWidth() + 2);
		trackPanel.fireZoom();
	}

	public void zoomOut() {
		trackPanel.setPageWidth(Math.max(trackPanel.getPageWidth() - 2, 2));
		trackPanel.fireZoom();
	}

	/** Back to the page width stored in the settings (4 when none is stored). */
	public void zoomReset() {
		trackPanel.setPageWidth(getApp().getAppSettings().getDisplayInt("CountTrackSize", 4));
		trackPanel.fireZoom();
	}

	/** The widest page width (at least 2) that shows every page in the visible part of the track. */
	public void zoomToFit() {
		int pages = Math.max(trackPanel.getPageCount(), 1);
		int room = trackPanel.viewport.getWidth() - 2 * TrackPanel.leftMargin;
		trackPanel.setPageWidth(Math.max(room / pages, 2));
		trackPanel.fireZoom();
	}

	/* Step through tabs */
	public void selectRelative(int offset) {
		// The index is not bounded here; selectIndex is given the raw sum.
		trackPanel.selectIndex(trackPanel.getSelectedIndex() + offset);
	}

	public void selectTab(int index) {
		trackPanel.selectIndex(index);
	}

	public void selectPage(int step) {
		trackPanel.selectPageBoth(step);
	}

	public void setTabPages(int lower, int upper) {
		// The arguments are passed in the order upper, lower.
		trackPanel.setTabPages(upper, lower);
	}

	public void selectNextPage() {
		trackPanel.selectNextPage();
	}

	public void selectPrevPage() {
		trackPanel.selectPrevPage();
	}

	public void extendSelectionNext() {
		trackPanel.extendSelectionNext();
	}

	public void extendSelectionPrev() {
		trackPanel.extendSelectionPrev();
	}

	/** Moves the right end of the selection to the page; without keepStart the left end goes there too. */
	public void extendSelection(int index, boolean keepStart) {
		if (index < 0)
			return;
		trackPanel.getTab(PageAnchor.RIGHT).setIndex(index);
		if (!keepStart)
			trackPanel.getTab(PageAnchor.LEFT).setIndex(index);
		trackPanel.updateHandles();
	}

	/** Selects backwards: the left end of the selection goes to the page. */
	public void selectRangeTo(int index) {
		if (index < 0)
			return;
		trackPanel.getTab(PageAnchor.LEFT).setIndex(index);
		trackPanel.updateHandles();
	}

	public void applyPreset(int presetId, boolean allLayers) {

		// Integer.MIN_VALUE and Integer.MAX_VALUE are sentinel ids, so they can never reach
		// applyTabPreset.
		if (presetId == Integer.MIN_VALUE)
			trackPanel.resetTabs();
		else if (presetId == Integer.MAX_VALUE)
			trackPanel.scrollToEnd();
		else {
			trackPanel.applyTabPreset(presetId, allLayers);
		}
	}

	public void fireSelectionChanged() {
		trackPanel.fireSelectionChanged();
	}

	public boolean isFullRange() {
		// This is true when the left and right values are equal.
		if (trackPanel.getLeftValue() == trackPanel.getRightValue())
			return true;
		return false;
	}

	public void clickTab(int buttonId) {
		trackPanel.clickButton(buttonId);
	}

	// --- Accessors ------------------------------------

	public void setButtonState(int id, boolean state) {
		trackPanel.setButtonState(id, state);
	}

	public void assignButton(int id) {
		trackPanel.assignButton(id);
	}
	public void showAnimation() {
		animationPanel.reset();
		manualPanel.setVisible(false);
		animationPanel.setVisible(true);
	}

	public MenuItemButton getBinButton() {
		return trackPanel.binIcon;
	}

	public MenuItemButton getPlayButton() {
		return animationPanel.playButton;
	}

	public MenuItemButton getLoopButton() {
		return animationPanel.loopButton;
	}

	public MenuItemButton getAllButton() {
		return animationPanel.allButton;
	}

	public PageTabLockButton getZoomSpinner() {
		return trackPanel.zoomSpinner;
	}


	//------ [ Events ] -------------------------------------------------------

	/** Replace the tabs with those of the document.
	 * @param doc repository document event.
	 */
	void loadTabs( DocumentEvent doc ) {

		// This is kept so that getTabList returns the tabs of the last loaded document.
		tabList = doc.getPart();

		// Keep the scroll position while the tabs are rebuilt
		int x = trackPanel.getScrollX();
		// Events are suppressed while the buttons are cleared and rebuilt, then switched back on
		// at the end.
		trackPanel.suppressed = true;
		trackPanel.clearButtons();
		int size = tabList.countVisible();
		trackPanel.setLastIndex(tabList.getVersion());
		for (int i = 0; i < size; i++) {
			PageNode s = tabList.getItem(i);
			// Nodes with a negative index get no button.
			if (s.index >= 0) {
				PageTabButton button = trackPanel.addButton(s.index, s.isSubset(), s.getColor(), s.getTitle());
				String title = s.getTitle();
				if ( showTooltips ) {
					// A title that is blank after trimming gets an empty tooltip rather than
					// whitespace.
					if(title.trim().length() > 0)
						button.setToolTipText(s.getTitle());
					else
						button.setToolTipText("");
				}
			}
		}

		// The scroll position saved before the rebuild is restored here.
		trackPanel.scrollBy(x);

		trackPanel.suppressed = false;
	}

	/** Limit the page count to the document position.
	 * @param doc repository document event.
	 */
	void limitPageCount( DocumentEvent doc ) {
		int index = doc.getPosition();
		int limit = doc.getCount();
		// -1 means there is no position. Otherwise the page count is capped at the position; for
		// example, count 10 and position 4 give 4.
		if(index != -1) {
			if (limit > index)
				limit = index;
		}

		trackPanel.setPageCount(limit);
	}


	/** Apply changed application settings.
	 *
	 * @param event notification of changed properties.
	 */
	void applySettings( SettingsEvent event ) {

		app.settings.AppSettings appSettings = event.getSettings();
		// The defaults are 8 pages per row and a page width of 4 when the keys are missing.
		trackPanel.setPagesPerRow(appSettings.getInt("Display", "CountTrackInc", 8));
		trackPanel.setPageWidth(appSettings.getInt("Display", "CountTrackSize", 4));
		trackPanel.setEnableShift(appSettings.getBoolean("Display",
			"EnableCountTrackShiftButton", true));

		showTooltips = appSettings.getBoolean("Display","ShowTabTitleToolTips", true);

	}


	/** Clear the stored track resolution. */
	final void resetResolution() {
		getApp().getAppSettings().getPrefs().removeKey("Display", "TrackResolution");
	}


	public TabList getTabList() {
		return tabList;
	}


}
