/*
 * Loads an account from a local FTP server through a two-step connect task and reads the group and
 * its one shared file from the session's permission store. It then sends that one permission row
 * back with a second task and reads the account file on the server to see the grant gone.
 */
package app.ftp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.junit.jupiter.api.Test;

import config.IniFile;
import session.ConnectMessages;
import session.ConnectTask;
import session.DataSource;
import session.LocalFtpServer;
import session.PermissionRow;
import session.Session;
import session.SessionEvent;

/** The privilege editor's data: groups and shared files loaded from an account, changes sent back. */
class PermissionStoreTest {

    @Test
    void privilegesAreLoadedAndARemovedGrantReachesTheServer() throws Exception {
        try (LocalFtpServer ftp = new LocalFtpServer()) {
            // The Singers group has type 1 and level 1 and reads one file, band:song.3dj, written
            // between bars.
            ftp.put("00009.band/account.ini", "[Account]\nName=band\n"
                + "[:Singers]\nlvl=1\ntype=1\nr=|band:song.3dj|\n");
            ftp.put("00009.band/song.o0.sem", "[Properties]\nownersOriginalName=song.3dj\n");
            Session session = ftp.open(null);
            AccountRequest account = new AccountRequest("00009.band", "guest1");
            ConnectTask load = new ConnectTask(11, session);
            load.add(ConnectMessages.transfer(session, account, false, true, "Opening"));
            load.add(ConnectMessages.finish(session));
            // The task's event must be DONE before the store is read; the load is a transfer step
            // followed by a finish step.
            assertEquals(SessionEvent.DONE, LocalFtpServer.await(session, load).getKind());

            DataSource store = session.getPermissionStore();
            GroupEntry singers = store.getGroups().findByName("Singers");
            assertEquals(GroupEntry.GROUP_TYPE, singers.getType());
            assertEquals(GroupEntry.PERM_READ, singers.getPermissionFlags("band:song.3dj"));
            PermissionRow[] rows = store.rowsFor(singers, true, true);
            assertEquals(1, rows.length);
            assertEquals("song.3dj", rows[0].getFileItem().getName());
            // That single row is all the store holds across groups.
            assertEquals(1, store.allRows().length);

            ConnectTask remove = new ConnectTask(12, session);
            remove.add(ConnectMessages.transferRow(session, rows[0], true, "Updating"));
            remove.add(ConnectMessages.finish(session));
            assertEquals(SessionEvent.DONE, LocalFtpServer.await(session, remove).getKind());
            IniFile onServer = new IniFile(new File(ftp.root, "00009.band/account.ini").getPath());
            // The server's read list for the group loses the file, while the rewritten file holds
            // more than the two sections it started with.
            assertFalse(onServer.getString(":Singers", "r", "").contains("song"));
            assertTrue(onServer.getSectionNames().length > 2);
        }
    }
}
