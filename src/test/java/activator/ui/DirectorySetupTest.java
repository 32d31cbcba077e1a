package activator.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;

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
 * The Director's Viewer setup page: registering user and server opens that account on the
 * server, then the account is kept as a guest account in the prefs.
 */
class DirectorySetupTest {

    @TempDir
    File dir;

    @Test
    void aRegisteredFolderIsKeptAsGuestAccount() throws Exception {
        try (LocalFtpServer ftp = new LocalFtpServer()) {
            // The account folder is named user.host, matching the two fields set below.
            ftp.put("viewer.band/account.ini", "[Account]\nName=Band\n");
            // The test app keeps its settings in this folder; the file starts empty.
            new File(dir, "settings.ini").createNewFile();
            TestApp fixture = new TestApp(dir, new Drill());
            // The app's document is opened on the local server.
            TestApp.set(fixture.app, "document", ftp.open(null));
            Frame owner = new Frame();
            ActivationDialog[] dialog = new ActivationDialog[1];
            // The dialog is built and driven on the event thread, as Swing requires.
            SwingUtilities.invokeAndWait(() -> dialog[0] = new ActivationDialog(owner, fixture.app));
            DirectorySetupPanel setup = (DirectorySetupPanel) TestApp.get(dialog[0], "installPanel");
            SwingUtilities.invokeAndWait(() -> {
                dialog[0].showPanel(setup);
                setup.refresh();
                try {
                    ((JTextField) TestApp.get(setup, "hostField")).setText("band");
                    ((JTextField) TestApp.get(setup, "userField")).setText("viewer");
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
                // Called directly with no event, in the same way the register button would call
                // it.
                setup.onRegister(null);
            });
            // Registration completes off the event thread, so the prefs are polled every 100 ms
            // for up to 10 s.
            long end = System.currentTimeMillis() + 10000;
            while (fixture.store.getString("Accounts", "guest1", null) == null && System.currentTimeMillis() < end)
                Thread.sleep(100);

            assertEquals("viewer.band", fixture.store.getString("Accounts", "guest1", null));
            dialog[0].dispose();
            owner.dispose();
        }
    }
}
