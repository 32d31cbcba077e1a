package activator.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Frame;
import java.io.File;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import app.drill.Drill;
import app.filedialog.TestApp;
import session.LocalFtpServer;

/**
 * Registration with a name and an activation code: the serial check refuses it, so the dialog
 * ends on its error page and the install stays unregistered and restricted.
 */
class RefusedActivationTest {

    @TempDir
    File dir;

    @Test
    void refusedCodeEndsOnTheErrorPage() throws Exception {
        try (LocalFtpServer ftp = new LocalFtpServer()) {
            // The test app keeps its settings in this folder; the file starts empty.
            new File(dir, "settings.ini").createNewFile();
            TestApp fixture = new TestApp(dir, new Drill());
            TestApp.set(fixture.app, "document", ftp.open(null));
            Frame owner = new Frame();
            ActivationDialog[] dialog = new ActivationDialog[1];
            SwingUtilities.invokeAndWait(() -> dialog[0] = new ActivationDialog(owner, fixture.app));
            ActivationDialog d = dialog[0];
            ActivationCodePanel codePanel = (ActivationCodePanel) TestApp.get(d, "serialEntryPanel");
            SwingUtilities.invokeAndWait(() -> {
                d.showPanel(codePanel);
                // A name and a code that the serial check refuses, typed into the fields the code
                // panel reads.
                try {
                    ((JTextField) TestApp.get(codePanel, "codeField")).setText("Ann Lee");
                    ((JTextField) TestApp.get(codePanel, "keyField")).setText("3DJPRO-12345-ABCDE-FGHIJ");
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
                // Enabled directly, so the click goes through whatever the panel's own enabling
                // rule would decide.
                d.actionButton.setEnabled(true);
                d.actionButton.doClick();   // the refusal's question box is closed by the fixture
            });
            long end = System.currentTimeMillis() + 10000;
            // The refusal arrives asynchronously; this waits up to 10 s for the error page.
            while (d.currentPanel != d.errorPanel && System.currentTimeMillis() < end)
                Thread.sleep(100);

            assertSame(d.errorPanel, d.currentPanel);
            // A refused code leaves the install restricted and not installed.
            assertTrue(fixture.app.getSessionState().isRestricted());
            assertFalse(fixture.app.getSessionState().isInstalled());
            // No serial number is stored, only the empty string.
            assertEquals("", fixture.app.getSessionState().getSerialNumber());
            d.dispose();
            owner.dispose();
        }
    }
}
