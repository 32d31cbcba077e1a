/*
 * The first test serves messages.ini from a LocalFtpServer, marks one message ID in the session's
 * settings, opens MessageDialog and polls its title until it reports one message. The second feeds
 * an IniFile straight into MessageQueue.load with install prefs and checks that the Restrictions
 * digits filter messages.
 */
package messenger;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Frame;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import app.ftp.AccountCredentials;
import config.IniFile;
import session.LocalFtpServer;
import session.Session;

/** The message centre: messages.ini fetched from the server, filtered for this install. */
class MessageQueueTest {

    /**
     * Three sections, message001 to message003, follow Total Messages=3; the third also carries a
     * Has Plugin key.
     */
    private static final String MESSAGES =
        "[Options]\nTotal Messages=3\n"
        + "[message001]\nID=welcome\nSubject=Welcome\nURL=http://127.0.0.1/welcome.html\n"
        + "[message002]\nID=seen\nSubject=Already deleted\n"
        + "[message003]\nID=plug\nSubject=For plug-in owners\nHas Plugin=Floor Covers\n";

    /** The dialog asks the session for messages.ini and lists those meant for this install. */
    @Test
    void theDialogListsTheFetchedMessagesForThisInstall() throws Exception {
        try (LocalFtpServer ftp = new LocalFtpServer()) {
            ftp.put("messages.ini", MESSAGES);
            Session session = ftp.open(null);
            // With this entry for the ID seen, the dialog is expected to end up listing only one
            // of the three messages.
            session.getSettings().getIniFile().setString("Pygraphics Messages", "seen", "0");
            Frame owner = new Frame();
            owner.setSize(640, 480);
            MessageDialog dialog = new MessageDialog(owner, session, "http://127.0.0.1/help", "mailto:help@127.0.0.1");
            // checkMessages is called on the event thread and the count shows in the title later,
            // so the title is polled for up to 20 seconds.
            SwingUtilities.invokeAndWait(dialog::checkMessages);
            long end = System.currentTimeMillis() + 20000;
            while (!dialog.getTitle().endsWith("(1 message)") && System.currentTimeMillis() < end)
                Thread.sleep(100);
            // The exact title is checked after the loop, so a timeout fails here with the title
            // that was actually shown.
            assertEquals("Messages (1 message)", dialog.getTitle());
            dialog.dispose();
            owner.dispose();
        }
    }

    /** "Restrictions" digits: 1 needs the restriction set on this install, 0 needs it clear. */
    @Test
    void restrictionDigitsAreComparedWithTheInstallsRestrictions() {
        IniFile ini = new IniFile();
        ini.setInt("Options", "Total Messages", 2);
        ini.setString("message001", "ID", "open");
        ini.setString("message001", "Restrictions", "0xxxxxxx");
        ini.setString("message002", "ID", "restricted");
        ini.setString("message002", "Restrictions", "1xxxxxxx");
        IniFile prefs = new IniFile();
        prefs.setString("Licensing", "Restrictions", "00000000");
        MessageQueue queue = new MessageQueue();
        queue.load(ini, new AccountCredentials(prefs));
        // Install restrictions are 00000000: "open" needs the first one clear and keeps it, while
        // "restricted" needs it set and is dropped, leaving one message at index 0.
        assertEquals(1, queue.getCount());
        assertEquals("open", queue.getId(0));
    }
}
