package app.lines;

import java.util.EventObject;

/**
 * The index field is set by the two-argument constructor, and getIndex returns it.
 */
public class TabEvent extends EventObject {
    public int index;

    public int getIndex() {
        return index;
    }

    public TabEvent(Object source) {
        super(source);
    }

    public TabEvent(Object source, int index) {
        super(source);
        this.index = index;
    }
}
