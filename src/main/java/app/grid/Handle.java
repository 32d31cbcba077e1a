/*
 * Shows one numeric value in a small rounded label that can be dragged to change it, snapping to
 * the designer's grid cells. Orientation 0 maps the value to x and any other orientation maps it
 * to y, while the cross coordinate is the midpoint of the other handle pair. A press saves the
 * painter mode and line color and switches to drag mode, each drag updates the value and the
 * sibling handles, and a release restores what the press saved.
 */
package app.grid;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.MouseEvent;

import app.shapes.ShapeView;
import app.view.GridPainter;

class Handle extends ShapeView {
    private float value = 0.0F;
    private int orientation = 0;
    /**
     * The press point inside the handle is subtracted during a drag so the handle does not jump
     * under the cursor.
     */
    private Point dragOffset;
    private int savedState;
    private Color savedColor;
    private static Color highlightColor = new Color(200, 255, 255);
    private GridDesigner owner;
    /**
     * The location methods below work on the centre, offsetting by half of these sizes.
     */
    private static int WIDTH = 60;
    private static int HEIGHT = 14;

    /**
     * Leaves owner unset, yet drag, paint and setValue all read owner.
     */
    public Handle() {
        try {
            initialize();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public Handle(GridDesigner owner) {
        try {
            this.owner = owner;
            initialize();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initialize() {
        this.setLayout(null);
        this.setShape(ShapeView.ROUNDED_RECTANGLE);
        this.setFont(new Font("Dialog", Font.PLAIN, 10));
        this.setSize(WIDTH, HEIGHT);
        this.setFilled(true);
        this.setBordered(true);
        this.setVisible(true);
        this.addMouseListener(new HandleMouseAdapter(this));
        this.addMouseMotionListener(new HandleMotionAdapter(this));
    }

    void startDrag(MouseEvent event) {
        this.dragOffset = event.getPoint();
        this.savedState = this.owner.canvas.getCount();
        this.savedColor = this.owner.toolState.getLineColor();
        this.owner.toolState.setLineColor(highlightColor);
        this.owner.canvas.setMode(GridPainter.DRAG_MODE);
    }

    void drag(MouseEvent event) {
        float previousValue = this.value;
        // The centre plus the mouse movement since the press, relative to the grid offset; for
        // example centre 130, event x 35, press x 30 and offsetX 30 give 105, and with cellWidth
        // 20 that rounds to column 5.
        int x = this.getLocation().x + event.getX() - this.dragOffset.x - this.owner.gridSettings.offsetX;
        int y = this.getLocation().y + event.getY() - this.dragOffset.y - this.owner.gridSettings.offsetY;
        int column = Math.round((float) x / this.owner.gridSettings.cellWidth);
        int row = Math.round((float) y / this.owner.gridSettings.cellHeight);
        // The column or row is scaled by value range over pixel range, and setValues keeps only
        // the one matching the orientation.
        this.setValues((float) column * this.owner.gridSettings.valueRangeX / this.owner.gridSettings.pixelRangeX,
                (float) row * this.owner.gridSettings.valueRangeY / this.owner.gridSettings.pixelRangeY);
        // a move that would cross the opposite handle is undone
        if (((this.owner.canvas.topHandle.getLocation().x >= this.owner.canvas.rightHandle.getLocation().x ? 0 : 1)
                | (this.owner.canvas.leftHandle.getLocation().y <= this.owner.canvas.bottomHandle.getLocation().y
                        ? 0
                        : 1)) != 0) {
            // Both arguments are equal, so the old value comes back whatever the orientation;
            // handles at equal positions count as not crossed.
            this.setValues(previousValue, previousValue);
        } else {
            this.owner.canvas.updateOthers(this);
        }

        // Runs for reverted moves too.
        this.owner.markDirty();
    }

    /**
     * Relies on startDrag having saved the mode and color earlier in the same gesture.
     */
    final void endDrag(MouseEvent event) {
        this.owner.canvas.setMode(this.savedState);
        this.owner.toolState.setLineColor(this.savedColor);
    }

    final void highlight(MouseEvent event) {
        this.setBorderColor(Color.red);
    }

    final void unhighlight(MouseEvent event) {
        this.setBorderColor(Color.black);
    }

    public void paint(Graphics graphics) {
        super.paint(graphics);
        graphics.setColor(this.getBorderColor());
        // The text uses the border color, so it turns red while hovered, and its baseline sits at
        // HEIGHT - 4 = 10.
        graphics.drawString(Float.toString(this.value) + this.owner.getUnitLabel(), 4, HEIGHT - 4);
    }

    public void setLocation(int x, int y) {
        // Callers pass the centre: setLocation(100, 50) puts the top-left at (70, 43), and
        // getLocation then returns (100, 50).
        super.setLocation(x - WIDTH / 2, y - HEIGHT / 2);
    }

    public Point getLocation() {
        Point location = super.getLocation();
        location.x += WIDTH / 2;
        location.y += HEIGHT / 2;
        return location;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    /**
     * Every call also triggers owner.resetGrid, so setting all four handles resets four times.
     */
    public void setValue(float value) {
        this.value = value;
        this.updatePosition();
        this.owner.resetGrid();
    }

    public void setValues(float horizontal, float vertical) {
        if (this.orientation == 0) {
            this.setValue(horizontal);
        } else {
            this.setValue(vertical);
        }

    }

    public float getValue() {
        return this.value;
    }

    public void updatePosition() {
        if (this.orientation == 0) {
            int centerY = (this.owner.canvas.leftHandle.getLocation().y
                    + this.owner.canvas.bottomHandle.getLocation().y) / 2;
            // For example value 2.5, scaleX 40 and offsetX 30 give a centre x of 130.
            this.setLocation(Math.round(this.value * this.owner.gridSettings.scaleX) + this.owner.gridSettings.offsetX,
                    centerY);
        } else {
            int centerX = (this.owner.canvas.rightHandle.getLocation().x + this.owner.canvas.topHandle.getLocation().x)
                    / 2;
            this.setLocation(centerX,
                    Math.round(this.value * this.owner.gridSettings.scaleY) + this.owner.gridSettings.offsetY);
        }

    }
}
