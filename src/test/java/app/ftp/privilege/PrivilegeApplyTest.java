/*
 * Loads an account with one empty group from a local FTP server, changes that group to the
 * read-write role with no read or write files, and applies it with a task of a single connect
 * step. The account file on the server then holds the new level and keeps its account name. A
 * second test checks that the editor dialog, opened on an administrator group, selects the
 * administrator role in its combo.
 */
package app.ftp.privilege;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;

import org.junit.jupiter.api.Test;

import app.ftp.AccountRequest;
import app.ftp.GroupEntry;
import config.IniFile;
import session.ConnectMessages;
import session.ConnectTask;
import session.LocalFtpServer;
import session.PermissionRow;
import session.Session;
import session.SessionEvent;

/**
 * The privilege editor's chain: the account's groups are loaded, a group's role is changed, and
 * Apply (a one-step task, as the editor's sendAction builds it) stores the groups on the server.
 */
class PrivilegeApplyTest {

    @Test
    void applyStoresTheChangedRoleOnTheServer() throws Exception {
        try (LocalFtpServer ftp = new LocalFtpServer()) {
            ftp.put("00012.band/account.ini", "[Account]\nName=Band\n\n[:Drums]\ntype=1\nlvl=1\nr=\nw=\n");
            Session session = ftp.open(null);
            // The load task is a transfer step followed by a finish step; the apply task below has
            // only a connect step.
            ConnectTask load = new ConnectTask(21L, session);
            load.add(ConnectMessages.transfer(session, new AccountRequest("00012.band", "guest1"), false, true, "open"));
            load.add(ConnectMessages.finish(session));
            SessionEvent loaded = LocalFtpServer.await(session, load);
            // The event's message is the assertion text, so a failed load shows its reason.
            assertEquals(SessionEvent.DONE, loaded.getKind(), loaded.getMessage());

            GroupEntry drums = session.getDataSource().getGroups().findByName("Drums");
            drums.setRoleType(GroupEntry.ROLE_READ_WRITE);   // as the group dialog saves a role
            drums.setReadList(GroupEntry.NO_PERMISSIONS);
            drums.setWriteList(GroupEntry.NO_PERMISSIONS);
            ConnectTask apply = new ConnectTask(23L, session);
            apply.add(ConnectMessages.connect(session));
            SessionEvent applied = LocalFtpServer.await(session, apply);
            assertEquals(SessionEvent.DONE, applied.getKind(), applied.getMessage());

            IniFile onServer = new IniFile(new File(ftp.root, "00012.band/account.ini").getPath());
            // The role constant is what is stored as the group's lvl; -1 would mean the key is
            // missing.
            assertEquals(GroupEntry.ROLE_READ_WRITE, onServer.getInt(":Drums", "lvl", -1));
            assertEquals("Band", onServer.getString("Account", "Name", ""));
        }
    }

    @Test
    void theEditorOpensOnAnAdministratorGroup() {
        GroupEntry staff = new GroupEntry();
        staff.setType(GroupEntry.GROUP_TYPE);
        staff.setName("Staff");
        staff.setRoleType(GroupEntry.ROLE_ADMIN);
        PrivilegeEditorDialog dialog = new PrivilegeEditorDialog(null, staff, null, true, true, new PermissionRow[0]);
        // The combo's selected index is compared straight to the role constant, so role values
        // double as combo indices.
        assertEquals(GroupEntry.ROLE_ADMIN, dialog.roleCombo.getSelectedIndex());
        dialog.dispose();
    }
}
