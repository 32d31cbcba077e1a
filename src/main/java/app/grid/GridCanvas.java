/*
 * Draws a grid through a GridPainter into an off-screen image and lays four draggable handles and
 * a red outline frame over it. Two handles sit by x and two by y, and their centres bound the
 * rectangle the painter renders into. Changes from the grid settings or the painter only mark the
 * image stale, and the next paint re-renders it. applyValues pushes handle values to the settings
 * and painter, then repositions the handles and frame.
 */
package app.grid;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

import app.shapes.ShapeView;
import app.view.GridPainter;

class GridCanvas extends JPanel {
    private Image backBuffer = null;
    /**
     * False means the next paint must re-render; only renderBuffer sets it true.
     */
    private boolean bufferValid = false;
    private GridDesigner designer;
    private GridPainter painter;
    Handle leftHandle;
    Handle rightHandle;
    Handle bottomHandle;
    Handle topHandle;
    ShapeView frameShape;

    /**
     * Sets up only the panel itself; designer, painter and handles stay unset, so the methods that
     * use them need the other constructor.
     */
    public GridCanvas() {
        try {
            initialize();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public GridCanvas(GridDesigner designer) {
        try {
            this.designer = designer;
            this.painter = new GridPainter(this.getToolkit(), designer.gridSettings);
            initialize();
            this.leftHandle = new Handle(designer);
            this.rightHandle = new Handle(designer);
            this.bottomHandle = new Handle(designer);
            this.topHandle = new Handle(designer);
            this.frameShape = new ShapeView();
            this.frameShape.setFilled(false);
            this.frameShape.setBorderColor(Color.red);
            // Orientation 0 places right and top by x and 1 places left and bottom by y, so the
            // frame runs from rightHandle's x to topHandle's x and from leftHandle's y to
            // bottomHandle's y.
            this.leftHandle.setOrientation(1);
            this.bottomHandle.setOrientation(1);
            this.rightHandle.setOrientation(0);
            this.topHandle.setOrientation(0);
            this.add(this.leftHandle);
            this.add(this.rightHandle);
            this.add(this.bottomHandle);
            this.add(this.topHandle);
            this.add(this.frameShape);
            // Both listeners only invalidate the image, so several changes before one paint cost a
            // single render.
            designer.gridSettings.addChangeListener(new SettingsChangeRelay(this));
            this.painter.addPainterListener(new PainterChangeRelay(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initialize() {
        // The null layout lets the handles and frame take absolute coordinates, and a non-opaque
        // panel keeps super.paint from filling over the drawn image.
        this.setLayout(null);
        this.setOpaque(false);
        this.setBorder(BorderFactory.createLineBorder(Color.black));
        this.setDoubleBuffered(false);
    }

    public void applyValues() {
        // Values go in right, left, top, bottom order to both the settings and the painter, and
        // resetSelection then moves every handle to match.
        this.designer.gridSettings.setValues(this.rightHandle.getValue(), this.leftHandle.getValue(),
                this.topHandle.getValue(), this.bottomHandle.getValue(), 4.0F);
        this.painter.setRange(this.rightHandle.getValue(), this.leftHandle.getValue(), this.topHandle.getValue(),
                this.bottomHandle.getValue());
        this.designer.updateCanvas();
        resetSelection();
    }

    private int getFrameWidth() {
        // Distance between the centres of the two x-placed handles, for example centres at 40 and
        // 240 give 200.
        return this.topHandle.getLocation().x - this.rightHandle.getLocation().x;
    }

    private int getFrameHeight() {
        return this.bottomHandle.getLocation().y - this.leftHandle.getLocation().y;
    }

    // draws the grid into a fresh off-screen image
    void renderBuffer() {
        // The old image is flushed to free its resources before a new one of the current canvas
        // size replaces it.
        if (this.backBuffer != null) {
            this.backBuffer.flush();
        }
        this.backBuffer = this.createImage(this.designer.gridSettings.getCanvasSize().width,
                this.designer.gridSettings.getCanvasSize().height);
        this.designer.updateCanvas();
        this.painter.setArea(this.rightHandle.getLocation().x, this.leftHandle.getLocation().y, getFrameWidth(),
                getFrameHeight());
        this.painter.render(this.backBuffer.getGraphics());
        this.bufferValid = true;
    }

    void invalidateBuffer() {
        this.bufferValid = false;
        this.repaint();
    }

    void flushBuffer() {
        if (this.backBuffer != null) {
            this.backBuffer.flush();
        }
    }

    void resetPainter() {
        this.painter.reset();
    }

    /**
     * Loads the image at path and hands it to the painter with a MediaTracker on this panel and
     * the current frame rectangle, then returns the painter's result.
     */
    boolean loadImage(String path) {
        return this.painter.loadImage(this.getToolkit().createImage(path), new MediaTracker(this),
                this.rightHandle.getLocation().x, this.leftHandle.getLocation().y, getFrameWidth(), getFrameHeight());
    }

    /**
     * Returns the painter's mode, which Handle saves here before a drag and restores through
     * setMode afterwards.
     */
    int getCount() {
        return this.painter.getMode();
    }

    void setMode(int mode) {
        this.painter.setMode(mode);
    }

    void setLineColor(Color color) {
        this.painter.setLineColor(color);
    }

    void setFillColor(Color color) {
        this.painter.setFillColor(color);
    }

    /**
     * Each handle's setValue also repositions that handle and resets the designer's grid, and
     * applyValues then pushes all four values together.
     */
    void setValues(float right, float left, float top, float bottom) {
        this.rightHandle.setValue(right);
        this.leftHandle.setValue(left);
        this.topHandle.setValue(top);
        this.bottomHandle.setValue(bottom);
        applyValues();
    }

    // repositions every handle except the one being moved
    void updateOthers(Handle moved) {
        // Order matters: left and bottom take their x centre from right and top before those move,
        // then right and top take their y centre from the just-updated left and bottom.
        if (moved != this.leftHandle) {
            this.leftHandle.updatePosition();
        }
        if (moved != this.bottomHandle) {
            this.bottomHandle.updatePosition();
        }
        if (moved != this.rightHandle) {
            this.rightHandle.updatePosition();
        }
        if (moved != this.topHandle) {
            this.topHandle.updatePosition();
        }
    }

    void resetSelection() {
        // Null matches no handle, so all four are repositioned before the frame follows them.
        updateOthers((Handle) null);
        updateFrame();
    }

    void updateFrame() {
        this.frameShape.setBounds(this.rightHandle.getLocation().x, this.leftHandle.getLocation().y,
                this.topHandle.getLocation().x - this.rightHandle.getLocation().x,
                this.bottomHandle.getLocation().y - this.leftHandle.getLocation().y);
    }

    public void paint(Graphics graphics) {
        // The grid is re-rendered only after invalidation; the image is drawn first so super.paint
        // lays the border, handles and frame over it.
        if (!this.bufferValid) {
            renderBuffer();
        }
        graphics.drawImage(this.backBuffer, 0, 0, this);
        super.paint(graphics);
    }
}
