/*
 * Each test runs Session against an FTP server on this machine by the same path: a ConnectTask
 * with a numeric id is given steps from ConnectMessages in the order they must run, and
 * LocalFtpServer.await blocks until the task ends and returns its last SessionEvent. The tests
 * then check that event's kind and error code, and sometimes files under the server's root. Every
 * test opens its own server in try-with-resources, so nothing carries over between tests. A
 * listener can add steps to the running task while it waits at a pause, and continueTask lets it
 * go on.
 */
package session;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.junit.jupiter.api.Test;

import com.sun.net.httpserver.HttpServer;

import app.ftp.AccountCredentials;
import app.ftp.AccountRequest;
import app.settings.SystemConfigPanel;

/** The program's FTP session against a server on this machine. */
class SessionTest {

    /** Activation reads the licence account; a server without it refuses the activation. */
    @Test
    void activationOfAnUnknownAccountIsRefused() throws Exception {
        try (LocalFtpServer ftp = new LocalFtpServer()) {
            // The session opens on an account name the server holds nothing under, so the Checking
            // step, which sends getAccountKey, must fail.
            Session session = ftp.open("00042.nobody");
            ConnectTask task = new ConnectTask(7, session);
            task.add(ConnectMessages.step(session, "Connecting", true));
            task.add(ConnectMessages.login(session));
            task.add(ConnectMessages.stepWith(session, session.getAccountKey(), true, false, "Checking"));
            task.add(ConnectMessages.logout(session));
            // await returns only the task's final event, so any earlier steps that succeeded are
            // not seen here.
            SessionEvent end = LocalFtpServer.await(session, task);
            assertEquals(SessionEvent.ERROR, end.getKind());
            assertEquals(FtpException.ERROR_NO_ACCOUNT, end.getErrorCode());
            // A refused activation must leave no data source behind on the session.
            assertEquals(null, session.getDataSource());
        }
    }

    @Test
    void aWrongPasswordIsReportedAsNoPermission() throws Exception {
        try (LocalFtpServer ftp = new LocalFtpServer()) {
            // Only the password is changed on the server's own credentials, so a refused login can
            // come only from the password.
            app.ftp.AccountCredentials credentials = ftp.credentials(null);
            credentials.setFtpPassword("wrong");
            Session session = new Session();
            session.open(null, null, credentials, ftp.mirror.getPath(), null);
            ConnectTask task = new ConnectTask(8, session);
            task.add(ConnectMessages.login(session));
            assertEquals(FtpException.NO_PERMISSION, LocalFtpServer.await(session, task).getErrorCode());
        }
    }

    /** The login a served master.ini gives at start is the one of the session's next connection. */
    @Test
    void theMasterLoginIsUsedByTheNextConnection() throws Exception {
        try (LocalFtpServer ftp = new LocalFtpServer()) {
            AccountCredentials credentials = ftp.credentials(null);
            credentials.setFtpUser("olduser");
            credentials.setFtpPassword("old");
            // The old user set above differs from the served one, so the wait below can tell when
            // the served values have been taken in.
            HttpServer http = LocalFtpServer.serveMaster("[FTP]\nUsr=tester\nPwd=secret\n", credentials.getSettings());
            try {
                Session session = new Session();
                session.open(null, null, credentials, ftp.mirror.getPath(), null);
                // The panel is built only for what its construction sets off: the loop below waits
                // for the credentials' user to become tester.
                new SystemConfigPanel(null, credentials.getSettings());
                // The wait is at most 100 rounds of 100 ms, about 10 s; if the user never changes,
                // the loop ends and the login assertion decides.
                for (int i = 0; i < 100 && !"tester".equals(credentials.getFtpUser()); i++)
                    Thread.sleep(100);
                ConnectTask task = new ConnectTask(10, session);
                task.add(ConnectMessages.login(session));
                assertEquals(SessionEvent.DONE, LocalFtpServer.await(session, task).getKind());
            } finally {
                // The HTTP server is stopped in finally, with no delay, even when an assertion
                // fails.
                http.stop(0);
            }
        }
    }

    /** A paused step waits for continueTask; steps added meanwhile run before the task ends. */
    @Test
    void stepsAddedWhilePausedRunBeforeTheEnd() throws Exception {
        try (LocalFtpServer ftp = new LocalFtpServer()) {
            // The empty tag file gives the account folder one tag to list once it is opened.
            ftp.put("00000.resources/3dsn.000a1.tag", "");
            Session session = ftp.open(null);
            ConnectTask task = new ConnectTask(9, session);
            task.add(ConnectMessages.connect(session, "Connecting", false));
            task.add(ConnectMessages.login(session));
            task.add(ConnectMessages.openAccount(session, new AccountRequest("00000.resources", "guest"), false, true, "Opening"));
            // add returns the step's id, which the listener uses to find the moment the task
            // pauses.
            final long pause = task.add(ConnectMessages.step("Requesting"));
            session.addListener(new MessageAdapter() {
                @Override
                public void onStepCompleted(SessionEvent e) {
                    if (e.isStep(pause)) {
                        // The first listed tag is the one put on the server above.
                        String tag = session.getTags().getTag(0).getName();
                        // The rename is queued on the running task before continueTask, so it runs
                        // before the task ends and the DONE event arrives.
                        session.getCurrentTask().addStep(ConnectMessages.renameFile(tag, "3dsn.000a2.tag", true, "Renaming"));
                        session.continueTask();
                    }
                }
            });
            assertEquals(SessionEvent.DONE, LocalFtpServer.await(session, task).getKind());
            assertTrue(new File(ftp.root, "00000.resources/3dsn.000a2.tag").exists());
            assertFalse(new File(ftp.root, "00000.resources/3dsn.000a1.tag").exists());
        }
    }

    @Test
    void aClosedSessionTakesNoTask() {
        Session session = new Session();
        // A session that was never opened throws on execute instead of queuing the task.
        assertThrows(FtpException.class, () -> new ConnectTask(1, session).execute());
    }
}
