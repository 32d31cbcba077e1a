/*
 * Places fixed-size boxes in panels using AlignedFlowLayout, ColumnLayout and TableLayout, sizing
 * each panel by hand and calling doLayout directly, so no window is shown. Expected bounds and
 * preferred sizes are worked out from the gaps, the box sizes and the spare space.
 */
package layout;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

class LayoutPlacementTest {

    /** A component of fixed size (maximum = preferred). */
    private static JComponent box(int w, int h) {
        JPanel p = new JPanel();
        p.setPreferredSize(new Dimension(w, h));
        p.setMaximumSize(new Dimension(w, h));
        return p;
    }

    @Test
    void alignedFlowLayoutStacksChildrenAtFullWidthInTheMiddle() {
        AlignedFlowLayout layout = new AlignedFlowLayout();
        layout.setAlignment(FlowLayout.CENTER);
        layout.setHgap(0);
        layout.setVgap(4);
        JPanel panel = new JPanel(layout);
        JComponent a = box(40, 10);
        JComponent b = box(20, 30);
        panel.add(a);
        panel.add(b);
        // Height 4 + 10 + 4 + 30 + 4 = 52 is a vgap above, between and below the two boxes; width
        // is the widest child, 40, since hgap is 0.
        assertEquals(new Dimension(40, 4 + 10 + 4 + 30 + 4), panel.getPreferredSize());
        panel.setSize(100, 100);
        panel.doLayout();
        // 52 px used (gaps included), 48 px to spare: the stack starts 24 px lower
        assertEquals(new Rectangle(0, 28, 100, 10), a.getBounds());
        // b follows a's bottom edge plus one gap: 28 + 10 + 4 = 42, and it is also stretched to
        // the panel's width of 100.
        assertEquals(new Rectangle(0, 42, 100, 30), b.getBounds());
    }

    @Test
    void columnLayoutGivesSpareWidthToTheChildThatCanGrow() {
        JPanel panel = new JPanel(new ColumnLayout());
        JComponent label = box(100, 15);
        JTextField field = new JTextField();
        panel.add(label);
        panel.add(field);
        // A JTextField's preferred height depends on the look and feel, so the panel's height is
        // taken from it rather than fixed.
        int fieldHeight = field.getPreferredSize().height;
        panel.setSize(300, Math.max(15, fieldHeight));
        panel.doLayout();
        assertEquals(0, label.getX());
        assertEquals(100, label.getWidth());
        // The field has no fixed maximum, so it takes everything left after the label: 300 - 100 =
        // 200, starting right at the label's edge.
        assertEquals(100, field.getX());
        assertEquals(200, field.getWidth());
    }

    @Test
    void columnLayoutCentresTheRowWhenNothingCanGrow() {
        ColumnLayout layout = new ColumnLayout();
        layout.setAlignment(FlowLayout.CENTER);
        layout.setHgap(6);
        JPanel panel = new JPanel(layout);
        JComponent a = box(100, 15);
        JComponent b = box(50, 25);
        panel.add(a);
        panel.add(b);
        // Width 100 + 6 + 50 = 156 has a gap only between the boxes; height is the taller box, 25.
        assertEquals(new Dimension(156, 25), panel.getPreferredSize());
        panel.setSize(256, 25);
        panel.doLayout();
        // Spare width 256 - 156 = 100 is split evenly, so a starts at 50; a is 15 high in a 25
        // row, so it is centred at y 5, and b starts at 50 + 100 + 6 = 156.
        assertEquals(new Rectangle(50, 5, 100, 15), a.getBounds());
        assertEquals(new Rectangle(156, 0, 50, 25), b.getBounds());
    }

    @Test
    void tableLayoutUsesConstraintsAndPreferredSizeForMinusOne() {
        JPanel panel = new JPanel(new TableLayout());
        JComponent a = box(30, 12);
        JComponent b = box(30, 12);
        panel.add(a, new LayoutConstraints(5, 70, 120, 20));
        // A width and height of -1 take the box's preferred size, 30 by 12, while x and y are
        // still taken from the constraints.
        panel.add(b, new LayoutConstraints(57, 25, -1, -1));
        panel.setSize(200, 200);
        panel.doLayout();
        assertEquals(new Rectangle(5, 70, 120, 20), a.getBounds());
        assertEquals(new Rectangle(57, 25, 30, 12), b.getBounds());
        // Preferred size reaches the farthest right and bottom edges: a ends at 5 + 120 = 125 and
        // 70 + 20 = 90, past b's 87 and 37.
        assertEquals(new Dimension(125, 90), panel.getPreferredSize());
    }
}
