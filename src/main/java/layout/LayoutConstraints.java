package layout;

import java.io.Serializable;

/** Position and size of one child in a TableLayout; a width or height of -1 means the preferred size. */
public class LayoutConstraints implements Cloneable, Serializable {
    public int x;
    public int y;
    public int width;
    public int height;

    public LayoutConstraints() {
        // Top-left corner, at the preferred size.
        this(0, 0, -1, -1);
    }

    public LayoutConstraints(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public Object clone() {
        // A new instance, so TableLayout keeps its constraints apart from the caller's.
        return new LayoutConstraints(x, y, width, height);
    }
}
