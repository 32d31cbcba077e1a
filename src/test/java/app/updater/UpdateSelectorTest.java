/*
 * Serves an update index from a local FTP server, fetches it through a connect task, and checks
 * which section the selector picks for a given product code and version. The index has three
 * sections: [old] with a MaxVersion, [beta] marked Beta=1, and [new] with a MinVersion.
 */
package app.updater;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

import session.ConnectMessages;
import session.ConnectTask;
import session.LocalFtpServer;
import session.Session;
import session.SessionEvent;

/** The updater's search: the update index is read from the server and matched to this install. */
class UpdateSelectorTest {

    private static final String INDEX =
        "[Product]\nName=3D\n"
        + "[old]\nProdCode=3DJH,3DJPRO\nMaxVersion=08.00.02\nTitle=Update 8.0.3\nDescription=Fixes|more fixes\nFile=upd803\nSize=10\n"
        + "[beta]\nProdCode=3DJPRO\nMinVersion=08.00.06\nBeta=1\nTitle=Beta 8.1\nDescription=Beta\nFile=upd81b\n"
        + "[new]\nProdCode=3DJPRO\nMinVersion=08.00.03\nTitle=Update 8.0.7\nDescription=New things\nFile=upd807\nSize=20\n";

    /**
     * Serial name and variant are left empty, so only product, version and beta level differ
     * between the queries below.
     */
    private static UpdateQuery query(String product, String version, int beta) {
        UpdateQuery q = new UpdateQuery();
        q.product = product;
        q.version = version;
        q.serialName = "";
        q.variant = "";
        q.betaLevel = beta;
        return q;
    }

    @Test
    void theIndexFromTheServerGivesTheUpdateForThisVersion() throws Exception {
        try (LocalFtpServer ftp = new LocalFtpServer()) {
            ftp.put("updates.ini", INDEX);
            Session session = ftp.open(null);
            ConnectTask task = new ConnectTask(System.currentTimeMillis(), session);
            task.add(ConnectMessages.connect(session, "Connecting"));
            task.add(ConnectMessages.fetchIndex(session));
            task.add(ConnectMessages.disconnect("Done"));
            // await blocks until the task finishes, and DONE means the index was fetched before
            // the selector reads it from the session's product.
            assertEquals(SessionEvent.DONE, LocalFtpServer.await(session, task).getKind());

            UpdateSelector selector = new UpdateSelector(session.getProduct());
            // Version 08.00.06 is past [old]'s MaxVersion of 08.00.02 and meets the minimums of
            // both [new] and [beta]. With beta level 0 the result is [new], not the Beta=1
            // section.
            assertEquals("upd807", selector.findMatch(query("3DJPRO", "08.00.06", 0)).file);
            // This code is listed only under [old], and 08.00.01 is within its MaxVersion of
            // 08.00.02.
            assertEquals("upd803", selector.findMatch(query("3DJH", "08.00.01", 0)).file);
            // A product code that no section lists gives null.
            assertNull(selector.findMatch(query("3DJV", "08.00.06", 0)));
        }
    }
}
