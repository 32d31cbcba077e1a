/*
 * A small tab in the count track that sits at a page index and acts on the range anchors or on its
 * own position, depending on whether the track's zoomSpinner reports unlocked. Press, click,
 * release and drag reach it through PageTabMouseAdapter and PageTabDragAdapter. handlePress
 * records the pointer and tab centre that handleDrag uses to map the pointer to a new index, and
 * configure stores the starting index that handleRelease compares to record an undo snapshot and
 * fire a reset event. A left double click opens an options dialog whose result sets the colour and
 * label and fires a tab event.
 */
package app.track;

import java.awt.Color;
import java.awt.Font;
import java.awt.MouseInfo;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;

import app.core.StringResources;
import app.fontchooser.MenuItemButton;
import undo.UndoManager;

/**
 * Clear button used for tabs in count track
 */
public class PageTabButton extends MenuItemButton {
    /**
     * Tab width in pixels, used as the component width and to centre the tab in setLocation.
     */
    private int width = 27;
    /**
     * Pointer screen x at press plus the track scroll offset; handleDrag subtracts it to get the
     * drag distance.
     */
    private int dragUpX;
    /**
     * Current page index, returned by getIndex.
     */
    private int target = 0;
    /**
     * Index saved by configure at a locked press; -1 until the first one.
     */
    private int origin = -1;
    /**
     * Passed to the options dialog; changed only through setLocked.
     */
    private boolean locked = false;
    /**
     * Null means the default border saved in staticBorder is shown.
     */
    private Color color = null;
    private String label;

    // Centre of the tab when the mouse was pressed
    private int dragUpX2;
    /**
     * Captured at construction so setBorderColor(null) can restore the original border.
     */
    private Border staticBorder;
    private TrackPanel track;

    public PageTabButton() {
        try {
            updateMenuItem();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public PageTabButton(TrackPanel track, int pos, boolean lock,
        Color c, String l) {
        // Runs updateMenuItem first, so staticBorder is captured before setBorderColor can replace
        // the border; a null colour matches the initial null and leaves the border as is.
        this();
        try {
            this.track = track;
            locked = lock;
            label = l;
            setBorderColor(c);
            setIndex(pos);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void updateMenuItem() {
        // Fixed 27 by 15 size; setLocation centres on the width.
        setSize(width, 15);
        setFont(new Font("Dialog", Font.BOLD, 9));
        addMouseListener(new PageTabMouseAdapter(this));
        addMouseMotionListener(new PageTabDragAdapter(this));
        // Remember border for reset
        staticBorder = getBorder();
    }

    void handleDoubleClick(MouseEvent e) {
        // Only a left double click opens the options
        if (e.getClickCount()!=2|e.getButton()!=MouseEvent.BUTTON1) return;
        // The snapshot is taken before the dialog opens and saved only if the dialog is confirmed;
        // a cancelled dialog leaves it unsaved and the tab unchanged.
        UndoManager sm = track.settings.getUndoManager();
        sm.takeSnapshot(this, StringResources.getString("track.PageTabButton.24"));
        // Pop dialog with info for this tab 
        PageTabOptionsDialog optDlg = new PageTabOptionsDialog(track.frame, track.settings, getIndex(), locked, color, label);
        // Apply changes to tab if OK is clicked
        if (!optDlg. isConfirmed()) return;
        sm.saveSnapshot(true);
        setBorderColor(optDlg.getTabColor());
        label = optDlg.getTitle();
        PageTabEvent ptEvent = new PageTabEvent(this);
        ptEvent.setActive(optDlg.isCustom());
        // Start and end are both this tab's index, so the event covers this single tab.
        ptEvent.setIndexAndTotal(getIndex(), getIndex());
        ptEvent.setColor(optDlg.getTabColor());
        ptEvent.setLabel(optDlg.getTitle());
        // Choosing none fires a selection event instead of a move event.
        if (optDlg.isNoneSelected()) {
            track.fireTabsSelected(ptEvent);
        } else {
            track.fireTabsMoved(ptEvent);
        }
    }

    void handlePress(MouseEvent e) {
        // Example: pointer at screen x 500 with scroll 100 gives 600; with the tab's centre at
        // 240, handleDrag later maps the pointer at 530 and unchanged scroll to x 270.
        dragUpX = MouseInfo.getPointerInfo().getLocation().x+
            track.getScrollX();
        dragUpX2 = getX()+getWidth()/2;
        // In unlocked state a press moves the anchors instead of the tab.
        if (track.zoomSpinner.isUnlocked()) {
            track.settings.getHelpTracker().showHelp("PageTabOptions");
        }
        if (track.zoomSpinner.isUnlocked()) {
            // The event's component is the button the listener sits on, which is this tab.
            PageTabButton b = (PageTabButton) e.getComponent();
            // The left anchor always jumps to the pressed tab's page.
            track.getTab(PageAnchor.LEFT).setIndex(b.getIndex());
            if (!track.binIcon.isSelected()) {
                // Alt puts the right tab on the clicked tab
                if (e.isAltDown()) {
                    // Alt puts both anchors on the same page.
                    track.getTab(PageAnchor.RIGHT).setIndex(b.getIndex());
                } else if (!track.isEnableShift()) {
                    // With no following tab, the right anchor falls back to page 0.
                    b = track.buttonBar.nextTab(b.getIndex(), !e.
                        isControlDown());
                    if (b!=null) {
                        track.getTab(PageAnchor.RIGHT).setIndex(b.getIndex());
                    } else {
                        track.getTab(PageAnchor.RIGHT).setIndex(0);
                    }
                    // With shift enabled, only look for the next tab if Shift is NOT down
                } else if (!e.isShiftDown()) {
                    b = track.buttonBar.nextTab(b.getIndex(), !e.
                        isControlDown());
                    if (b!=null) {
                        track.getTab(PageAnchor.RIGHT).setIndex(b.getIndex());
                    } else {
                        track.getTab(PageAnchor.RIGHT).setIndex(0);
                    }
                }
                // If bin is down, move both tabs in sync.
            } else {
                // Keep the right tab rangeLength pages before the left one
                if (b.getIndex()-track.rangeLength>=0) {
                    // Example: with rangeLength 5 and the tab on page 8 the right anchor goes to
                    // page 3; on page 3 it would go below 0, so the right anchor stays where it
                    // is.
                    track.getTab(PageAnchor.RIGHT).setIndex(b.getIndex()-track.rangeLength);
                }
            }
            // Refresh the handles once, after both anchors have moved.
            track.updateHandles();
        } else if (e.isAltDown()) {
            // Alt in locked state removes this tab; the snapshot is taken first and saved only
            // after the removal and its events, so one undo step covers it.
            configure();
            track.settings.getUndoManager().takeSnapshot(track, 
				StringResources.getString("track.PageTabButton.1")+
				getIndex());
            // getIndex still returns this tab's page after removal, because target is not changed.
            track.buttonBar.removeTab(getIndex());
            PageTabEvent ptEvent = new PageTabEvent(this);
            ptEvent.setIndexAndTotal(getIndex(), getIndex());
            track.fireTabsSelected(ptEvent);
			track.selectIndex(getIndex());

            track.settings.getUndoManager().saveSnapshot(true);
        } else {
            // Remember origin before dragging
            configure();
            // A press in locked state records the origin that handleRelease later
            // compares against.
            track.selectIndex(getIndex());
        }
    }

    /**
     * Finish a press; a moved tab is recorded for undo.
     */
    final void handleRelease(MouseEvent e) {
        // Always deselects the tab, whatever the mode.
        setSelected(false);
        if (track.zoomSpinner.isUnlocked()) {
            // In unlocked state equal tabs are cleared and no undo step is recorded.
            track.clearEqualTabs();
            return;
        }
        // Log new tab index if drag occurred
        if (getOrigin()!=getIndex()) {
            // Only reached when the drag changed the index; a press without movement leaves origin
            // equal to the index and records nothing.
            track.settings.getUndoManager().takeSnapshot(track, 
			    StringResources.getString("track.PageTabButton.2")+
				getOrigin()+
				StringResources.getString("track.PageTabButton.3")+
				getIndex());
            	PageTabEvent ptEvent = new PageTabEvent(this);
				// The event carries the old index as start and the new one as end.
				ptEvent.setIndexAndTotal(getOrigin(), getIndex());
				track.fireTabsReset(ptEvent);
				track.settings.getUndoManager().saveSnapshot(true);
        }
    }

    /**
     * Drag moves the tab.
     */
    final void handleDrag(MouseEvent e) {
        // Dragging only moves tabs in locked state.
        if (track.zoomSpinner.isUnlocked()) {
            return;
        }
        // Current mouse position minus origin
        int currentX = MouseInfo.getPointerInfo().getLocation().x-
            dragUpX+track.getScrollX();
        // Adds the drag distance to the centre at press; the tab moves only while that x stays
        // strictly between the scroll position and the view's right edge.
        int newDragX = dragUpX2+currentX;
        if (newDragX>track.getScrollX()&&
            newDragX<track.getViewRight()) {
            // The page under the new x becomes the index, and the bar is refreshed before the
            // track selects it.
            int newIndex = track.pageIndexAt(newDragX);
            setIndex(newIndex);
            track.buttonBar.refreshTabs();
            track.selectIndex(newIndex);
        }
    }

    void setBorderColor(Color color) {
        // Reference comparison: the same colour object, or null twice, skips all work.
        if (this.color==color) {
            return;
        }
        this.color = color;
        setBackgroundColors(null, color);
        if (color==null) {
            setBorder(staticBorder);
        } else {
            // Raised bevel with highlight and shadow both in the tab colour.
            setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED, color, color));
        }
    }

    void setIndex(int i) {
        // Storing the index and moving to its page go together, so position and getIndex stay in
        // step.
        target = i;
        setLocation(track.pageX(target), getY());
    }

    @Override
    public void setLocation(int x, int y) {
        // Centre the tab on x
        int startX = width/2-track.origin;
        // Centres the tab; with width 27 and track origin 4, startX is 13 minus 4 = 9, so x 100
        // puts the left edge at 91.
        super.setLocation(x-startX, y);
    }

    void configure() {
        // Stores the start index that handleRelease compares with the final one.
        origin = target;
    }

    int getOrigin() {
        return origin;
    }

    int getIndex() {
        return target;
    }

    /** Fixes (locks) the tab's index or frees it. */
    void setLocked(boolean b) {
        // Repaints after a change of the locked flag.
        locked = b;
        repaint();
    }

    boolean isLocked() {
        return locked;
    }

    @Override
    public void setText(String s) {
        super.setText(s);
        // Labels longer than two characters use a plain font; shorter ones stay bold.
        if (s.length()>2) {
            setFont(new Font("Dialog", Font.PLAIN, 9));
        } else {
            setFont(new Font("Dialog", Font.BOLD, 9));
        }
    }
}
