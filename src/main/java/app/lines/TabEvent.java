package app.lines;

import java.util.EventObject;

/**
 * The index field is set by the two-argument constructor, but getIndex reads the source instead.
 */
public class TabEvent extends EventObject {
    public int index;

    public int getIndex() {
        // Throws ClassCastException unless the source is an Integer.
        return (Integer) getSource();
    }

    public TabEvent(Object source) {
        super(source);
    }

    public TabEvent(Object source, int index) {
        super(source);
        this.index = index;
    }
}
