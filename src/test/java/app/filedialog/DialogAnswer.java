/*
 * Holds TestApp's dialog closer while a step runs on the event thread, and answers every option
 * pane the step shows with Yes. It reads the private static closer field by reflection and stops
 * that thread if one is set. It then starts a daemon thread that sets YES_OPTION on each showing
 * option pane every 50 ms and runs the step with invokeAndWait. An exception from the step is
 * caught on the event thread and rethrown to the caller once the answerer is stopped.
 */
package app.filedialog;

import java.awt.Window;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Test helper: runs a step on the event thread while a question box it shows is answered with
 * Yes, as the user does. TestApp's closer (which would dismiss the box) is held meanwhile.
 */
public class DialogAnswer {

    public interface Step {
        void run() throws Exception;
    }

    /**
     * Synchronized so that two callers never take the closer and start answerers at the same time.
     */
    public static synchronized void yes(Step step) throws Exception {
        java.lang.reflect.Field f = TestApp.class.getDeclaredField("closer");
        f.setAccessible(true);
        Thread closer = (Thread) f.get(null);
        if (closer != null) {
            closer.interrupt();
            // Joining waits until the closer has stopped before the field is cleared, so it cannot
            // dismiss a box the step shows.
            closer.join();
            f.set(null, null);
        }
        Thread answer = new Thread(() -> {
            while (true) {
                SwingUtilities.invokeLater(() -> {
                    for (Window w : Window.getWindows())
                        if (w instanceof JDialog && w.isShowing() && ((JDialog) w).getContentPane().getComponent(0) instanceof JOptionPane)
                            ((JOptionPane) ((JDialog) w).getContentPane().getComponent(0)).setValue(JOptionPane.YES_OPTION);
                });
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    return;
                }
            }
        });
        answer.setDaemon(true);
        answer.start();
        Exception[] failure = new Exception[1];
        try {
            // The step blocks the calling thread; the answers reach the pane through invokeLater
            // while the step's modal dialog is open.
            SwingUtilities.invokeAndWait(() -> {
                try {
                    step.run();
                } catch (Exception e) {
                    failure[0] = e;
                }
            });
        } finally {
            answer.interrupt();
            TestApp.closeDialogs();
        }
        if (failure[0] != null) throw failure[0];
    }
}
