/*
 * Loads an account file from a local FTP server through a session's init, home and final steps.
 * Then checks that the group pick panel's combo lists the two type=1 sections in file order but
 * not the type=0 one. Only the group with an entry under [GroupNames] may be marked as saved.
 */
package app.setup;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import javax.swing.JComboBox;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import app.core.StringResources;
import app.drill.Drill;
import app.filedialog.TestApp;
import app.ftp.AccountRequest;
import session.ConnectMessages;
import session.ConnectTask;
import session.LocalFtpServer;
import session.Session;

/**
 * The help printer's group step lists the groups of the home account read from the server; only
 * a group with a name saved under [GroupNames] is printed as a saved group.
 */
class GroupPickTest {

    @TempDir
    File dir;

    @Test
    void listsTheAccountsGroupsAndTellsSavedNamesApart() throws Exception {
        try (LocalFtpServer ftp = new LocalFtpServer()) {
            // Two sections have type=1 and one has type=0, and only Trumpets has a saved name.
            ftp.put("00012.band/account.ini", "[:Trumpets]\ntype=1\n\n[:Drums]\ntype=1\n\n[:ann]\ntype=0\n\n"
                + "[GroupNames]\nTrumpets=Brass 2026\n");
            Session session = ftp.open("00012.band");
            ConnectTask load = new ConnectTask(7L, session);
            load.addStep(ConnectMessages.createInitStep(session));
            load.addStep(ConnectMessages.createHomeStep(session, new AccountRequest("00012.band", "home"), false, false, ""));
            load.addStep(ConnectMessages.createFinalStep(session));
            // Waits for the connect task to finish, so the session holds the account before the
            // panel reads it.
            LocalFtpServer.await(session, load);
            new File(dir, "settings.ini").createNewFile();
            TestApp fixture = new TestApp(dir, new Drill());
            // The session is placed in the app's document field so that the panel, given only the
            // app, can reach the loaded account.
            TestApp.set(fixture.app, "document", session);

            GroupPickPanel panel = new GroupPickPanel(fixture.app);
            JComboBox<?> groups = (JComboBox<?>) TestApp.get(panel, "groupCombo");

            assertEquals(2, groups.getItemCount());   // the user entry is no group
            SetupSelectionItem trumpets = (SetupSelectionItem) groups.getItemAt(0);
            SetupSelectionItem drums = (SetupSelectionItem) groups.getItemAt(1);
            assertTrue(trumpets.hasSavedGroup());
            assertEquals("Brass 2026", trumpets.getSavedGroupName());
            // A saved group's label is its section name followed by a resource text, while an
            // unsaved one shows the bare name.
            assertEquals("Trumpets" + StringResources.getString("ppt.GroupSetupSelection.1"), trumpets.toString());
            assertFalse(drums.hasSavedGroup());
            assertEquals("Drums", drums.toString());
        }
    }
}
