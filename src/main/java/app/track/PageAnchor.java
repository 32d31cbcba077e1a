/*
 * A label that marks one end, left or right, of the selected page range on a TrackPanel. setIndex
 * animates the anchor towards its page's x position, pushes the index to the matching end of the
 * track's scroll bar and fires a selection change. placeAt moves it at once and refreshes the
 * track body marker, tab alignment, bin, ruler and handles. Right anchors are stored shifted by
 * TrackPanel.leftMargin, and the overridden getLocation and setLocation hide that shift. The icon
 * drawn depends on the side, the track's direction and the hover state.
 */
package app.track;

import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;

import app.widgets.ScaledLabel;

public class PageAnchor extends ScaledLabel {
    /**
     * Values stored in side; the initial 0 matches neither, so setIndex treats it as the right end
     * and currentIcon falls through to its last return.
     */
    public static int LEFT = 1, RIGHT = 2;
    int side = 0;
    /**
     * Page index, -1 for none; setIndex ignores a request equal to the current value, which is why
     * clearPosition resets it first.
     */
    private int index = -1;
    TrackPanel track;
    private ImageIcon redIcon, yellowIcon, redRolloverIcon, yellowRolloverIcon,
    reverseRedIcon, reverseYellowIcon, reverseRedRolloverIcon,
        reverseYellowRolloverIcon;
    /**
     * Chooses the rollover icons in currentIcon; this class only reads it.
     */
    boolean hovered = false;
    private AnchorAnimator mover = new AnchorAnimator(this);
    /**
     * Returned by isDragging; this class never changes it.
     */
    boolean dragging = false;

    /**
     * Leaves track and all icons unset and only installs the listeners.
     */
    public PageAnchor() {
        try {
            initUi();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Loads the eight icon variants (side colour, reverse, rollover) before setSide and initUi;
     * any exception is printed and the remaining steps are skipped.
     */
    public PageAnchor(TrackPanel track, int side) {
        try {
            this.track = track;
            redIcon = new ImageIcon(track.settings.getAppPaths().getResource("redAnchor.png"));
            yellowIcon = 
                new ImageIcon(track.settings.getAppPaths().getResource("yellowAnchor.png"));
            redRolloverIcon = 
                new ImageIcon(track.settings.getAppPaths().getResource("redAnchor.rollover.png"));
            yellowRolloverIcon = 
                new ImageIcon(track.settings.getAppPaths().getResource("yellowAnchor.rollover.png"));
            reverseRedIcon = 
                new ImageIcon(track.settings.getAppPaths().getResource("redAnchor.reverse.png"));
            reverseYellowIcon = 
                new ImageIcon(track.settings.getAppPaths().getResource("yellowAnchor.reverse.png"));
            reverseRedRolloverIcon = 
                new ImageIcon(track.settings.getAppPaths().getResource("redAnchor.reverse.rollover.png"));
            reverseYellowRolloverIcon = 
                new ImageIcon(track.settings.getAppPaths().getResource("yellowAnchor.reverse.rollover.png"));
            setSide(side);
            initUi();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Transparent so only the painted icon shows; both listeners route mouse events back to this
     * anchor.
     */
    private void initUi() {
        setOpaque(false);
        addMouseListener(new AnchorMouseAdapter(this));
        addMouseMotionListener(new AnchorDragListener(this));
    }

    /**
     * Lets the track drag its tab for this anchor, then rebalances the tabs and refreshes the
     * handles to match.
     */
    void handleClick(MouseEvent e) {
        track.dragTab(e, this, true);
        track.balanceTabs();
        track.updateHandles();
    }

    // Resets the index and moves the anchor back to it
    public void clearPosition() {
        // Keep the old index so the same value can be re-applied after the reset.
        int i = index;
        index = -1;
        setIndex(i);
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int i) {
        // No re-animation, scroll bar update or event when the index is unchanged.
        if (index==i) return;
        index = i;
        // Target x is the page's x plus the track origin.
        mover.animateTo(track.pageX(i)+track.origin);
        if (side==LEFT) {
            // Move scrollbar handle to this index
            track.scrollBar.setStartValue(i);
        } else {
            track.scrollBar.setEndValue(i);
        }
        // Fired after the scroll bar has its new start or end value.
        track.fireSelectionChanged();
    }

    /**
     * Move the anchor to x and update the dependent views.
     */
    final void placeAt(int x) {
        // Goes through the overridden setLocation, so a right anchor's stored x ends up x minus
        // leftMargin.
        setLocation(x, getLocation().y);
        track.trackBody.setMarker(side, x, track.trackBody.getGraphics());
        track.tabMode.alignToHandles();
        track.updateBinPosition();
        // repaint highlight
        track.ruler.updateFromTrack();
        track.updateHandles();
    }

    // Right anchors are offset by the left margin
    @Override
    public Point getLocation(Point p) {
        p = super.getLocation(p);
        // If leftMargin were 10, a right anchor stored at x 90 would report 100, the same x that
        // was passed to setLocation.
        if (side==RIGHT) p.x+=TrackPanel.leftMargin;
        return p;
    }

    @Override
    public void setLocation(int x, int y) {
        // Undoes the shift getLocation adds, keeping both methods consistent.
        if (side==RIGHT) x-=TrackPanel.leftMargin;
        super.setLocation(x, y);
    }

    public boolean hasSide(int side) {
        if (this.side==side) return true;
        return false;
    }

    public ImageIcon currentIcon() {
        // In right direction the left end is red and the right end yellow; otherwise left uses the
        // yellow reverse set and right the red reverse set.
        if (side==LEFT&&track.tabMode.isRightDirection()) {
            if (hovered) {return redRolloverIcon;}
            return redIcon;
        } else if (side==RIGHT&&track.tabMode.isRightDirection()) {
            if (hovered) {return yellowRolloverIcon;}
            return yellowIcon;
            // Reverse modes only change colors left/right 
        } else if (side==LEFT&&!track.tabMode.isRightDirection()) {
            if (hovered) return reverseYellowRolloverIcon;
            return reverseYellowIcon;
        } else if (side==RIGHT&&!track.tabMode.isRightDirection()) {
            if (hovered) return reverseRedRolloverIcon;
            return reverseRedIcon;
        }
        return redIcon;
    }

    @Override
    public void paint(Graphics g) {
        super.paint(g);
        // Draws the chosen icon over the label at its top left corner.
        currentIcon().paintIcon(this, g, 0, 0);
    }

    public void setSide(int s) {
        // Repaints only on a real change, since the icon depends on the side.
        if (side==s) return;
        side = s;
        repaint();
    }

    /**
     * After switching side the anchor is placed again at its page, so the location is stored with
     * the new side's leftMargin shift.
     */
    public void flipSide() {
        if (side==LEFT) {
            setSide(RIGHT);
        } else {
            setSide(LEFT);
        }
        // Move flipped anchor to its horizontal position
        placeAt(track.pageX(index));
    }

    boolean isDragging() {
        return dragging;
    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("Anchor: ");
        if (side==RIGHT) sb.append(" LEFT");
        else sb.append(" RIGHT");
        return sb.toString();
    }
}
