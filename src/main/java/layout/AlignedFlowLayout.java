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
 * The alignment (FlowLayout.LEFT/CENTER/RIGHT, LEADING/TRAILING) places each child horizontally;
 * when "aligned" is set every child is given the width of the widest child so they line up.
 * hgap is the margin left and right, vgap the space above, between and below the children.
 */
public class AlignedFlowLayout implements LayoutManager, Serializable {
    private int alignment = FlowLayout.LEFT;
    private int hgap = 5;
    private int vgap = 5;
    private boolean aligned;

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
            int avail = parent.getWidth() - in.left - in.right - 2 * hgap;
            boolean ltr = parent.getComponentOrientation().isLeftToRight();
            int widest = 0;
            for (Component c : parent.getComponents()) {
                if (c.isVisible()) widest = Math.max(widest, c.getPreferredSize().width);
            }
            int y = in.top + vgap;
            for (Component c : parent.getComponents()) {
                if (!c.isVisible()) continue;
                Dimension d = c.getPreferredSize();
                int w = Math.min(aligned ? widest : d.width, Math.max(avail, 0));
                int x;
                switch (alignment) {
                    case FlowLayout.CENTER: x = (avail - w) / 2; break;
                    case FlowLayout.RIGHT: x = avail - w; break;
                    case FlowLayout.LEADING: x = ltr ? 0 : avail - w; break;
                    case FlowLayout.TRAILING: x = ltr ? avail - w : 0; break;
                    default: x = 0;
                }
                c.setBounds(in.left + hgap + x, y, w, d.height);
                y += d.height + vgap;
            }
        }
    }
}
