/*
 * Clicks Search in the updater dialog against a local FTP server holding a one-section index. It
 * checks that the dialog switches to its second tab once a matching update is found. The switch
 * can come after the click returns, so the test polls the selected tab every 100 ms for up to 20
 * seconds.
 */
package app.updater;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Frame;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import app.ftp.AccountRequest;
import session.LocalFtpServer;
import session.Session;

/** The software updater: Search reads the update index from the server and offers the update. */
class UpdaterDialogTest {

    @Test
    void searchFindsTheUpdateForThisInstall() throws Exception {
        try (LocalFtpServer ftp = new LocalFtpServer()) {
            ftp.put("updates.ini", "[Product]\nName=3D\n"
                + "[new]\nProdCode=3DJPRO\nMinVersion=08.00.03\nTitle=Update 8.0.7\nDescription=New things\nFile=upd807\n");
            Session session = ftp.open(null);
            UpdateQuery query = new UpdateQuery();
            query.product = "3DJPRO";
            query.version = "08.00.06";
            query.serialName = "";
            query.variant = "";
            Frame owner = new Frame();
            UpdaterDialog dialog = new UpdaterDialog(owner, session, new AccountRequest("00000.updates", "guest"),
                ftp.mirror.getPath() + "/", query);
            SwingUtilities.invokeAndWait(() -> dialog.searchButton.doClick());
            // The deadline bounds the wait; if tab 1 is never reached in time, the loop ends and
            // the assert below fails.
            long end = System.currentTimeMillis() + 20000;
            while (dialog.tabs.getSelectedIndex() != 1 && System.currentTimeMillis() < end)
                Thread.sleep(100);
            assertEquals(1, dialog.tabs.getSelectedIndex());
            // Both windows are disposed so no frame outlives the test.
            dialog.dispose();
            owner.dispose();
        }
    }
}
