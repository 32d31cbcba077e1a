package layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.io.Serializable;

/**
 * Stacks the visible children of a container from top to bottom, each at its preferred height.
 * While "aligned" is set (the default) every child is stretched to the container's width, so the
 * children line up on both sides; otherwise each keeps its preferred width at the left. The
 * alignment places the whole stack vertically: 0 (FlowLayout.LEFT) at the top, 1
 * (FlowLayout.CENTER) in the middle, 2 (FlowLayout.RIGHT) at the bottom. hgap is the margin left
 * and right, vgap the space above, between and below the children.
 */
public class AlignedFlowLayout implements LayoutManager, Serializable {
    private int alignment = FlowLayout.LEFT;
    private int hgap = 5;
    private int vgap = 5;
    private boolean aligned = true;

    public AlignedFlowLayout() {
    }

    public AlignedFlowLayout(int alignment) {
        this.alignment = alignment;
    }

    public AlignedFlowLayout(int alignment, int hgap, int vgap) {
        this.alignment = alignment;
        this.hgap = hgap;
        this.vgap = vgap;
    }

    public int getAlignment() { return alignment; }
    public void setAlignment(int alignment) { this.alignment = alignment; }
    public int getHgap() { return hgap; }
    public void setHgap(int hgap) { this.hgap = hgap; }
    public int getVgap() { return vgap; }
    public void setVgap(int vgap) { this.vgap = vgap; }
    public boolean isAligned() { return aligned; }
    public void setAligned(boolean aligned) { this.aligned = aligned; }

    public void addLayoutComponent(String name, Component comp) {
    }

    public void removeLayoutComponent(Component comp) {
    }

    public Dimension preferredLayoutSize(Container parent) {
        return size(parent, true);
    }

    public Dimension minimumLayoutSize(Container parent) {
        return size(parent, false);
    }

    private Dimension size(Container parent, boolean preferred) {
        synchronized (parent.getTreeLock()) {
            int width = 0;
            // The gap goes above the first child and below each one: children 20 and 30 high with
            // vgap 5 give 5 + 25 + 35 = 65.
            int height = vgap;
            for (Component c : parent.getComponents()) {
                if (!c.isVisible()) continue;
                Dimension d = preferred ? c.getPreferredSize() : c.getMinimumSize();
                width = Math.max(width, d.width);
                height += d.height + vgap;
            }
            Insets in = parent.getInsets();
            return new Dimension(width + 2 * hgap + in.left + in.right, height + in.top + in.bottom);
        }
    }

    public void layoutContainer(Container parent) {
        synchronized (parent.getTreeLock()) {
            Insets in = parent.getInsets();
            int avail = Math.max(parent.getWidth() - in.left - in.right - 2 * hgap, 0);
            // Room beyond the preferred height places the stack; a container smaller than that
            // keeps the stack at the top.
            int used = preferredLayoutSize(parent).height - in.top - in.bottom;
            int extra = Math.max(parent.getHeight() - in.top - in.bottom - used, 0);
            int y = in.top + vgap;
            // 1 and 2 are FlowLayout.CENTER and FlowLayout.RIGHT.
            if (alignment == 1) y += extra / 2;
            else if (alignment == 2) y += extra;
            for (Component c : parent.getComponents()) {
                if (!c.isVisible()) continue;
                // Children always get their preferred height, even when the container was sized
                // from minimum sizes.
                Dimension d = c.getPreferredSize();
                // Without aligned, a child wider than the room is cut to it.
                int w = aligned ? avail : Math.min(d.width, avail);
                c.setBounds(in.left + hgap, y, w, d.height);
                y += d.height + vgap;
            }
        }
    }
}
