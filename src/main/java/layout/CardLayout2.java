package layout;

import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;

/**
 * A CardLayout whose preferred and minimum sizes are those of the card on show, not the largest
 * card, so a container resizes to the card it currently shows.
 */
public class CardLayout2 extends CardLayout {

    public CardLayout2() {
    }

    public CardLayout2(int hgap, int vgap) {
        super(hgap, vgap);
    }

    private Component visibleCard(Container parent) {
        for (Component c : parent.getComponents()) {
            // The first visible child; since adding makes every card visible, this is the first
            // child not hidden since.
            if (c.isVisible()) return c;
        }
        return null;
    }

    private Dimension frame(Container parent, Dimension inner) {
        Insets in = parent.getInsets();
        // Insets plus the gap on both sides: hgap 4 and insets of 2 on each side add 12 to the
        // card's width.
        return new Dimension(in.left + in.right + inner.width + getHgap() * 2,
                in.top + in.bottom + inner.height + getVgap() * 2);
    }

    public Dimension preferredLayoutSize(Container parent) {
        synchronized (parent.getTreeLock()) {
            Component c = visibleCard(parent);
            // With no visible card, CardLayout's own sizing is used.
            return c == null ? super.preferredLayoutSize(parent) : frame(parent, c.getPreferredSize());
        }
    }

    /**
     * Cards are stacked rather than flipped: each stays shown, so a see-through card added first
     * (painted on top) overlays the ones added after it.
     */
    public void addLayoutComponent(Component comp, Object constraints) {
        super.addLayoutComponent(comp, constraints);
        comp.setVisible(true);
    }

    public void layoutContainer(Container parent) {
        synchronized (parent.getTreeLock()) {
            Insets in = parent.getInsets();
            for (Component c : parent.getComponents()) {
                // Every card, shown or not, gets the whole area inside insets and gaps.
                c.setBounds(in.left + getHgap(), in.top + getVgap(),
                        parent.getWidth() - in.left - in.right - getHgap() * 2,
                        parent.getHeight() - in.top - in.bottom - getVgap() * 2);
            }
        }
    }

    public Dimension minimumLayoutSize(Container parent) {
        synchronized (parent.getTreeLock()) {
            Component c = visibleCard(parent);
            return c == null ? super.minimumLayoutSize(parent) : frame(parent, c.getMinimumSize());
        }
    }
}
