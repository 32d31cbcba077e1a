/*
 * Queues tasks, each a list of steps, and runs them one task at a time on a daemon worker thread
 * that submit starts and that ends after a minute with nothing queued. Non-pause steps run under
 * ftpLock, which store also takes, so the worker and store take turns on the single FTPClient.
 * Steps build on one another: connect and login are lazy and reuse a live connection, opening an
 * account lists its folder and loads its record into a DataSource, and FINISH or SYNC send a
 * changed record back. Progress, state changes and outcomes reach the listeners as SessionEvents
 * run on the Swing event thread.
 */
package session;

import app.ftp.AccountCredentials;
import app.ftp.AccountList;
import app.ftp.AccountRequest;
import app.ftp.DisplayNameFormatter;
import app.ftp.FileItem;
import app.ftp.GroupEntry;
import config.IniFile;
import config.SessionConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.SwingUtilities;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPFile;
import org.apache.commons.net.ftp.FTPReply;
import org.apache.commons.net.ftp.FTPSClient;

/**
 * The program's client of its FTP server. Tasks ({@link ConnectTask}) are queued and run one at
 * a time on a worker thread, step by step; what happens is reported to the listeners on the
 * event thread. The server holds one directory per account ("prefix.suffix") with the account's
 * record ({@link DataSource#RECORD_NAME}) and files, plus at its root the update index and the
 * messages file.
 * <p>
 * Where the server is comes from the prefs section [FTP]: ip (default this machine, 127.0.0.1),
 * Port (21), User, Password, UseSsl.
 */
public class Session {

    /**
     * Connection states, sent as the code of STATE events and turned into text by getStatusText.
     */
    public static final int STATE_CLOSED = 0;
    public static final int STATE_CONNECTED = 1;
    public static final int STATE_BUSY = 2;
    public static final int STATE_FAILED = 3;

    /** Task id of the heartbeat check. */
    public static final long HEARTBEAT_ID = 999L;

    public static final String INDEX_NAME = "updates.ini";
    public static final String MESSAGES_NAME = "messages.ini";

    /**
     * A copy-on-write list lets fire iterate on the event thread while listeners are added or
     * removed from any thread.
     */
    private final List<SessionListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Tasks waiting to run; guarded by lock together with activeTask, paused and cancelled.
     */
    private final LinkedList<ConnectTask> queue = new LinkedList<>();
    /**
     * lock guards the queue and the pause and cancel flags and is what the idle worker and a
     * paused step wait on; ftpLock serialises use of the FTP connection by steps and store.
     */
    private final Object lock = new Object();
    private final Object ftpLock = new Object();

    private AccountCredentials credentials;
    private SessionConfig config;
    private DisplayNameFormatter gatewayOptions;
    private String mirrorDir;
    private String userDocs;
    /**
     * Becomes true only at the end of a successful open; submit and setHeartbeat refuse to work
     * before it.
     */
    private boolean opened;
    private boolean secureMode;
    private int timeoutSeconds;

    /**
     * Server defaults, replaced by open from the [FTP] prefs; user and password are read again at
     * each login.
     */
    private String host = "127.0.0.1";
    private int port = 21;
    private String user = "anonymous";
    private String password = "";
    private boolean useSsl;

    private Thread worker;
    private ConnectTask activeTask;
    private boolean paused;
    private boolean cancelled;
    private Timer heartbeat;

    /**
     * Null or the current connection; loggedIn says whether login already ran on it, and rootDir
     * is the folder the server placed the login in, the base of root().
     */
    private FTPClient ftp;
    private boolean loggedIn;
    private String rootDir;
    /**
     * setConnectionState fires an event only when this value changes.
     */
    private int state = STATE_CLOSED;

    private AccountRequest account;
    private DataSource dataSource;
    /**
     * Both start empty and are only ever replaced by new objects, so getTags and getProduct do not
     * return null.
     */
    private TagList tags = new TagList();
    private Product product = new Product("");

    public Session() {
    }

    /**
     * Makes the session ready for tasks: where the server is, the local mirror folder and the
     * user's documents folder. The connection itself is made by the tasks.
     */
    public void open(String ftpCmpFile, SessionConfig config, AccountCredentials credentials,
            String mirrorDir, String userDocs) throws FtpException {
        // Credentials are required: they supply the prefs read below and the login used by each
        // connection.
        if (credentials == null)
            throw new FtpException(FtpException.UNAVAILABLE, "No settings for the session");
        this.config = config;
        this.credentials = credentials;
        // Without a mirror folder the JVM temp folder from java.io.tmpdir is used.
        this.mirrorDir = mirrorDir == null ? System.getProperty("java.io.tmpdir") : mirrorDir;
        this.userDocs = userDocs;
        File dir = new File(this.mirrorDir);
        // An existing folder or one that mkdirs can make is needed; config and credentials are
        // already stored when this fails.
        if (!dir.isDirectory() && !dir.mkdirs())
            throw new FtpException(FtpException.UNAVAILABLE, "Cannot make the folder " + this.mirrorDir);
        IniFile prefs = credentials.getSettings();
        host = prefs.getString("FTP", "ip", "127.0.0.1");
        // An empty ip entry falls back to the loopback address just like a missing one.
        if (host.length() == 0)
            host = "127.0.0.1";
        port = prefs.getInt("FTP", "Port", 21);
        useSsl = prefs.getBoolean("FTP", "UseSsl", false);
        // Until an index is fetched, the product name defaults to the credentials' serial prefix.
        product = new Product(credentials.getSnPrefix());
        // Gateway options are built only when a settings path and a config are given and the file
        // exists; otherwise gatewayOptions keeps whatever it held before.
        if (ftpCmpFile != null && config != null && new File(ftpCmpFile).exists()) {
            try {
                gatewayOptions = new DisplayNameFormatter(ftpCmpFile, config);
            } catch (IOException | RuntimeException e) {
                // an unreadable or incomplete settings file leaves the session without gateway options
                gatewayOptions = null;
            }
        }
        // Set only after every check above passed.
        opened = true;
    }

    public boolean isOpen() {
        return opened;
    }

    public void setSecureMode(boolean secure) {
        secureMode = secure;
    }

    public boolean isSecureMode() {
        return secureMode;
    }

    /** Seconds a connection may wait on the server; 0 waits without limit. */
    public void setTimeout(int seconds) {
        timeoutSeconds = seconds;
    }

    // ---------------------------------------------------------------- listeners

    public void addListener(SessionListener l) {
        // Null and already-registered listeners are ignored, so each listener is called once per
        // event.
        if (l != null && !listeners.contains(l))
            listeners.add(l);
    }

    public void removeListener(SessionListener l) {
        listeners.remove(l);
    }

    public void addSessionListener(SessionListener l) {
        addListener(l);
    }

    public void removeSessionListener(SessionListener l) {
        removeListener(l);
    }

    /**
     * Runs the dispatch in place when already on the event thread, else posts it with invokeLater,
     * so listener code always runs on the event thread.
     */
    void fire(SessionEvent event) {
        Runnable r = () -> {
            for (SessionListener l : listeners)
                event.dispatch(l);
        };
        if (SwingUtilities.isEventDispatchThread())
            r.run();
        else
            SwingUtilities.invokeLater(r);
    }

    private void fire(int kind, ConnectTask task, ConnectMessages step, String text) {
        // A missing task or step gives id 0 in the event.
        fire(new SessionEvent(this, kind, task == null ? 0 : task.getId(), step == null ? 0 : step.id, text));
    }

    private void setConnectionState(int newState) {
        // No event when the state is unchanged, so repeated connects on a live connection stay
        // silent.
        if (state == newState)
            return;
        state = newState;
        ConnectTask task = activeTask;
        // The new state travels as the event code, with its text from getStatusText.
        fire(new SessionEvent(this, SessionEvent.STATE, task == null ? 0 : task.getId(), 0, getStatusText(newState)).withCode(newState));
    }

    public String getStatusText(int code) {
        switch (code) {
        case STATE_CONNECTED:
            return "Connected";
        case STATE_BUSY:
            return "Transferring";
        case STATE_FAILED:
            return "Connection failed";
        default:
            return "Not connected";
        }
    }

    // ---------------------------------------------------------------- tasks

    /** Queues the task; it runs when those before it are done. */
    public void submit(ConnectTask task) throws FtpException {
        submit(task, true);
    }

    /**
     * Queues the task. When wait is false and another task is running, the task is refused.
     */
    public void submit(ConnectTask task, boolean wait) throws FtpException {
        if (!opened)
            throw new FtpException(FtpException.UNAVAILABLE, "The session is not open");
        // The task is bound before the busy check, so a refused task is still bound to this
        // session.
        task.bind(this);
        synchronized (lock) {
            // With wait false, one running or one queued task is enough to refuse.
            if (!wait && (activeTask != null || !queue.isEmpty()))
                throw new FtpException(FtpException.UNAVAILABLE, "The session is busy");
            queue.add(task);
            // A new worker starts when none exists or the last one ended after idling; as a daemon
            // it does not keep the JVM running.
            if (worker == null || !worker.isAlive()) {
                worker = new Thread(this::runQueue, "session");
                worker.setDaemon(true);
                worker.start();
            }
            // Wakes a worker idling in runQueue's timed wait.
            lock.notifyAll();
        }
    }

    public boolean isBusy() {
        synchronized (lock) {
            return activeTask != null || !queue.isEmpty();
        }
    }

    public ConnectTask getActiveTask() {
        return activeTask;
    }

    /** The running task, to which steps may be added while it waits on a paused step. */
    public ConnectTask getCurrentTask() {
        return activeTask;
    }

    /** Lets the running task go on after a paused step. */
    public void resume() {
        synchronized (lock) {
            // Clearing paused and notifying wakes the loop of a PAUSE step; calling it with
            // nothing paused just leaves paused false.
            paused = false;
            lock.notifyAll();
        }
    }

    public void continueTask() {
        resume();
    }

    /** Stops the running task after its current step. */
    public void cancelTask() {
        synchronized (lock) {
            // cancelled is set only while a task runs, so cancelling when idle cannot stop the
            // next task; runQueue also clears it before each task.
            cancelled = activeTask != null;
            // Clearing paused wakes a task waiting on a PAUSE step so it can see the cancel.
            paused = false;
            lock.notifyAll();
        }
    }

    /** Stops the running task and drops the queued ones. */
    public void abort() {
        synchronized (lock) {
            // The queue is emptied under lock before the running task is cancelled, so the worker
            // finds nothing to pick up once that task stops.
            queue.clear();
        }
        cancelTask();
    }

    /** Drops every task and ends the connection, as after a failure. */
    public void resetState() {
        abort();
        disconnect();
    }

    /** Reads the record of the licence account, as task id. */
    public void setState(int id, boolean loadRecord) throws FtpException {
        // One task with connect, login, open of getAccountKey and logout steps; loadRecord is
        // handed to stepWith.
        ConnectTask task = new ConnectTask(id, this);
        task.add(ConnectMessages.connect(this, ""));
        task.add(ConnectMessages.login(this));
        task.add(ConnectMessages.stepWith(this, getAccountKey(), loadRecord, false, ""));
        task.add(ConnectMessages.logout(this));
        submit(task);
    }

    /** Checks the home account every interval (ms) while enabled. */
    public void setHeartbeat(long interval, boolean enabled) throws FtpException {
        // Any earlier timer is cancelled first, so a call with enabled false or a zero interval
        // just stops the heartbeat.
        if (heartbeat != null) {
            heartbeat.cancel();
            heartbeat = null;
        }
        if (!enabled || interval <= 0)
            return;
        if (!opened)
            throw new FtpException(FtpException.UNAVAILABLE, "The session is not open");
        // A daemon timer whose first run comes one interval after scheduling, then every interval.
        heartbeat = new Timer("session heartbeat", true);
        heartbeat.schedule(new TimerTask() {
            @Override
            public void run() {
                // A tick is skipped while any task runs or waits, so heartbeat tasks do not pile
                // up behind slow ones.
                if (isBusy())
                    return;
                ConnectTask task = new ConnectTask(HEARTBEAT_ID, Session.this);
                task.add(ConnectMessages.connect(Session.this, ""));
                task.add(ConnectMessages.login(Session.this));
                // Without a home account the heartbeat only connects, logs in and finishes.
                AccountRequest home = credentials.getHomeAccount();
                if (home != null)
                    task.add(ConnectMessages.stepWith(Session.this, home, true, false, ""));
                task.add(ConnectMessages.finish(Session.this));
                submit(task);
            }
        }, interval, interval);
    }

    private void runQueue() {
        while (true) {
            ConnectTask task;
            synchronized (lock) {
                // Waits up to one minute for work; if the queue is still empty after the wait, the
                // worker clears its field and ends, and the next submit starts a new one.
                while (queue.isEmpty()) {
                    try {
                        lock.wait(60000);
                    } catch (InterruptedException e) {
                        // An interrupt ends the worker at once.
                        return;
                    }
                    if (queue.isEmpty()) {
                        worker = null;
                        return;
                    }
                }
                // Taking the task, marking it active and clearing the flags under one lock keeps
                // cancelTask and resume from acting on a stale task.
                task = queue.removeFirst();
                activeTask = task;
                cancelled = false;
                paused = false;
            }
            // Runs outside lock so submit, resume and cancelTask are not held up while the task
            // runs.
            runTask(task);
        }
    }

    private void runTask(ConnectTask task) {
        fire(SessionEvent.STARTED, task, null, "");
        // Counts the steps completed; the count travels with the DONE, CANCELLED or ERROR event.
        int done = 0;
        try {
            // stepAt is checked again each round, so steps added while the task runs, for example
            // during a pause, are run too.
            for (int i = 0; task.stepAt(i) != null; i++) {
                // Cancelling is seen only between steps; a step already under way, such as a
                // transfer, finishes first.
                if (cancelled)
                    break;
                ConnectMessages step = task.stepAt(i);
                // A PAUSE step waits outside ftpLock, so store can use the connection while the
                // task is paused.
                if (step.type == ConnectMessages.PAUSE) {
                    runStep(task, step);
                } else {
                    synchronized (ftpLock) {
                        runStep(task, step);
                    }
                }
                done++;
            }
        } catch (FtpException e) {
            // On an FtpException the remaining steps are skipped, the connection is dropped, the
            // state becomes failed and ERROR carries the exception's code.
            quietDisconnect();
            setConnectionState(STATE_FAILED);
            synchronized (lock) {
                activeTask = null;
            }
            fire(new SessionEvent(this, SessionEvent.ERROR, task.getId(), 0, e.getMessage()).withCode(e.getCode()).withCount(done));
            return;
        } catch (RuntimeException | Error e) {
            quietDisconnect();
            synchronized (lock) {
                activeTask = null;
            }
            fire(new SessionEvent(this, SessionEvent.ERROR, task.getId(), 0, String.valueOf(e.getMessage())).withCode(FtpException.ERROR_UNKNOWN).withCount(done));
            return;
        }
        boolean wasCancelled;
        // cancelled is read and cleared with activeTask under lock, so the reported outcome
        // matches the flag the loop stopped on.
        synchronized (lock) {
            wasCancelled = cancelled;
            activeTask = null;
            cancelled = false;
        }
        fire(new SessionEvent(this, wasCancelled ? SessionEvent.CANCELLED : SessionEvent.DONE, task.getId(), 0, "").withCount(done));
    }

    private void status(ConnectTask task, ConnectMessages step) {
        // Only steps carrying text announce themselves with a STATUS event.
        if (step.text != null && step.text.length() > 0)
            fire(SessionEvent.STATUS, task, step, step.text);
    }

    /**
     * Each step connects or logs in itself where it needs to, so a task may run them without a
     * separate connect or login step.
     */
    private void runStep(ConnectTask task, ConnectMessages step) throws FtpException {
        switch (step.type) {
        case ConnectMessages.CONNECT:
            status(task, step);
            connect();
            break;
        case ConnectMessages.LOGIN:
            status(task, step);
            login();
            break;
        case ConnectMessages.OPEN:
            status(task, step);
            openAccount(step.account);
            // openAccount sets dataSource before it returns, so the notice is read from the
            // account just opened.
            if (dataSource.getNotice().length() > 0)
                fire(SessionEvent.NOTICE, task, step, dataSource.getNotice());
            break;
        case ConnectMessages.LOGOUT:
            status(task, step);
            logout();
            break;
        case ConnectMessages.FINISH:
            status(task, step);
            // FINISH uploads a changed record before the connection is dropped.
            sendRecord();
            disconnect();
            break;
        case ConnectMessages.MESSAGE:
            fire(SessionEvent.STATUS, task, step, step.text);
            break;
        case ConnectMessages.PAUSE:
            // paused is set before the events fire, so a resume sent by a PAUSED listener is not
            // lost.
            synchronized (lock) {
                paused = true;
            }
            fire(SessionEvent.STATUS, task, step, step.text);
            fire(SessionEvent.PAUSED, task, step, step.text);
            synchronized (lock) {
                // Waits until resume clears paused or cancelTask sets cancelled; after a cancel
                // runTask stops before the next step.
                while (paused && !cancelled) {
                    try {
                        lock.wait();
                    } catch (InterruptedException e) {
                        throw new FtpException(FtpException.ERROR_UNKNOWN, "Interrupted");
                    }
                }
            }
            fire(SessionEvent.RESUMED, task, step, step.text);
            break;
        case ConnectMessages.RESET:
            status(task, step);
            // RESET drops the loaded account and listing but keeps the connection and the update
            // index.
            dataSource = null;
            tags = new TagList();
            break;
        case ConnectMessages.SYNC:
            status(task, step);
            // SYNC first writes group changes into the record, then sendRecord uploads it only if
            // it changed.
            if (dataSource != null)
                dataSource.saveGroups();
            sendRecord();
            break;
        case ConnectMessages.FETCH_INDEX:
            status(task, step);
            fetchIndex();
            break;
        case ConnectMessages.FETCH_MESSAGES:
            status(task, step);
            // The messages file is read from the login folder and saved in the mirror folder.
            fetchToFile(root(MESSAGES_NAME), new File(getDirectory() + MESSAGES_NAME), null, null);
            break;
        case ConnectMessages.RENAME:
            status(task, step);
            login();
            try {
                // A failed rename raises ERROR_TRANSFER only when the step's remove flag is set;
                // otherwise the step passes.
                if (!ftp.rename(step.name, step.target) && step.remove)
                    throw new FtpException(FtpException.ERROR_TRANSFER, "Cannot rename " + step.name + ": " + ftp.getReplyString().trim());
            } catch (IOException e) {
                throw lost(e);
            }
            break;
        case ConnectMessages.FETCH: {
            status(task, step);
            // The file lands in step.target, or the mirror folder when none is given, under the
            // last part of the remote name, for example "a/b/c.pkg" becomes "dir/c.pkg".
            String dir = step.target == null ? getDirectory() : step.target;
            File local = new File(dir, new File(step.name).getName());
            // BYTES progress events are sent only when the step carries PROGRESS_FLAG.
            fetchToFile(step.name, local, (step.getFlags() & ConnectMessages.PROGRESS_FLAG) != 0 ? task : null, step);
            // The local path is stored on the step, which then rides on the RECORD event.
            step.setPath(local.getPath());
            fire(new SessionEvent(this, SessionEvent.RECORD, task.getId(), step.id, step.text).withRecord(step));
            break;
        }
        case ConnectMessages.REMOVE:
            status(task, step);
            login();
            try {
                // A refused delete raises when step.remove is set; otherwise it is reported as a
                // WARNING with the server's reply and the task goes on.
                if (!ftp.deleteFile(step.name)) {
                    String reply = ftp.getReplyString().trim();
                    if (step.remove)
                        throw new FtpException(FtpException.ERROR_TRANSFER, "Cannot remove " + step.name + ": " + reply);
                    fire(SessionEvent.WARNING, task, step, step.name + ": " + reply);
                }
            } catch (IOException e) {
                throw lost(e);
            }
            break;
        case ConnectMessages.PERMISSION:
            status(task, step);
            // A permission row can only be applied to an account opened by an earlier step.
            if (dataSource == null)
                throw new FtpException(FtpException.ERROR_NO_ACCOUNT, "No account is open");
            dataSource.applyRow(step.row, step.remove);
            break;
        default:
            break;
        }
    }

    // ---------------------------------------------------------------- FTP

    private FtpException lost(IOException e) {
        // The connection is dropped first, so the next step that needs the server reconnects from
        // scratch.
        quietDisconnect();
        return new FtpException(FtpException.ERROR_CONNECT, "Connection lost: " + e.getMessage(), e);
    }

    private void connect() throws FtpException {
        // A live connection is reused; a dropped or absent one is replaced by a new client.
        if (ftp != null && ftp.isConnected())
            return;
        // FTPSClient(false) uses explicit TLS: a plain connection that is then upgraded.
        FTPClient client = useSsl ? new FTPSClient(false) : new FTPClient();
        // A timeout of 0 keeps the library defaults; otherwise, for example, 30 seconds becomes
        // 30000 ms for both connecting and waiting on replies.
        if (timeoutSeconds > 0) {
            client.setConnectTimeout(timeoutSeconds * 1000);
            client.setDefaultTimeout(timeoutSeconds * 1000);
        }
        try {
            client.connect(host, port);
            if (!FTPReply.isPositiveCompletion(client.getReplyCode())) {
                // A negative greeting is not an IOException, so it passes the catch below and the
                // failed state is set later by runTask.
                client.disconnect();
                throw new FtpException(FtpException.ERROR_CONNECT, "The server " + host + " refused the connection");
            }
        } catch (IOException e) {
            setConnectionState(STATE_FAILED);
            throw new FtpException(FtpException.ERROR_CONNECT, "Cannot connect to " + host + ":" + port + " (" + e.getMessage() + ")", e);
        }
        // The new client is kept only after a positive greeting; loggedIn resets because this
        // connection has not logged in yet.
        ftp = client;
        loggedIn = false;
        setConnectionState(STATE_CONNECTED);
    }

    private void login() throws FtpException {
        connect();
        if (loggedIn)
            return;
        // the login is read at each connection: the master settings may replace it after open
        user = credentials.getFtpUser().length() > 0 ? credentials.getFtpUser() : "anonymous";
        // An empty FTP user logs in as "anonymous" with the configured password.
        password = credentials.getFtpPassword();
        try {
            if (!ftp.login(user, password))
                throw new FtpException(FtpException.NO_PERMISSION, "The server refused the login of " + user);
            // PBSZ 0 and PROT P ask for the data channel to be protected as well, which FTPS needs
            // before transfers.
            if (ftp instanceof FTPSClient) {
                ((FTPSClient) ftp).execPBSZ(0);
                ((FTPSClient) ftp).execPROT("P");
            }
            // Passive mode and binary type are set once per login, so transfers keep file bytes
            // unchanged.
            ftp.enterLocalPassiveMode();
            ftp.setFileType(FTP.BINARY_FILE_TYPE);
            // The login folder becomes rootDir, the base that root() builds every server path
            // from.
            rootDir = ftp.printWorkingDirectory();
            loggedIn = true;
        } catch (IOException e) {
            throw lost(e);
        }
    }

    private String root(String name) {
        // Joins a name to the login folder with one slash, e.g. rootDir "/home" and "a.b" give
        // "/home/a.b"; before any login "/" is used.
        String r = rootDir == null ? "/" : rootDir;
        return r.endsWith("/") ? r + name : r + "/" + name;
    }

    private void openAccount(AccountRequest request) throws FtpException {
        login();
        if (request == null || request.getName() == null)
            throw new FtpException(FtpException.ERROR_NO_ACCOUNT, "No account is given");
        try {
            // Each account is a folder under the root; a missing one fails with ERROR_NO_ACCOUNT
            // before any session state changes.
            if (!ftp.changeWorkingDirectory(root(request.getName())))
                throw new FtpException(FtpException.ERROR_NO_ACCOUNT, "There is no account " + request.getName() + " on the server");
            account = request;
            TagList list = new TagList();
            List<String> sidecars = new ArrayList<>();
            // Lists plain files only, taking time 0 for entries without a timestamp; files with
            // the sidecar extension are noted to be fetched after the record.
            for (FTPFile f : ftp.listFiles()) {
                if (f == null || !f.isFile())
                    continue;
                long time = f.getTimestamp() == null ? 0L : f.getTimestamp().getTimeInMillis();
                list.add(new PermissionRow(f.getName(), time, f.getSize()));
                if (f.getName().endsWith(FileItem.sidecarExtension))
                    sidecars.add(f.getName());
            }
            // The listing is replaced before the downloads, so a failed download leaves the new
            // listing next to the previous dataSource.
            tags = list;
            File dir = new File(getDivertPath(request));
            dir.mkdirs();
            File recordFile = new File(dir, DataSource.RECORD_NAME);
            // The record is downloaded only when listed; otherwise an old local copy is deleted,
            // and DataSource learns from loaded whether one was fetched.
            boolean loaded = list.find(DataSource.RECORD_NAME) != null;
            if (loaded)
                download(DataSource.RECORD_NAME, recordFile, null, null);
            else
                recordFile.delete();
            DataSource source = new DataSource(request.getName(), recordFile.getPath(), loaded);
            for (String name : sidecars) {
                File local = new File(dir, name);
                // Each sidecar file is mirrored locally and added to the new source as a FileItem.
                download(name, local, null, null);
                source.addFile(new FileItem(this, local.getPath(), name));
            }
            // The new source replaces the old one only after every download succeeded.
            dataSource = source;
        } catch (IOException e) {
            throw lost(e);
        }
    }

    private void download(String remote, File local, ConnectTask task, ConnectMessages step) throws IOException, FtpException {
        // The size is looked up only for progress downloads; -1 stands for unknown and keeps the
        // reported percent at 0.
        long size = -1;
        if (task != null) {
            FTPFile[] found = ftp.listFiles(remote);
            if (found != null && found.length == 1 && found[0] != null)
                size = found[0].getSize();
        }
        // Bytes go to a ".part" file that replaces the target only after a complete transfer, so a
        // failed one leaves the old local copy in place.
        File part = new File(local.getPath() + ".part");
        boolean ok;
        try (OutputStream out = new FileOutputStream(part)) {
            if (task == null) {
                ok = ftp.retrieveFile(remote, out);
            } else {
                // Progress downloads show the busy state while bytes flow and return to connected
                // afterwards.
                setConnectionState(STATE_BUSY);
                InputStream in = ftp.retrieveFileStream(remote);
                ok = in != null;
                if (ok) {
                    byte[] buf = new byte[8192];
                    long total = 0;
                    int lastPercent = -1;
                    int n;
                    while ((n = in.read(buf)) > 0) {
                        out.write(buf, 0, n);
                        total += n;
                        // Percent is total times 100 over size, e.g. 4096 of 8192 bytes gives 50;
                        // an event fires only when that whole percent changes, not on every 8 KB
                        // read.
                        int percent = size > 0 ? (int) (total * 100 / size) : 0;
                        if (percent != lastPercent) {
                            lastPercent = percent;
                            fire(new SessionEvent(this, SessionEvent.BYTES, task.getId(), step.id, step.text).withProgress(percent));
                        }
                    }
                    // The stream must be closed and completePendingCommand called to read the
                    // transfer's final reply before the connection can take another command.
                    in.close();
                    ok = ftp.completePendingCommand();
                }
                setConnectionState(STATE_CONNECTED);
            }
        }
        if (!ok) {
            part.delete();
            throw new FtpException(FtpException.ERROR_TRANSFER, "Cannot fetch " + remote + ": " + ftp.getReplyString().trim());
        }
        // The old copy is deleted first because File.renameTo may not replace an existing file on
        // every platform.
        local.delete();
        if (!part.renameTo(local))
            throw new FtpException(FtpException.ERROR_TRANSFER, "Cannot write " + local);
    }

    private void fetchToFile(String remote, File local, ConnectTask task, ConnectMessages step) throws FtpException {
        login();
        // The parent folder is made so the ".part" file can be created in it.
        local.getParentFile().mkdirs();
        try {
            download(remote, local, task, step);
        } catch (IOException e) {
            throw lost(e);
        }
    }

    private void fetchIndex() throws FtpException {
        File local = new File(getDirectory() + INDEX_NAME);
        fetchToFile(root(INDEX_NAME), local, null, null);
        // The new index keeps the current product name as its default for when it lacks [Product]
        // Name.
        Product index = new Product(product.getName());
        try {
            index.read(local);
        } catch (IOException e) {
            throw new FtpException(FtpException.ERROR_TRANSFER, "Cannot read " + local, e);
        }
        // Only a fully read index replaces the old one.
        product = index;
    }

    private void upload(File local, String remote) throws FtpException {
        try (InputStream in = new FileInputStream(local)) {
            // A refused store is reported as NO_PERMISSION; I/O errors drop the connection
            // instead.
            if (!ftp.storeFile(remote, in))
                throw new FtpException(FtpException.NO_PERMISSION, "Cannot send " + remote + ": " + ftp.getReplyString().trim());
        } catch (IOException e) {
            throw lost(e);
        }
    }

    /** Sends the open record back to its account when it was changed. */
    private void sendRecord() throws FtpException {
        DataSource source = dataSource;
        if (source == null || !source.isChanged())
            return;
        login();
        // The path is built from the root, so the record reaches its own account folder whatever
        // the current folder is.
        upload(new File(source.getLocalPath()), root(source.getAccountName() + "/" + DataSource.RECORD_NAME));
        // The changed flag is cleared only after the upload succeeded, so a failed send is tried
        // again by the next SYNC or FINISH.
        source.clearChanged();
    }

    private void logout() {
        if (ftp != null && loggedIn) {
            try {
                ftp.logout();
            } catch (IOException e) {
                // the connection is ended below anyway
            }
        }
        // The login state is cleared and the connection dropped even when the logout command
        // failed.
        loggedIn = false;
        quietDisconnect();
    }

    private void quietDisconnect() {
        // ftp is cleared before disconnecting, so the next connect makes a new client even if this
        // disconnect fails.
        FTPClient client = ftp;
        ftp = null;
        loggedIn = false;
        if (client != null && client.isConnected()) {
            try {
                client.disconnect();
            } catch (IOException e) {
                // already gone
            }
        }
    }

    /** Ends the connection; the session stays open for later tasks. */
    public void disconnect() {
        quietDisconnect();
        // State becomes closed, which fires an event only if it was not closed already.
        setConnectionState(STATE_CLOSED);
    }

    public void close() {
        disconnect();
    }

    // ---------------------------------------------------------------- what was loaded

    public DataSource getDataSource() {
        return dataSource;
    }

    /** The account record loaded for an order, or null. */
    public DataSource getOrder() {
        return dataSource;
    }

    public DataSource getActivation() {
        return dataSource;
    }

    public DataSource getPermissionStore() {
        return dataSource;
    }

    /** The update index last fetched (empty before). */
    public Product getProduct() {
        return product;
    }

    public Product getUpdateList() {
        return product;
    }

    /** Listing of the account last opened. */
    public TagList getTags() {
        return tags;
    }

    public TagList getScoreSource() {
        return tags;
    }

    public TagList getDataPath() {
        return tags;
    }

    /** The account last opened, else the home account. */
    public AccountRequest getAccount() {
        // Returns the account opened last; before any open the home account, or an empty one.
        return account != null ? account : getStatus();
    }

    public AccountRequest getServer() {
        return getAccount();
    }

    public AccountRequest getLocalServer() {
        return new AccountRequest(".local", "local");
    }

    /** The account holding this install's licence record. */
    public AccountRequest getAccountKey() {
        AccountRequest home = credentials == null ? null : credentials.getHomeAccount();
        if (home != null)
            return home;
        String sn = credentials == null ? "" : credentials.getSerialNumber();
        // Without a home account the name becomes the serial prefix, a dot and the serial number,
        // paired with "home1"; without credentials the name is empty.
        return new AccountRequest(credentials == null ? "" : credentials.getSnPrefix() + "." + sn, "home1");
    }

    /** The home account; not ready when none is set. */
    public AccountRequest getStatus() {
        AccountRequest home = credentials == null ? null : credentials.getHomeAccount();
        // An account with empty values stands in for a missing home account, so callers do not get
        // null.
        return home != null ? home : new AccountRequest("", "");
    }

    public boolean hasLocalInfo() {
        return dataSource != null;
    }

    /** Whether the logged-in user has at least the level in the open account. */
    public boolean hasPermission(int level) {
        if (dataSource == null)
            return false;
        // The user last used to log in is looked up by name; failing that the administrator entry
        // is used, which passes only if it has that same user name. For example, level 2 needs an
        // entry of level 2 or more.
        GroupEntry entry = dataSource.getGroups().findByName(user);
        if (entry == null)
            entry = dataSource.getGroups().getAdministrator();
        return entry != null && entry.getUserName().equalsIgnoreCase(user) && entry.getLevel() >= level;
    }

    public AccountCredentials getSettings() {
        return credentials;
    }

    public AccountCredentials getCredentials() {
        return credentials;
    }

    public DisplayNameFormatter getGatewayOptions() {
        return gatewayOptions;
    }

    public SessionConfig getConfig() {
        return config;
    }

    /** The local mirror folder, ending in a separator. */
    public String getDirectory() {
        // A separator is appended only when missing, e.g. "/tmp" becomes "/tmp/".
        return mirrorDir.endsWith(File.separator) ? mirrorDir : mirrorDir + File.separator;
    }

    public String getLocalPath() {
        return getDirectory();
    }

    /** The local copy folder of an account. */
    public String getDivertPath(AccountRequest request) {
        // Account folders sit in the mirror folder, e.g. "/tmp/" and "a.b" give "/tmp/a.b/".
        return getDirectory() + request.getName() + File.separator;
    }

    /** The local folder of product packages and fetched records. */
    public String getProductsPath() {
        // The user's documents folder is preferred over the mirror folder; both branches end in
        // "Products" and a separator.
        String base = userDocs != null ? userDocs : mirrorDir;
        return base.endsWith(File.separator) ? base + "Products" + File.separator : base + File.separator + "Products" + File.separator;
    }

    // ---------------------------------------------------------------- the local store

    public Session getStore() {
        return this;
    }

    public AccountList getAccounts() {
        return credentials.loadAccounts();
    }

    private File localCopy(FileItem item) {
        // The item's own account, or else the current one, decides the folder of its local copy.
        return new File(getDivertPath(item.getServer() != null ? item.getServer() : getAccount()), item.getName());
    }

    /** Sends the item's record to the account it belongs to. */
    public void store(FileItem item) throws FtpException {
        // Runs on the caller's thread: the item is written locally first, then uploaded under
        // ftpLock, so the upload waits for any running step to end.
        AccountRequest target = item.getServer() != null ? item.getServer() : getAccount();
        File local = new File(getDivertPath(target), item.getFileName());
        local.getParentFile().mkdirs();
        try {
            item.writeTo(local.getPath());
        } catch (IOException e) {
            throw new FtpException(FtpException.ERROR_TRANSFER, "Cannot write " + local, e);
        }
        synchronized (ftpLock) {
            // Reuses the connection and login of a task when one is live.
            login();
            upload(local, root(target.getName() + "/" + local.getName()));
        }
    }

    public long getLastModified(FileItem item) {
        return localCopy(item).lastModified();
    }

    public boolean isCached(FileItem item) {
        return localCopy(item).exists();
    }

    public boolean isCheckedOut(FileItem item) {
        // An item counts as checked out when its Access section has a non-empty CheckedOutBy
        // entry.
        return item.getString("Access", "CheckedOutBy", "").length() > 0;
    }
}
