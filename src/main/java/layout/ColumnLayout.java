package layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.io.Serializable;

/**
 * Places the visible children of a container side by side in one row (each child a column), like
 * a horizontal BoxLayout: each child gets its preferred width; room to spare goes to the children
 * that may grow (maximum width above preferred, such as text fields), and a shortfall is taken from
 * the children that may shrink. Each child takes the row's height up to its maximum height and is
 * centred vertically. Room that no child takes places the row by the alignment (FlowLayout.LEFT,
 * CENTER or RIGHT). hgap is the space between the columns, vgap the margin above and below.
 */
public class ColumnLayout implements LayoutManager, Serializable {
    private int alignment = FlowLayout.LEFT;
    private int hgap = 0;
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
            // n children have n - 1 gaps between them; there is no gap at the outer edges.
            if (n > 1) width += (n - 1) * hgap;
            Insets in = parent.getInsets();
            return new Dimension(width + in.left + in.right, height + 2 * vgap + in.top + in.bottom);
        }
    }

    public void layoutContainer(Container parent) {
        synchronized (parent.getTreeLock()) {
            Insets in = parent.getInsets();
            java.util.List<Component> visible = new java.util.ArrayList<Component>();
            for (Component c : parent.getComponents()) {
                if (c.isVisible()) visible.add(c);
            }
            int n = visible.size();
            if (n == 0) return;
            int[] widths = new int[n];
            int[] limits = new int[n];
            int prefSum = 0;
            for (int i = 0; i < n; i++) {
                widths[i] = visible.get(i).getPreferredSize().width;
                prefSum += widths[i];
            }
            // In a narrow container avail can be below prefSum, and rest is then a shortfall.
            int avail = parent.getWidth() - in.left - in.right - (n - 1) * hgap;
            int rest = avail - prefSum;
            boolean grow = rest > 0;
            for (int i = 0; i < n; i++) {
                Component c = visible.get(i);
                // Growing stops at each child's maximum width, shrinking at its minimum.
                limits[i] = grow ? c.getMaximumSize().width : c.getMinimumSize().width;
            }
            // hand out (or take back) the difference evenly, respecting each child's limit
            while (rest != 0) {
                int open = 0;
                for (int i = 0; i < n; i++) {
                    if (grow ? widths[i] < limits[i] : widths[i] > limits[i]) open++;
                }
                // Ends when every child has reached its limit; whatever is left of rest stays
                // unused.
                if (open == 0) break;
                // Example: 10 pixels over 3 open children gives 3 each and leaves 1 for the next
                // pass. Once the share drops below a pixel, children get 1 pixel at a time.
                int share = rest / open;
                if (share == 0) share = rest > 0 ? 1 : -1;
                for (int i = 0; i < n && rest != 0; i++) {
                    if (grow ? widths[i] >= limits[i] : widths[i] <= limits[i]) continue;
                    int room = limits[i] - widths[i];
                    // When shrinking, room is negative, so max keeps the step from going past the
                    // minimum.
                    int step = grow ? Math.min(share, room) : Math.max(share, room);
                    widths[i] += step;
                    rest -= step;
                }
            }
            int x = in.left;
            // Alignment matters only when the growing children could not take all the room; a
            // shortfall left over makes the row run past the right edge.
            if (rest > 0) {
                if (alignment == FlowLayout.CENTER) x += rest / 2;
                else if (alignment == FlowLayout.RIGHT || alignment == FlowLayout.TRAILING) x += rest;
            }
            int rowHeight = Math.max(parent.getHeight() - in.top - in.bottom - 2 * vgap, 0);
            for (int i = 0; i < n; i++) {
                Component c = visible.get(i);
                // A child fills the row up to its maximum height, never drops below its preferred
                // height, and never exceeds the row: row 30, preferred 20, maximum 25 gives 25.
                int h = Math.min(Math.max(c.getPreferredSize().height, Math.min(c.getMaximumSize().height, rowHeight)), rowHeight);
                int y = in.top + vgap + (rowHeight - h) / 2;
                c.setBounds(x, y, widths[i], h);
                x += widths[i] + hgap;
            }
        }
    }
}
