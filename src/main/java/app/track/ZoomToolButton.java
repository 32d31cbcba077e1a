/*
 * A toolbar button that zooms the count track: each press sets a new page width, then refreshes
 * the ruler and fires a zoom event. Drag and release also slide and report the track's
 * draggedButton when one is set, with release doing nothing while the zoomSpinner reports
 * unlocked. updateMode recolours the button and swaps its tooltip for the two modes
 * PageTabLockButton switches between.
 */
package app.track;

import java.awt.Color;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;

import app.core.StringResources;
import app.fontchooser.MenuItemButton;

public class ZoomToolButton extends MenuItemButton {
    /**
     * Values passed to updateMode; zoomInMode is used for edit mode and zoomOutMode for select
     * mode.
     */
    public static int zoomInMode = 0, zoomOutMode = 1;
    private TrackPanel track;

    public ZoomToolButton() {
        try {
            configure();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public ZoomToolButton(TrackPanel track) {
        try {
            this.track = track;
            setIcon(new ImageIcon(track.settings.getAppPaths().getResource("countTrackZoomToolIn.png")));
            setSelectedIcon(new ImageIcon(track.settings.getAppPaths().getResource("countTrackZoomToolOut.png")));
            configure();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void configure() {
        setText("");
        addMouseListener(new ZoomPressAdapter(this));
        addMouseListener(new ZoomReleaseAdapter(this));
        addMouseMotionListener(new ZoomDragAdapter(this));
    }

    void handlePress(MouseEvent e) {
        // Ctrl restores the stored size, Shift shrinks, otherwise grows
        if (e.isControlDown()) {
            // Ctrl resets the width to the stored CountTrackSize display setting, with 4 as the
            // fallback argument.
            track.setPageWidth(track.settings.getAppSettings().getDisplayInt("CountTrackSize",
                4));
        } else if (e.isShiftDown()) {
            // Shrinks by 2 but never below 2; for example width 3 becomes 2, and 2 stays 2.
            track.setPageWidth(Math.max(track.getPageWidth()-2, 2));
        } else {
            // Grows by 2 with no upper limit here.
            track.setPageWidth(track.getPageWidth()+2);
        }
        // The ruler is refreshed for the new width before listeners hear of the zoom.
        track.refreshRuler();
        track.fireZoom();
    }

    void handleRelease(MouseEvent e) {
        // In unlocked state a release reports nothing.
        if (track.zoomSpinner.isUnlocked()) {
            return;
        }
        if (track.draggedButton!=null) {
            track.fireButtonChanged(track.draggedButton);
        }
    }

    final void handleDrag(MouseEvent e) {
        if (track.draggedButton!=null) {
            // Slide the dragged button
            int x = e.getX()-track.draggedButton.getSize().width+
                track.getScrollX();
            // The button's x is the pointer x minus the button's width plus the scroll offset; the
            // page there becomes its index and the selection.
            int i = track.pageIndexAt(x);
            track.draggedButton.setIndex(i);
            track.selectIndex(i);
            track.buttonBar.refreshTabs();
        }
    }

    public void updateMode(int index) {
        // Orange with one tooltip for zoomInMode; every other value gets green and the other
        // tooltip.
        if (index==zoomInMode) {
            setBackground(Color.orange);
            setToolTipText(StringResources.getString("track.PageTabBin.5"));
        } else {
            setBackground(Color.green);
            setToolTipText(StringResources.getString("track.PageTabBin.6"));
        }
    }
}
