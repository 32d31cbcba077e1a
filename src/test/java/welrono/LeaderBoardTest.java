/*
 * Checks the leader board against a LocalFtpServer that holds empty score records under the
 * account 00012.band. openOnHomeAccount stores that account as home1 in the settings store and
 * sets the session as the app's document. It then builds the dialog on the event thread, shows it
 * with invokeLater, and polls until the first tab appears. One test reads the scores list in that
 * tab; the other clicks the exit button and checks that the dialog's session listener is gone.
 * try-with-resources closes the server after each test.
 */
package welrono;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.io.File;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import app.drill.Drill;
import app.filedialog.TestApp;
import session.LocalFtpServer;
import session.Session;

/** The leader board opens the home account on the server and lists its scores, best first. */
class LeaderBoardTest {

    @TempDir
    File dir;

    @Test
    void theScoresOfTheHomeAccountAreListed() throws Exception {
        try (LocalFtpServer ftp = new LocalFtpServer()) {
            // record names: time.number.score in base 35 (scores 95 and 120 of one sheet)
            ftp.put("00012.band/qergar1f.3.2p.scr", "");
            ftp.put("00012.band/qergar1f.5.3f.scr", "");
            LeaderBoardDialog dialog = openOnHomeAccount(ftp.open("00012.band"));
            JTabbedPane tabs = (JTabbedPane) TestApp.get(dialog, "tabs");

            // The home account yields exactly one tab.
            assertEquals(1, tabs.getTabCount());
            JList<?> scores = list((Container) tabs.getComponentAt(0));
            assertEquals(2, scores.getModel().getSize());
            // The first entry being 120 and not 95 shows that scores are listed best first; trim
            // drops any padding around the shown text.
            assertEquals("120", scores.getModel().getElementAt(0).toString().trim());
            SwingUtilities.invokeAndWait(dialog::dispose);
            dialog.getOwner().dispose();
        }
    }

    @Test
    void theExitButtonLeavesTheSessionAsTheCloseBoxDoes() throws Exception {
        try (LocalFtpServer ftp = new LocalFtpServer()) {
            ftp.put("00012.band/qergar1f.3.2p.scr", "");
            Session session = ftp.open("00012.band");
            LeaderBoardDialog dialog = openOnHomeAccount(session);
            // The dialog's listener must be registered with the session before exit, so the
            // removal checked later is a real change.
            Object listener = TestApp.get(dialog, "sessionListener");
            List<?> listeners = (List<?>) TestApp.get(session, "listeners");
            assertTrue(listeners.contains(listener));

            JButton exit = (JButton) TestApp.get(dialog, "exitButton");
            SwingUtilities.invokeAndWait(exit::doClick);

            // After exit, the listener is gone and the dialog is no longer displayable.
            assertFalse(listeners.contains(listener));
            assertFalse(dialog.isDisplayable());
            SwingUtilities.invokeAndWait(dialog::dispose);
            dialog.getOwner().dispose();
        }
    }

    /** Opens the board on the home account 00012.band over session and waits for its first tab. */
    private LeaderBoardDialog openOnHomeAccount(Session session) throws Exception {
        // An empty settings.ini exists in the temporary folder before the fixture is built.
        new File(dir, "settings.ini").createNewFile();
        TestApp fixture = new TestApp(dir, new Drill());
        fixture.store.setString("Accounts", "home1", "00012.band");
        TestApp.set(fixture.app, "document", session);
        Frame owner = new Frame();
        owner.setSize(800, 600);
        // A one-element array lets the event-thread lambda hand the new dialog back.
        LeaderBoardDialog[] dialog = new LeaderBoardDialog[1];
        SwingUtilities.invokeAndWait(() -> dialog[0] = new LeaderBoardDialog(owner, fixture.app));
        SwingUtilities.invokeLater(() -> dialog[0].setVisible(true));
        JTabbedPane tabs = (JTabbedPane) TestApp.get(dialog[0], "tabs");
        // Waits up to 15 seconds for the first tab; on timeout the dialog is still returned, and
        // the caller's tab assertions fail.
        long end = System.currentTimeMillis() + 15000;
        while (tabs.getTabCount() == 0 && System.currentTimeMillis() < end)
            Thread.sleep(100);
        return dialog[0];
    }

    /**
     * Depth-first search for the first JList under c; a nested match is searched once more to
     * return it, and null means no JList was found.
     */
    private static JList<?> list(Container c) {
        for (Component x : c.getComponents()) {
            if (x instanceof JList)
                return (JList<?>) x;
            if (x instanceof Container && list((Container) x) != null)
                return list((Container) x);
        }
        return null;
    }
}
