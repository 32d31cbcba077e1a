package R;

import java.awt.Component;

import javax.swing.JList;
import javax.swing.ListCellRenderer;

import app.widgets.ScaledLabel;

/**
 * Draws each list cell as a swatch of one colour from owner.palette, with blank text.
 */
class ColorCellRenderer extends ScaledLabel implements ListCellRenderer {
    final ProfileSelToolPanel owner;

    public ColorCellRenderer(ProfileSelToolPanel o) {
       super();
       owner = o;
       setOpaque(true);
       setHorizontalAlignment(CENTER);
       setVerticalAlignment(CENTER);
    }

    /*
     * Colors the label with the palette entry at the index given by
     * the value and returns it.
     */
    @Override
    public Component getListCellRendererComponent(JList list,
        Object value, // value to display
        int index,    // cell index
        boolean isSelected, // is the cell selected
        boolean cellHasFocus) { // the list and the cell have the focus 
        // A null value uses palette entry 0. An index outside the palette throws.
        int selectedIndex = 0;
        if(value != null) {
            selectedIndex = ((Integer)value).intValue();
        }

        // An empty palette leaves the previous colours in place.
        if(owner.palette.length > 0) {
            setBackground(owner.palette[selectedIndex]);
            // The foreground matches the background so the blank text cannot be seen.
            setForeground(owner.palette[selectedIndex]);
        }
        // Spaces give the label a width even though no text is visible.
        setText("    ");

        return this;
    }
}
