/*
 * Checks that TransferDialog calls its listeners on every showing, by showing and hiding it twice
 * and counting the calls.
 */
package ftplibrarian.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Frame;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/** The transfer window tells its listeners each time it opens, so each showing starts a transfer. */
class TransferDialogTest {

    @Test
    void showingTheWindowAgainStartsTheTransferAgain() throws Exception {
        Frame owner = new Frame();
        TransferDialog dialog = new TransferDialog(owner, null);
        AtomicInteger opened = new AtomicInteger();
        dialog.addListener(d -> opened.incrementAndGet());
        for (int round = 1; round <= 2; round++) {
            SwingUtilities.invokeLater(() -> dialog.setVisible(true));
            // Polls for up to 5 seconds until the count reaches the round number; in round 2 the
            // count must reach 2, so the second showing has to notify again.
            long end = System.currentTimeMillis() + 5000;
            while (opened.get() < round && System.currentTimeMillis() < end)
                Thread.sleep(50);
            assertEquals(round, opened.get());
            SwingUtilities.invokeAndWait(() -> dialog.setVisible(false));
        }
        // Disposes the dialog on the event thread before its owner frame is released.
        SwingUtilities.invokeAndWait(dialog::dispose);
        owner.dispose();
    }
}
