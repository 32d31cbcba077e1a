/*
 * Tests ScoreCache against an account folder on a LocalFtpServer. A ConnectTask first opens and
 * closes the account, and the cache then loads the session's score files. buildLeaderBoard returns
 * a task that deletes an old file and a duplicate, or null when there is nothing to purge.
 */
package app.scores;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.junit.jupiter.api.Test;

import app.ftp.AccountRequest;
import session.ConnectMessages;
import session.ConnectTask;
import session.LocalFtpServer;
import session.Session;
import session.SessionEvent;

/** The leader board's scores: listed from the account on the server, purged there when old. */
class ScoreCacheTest {

    @Test
    void scoresAreListedAndOldOrDuplicateRecordsPurged() throws Exception {
        try (LocalFtpServer ftp = new LocalFtpServer()) {
            ftp.put("00007.school/a.1.5.scr", "");
            ftp.put("00007.school/a.1.7.scr", "");
            File old = ftp.put("00007.school/b.2.3.scr", "");
            ftp.put("00007.school/notes.txt", "");
            // b.2.3.scr is dated 30 days back, past the 14-day limit passed to buildLeaderBoard
            // below.
            old.setLastModified(System.currentTimeMillis() - 30L * ScoreEntry.dayMillis);
            Session session = ftp.open(null);
            AccountRequest account = new AccountRequest("00007.school", "home");
            ConnectTask open = new ConnectTask(1, session);
            open.add(ConnectMessages.requestMessage(session, account, false, true, "Opening"));
            open.add(ConnectMessages.closeMessage(session));
            assertEquals(SessionEvent.DONE, LocalFtpServer.await(session, open).getKind());

            ScoreCache cache = new ScoreCache(ftp.mirror.getPath(), new File(ftp.mirror, "scores.ini").getPath());
            cache.load(session.getScoreSource());
            // The three .scr files give two names, a and b; notes.txt is not among them.
            assertEquals(2, cache.allNames().length);
            assertEquals(7, cache.findEntryByNumber(10L, 1).getScore());

            ConnectTask purge = cache.buildLeaderBoard(session, 2, account, 14);
            assertEquals(SessionEvent.DONE, LocalFtpServer.await(session, purge).getKind());
            assertFalse(old.exists());
            // Of the two a.1 records, the one holding 5 is removed, and the one holding 7 (the
            // score found above) is kept.
            assertFalse(new File(ftp.root, "00007.school/a.1.5.scr").exists());
            assertTrue(new File(ftp.root, "00007.school/a.1.7.scr").exists());
        }
    }

    @Test
    void nothingToPurgeGivesNoTask() {
        // A cache that was never loaded has no records, so there is nothing to purge and no
        // session is needed.
        ScoreCache cache = new ScoreCache(System.getProperty("java.io.tmpdir"), new File(System.getProperty("java.io.tmpdir"), "p8-none.ini").getPath());
        assertNull(cache.buildLeaderBoard(null, 3, new AccountRequest("1.x", "home"), 14));
    }
}
