/*
 * A small button marking the track's current page. A press saves the track mode and switches to
 * edit mode; dragging maps the pointer to a page and, on a change, moves the handle there, sets
 * the scroll bar value and fires a range event; release restores the saved mode and resyncs from
 * the track. In select mode updateFromTrack follows the left or right anchor's page depending on
 * direction, jumping straight there while suppressed or dragging and otherwise animating through
 * SmoothMoveAnimator, which calls placeAt on each step. The handle is stored 10 pixels left of the
 * x it reports, and getLocation and setLocation apply that offset in opposite directions.
 */
package app.track;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.MouseEvent;

import app.fontchooser.MenuItemButton;

/**
 * Draggable position handle of the track; moves smoothly to the selected page.
 */
public class PositionHandle extends MenuItemButton {
    /**
     * Current page index, returned by configure.
     */
    private int position = 0;
    /**
     * Set to the v passed to setPosition, and to -1 when updateFromTrack syncs in select mode.
     */
    private int slot = -1;
    /**
     * Mode in force at press, restored on release.
     */
    private int savedState = PageTabEvent.MODE_SELECT;
    private TrackPanel track;
    private SmoothMoveAnimator mover = new SmoothMoveAnimator(this);

    public PositionHandle() {
        try {
            updateMenuItem();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public PositionHandle(TrackPanel track) {
        try {
            this.track = track;
            updateMenuItem();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void updateMenuItem() {
        // Fixed 21 by 23 size, so getWidth()/2 in handleDrag is 10.
        setSize(21, 23);
        setLocation(0, 1);
        setOpaque(false);
        addMouseListener(new HandlePressAdapter(this));
        addMouseListener(new HandleReleaseAdapter(this));
        addMouseMotionListener(new HandleDragAdapter(this));
    }

    void handlePress(MouseEvent e) {
        // Saves the mode before forcing edit mode, so release can restore it.
        savedState = track.getMode();
        if (track.getMode()!=PageTabEvent.MODE_EDIT) {
            track.setMode(PageTabEvent.MODE_EDIT);
        }
    }

    void handleRelease(MouseEvent e) {
        if (savedState != track.getMode()) {
            track.setMode(savedState);
        }
        updateFromTrack();
    }

    void handleDrag(MouseEvent e) {
        // Example: with the handle reported at x 110, the pointer at 5 in the handle, pageWidth 8
        // and width 21, newX is 5+110-8-10 = 97.
        int newX = e.getX()+getLocation().x-track.pageWidth-getWidth()/2;
        int newPos = track.pageIndexAt(newX);
        // Moves only when the page under the pointer differs from the current one.
        if (newPos!=configure()) {
            moveTo(newPos);
        }
    }

    public int configure() {
        return position;
    }

    public void moveTo(int i) {
        // A plain move uses slot 0 and length 0.
        setPosition(i, 0, 0);
    }

    public void setPosition(int i, int v, int l) {
        // Skips re-positioning and the event when neither page nor slot changed.
        if (position==i && slot==v) return;
        position = i;
        slot = v;
        setLocation(track.pageX(i), getLocation().y);
        track.scrollBar.setValue(i);
        // Fired after the handle and scroll bar are updated.
        track.fireRange(v, l);
    }

    // Reports x ten pixels right of the component's origin, matching setLocation
    @Override
    public Point getLocation() {
        // The offset is added to the Point returned by Component.getLocation, not to the stored
        // bounds.
        Point p = super.getLocation();
        p.x+=10;
        return p;
    }

    public void placeAt(int i) {
        // Called with a reported x; setLocation subtracts the 10-pixel offset. The track body is
        // repainted after each placement.
        setLocation(i, getY());
        track.trackBody.repaint();
    }

    public void animateTo(int finalX) {
        // The animator reads the current x and moves towards finalX, halving the remaining step on
        // each 30 ms tick.
        mover.startMove(finalX);
    }

    /**
     * Shifts the given x ten pixels to the left before placing the handle.
     */
    @Override
    public void setLocation(int i, int j) {
        super.setLocation(i-10, j);
    }

    public void updateFromTrack() {
        if (track.getMode()==PageTabEvent.MODE_SELECT) {
            // Follows the left anchor's page in right direction, otherwise the right anchor's
            // page.
            if (track.tabMode.isRightDirection()) {
                position = track.getTabPage(PageAnchor.LEFT);
            } else {
                position = track.getTabPage(PageAnchor.RIGHT);
            }
            slot = -1;
            // X coord of new position
            int finalX = track.pageX(position)+track.origin;
            // If dragging, set location immediately, no animation
            if (track.suppressed|track.tabA.isDragging()|track.tabB.isDragging()) {
                // While suppressed or while either tab drags, the handle is placed at once so it
                // stays under the pointer.
                placeAt(finalX);
            } else {
                animateTo(finalX);
                // After starting the animation the track scrolls so the target x is visible.
                track.ensureVisible(finalX);
            }
        } else {
            // Outside select mode the handle keeps its page and is repositioned without the track
            // origin or animation.
            setLocation(track.pageX(position), getLocation().y);
        }
    }

    @Override
    public void paint(Graphics g) {
        super.paint(g);
        // The red centre line is drawn only outside select mode.
        if (track.mode==PageTabEvent.MODE_SELECT) return;
        g.setColor(Color.RED);
        g.drawLine(getWidth()/2, 0, getWidth()/2, getHeight());
        // Leaves the graphics colour black for later painting.
        g.setColor(Color.BLACK);
    }

}
