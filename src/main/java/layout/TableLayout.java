/*
 * Positions each child at fixed coordinates and a fixed size, looked up in a per-component map of
 * LayoutConstraints that addLayoutComponent fills with copies and removeLayoutComponent empties. A
 * width or height of -1 falls back to the child's preferred size. The preferred container size
 * reaches the furthest right and bottom edges of the visible children, plus the insets.
 */
package layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Places each child at the position and size given by its LayoutConstraints (relative to the
 * container's insets); -1 for width or height takes the child's preferred size.
 */
public class TableLayout implements LayoutManager2, Serializable {
    /**
     * Keyed by the child component, with a private copy of its constraints, so later changes to
     * the object passed at add time do not move the child.
     */
    private final Map<Component, LayoutConstraints> constraints = new HashMap<Component, LayoutConstraints>();

    public TableLayout() {
    }

    public void addLayoutComponent(Component comp, Object c) {
        if (c instanceof LayoutConstraints) {
            // Cloned so the caller may reuse one constraints object for several children, changing
            // only x or y between adds.
            constraints.put(comp, (LayoutConstraints) ((LayoutConstraints) c).clone());
        } else if (c == null) {
            constraints.put(comp, new LayoutConstraints());
        } else {
            throw new IllegalArgumentException("TableLayout needs LayoutConstraints, not " + c);
        }
    }

    public void addLayoutComponent(String name, Component comp) {
        // A name gives no position, so the child goes to the default 0,0 at its preferred size.
        constraints.put(comp, new LayoutConstraints());
    }

    public void removeLayoutComponent(Component comp) {
        constraints.remove(comp);
    }

    public LayoutConstraints getConstraints(Component comp) {
        LayoutConstraints c = constraints.get(comp);
        // A child missing from the map gets the defaults. The result is a copy, so editing it
        // changes nothing until the child is added again.
        return c == null ? new LayoutConstraints() : (LayoutConstraints) c.clone();
    }

    private Dimension sizeOf(Component comp, LayoutConstraints c) {
        // The preferred size is read only when a side is -1. For example, constraints 10,20,-1,30
        // with a preferred size of 80×25 give 80×30.
        Dimension pref = (c.width < 0 || c.height < 0) ? comp.getPreferredSize() : null;
        return new Dimension(c.width < 0 ? pref.width : c.width, c.height < 0 ? pref.height : c.height);
    }

    public Dimension preferredLayoutSize(Container parent) {
        synchronized (parent.getTreeLock()) {
            int w = 0;
            int h = 0;
            for (Component comp : parent.getComponents()) {
                if (!comp.isVisible()) continue;
                LayoutConstraints c = getConstraints(comp);
                Dimension d = sizeOf(comp, c);
                // Uses the far edge rather than the width, so a child at x=100 and width 50 asks
                // for 150, which includes the empty space to its left.
                w = Math.max(w, c.x + d.width);
                h = Math.max(h, c.y + d.height);
            }
            Insets in = parent.getInsets();
            return new Dimension(w + in.left + in.right, h + in.top + in.bottom);
        }
    }

    public Dimension minimumLayoutSize(Container parent) {
        // Fixed positions cannot shrink, so the minimum is the same as the preferred size.
        return preferredLayoutSize(parent);
    }

    public Dimension maximumLayoutSize(Container target) {
        return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
    }

    public float getLayoutAlignmentX(Container target) {
        return 0.5f;
    }

    public float getLayoutAlignmentY(Container target) {
        return 0.5f;
    }

    public void invalidateLayout(Container target) {
    }

    public void layoutContainer(Container parent) {
        synchronized (parent.getTreeLock()) {
            Insets in = parent.getInsets();
            for (Component comp : parent.getComponents()) {
                // Invisible children are placed too, while the size calculation above skips them.
                LayoutConstraints c = getConstraints(comp);
                Dimension d = sizeOf(comp, c);
                comp.setBounds(in.left + c.x, in.top + c.y, d.width, d.height);
            }
        }
    }
}
