/*
 * Draws a horizontally scrolling strip of page positions in which two anchors, tabA and tabB, mark
 * a selected span, surrounded by scroll buttons, edge handles and a row of page buttons. Every
 * child uses absolute bounds: layoutComponents places them from the panel size, and
 * rebuildPageLayout fills pageStarts with each page's x offset and widens the scrolled content to
 * fit pageCount pages. Scrolling moves content inside viewport, so content's x is the negated
 * scroll position. Small listener classes forward button and mouse events into the on* methods.
 * The fire* methods report changes to registered PageTabListeners through a snapshot of the
 * listener vector.
 */
package app.track;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JPanel;

import app.core.AppWindow;
import app.core.DisplayHelper;
import app.fontchooser.MenuItemButton;

public class TrackPanel extends JPanel {
	
	/**
	 * Taken from the DisplayHelper in the AppWindow constructor; the no-argument constructor
	 * leaves it null.
	 */
	public JFrame frame;
	
	/* default heights of components */
	public static int panelHeight = 58;
	/* offset of left edge of column in pixels on recorded track */
	public static int leftMargin = 24;
	/*how wide should the scroll buttons be drawn?*/
	public static int scrollButtonWidth = 24;
	
	/* how wide to draw header */
	public static int headerWidth = 37;
	/* side flags used by the pagetab range mechanics */
	public static int FLAG_FIRST = 1, FLAG_SECOND = 2;

	AppWindow settings;
	DisplayHelper theme;
	/**
	 * Animated scrolls from the page buttons, ensureVisible, clampScroll, resetTabs and
	 * scrollToEnd go through this animator; setScrollX jumps directly instead.
	 */
	ScrollAnimator scroller = new ScrollAnimator(this);
	
	/**
	 * Compared with PageTabEvent.MODE_EDIT in ensureVisibleRight and ensureVisible to decide where
	 * an off-screen position lands.
	 */
	int mode = PageTabEvent.MODE_SELECT;
	/**
	 * Left-edge x of each page inside content, i * pageWidth + leftMargin. It is null until
	 * rebuildPageLayout first runs, and pageX and pageIndexAt allow for that.
	 */
	int[] pageStarts;
	boolean[] pageBreaks;
	/**
	 * Subtracted from x in pageIndexAt, and returned by pageX for an index at or past the array
	 * end or before the array exists.
	 */
	int origin = 0;
	/**
	 * Sets the array lengths and the upper bound for anchor indexes; change it through
	 * setPageCount so the arrays are rebuilt.
	 */
	int pageCount = 200;

	/**
	 * pageWidth is the pixel width of one page; the AppWindow constructor reads it from the
	 * CountTrackSize setting, default 4.
	 */
	int pageWidth = 4, pagesPerRow = 8;
	/**
	 * Event time of the last drag-driven scroll; dragTab's 250 ms throttle allows at most one such
	 * scroll per quarter second.
	 */
	long lastScrollTime = 0;
	/**
	 * Set by the handle press methods and read by onDragEvent to turn handle-local mouse x into
	 * content x; draggedTab is the anchor being moved.
	 */
	int dragOffset;
	PageAnchor draggedTab;
	PageTabButton draggedButton;
	/**
	 * Holds PageTabListener objects. add and remove are synchronized, and each fire method
	 * iterates a clone, so registering or removing during a callback leaves the current dispatch
	 * unchanged.
	 */
	Vector listeners = new Vector();
	int lastIndex = 1;
	/**
	 * While true, selectRange returns at once without moving the ruler or scrolling.
	 */
	boolean suppressed = false;
	boolean enableShift = false;
	/**
	 * When true, moving one anchor in dragTab or in the select/extend methods drags the other
	 * along rangeLength pages away, and rangeBar is shown.
	 */
	boolean rangeVisible = false;
	
	/**
	 * Page gap kept between the anchors in range mode; recomputed each time setRangeVisible(true)
	 * runs.
	 */
	int rangeLength = 8;
	JPanel rangeBar = new JPanel();
	/**
	 * viewport clips the much wider content panel; moving content left inside it scrolls header,
	 * ruler and button bar together.
	 */
	JPanel viewport = new JPanel();
	JPanel content = new JPanel();
	JPanel header = new JPanel();
	/**
	 * Created with LEFT and RIGHT sides, but flipSide can swap them, so code finds anchors by side
	 * through hasSide and getTab rather than assuming tabA is on the left.
	 */
	PageAnchor tabA, tabB;
	/**
	 * Each handle shows an anchor that has scrolled out past its edge (see updateHandles) and lets
	 * it be dragged from there.
	 */
	HoverIconPanel leftHandle, rightHandle;
	DirectionIndicator tabMode;
	RulerPanel trackBody = new RulerPanel(this);
	PositionHandle ruler = new PositionHandle(this);
	MenuItemButton scrollLeftButton = new MenuItemButton();
	MenuItemButton scrollRightButton = new MenuItemButton();
	MenuItemButton binIcon = new MenuItemButton();
	PageTabPanel buttonBar;
	ZoomToolButton pageSpinner;
	PageTabLockButton zoomSpinner;
	AnchorInfoPanel scrollBar;

	public TrackPanel() {
		super();
		// Any exception during setup is printed and swallowed, so the panel may be left partly
		// built.
		try {
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/** create interface for pagetab panel */
	public TrackPanel(AppWindow appWindow) {
		super();
		// Order matters: settings and theme must be set before images and colours are read, and
		// the anchors, indicator, spinners and handles must exist before jbInit wires and adds
		// them.
		try {
			this.settings = appWindow;
			theme = settings.getDisplayHelper();
			frame = theme.getFrame();
			pageWidth = settings.getAppSettings().getDisplayInt("CountTrackSize",4);
			enableShift = settings.getAppSettings().getDisplayBool("EnableCountTrackShiftButton",true);
			tabA = new PageAnchor(this,PageAnchor.LEFT);
			tabB = new PageAnchor(this,PageAnchor.RIGHT);
			tabMode = new DirectionIndicator(this);
			buttonBar = new PageTabPanel(this);
			pageSpinner = new ZoomToolButton(this);
			// Receives pageSpinner, so pageSpinner must be created first.
			zoomSpinner = new PageTabLockButton(this,pageSpinner);
			scrollLeftButton.setIcon(new ImageIcon(settings.getAppPaths().getResource("scrollLeft.png")));
			scrollRightButton.setIcon(new ImageIcon(settings.getAppPaths().getResource("scrollRight.png")));
			binIcon.setIcon(new ImageIcon(settings.getAppPaths().getResource("countTrackPageTabBinLocked.png")));
			scrollBar = new AnchorInfoPanel(this);
			leftHandle = new HoverIconPanel(theme);
			rightHandle = new HoverIconPanel(theme);
			viewport.setBackground(theme.getDarkerColor().darker());
			header.setBackground(theme.getDarkerColor());
			setBackground(theme.getDarkerColor());
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
    //Component initialization
    private void jbInit() {
        // Null layouts throughout, so each child keeps exactly the bounds it is given; the
        // rectangles set here are replaced by layoutComponents once the panel is sized.
        this.setLayout(null);
        viewport.setLayout(null);
        viewport.setBounds(new Rectangle(132, 4, 92, 72));
        scrollLeftButton.setBounds(new Rectangle(95, 16, 21, 61));
        scrollLeftButton.setFocusable(false);
        scrollLeftButton.addActionListener(new ScrollLeftListener(this));
        scrollRightButton.setBounds(new Rectangle(231, 15, 20, 61));
        scrollRightButton.setFocusable(false);
        scrollRightButton.addActionListener(new ScrollRightListener(this));
        rightHandle.setFocusable(false);
        // The right handle's presses go to onRightHandlePressed and its drags to a separate
        // listener; the left handle gets its own pair below.
        rightHandle.addMouseListener(new TabPressAdapter(this));
        rightHandle.addMouseMotionListener(new ScrollDragListener(this));
        zoomSpinner.setFocusable(false);
        buttonBar.setLayout(null);
        buttonBar.setBounds(new Rectangle(5, 44, 66, 14));
        leftHandle.setFocusable(false);
        leftHandle.addMouseListener(new CanvasPressListener(this));
        leftHandle.addMouseMotionListener(new SecondaryDragListener(this));
        binIcon.addMouseListener(new ToggleClickListener(this));
        header.setBorder(BorderFactory.createLoweredBevelBorder());
        header.setLayout(null);
        header.setBounds(new Rectangle(1, 1, 71, 26));
        content.setLayout(null);
        content.setBounds(new Rectangle(6, 5, 80, 65));
        // header, trackBody and buttonBar sit inside content and scroll as one; the buttons,
        // handles, spinners and scrollBar are direct children and stay fixed.
        viewport.add(content, null);
        content.add(header, null);
        header.add(tabA, null);
        header.add(tabB, null);
        header.add(tabMode, null);
        header.add(binIcon, null);
        header.add(rangeBar,null);
        content.add(trackBody, null);
        trackBody.add(ruler,null);
        content.add(buttonBar, null);
        add(scrollLeftButton);
        add(viewport);
        add(scrollRightButton);
        add(scrollBar);
        add(leftHandle);
        add(rightHandle);
        add(pageSpinner);
        add(zoomSpinner);
	}
	
    /**
     * Places the fixed children from the current size: scrollBar on the left, then a button
     * column, the viewport, and a button column at the right edge. Width 400 gives w = 400 - 37 -
     * 48 = 315, so the left button spans 37–61, the viewport 61–376 and the right button 376–400.
     */
    private void layoutComponents() {
			
		/* actual width of movable area */
		int w = this.getSize().width - headerWidth - scrollButtonWidth*2;
			
		/* reposition page tab */
		scrollBar.setBounds(new Rectangle(0,0,headerWidth, getSize().height));
		// The buttons start 15 px down and end 16 px short of the bottom, so at the forced height
		// of 58 they are 27 px tall.
		scrollLeftButton.setBounds(new Rectangle(headerWidth,15,scrollButtonWidth,getSize().height-31));
		viewport.setBounds(new Rectangle(headerWidth+scrollButtonWidth,0,w,getSize().height));
		// Resets content and its rows to 1000 px wide; setSize follows with rebuildPageLayout to
		// widen them to fit every page, but setBounds does not.
		content.setBounds(new Rectangle(0,0,1000,getSize().height));
		scrollRightButton.setBounds(new Rectangle(getSize().width-scrollButtonWidth,15,scrollButtonWidth,getSize().height-31));

		/* reposition interior elements */
		header.setBounds(new Rectangle(0,0,1000,16));
		buttonBar.setBounds(new Rectangle(0,41,1000,16));
		tabA.setBounds(new Rectangle(1,2,leftMargin,13));
		tabB.setBounds(new Rectangle(30,2,leftMargin,13));
		binIcon.setBounds(new Rectangle(32,2,13,11));
		trackBody.setBounds(new Rectangle(0,16,1000,25));
		
		// The handles sit in the top 13 px of the two button columns and the spinners at y 43,
		// each inset 1 px on both sides.
		leftHandle.setBounds(new Rectangle(headerWidth+1,1,scrollButtonWidth-2,13));
		rightHandle.setBounds(new Rectangle((this.getSize().width)-scrollButtonWidth + 1,1,scrollButtonWidth-2,13));
		pageSpinner.setBounds(new Rectangle(headerWidth+1,43,scrollButtonWidth-2,13));
		zoomSpinner.setBounds(new Rectangle(getSize().width-scrollButtonWidth + 1,43,scrollButtonWidth-2,13));
    }

    /* recompute page start offsets and resize the ruler area */
    private void rebuildPageLayout() {
		// Both arrays are reallocated on every call, so their length always matches pageCount.
		pageStarts = new int[pageCount];
		pageBreaks = new boolean[pageCount];
		int period = 0;
				
		for (int i = 0; i < pageStarts.length; i++) {
			// With pageWidth 4, page 0 starts at 24, page 1 at 28 and page 10 at 64.
			pageStarts[i] = i * pageWidth + leftMargin;
			// period is compared before it is incremented. With pagesPerRow 8, pages 0–7 see 0–7
			// and get false; page 8 sees 8, gets true and resets period to 1; pages 9–15 see 1–7;
			// page 16 is the next break.
			if (period++ >= pagesPerRow) {
				pageBreaks[i] = true;
				period = 1;
			} else {
				pageBreaks[i] = false;
			}
		}
		// Leaves leftMargin at both ends: 200 pages of 4 px give 800 + 48 = 848 px.
		int resize = pageCount * pageWidth + leftMargin * 2;
		// All four get the same width so the header, ruler and button rows span the whole
		// scrollable content.
		content.setSize(resize, content.getSize().height);
		header.setSize(resize, header.getSize().height);
		buttonBar.setSize(resize, buttonBar.getSize().height);
		trackBody.setSize(resize, trackBody.getSize().height);
		this.repaint();
    }

	/**
	 * Maps a page index to its x in content. A negative index gives 0, a valid one its pageStarts
	 * entry, and one at or past the end (or any index before the first layout) gives origin.
	 */
	public int pageX(int index) {
		if(index < 0) return 0;
		if(pageStarts != null && pageStarts.length > index) {
		    return pageStarts[index];
		}
		return origin;
	}

	/**
	 * Returns the first page whose start lies strictly right of x, the last page if none does, and
	 * 0 before the first layout. With starts 24, 28, 32, x = 30 returns 2 and x = 10 returns 0.
	 */
	public int pageIndexAt(int X) {
		int x = X - origin;
		int i = -1;
		if(pageStarts != null) {
			int s = pageStarts.length;
			while (++i < s) {
				if (pageStarts[i] > x) { return i; }
			}
			return s - 1;
		}
		return 0;
	}
	
	/**
	 * content's x is 0 or negative while scrolled, so negating it gives how far the view has moved
	 * right; scrollBy places content at -px rather than offsetting the current position.
	 */
	public int getScrollX() { return -content.getLocation().x; }
	public void scrollBy(int px) { setScrollX(-px,true); }
	public int getViewRight() { return getScrollX() + viewport.getSize().width; }
	
	private void scrollLeftPage() {
		// Moves by 80% of the viewport width so part of the old view stays visible; a 315 px
		// viewport moves 252 px.
		scroller.scrollTo(getScrollX() - (viewport.getWidth() * 80 / 100), true);
	}

	private void scrollRightPage() {
		scroller.scrollTo(-content.getLocation().x + (viewport.getWidth() * 80 / 100),true);
	}
	
	/**
	 * x is content's location, not the scroll position. Clamping keeps it between viewport width
	 * minus content width and 0, e.g. -533..0 for 848 px of content in a 315 px viewport; content
	 * narrower than the viewport is pinned at 0.
	 */
	void setScrollX(int x, boolean clamped) {
		if (clamped) x = Math.min(Math.max(x, viewport.getWidth() - content.getWidth()), 0);
		content.setLocation(x, content.getY());
		// Anchors may have entered or left the view, so the edge handles are recomputed on every
		// move.
		updateHandles();
	}

	void adjustScroll(int dx, boolean clamped) {
		// A positive dx moves content left, scrolling the view right by dx pixels.
		setScrollX(content.getLocation().x - dx,clamped);
	}

	void animateScrollTo(int x, boolean clamped) {
		scroller.scrollTo(x, clamped);
	}

	/* if scroll offset is negative clamp at 0, if offset is less than viewport size, clamp to total */
	void clampScroll() {
		// The animator is given scroll positions, the negation of content's x. Past the start the
		// view returns to 0; past the end it goes to content width minus viewport width, 533 for
		// 848 px in 315 px.
		if (content.getX() > 0) animateScrollTo(0, false);
		if (content.getX() < -content.getWidth() + viewport.getWidth()) 
			animateScrollTo(content.getWidth() - viewport.getWidth(), false);
	}
	
	void ensureVisibleLeft(int x) {
		// Brings x back with 10% of the viewport to its left: a 315 px viewport gives 31 px, so x
		// = 100 scrolls to 69.
		if (x < getScrollX())
			scroller.scrollTo(x - (viewport.getWidth() * 10 / 100));
	}

	void ensureVisibleRight(int x) {
		if (x > getViewRight()) {
			// In edit mode x becomes the view's left edge; otherwise x lands 90% across, so x =
			// 900 in a 315 px viewport scrolls to 900 - 283 = 617.
			if (mode == PageTabEvent.MODE_EDIT) {
				scroller.scrollTo(x);
			} else {
				scroller.scrollTo(x - viewport.getWidth() * 90 / 100);
			}
		}
	}
	
	/* scroll so that x comes into view */
	void ensureVisible(int x) {
		// Combines the ensureVisibleLeft and ensureVisibleRight rules; an x already between
		// getScrollX and getViewRight leaves the view alone.
		if (x < getScrollX()) {
			scroller.scrollTo(x - (viewport.getWidth() * 10 / 100));
		} else if (x > getViewRight()) { 
			if (mode == PageTabEvent.MODE_EDIT) {
				scroller.scrollTo(x);
			} else {
				scroller.scrollTo(x - viewport.getWidth() * 90 / 100);
			}
		}
	}

	// return first tab with those flags
	public PageAnchor getTab(int flags) {
		// Only tabA is tested; if it lacks the side, tabB is returned whatever its own sides are.
		return tabA.hasSide(flags) ? tabA : tabB;
	}

	// get index of first tab with those flags, or the other
	public int getTabPage(int flags) {
		return getTab(flags).getIndex();
	}

	public void updateHandles() {
		// hide or show unselected first-tabs
		boolean found = false;
		// An anchor counts as hidden on the left once its x plus 15 px is left of the scroll
		// position. tabA is checked after tabB, so it wins when both are hidden.
		if (tabB.getLocation().x + 15 < getScrollX()) { // if second tab hidden, show on left
			leftHandle.setAnchor(tabB);
			found = true;
		}
		if (tabA.getLocation().x + 15 < getScrollX()) {
			leftHandle.setAnchor(tabA);
			found = true;
		}
		if (found == false)
			leftHandle.setAnchor(null);

		// show second-tabs
		found = false;
		// On the right the margin is 10 px, and tabB is checked last, so it wins when both are
		// hidden.
		if (tabA.getLocation().x + 10 > getViewRight()) {
			rightHandle.setAnchor(tabA);
			found = true;
		}
		if (tabB.getLocation().x + 10 > getViewRight()) {
			rightHandle.setAnchor(tabB);
			found = true;
		}
		if (found == false)
			rightHandle.setAnchor(null);
	}

	/* if tabs are crossed, flip each */
	void clearEqualTabs() {
		// Flips both sides when whichever anchor holds RIGHT has the strictly larger index; equal
		// indexes never flip.
		int a = tabA.getIndex(), b = tabB.getIndex();
		boolean tbl = (tabA.hasSide(PageAnchor.RIGHT) && a > b);
		boolean scr = (tabB.hasSide(PageAnchor.RIGHT) && b > a);
		if (tbl | scr) {
			tabA.flipSide();
			tabB.flipSide();
		}
	}

	/* if a dragged tab has crossed the other, move both onto the same page and flip their sides */
	void balanceTabs() {
		// Works on the indexes read before any change. When the dragged anchor meets the flip
		// test, both go to the page of the one not being dragged and both sides flip: tabA holding
		// RIGHT and dragged to 12 with tabB at 10 puts both on 10.
		int a = tabA.getIndex(), b = tabB.getIndex();

		// if first tab is being dragged and tabs are crossed
		if (tabA.isDragging()) {

			boolean tbl = (tabA.hasSide(PageAnchor.RIGHT) && a > b);
			boolean scr = (tabB.hasSide(PageAnchor.RIGHT) && b > a);
			if (tbl | scr) {

				// collide them, then flip each
				tabA.setIndex(b);
				tabB.setIndex(b);
				tabA.flipSide();
				tabB.flipSide();
			}
		}

		// if second tab is being dragged and tabs are crossed
		if (tabB.isDragging()) {

			boolean tbl = (tabA.hasSide(PageAnchor.RIGHT) && a > b);
			boolean scr = (tabB.hasSide(PageAnchor.RIGHT) && b > a);
			if (tbl | scr) {

				// collide them, then flip each
				tabA.setIndex(a);
				tabB.setIndex(a);
				tabA.flipSide();
				tabB.flipSide();
			}
		}
	}

	public void dragTab(MouseEvent m, PageAnchor draggedTab, boolean state) {
		Point p;
		long throttle = 250;
		p = draggedTab.getLocation();
				
		// m is relative to the dragged anchor, so adding its x gives a content x, which is then
		// snapped to a page start. With 4 px pages, an anchor at 40 and the mouse at 5 give 45,
		// page 6, x = 48.
		int mx = p.x + m.getX();
		int page = pageIndexAt(mx);
		p.x = pageX(page);
		
		// if tab is moved past the edge of the view, scroll in that direction
		if (p.x <= getScrollX()) {
			if ((m.getWhen() > lastScrollTime + throttle) & state) {
				ensureVisibleLeft(p.x);
				lastScrollTime = m.getWhen();
			}
		} else if (draggedTab.getLocation().x + draggedTab.getSize().width > getViewRight()) {
			if ((m.getWhen() > lastScrollTime + throttle) & state) {
				ensureVisibleRight(p.x);
				lastScrollTime = m.getWhen();
			}
		}
		// The anchor takes the new page first; range mode below may pull it back inside the
		// bounds.
		draggedTab.setIndex(page);
		if(rangeVisible) {
			if(draggedTab.hasSide(FLAG_SECOND)) {
				// put tab b to n steps forward
				if(page+rangeLength > pageCount-1) {
					draggedTab.setIndex(pageCount-rangeLength-1);
				}
				// The partner moved is tabB when tabA carries FLAG_SECOND, and tabA otherwise.
				if(tabA.hasSide(FLAG_SECOND)) {
					tabB.setIndex(draggedTab.getIndex()+rangeLength);
				} else {
					tabA.setIndex(draggedTab.getIndex()+rangeLength);
				}
			} else {
				// put tab a to n step back
				if(page-rangeLength < 0) draggedTab.setIndex(rangeLength);
				if(tabB.hasSide(FLAG_FIRST)) {
					tabA.setIndex(draggedTab.getIndex()-rangeLength);
				} else {
					tabB.setIndex(draggedTab.getIndex()-rangeLength);
				}
			}
			updateRangeBar();
		}
	}
	
	public void selectNextPage() {
		// Moves the anchor carrying FLAG_FIRST (tabB when tabA lacks it) one page right and
		// scrolls to it; at the last page it stays put. In range mode the other anchor follows
		// rangeLength pages behind, only when that index is not negative.
		if(tabA.hasSide(FLAG_FIRST)) {
			if(tabA.getIndex() +1 < pageCount) {
				tabA.setIndex(tabA.getIndex()+1);
				ensureVisible(pageX(tabA.getIndex()));
				if(rangeVisible && (tabA.getIndex()-rangeLength >= 0)) tabB.setIndex(tabA.getIndex()-rangeLength);
			} else {
				tabA.setIndex(pageCount-1);
			}
		} else {
			if(tabB.getIndex() +1 < pageCount) {
				tabB.setIndex(tabB.getIndex()+1);
				ensureVisible(pageX(tabB.getIndex()));
				if(rangeVisible && (tabB.getIndex()-rangeLength >= 0)) tabA.setIndex(tabB.getIndex()-rangeLength);
			} else {
				tabB.setIndex(pageCount-1);
			}
		}
		// The bar is repositioned even when range mode is off; it is simply hidden then.
		updateRangeBar();
	}
	
	public void selectPrevPage() {
		// Mirror of selectNextPage one page left; the partner still goes rangeLength pages behind
		// the moved anchor.
		if(tabA.hasSide(FLAG_FIRST)) {
			if(tabA.getIndex() -1 >= 0) {
				tabA.setIndex(tabA.getIndex()-1);
				ensureVisible(pageX(tabA.getIndex()));
				if(rangeVisible && (tabA.getIndex()-rangeLength >= 0)) tabB.setIndex(tabA.getIndex()-rangeLength);
			} else {
				// At page 0 the tab stays put.
				tabA.setIndex(0);
			}
		} else {
			if(tabB.getIndex() -1 >= 0) {
				tabB.setIndex(tabB.getIndex()-1);
				ensureVisible(pageX(tabB.getIndex()));
				if(rangeVisible && (tabB.getIndex()-rangeLength >= 0)) tabA.setIndex(tabB.getIndex()-rangeLength);
			} else {
				tabB.setIndex(0);
			}
		}
		updateRangeBar();
	}
	
	public void extendSelectionNext() {
		// Moves the anchor carrying FLAG_SECOND one page right and puts the partner rangeLength
		// pages ahead of it in range mode; nothing moves at the last page.
		if(tabA.hasSide(FLAG_SECOND)) {
			// The bound check reads the index of the tab that moves.
			if(tabA.getIndex() +1 < pageCount) {
				tabA.setIndex(tabA.getIndex()+1);
				ensureVisible(pageX(tabA.getIndex()));
				if(rangeVisible && (tabA.getIndex()+rangeLength >= 0)) tabB.setIndex(tabA.getIndex()+rangeLength);
			}
		} else {
			if(tabB.getIndex() +1 < pageCount) {
				tabB.setIndex(tabB.getIndex()+1);
				ensureVisible(pageX(tabB.getIndex()));
				if(rangeVisible && (tabB.getIndex()+rangeLength >= 0)) tabA.setIndex(tabB.getIndex()+rangeLength);
			}
		}
		updateRangeBar();
	}
	
	public void extendSelectionPrev() {
		// Mirror of extendSelectionNext one page left; nothing moves at page 0.
		if(tabA.hasSide(FLAG_SECOND)) {
			if(tabA.getIndex() -1 >= 0) {
				tabA.setIndex(tabA.getIndex()-1);
				ensureVisible(pageX(tabA.getIndex()));
				if(rangeVisible && (tabA.getIndex()+rangeLength >= 0)) tabB.setIndex(tabA.getIndex()+rangeLength);
			}
		} else {
			if(tabB.getIndex() -1 >= 0) {
				tabB.setIndex(tabB.getIndex()-1);
				ensureVisible(pageX(tabB.getIndex()));
				if(rangeVisible && (tabB.getIndex()+rangeLength >= 0)) tabA.setIndex(tabB.getIndex()+rangeLength);
			}
		}
		updateRangeBar();
	}
	
	public void setRangeVisible(boolean b) {
		rangeVisible = b;
		rangeBar.setVisible(b);
		// Turning range mode on captures the current gap as rangeLength and sizes the bar to it:
		// anchors at 10 and 18 with 4 px pages give rangeLength 8 and a 32 px bar. Turning it off
		// only hides the bar.
		int a = Math.max(tabA.getIndex(),tabB.getIndex());
		int c = Math.min(tabA.getIndex(),tabB.getIndex());
		if(b) {
			rangeLength = a - c;
			rangeBar.setBackground(Color.BLUE);
			rangeBar.setBounds(new Rectangle(0, 2, rangeLength * pageWidth, 11));
			updateRangeBar();
		}
	}
	
	public void updateRangeBar() {
		if(tabA.hasSide(FLAG_SECOND)) {
			// Uses the pageStarts formula, so the bar's left edge matches the FLAG_SECOND anchor's
			// page.
			rangeBar.setLocation(tabA.getIndex() * pageWidth + leftMargin,2);
		} else {
			rangeBar.setLocation(tabB.getIndex() * pageWidth + leftMargin,2);
		}
		
	}
	
	public void updateBinPosition() {
		// Anchors closer than 50 px put the bin 24 px right of the anchor with side 1
		// (FLAG_FIRST), else of tabB; farther apart it sits 13 px right of their midpoint, so
		// anchors at 24 and 124 give 87.
		if(Math.abs(tabA.getLocation().x - tabB.getLocation().x) < 50) {
			if(tabA.hasSide(1)) {
				binIcon.setLocation(tabA.getLocation().x + 24, 2);
			} else {
				binIcon.setLocation(tabB.getLocation().x + 24, 2);
			}
		} else {
			binIcon.setLocation((tabA.getLocation().x+tabB.getLocation().x)/2+13,2);
		}
	}
	
	public void selectPageBoth(int page) {
		// Collapses the selection onto one page and scrolls it into view.
		tabA.setIndex(page);
		tabB.setIndex(page);
		ensureVisible(pageX(page));
	}
	
	public void setTabPages(int page1, int page2) {
		// page2 goes to tabA and page1 to tabB, and the view scrolls to page1.
		tabA.setIndex(page2);
		tabB.setIndex(page1);
		ensureVisible(pageX(page1));
	}
	
	/** preset range selections */
	public void applyTabPreset(int relativeDir, boolean toggle) {
		/* find left-side tab */
		
		int index = getTabPage(PageAnchor.LEFT);
		// Starts from the anchor holding LEFT and asks the button bar for a button above, below or
		// at that page, depending on relativeDir.
		PageTabButton b = null;
		if(relativeDir == DirectionIndicator.DIRECTION_RIGHT) b = buttonBar.findHigherTab(index,toggle);
		if(relativeDir == DirectionIndicator.DIRECTION_LEFT) b = buttonBar.findLowerTab(index,toggle);
		if(relativeDir == DirectionIndicator.DIRECTION_NONE) b = buttonBar.findTab(index);
		int low = 0;
		// With no button found, relativeDir -1 falls back to page 0, and any other value leaves
		// the anchors untouched.
		if(b == null) {
			if(relativeDir == -1) {
				low = 0;
			} else {
				return;
			}
		} else {
			low = b.getIndex();
		}
		/* find another button */
		b = buttonBar.findHigherTab(low,toggle);
		int high = 0;
		if(b == null) { high = 0; } else high = b.getIndex();
		
		// Whichever anchor holds RIGHT gets high and the other gets low.
		if(tabB.hasSide(PageAnchor.RIGHT)) {
			tabB.setIndex(high);
		} else {
			tabB.setIndex(low);
		}
		
		if(tabA.hasSide(PageAnchor.RIGHT)) {
			tabA.setIndex(high);
		} else {
			tabA.setIndex(low);
		}
		
		// relativeDir 1 scrolls to tabA; any other value scrolls to tabB.
		if(relativeDir == 1) {
			ensureVisible(pageX(tabA.getIndex()));
		} else {
			ensureVisible(pageX(tabB.getIndex()));
		}
	}

	
	/** configure number of recorded pages that can be selected */
	public void setPageCount(int pages) {
		// The same count is a no-op. The selection is reset (anchors to page 0, listeners
		// notified) before the count and layout change.
		if (pageCount == pages) return;
		resetSelection();
		pageCount = pages;
		rebuildPageLayout();
	}

	public int getPageCount() { return pageCount; }

	public void setPageWidth(int px) {
		if (pageWidth == px) return;
		pageWidth = px; 
		// The layout is rebuilt first so the new page offsets exist before the anchors, direction
		// indicator, bin, page buttons and handles are refreshed.
		rebuildPageLayout();
		tabA.clearPosition();
		tabB.clearPosition();
		tabMode.alignToHandles();
		updateBinPosition();
		buttonBar.refreshTabs();
		updateHandles();
	}

	public int getPageWidth() { return pageWidth; }
	
	public void setEnableShift(boolean b) { enableShift = b; };
	public boolean isEnableShift() { return enableShift; }

	public void setPagesPerRow(int In) {
		if (pagesPerRow == In) return;
		pagesPerRow = In;
		// Only the break flags depend on pagesPerRow, but the whole layout is rebuilt.
		rebuildPageLayout();
	}

	public void setSize(Dimension d) {
		// Height is forced to panelHeight (58) by writing into the caller's Dimension; the width
		// is kept.
		d.height = panelHeight;
		super.setSize(d);
		layoutComponents(); // size children
		// Must follow layoutComponents, which resets the content widths to 1000.
		rebuildPageLayout(); // size ruler
		tabA.clearPosition();
		tabB.clearPosition();
	}

	public void setBounds(Rectangle r) {
		// Forces the same fixed height but only repositions children, leaving the content widths
		// at 1000 px until rebuildPageLayout next runs.
		r.height = panelHeight;
		super.setBounds(r);
		layoutComponents(); // size children
	}
	
	/** set how mouse input responds */
	public void setMode(int Mode) {
		// Setting the current mode again sends no event; otherwise ruler and scrollBar are updated
		// before listeners are told.
		if (mode == Mode) return;
		mode = Mode;
		if(ruler != null) ruler.updateFromTrack();
		scrollBar.setMode(mode);
		fireMode();
	}

	public int getMode() { return mode;	}
	
	public PageTabButton addButton(int from, boolean lock, Color color, String text) {
		return buttonBar.addTab(from,lock,color,text);
	}
	
	public void clearButtons() {
		buttonBar.clearTabs();
	}
	
	public void resetTabs() {
		tabA.setIndex(0);
		tabB.setIndex(0);
		// Animated and unclamped, back to scroll position 0.
		animateScrollTo(0,false);
	}
	
	public void scrollToEnd() {
		tabA.setIndex(pageCount-1);
		tabB.setIndex(pageCount-1);
		// Puts the last page's start 50 px left of the viewport's right edge: 200 pages of 4 px
		// put page 199 at 820, so a 315 px viewport scrolls to 555.
		animateScrollTo(pageX(getPageCount() - 1) - viewport.getWidth() + 50, true);
	}
	
	public void clickButton(int page) {
		PageTabButton b = buttonBar.findTab(page);
		// With no button at exactly that page, nothing is clicked and the view stays.
		if(b == null) { return; }
		b.doClick();
		ensureVisible(pageX(page));
	}
	
	public void setButtonState(int page, boolean b) {
		// Locks or unlocks the button findNextTab returns for page, which need not sit at page
		// itself.
		PageTabButton t = buttonBar.findNextTab(page);
		if(t == null) return;
		t.setLocked(b);
		ensureVisible(pageX(page));
	}
	
	public void assignButton(int page) {
		PageTabButton t = buttonBar.findPreviousTab(page);
		if(t == null) return;
		// Moves whichever anchor holds RIGHT to the button findPreviousTab returns, but scrolls to
		// page, not to that button.
		PageAnchor tab = getTab(PageAnchor.RIGHT);
		tab.setIndex(t.getIndex());
		ensureVisible(pageX(page));
	}
	
	/** deselect all page tabs and notify listeners. mode is left alone */
	public void resetSelection() {
		resetTabs();
		// Direction is reset before listeners are notified, so the event's left and right values
		// follow the new direction.
		tabMode.setDirection(DirectionIndicator.DIRECTION_RIGHT);
		fireSelectionChanged();
	}
	
	/** returns directional selected position as single value */
	public int getSelectedIndex() {
		return ruler.configure();
	}
	
	public void refreshRuler() {
		ruler.updateFromTrack();
	}

	/** set index within pages of selected page tab/cursor */
	public void selectIndex(int pos) {
		selectRange(pos, 0, 1);
	}

	public void selectRange(int index, int beat, int sub) {
		if(suppressed) return;
		// Ignored while suppressed or when index is outside 0..pageCount-1; otherwise the ruler
		// moves and the view scrolls to the position the ruler reports.
		if(index < 0 || index >= pageCount) return;
		ruler.setPosition(index, beat, sub);
		if(suppressed == false) ensureVisible(pageX(ruler.configure()));
	}

	/** value to indicate position in following directional selection */
	public int getLeftValue() {
	    // With direction right this is the LEFT anchor's page, otherwise the RIGHT one's;
	    // getRightValue makes the opposite pick.
	    return (tabMode.isRightDirection()) ? getTabPage(PageAnchor.LEFT) : getTabPage(PageAnchor.RIGHT);
	}

	/** value to indicate position in preceeding selection */
	public int getRightValue() {
	    return (tabMode.isRightDirection()) ? getTabPage(PageAnchor.RIGHT) : getTabPage(PageAnchor.LEFT);
	}
	
	private int getModeFlag() {
		return tabMode.getDirection();
	}

	/** set left, right, and mode */
	public void setValues(int a, int b, int f) {
		// Direction is set first. A positive f puts a on the LEFT anchor and b on the RIGHT; zero
		// or negative swaps them.
		tabMode.setDirection(f);
		if (f > 0) {
			getTab(PageAnchor.LEFT).setIndex(a);
			getTab(PageAnchor.RIGHT).setIndex(b);
		} else {
			getTab(PageAnchor.RIGHT).setIndex(a);
			getTab(PageAnchor.LEFT).setIndex(b);
		}
	}

	public void setLastIndex(int s) {
		lastIndex = s;
	}

	void onScrollRightAction(ActionEvent e) {
		scrollRightPage();
		// After the scroll request, an anchor being dragged that crossed the other is balanced,
		// and the edge handles are refreshed.
		balanceTabs();
		updateHandles();
	}

	void onScrollLeftAction(ActionEvent e) {
		scrollLeftPage();
		balanceTabs();
		updateHandles();
	}

	void onDragEvent(MouseEvent m) {
		if (draggedTab != null) {
			// drag current tab
			MouseEvent m2 = new MouseEvent(draggedTab, m.getID(), m.getWhen(), m.getModifiers(), m.getX() - draggedTab.getX() + dragOffset, m.getY(), 0, false);
			dragTab(m2, draggedTab,false);
			balanceTabs();
			updateHandles();
		}
	}

	void onLeftHandlePressed(MouseEvent e) {
		// dragOffset is the content x at the handle's side of the view, scroll position here and
		// getViewRight for the right handle. draggedTab is null when the handle shows no anchor,
		// and onDragEvent then ignores drags.
		dragOffset = getScrollX();
		draggedTab = leftHandle.getAnchor();
	}

	void onRightHandlePressed(MouseEvent e) {
		dragOffset = getViewRight();
		draggedTab = rightHandle.getAnchor();
	}

	/** register a PageTabListener to receive PageTabEvents */
	public synchronized void addListener(PageTabListener l) {
		listeners.addElement(l);
	}

	public synchronized void removeListener(PageTabListener l) {
		listeners.removeElement(l);
	}
	
	void fireSelectionChanged() {
		PageTabEvent event = new PageTabEvent(this);
		event.setValues(getLeftValue(), getRightValue(), getModeFlag());
		// Besides the ordered left and right values and the direction, the event counts the page
		// buttons lying between them.
		event.setSize(buttonBar.countTabsBetween(getRightValue(), getLeftValue()));
		Vector targets = (Vector) listeners.clone();
		for (Enumeration e = targets.elements(); e.hasMoreElements();) {
		   PageTabListener l = (PageTabListener) e.nextElement();
		   l.onTabSelected(event);
		}
	}
	
	void fireRangeEnd() {
		PageTabEvent event = new PageTabEvent(this);
		// Same values as fireSelectionChanged but without the button count, delivered to
		// onTabRenamed.
		event.setValues(getLeftValue(), getRightValue(), getModeFlag());
		Vector targets = (Vector) listeners.clone();
		for (Enumeration e = targets.elements(); e.hasMoreElements();) {
			PageTabListener l = (PageTabListener) e.nextElement();
			l.onTabRenamed(event);
		}
	}
	
	void fireButtonChanged(PageTabButton b) {
		PageTabEvent event = new PageTabEvent(this);
		// Carries the button's origin and index as the event's index and total.
		event.setIndexAndTotal(b.getOrigin(), b.getIndex());
		Vector targets = (Vector) listeners.clone();
		for (Enumeration e = targets.elements(); e.hasMoreElements();) {
			PageTabListener l = (PageTabListener) e.nextElement();
			l.onTabOffsetChanged(event);
		}
	}

	void fireZoom() {
		PageTabEvent event = new PageTabEvent(this);
		// Reports the current pageWidth as the event's index.
		event.setCurrentIndex(pageWidth);
		Vector targets = (Vector) listeners.clone();
		for (Enumeration e = targets.elements(); e.hasMoreElements();) {
			PageTabListener l = (PageTabListener) e.nextElement();
			l.onTabStateChanged(event);
		}
	}

	void fireRange(int a, int b) {
		PageTabEvent event = new PageTabEvent(this);
		// Sends the ruler position together with the a..b range.
		event.setIndex(ruler.configure());
		event.setRange(a, b);
		Vector targets = (Vector) listeners.clone();
		for (Enumeration e = targets.elements(); e.hasMoreElements();) {
			PageTabListener l = (PageTabListener) e.nextElement();
			l.onTabRemoved(event);
		}
	}

	void fireMode() {
		PageTabEvent event = new PageTabEvent(this);
		// Mode travels as the event's offset, with the ruler position as index.
		event.setOffset(mode);
		if (ruler != null) event.setIndex(ruler.configure());
		Vector targets = (Vector) listeners.clone();
		for (Enumeration e = targets.elements(); e.hasMoreElements();) {
			PageTabListener l = (PageTabListener) e.nextElement();
			l.onTabAdded(event);
		}
	}
	
	void fireTabsMoved(PageTabEvent e) {
		// This method and the two below pass the caller's event on unchanged, each to a different
		// listener callback.
		Vector targets = (Vector) listeners.clone();
		for (Enumeration l = targets.elements(); l.hasMoreElements();) {
			PageTabListener t = (PageTabListener) l.nextElement();
			t.onTabRangeChanged(e);
		}
	}
	
	void fireTabsReset(PageTabEvent e) {
		Vector targets = (Vector) listeners.clone();
		for (Enumeration l = targets.elements(); l.hasMoreElements();) {
			PageTabListener t = (PageTabListener) l.nextElement();
			t.onTabColorChanged(e);
		}
	}
	
	void fireTabsSelected(PageTabEvent e) {
		Vector targets = (Vector) listeners.clone();
		for (Enumeration l = targets.elements(); l.hasMoreElements();) {
			PageTabListener t = (PageTabListener) l.nextElement();
			t.onTabSizeChanged(e);
		}
	}

}
