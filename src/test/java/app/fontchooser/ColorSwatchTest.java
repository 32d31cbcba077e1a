/*
 * Shows a ColorSwatch in a frame, then swaps in a RepaintManager that records every component
 * asked to repaint, changes the colour and checks that the swatch was recorded. All Swing work
 * runs on the event thread through invokeAndWait. The finally block puts back the former manager
 * and disposes the frame.
 */
package app.fontchooser;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.RepaintManager;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/** A swatch on screen is drawn again when it is given a new colour. */
class ColorSwatchTest {

    @Test
    void aNewColorAsksForARepaint() throws Exception {
        List<JComponent> dirty = new ArrayList<>();
        RepaintManager old = RepaintManager.currentManager(null);
        JFrame[] frame = new JFrame[1];
        ColorSwatch swatch = new ColorSwatch();
        try {
            SwingUtilities.invokeAndWait(() -> {
                frame[0] = new JFrame();
                frame[0].add(swatch);
                frame[0].setSize(100, 100);
                frame[0].setVisible(true);
            });
            SwingUtilities.invokeAndWait(() -> {
                // The recorder adds each component to dirty before passing the request on, so
                // normal repainting still happens.
                RepaintManager.setCurrentManager(new RepaintManager() {
                    @Override
                    public void addDirtyRegion(JComponent c, int x, int y, int w, int h) {
                        dirty.add(c);
                        super.addDirtyRegion(c, x, y, w, h);
                    }
                });
                swatch.setColor(Color.blue);
            });
            // An empty task waits until the events queued by the previous task have run, so dirty
            // is read only after the event thread is done with it.
            SwingUtilities.invokeAndWait(() -> { });

            assertTrue(dirty.contains(swatch));
        } finally {
            SwingUtilities.invokeAndWait(() -> {
                RepaintManager.setCurrentManager(old);
                frame[0].dispose();
            });
        }
    }
}
