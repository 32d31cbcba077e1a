package layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.io.Serializable;

/**
 * Places the visible children of a container side by side in one row, each child a column at its
 * preferred size, centred vertically in the row. hgap is the space between the columns, vgap the
 * margin above and below. The alignment (FlowLayout.LEFT/CENTER/RIGHT) places the whole row.
 */
public class ColumnLayout implements LayoutManager, Serializable {
    private int alignment = FlowLayout.LEFT;
    private int hgap = 5;
    private int vgap = 0;

    public ColumnLayout() {
    }

    public ColumnLayout(int hgap, int vgap) {
        this.hgap = hgap;
        this.vgap = vgap;
    }

    public int getAlignment() { return alignment; }
    public void setAlignment(int alignment) { this.alignment = alignment; }
    public int getHgap() { return hgap; }
    public void setHgap(int hgap) { this.hgap = hgap; }
    public int getVgap() { return vgap; }
    public void setVgap(int vgap) { this.vgap = vgap; }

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
            int height = 0;
            int n = 0;
            for (Component c : parent.getComponents()) {
                if (!c.isVisible()) continue;
                Dimension d = preferred ? c.getPreferredSize() : c.getMinimumSize();
                width += d.width;
                height = Math.max(height, d.height);
                n++;
            }
            if (n > 1) width += (n - 1) * hgap;
            Insets in = parent.getInsets();
            return new Dimension(width + in.left + in.right, height + 2 * vgap + in.top + in.bottom);
        }
    }

    public void layoutContainer(Container parent) {
        synchronized (parent.getTreeLock()) {
            Insets in = parent.getInsets();
            int rowHeight = parent.getHeight() - in.top - in.bottom - 2 * vgap;
            int used = preferredLayoutSize(parent).width - in.left - in.right;
            int avail = parent.getWidth() - in.left - in.right;
            int x = in.left;
            if (alignment == FlowLayout.CENTER) x += Math.max(0, (avail - used) / 2);
            else if (alignment == FlowLayout.RIGHT || alignment == FlowLayout.TRAILING) x += Math.max(0, avail - used);
            for (Component c : parent.getComponents()) {
                if (!c.isVisible()) continue;
                Dimension d = c.getPreferredSize();
                int h = Math.min(d.height, Math.max(rowHeight, 0));
                int y = in.top + vgap + (rowHeight - h) / 2;
                c.setBounds(x, y, d.width, h);
                x += d.width + hgap;
            }
        }
    }
}
