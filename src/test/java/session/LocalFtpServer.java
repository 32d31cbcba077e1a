package session;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import com.sun.net.httpserver.HttpServer;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.Authority;
import org.apache.ftpserver.ftplet.UserManager;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;

import app.ftp.AccountCredentials;
import config.IniFile;

/**
 * Test helper: an Apache FtpServer on 127.0.0.1 serving a temporary folder, and a Session opened
 * against it (prefs [FTP] ip/Port/User/Password as the program keeps them).
 */
public class LocalFtpServer implements AutoCloseable {

    public final File root;
    /**
     * mirror is the local folder handed to the session as both of its path arguments.
     */
    public final File mirror;
    public final int port;
    private final FtpServer server;

    public LocalFtpServer() throws Exception {
        root = Files.createTempDirectory("ftproot").toFile();
        mirror = Files.createTempDirectory("mirror").toFile();
        // Binding to port 0 lets the OS choose a free port; the socket is closed so the FTP
        // listener can bind the same number.
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        FtpServerFactory factory = new FtpServerFactory();
        ListenerFactory listener = new ListenerFactory();
        listener.setServerAddress("127.0.0.1");
        listener.setPort(port);
        factory.addListener("default", listener.createListener());
        UserManager users = new PropertiesUserManagerFactory().createUserManager();
        BaseUser user = new BaseUser();
        user.setName("tester");
        user.setPassword("secret");
        user.setHomeDirectory(root.getAbsolutePath());
        // WritePermission is tester's only authority, which lets sessions write under root.
        user.setAuthorities(Collections.<Authority>singletonList(new WritePermission()));
        // The user manager is created with no users file set, and tester is added to it directly.
        users.save(user);
        factory.setUserManager(users);
        server = factory.createServer();
        server.start();
    }

    /** Writes a file under the server root (path with '/'). */
    public File put(String path, String text) throws IOException {
        File f = new File(root, path);
        // Parent folders are created first, so a nested path such as "a/b.ini" can be written.
        f.getParentFile().mkdirs();
        // ISO-8859-1 turns each char into one byte; chars outside that charset are written as '?'.
        Files.write(f.toPath(), text.getBytes(StandardCharsets.ISO_8859_1));
        return f;
    }

    /** Prefs pointing the session at this server, plus the given home account. */
    public AccountCredentials credentials(String homeAccount) {
        IniFile prefs = new IniFile();
        prefs.setString("FTP", "ip", "127.0.0.1");
        prefs.setInt("FTP", "Port", port);
        prefs.setString("FTP", "User", "tester");
        prefs.setString("FTP", "Password", "secret");
        // With homeAccount null the Accounts section is left out entirely.
        if (homeAccount != null)
            prefs.setString("Accounts", "home1", homeAccount);
        return new AccountCredentials(prefs);
    }

    public Session open(String homeAccount) {
        Session session = new Session();
        // The session is opened with the test credentials and the mirror folder; the two leading
        // arguments are left null.
        session.open(null, null, credentials(homeAccount), mirror.getAbsolutePath(), mirror.getAbsolutePath());
        session.setTimeout(10);
        return session;
    }

    /**
     * Starts an HTTP server on 127.0.0.1 serving the page as master.ini, and points the settings'
     * [MasterSwitches] Host and Path at it; the caller stops it.
     */
    public static HttpServer serveMaster(String page, IniFile settings) throws IOException {
        // Port 0 lets the OS choose a free port, read back below for Host; a backlog of 0 uses the
        // system default.
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        byte[] bytes = page.getBytes(StandardCharsets.ISO_8859_1);
        http.createContext("/master.ini", exchange -> {
            // The length is known in advance, so the response is sent with a fixed Content-Length.
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        http.start();
        // Host carries the chosen port, so the settings point at this server only while it runs.
        settings.setString("MasterSwitches", "Host", "127.0.0.1:" + http.getAddress().getPort());
        settings.setString("MasterSwitches", "Path", "master.ini");
        return http;
    }

    /** Waits for the end (done, error or cancel) of task id; returns the final event. */
    public static SessionEvent await(Session session, ConnectTask task) throws InterruptedException {
        // last is a one-element array because the anonymous listener cannot assign a captured
        // local.
        final SessionEvent[] last = new SessionEvent[1];
        final CountDownLatch end = new CountDownLatch(1);
        SessionListener l = new MessageAdapter() {
            private void finish(SessionEvent e) {
                // Events for other tasks are ignored, and only the first ending event is kept, so
                // the latch is counted down once.
                if (e.getTaskId() == task.getId() && last[0] == null) {
                    last[0] = e;
                    end.countDown();
                }
            }
            @Override
            public void onDone(SessionEvent e) { finish(e); }
            @Override
            public void onError(SessionEvent e) { finish(e); }
            @Override
            public void onAbort(SessionEvent e) { finish(e); }
        };
        // The listener is added before execute, so an ending event fired right away is not missed.
        session.addListener(l);
        task.execute();
        boolean ended = end.await(30, TimeUnit.SECONDS);
        // The listener is removed whether or not the task ended, before any timeout error is
        // thrown.
        session.removeListener(l);
        if (!ended)
            throw new AssertionError("task " + task.getId() + " did not end");
        return last[0];
    }

    @Override
    public void close() {
        // Stops the FTP server only; an HTTP server from serveMaster has to be stopped by its
        // caller.
        server.stop();
    }
}
