package session;

import app.ftp.AccountRequest;

/**
 * One step of a {@link ConnectTask}, made by the static factories below; the session runs the
 * steps of a task in order. Callers know the same few factories under several names.
 */
public class ConnectMessages {

    /** Flag of a fetched record that describes a performer. */
    public static final int PERFORMER_FLAG = 1;
    /** Flag of a step that reports the bytes it moves. */
    public static final int PROGRESS_FLAG = 2;

    /**
     * Each value marks one kind of step in type, so the values must stay distinct.
     */
    static final int CONNECT = 1;
    static final int LOGIN = 2;
    static final int OPEN = 3;
    static final int LOGOUT = 4;
    static final int FINISH = 5;
    static final int MESSAGE = 6;
    static final int PAUSE = 7;
    static final int FETCH_INDEX = 8;
    static final int SYNC = 9;
    static final int RENAME = 10;
    static final int FETCH = 11;
    static final int REMOVE = 12;
    static final int RESET = 13;
    static final int PERMISSION = 14;
    static final int FETCH_MESSAGES = 15;

    /**
     * The type and text are fixed at creation. The other fields are filled only by the factory for
     * that kind and keep their defaults otherwise.
     */
    final int type;
    final String text;
    AccountRequest account;
    boolean loadRecord;
    boolean guest;
    String name;
    /**
     * For a RENAME step this is the new name; for a FETCH step it is the local folder.
     */
    String target;
    /**
     * This means "must exist" for RENAME and REMOVE steps and "remove the row" for PERMISSION
     * steps.
     */
    boolean remove;
    PermissionRow row;
    private int flags;
    private String path;
    long id;

    private ConnectMessages(int type, String text) {
        this.type = type;
        this.text = text;
    }

    /** Local path of the file a fetch step brought in. */
    public String getPath() {
        return path;
    }

    void setPath(String p) {
        path = p;
    }

    /** The number part of the fetched file's name ("time.number.ext"). */
    public String getNumber() {
        // A null name gives "". Only the part after the last '/' counts: "dir/5.42.txt" gives
        // "42", and a name without a second dot-separated part gives "".
        String n = name == null ? "" : name;
        int slash = n.lastIndexOf('/');
        if (slash >= 0)
            n = n.substring(slash + 1);
        String[] parts = n.split("\\.");
        return parts.length >= 2 ? parts[1] : "";
    }

    public String getText() {
        return text;
    }

    int getFlags() {
        return flags;
    }

    // ---- connect (with a status text) ----
    private static ConnectMessages connectStep(Session s, String text, boolean loadHome) {
        ConnectMessages m = new ConnectMessages(CONNECT, text);
        m.loadRecord = loadHome;
        return m;
    }
    public static ConnectMessages step(Session s, String text, boolean loadHome) { return connectStep(s, text, loadHome); }
    public static ConnectMessages createStep(Session s, String text, boolean loadHome) { return connectStep(s, text, loadHome); }
    public static ConnectMessages message(Session s, String text, boolean loadHome) { return connectStep(s, text, loadHome); }
    public static ConnectMessages build(Session s, String text, boolean loadHome) { return connectStep(s, text, loadHome); }
    public static ConnectMessages connect(Session s, String text, boolean loadHome) { return connectStep(s, text, loadHome); }
    /**
     * The overloads without loadHome pass false.
     */
    public static ConnectMessages connect(Session s, String text) { return connectStep(s, text, false); }
    public static ConnectMessages step(Session s, String text) { return connectStep(s, text, false); }
    public static ConnectMessages startMessages(Session s, String text, boolean loadHome) { return connectStep(s, text, loadHome); }
    public static ConnectMessages statusMessage(Session s, String text) { return connectStep(s, text, false); }
    public static ConnectMessages messageStep(Session s, String text) { return connectStep(s, text, false); }

    // ---- log in ----
    private static ConnectMessages loginStep() {
        // Steps without a text get "" rather than null, so getText never returns null for them.
        return new ConnectMessages(LOGIN, "");
    }
    public static ConnectMessages login(Session s) { return loginStep(); }
    public static ConnectMessages createInitStep(Session s) { return loginStep(); }
    public static ConnectMessages hello(Session s) { return loginStep(); }

    // ---- open an account (its directory; loadRecord also reads its record) ----
    private static ConnectMessages openStep(AccountRequest account, boolean loadRecord, boolean guest, String text) {
        ConnectMessages m = new ConnectMessages(OPEN, text);
        m.account = account;
        m.loadRecord = loadRecord;
        m.guest = guest;
        return m;
    }
    public static ConnectMessages stepWith(Session s, AccountRequest a, boolean loadRecord, boolean guest, String text) { return openStep(a, loadRecord, guest, text); }
    public static ConnectMessages createHomeStep(Session s, AccountRequest a, boolean loadRecord, boolean guest, String text) { return openStep(a, loadRecord, guest, text); }
    /**
     * This has the same name as a CONNECT factory above, but taking an AccountRequest makes this
     * an OPEN step.
     */
    public static ConnectMessages message(Session s, AccountRequest a, boolean loadRecord, boolean guest, String text) { return openStep(a, loadRecord, guest, text); }
    public static ConnectMessages build(Session s, AccountRequest a, boolean loadRecord, boolean guest, String text) { return openStep(a, loadRecord, guest, text); }
    public static ConnectMessages transfer(Session s, AccountRequest a, boolean loadRecord, boolean guest, String text) { return openStep(a, loadRecord, guest, text); }
    public static ConnectMessages openAccount(Session s, AccountRequest a, boolean loadRecord, boolean guest, String text) { return openStep(a, loadRecord, guest, text); }
    public static ConnectMessages connectWithAccount(Session s, AccountRequest a, boolean loadRecord, boolean guest, String text) { return openStep(a, loadRecord, guest, text); }
    public static ConnectMessages requestMessage(Session s, AccountRequest a, boolean loadRecord, boolean guest, String text) { return openStep(a, loadRecord, guest, text); }
    public static ConnectMessages accountStep(Session s, AccountRequest a, boolean loadRecord, boolean guest, String text) { return openStep(a, loadRecord, guest, text); }

    // ---- log out (the connection stays) ----
    private static ConnectMessages logoutStep() {
        return new ConnectMessages(LOGOUT, "");
    }
    public static ConnectMessages logout(Session s) { return logoutStep(); }
    public static ConnectMessages createFinalStep(Session s) { return logoutStep(); }
    public static ConnectMessages goodbye(Session s) { return logoutStep(); }
    public static ConnectMessages close(Session s) { return logoutStep(); }
    public static ConnectMessages closeMessage(Session s) { return logoutStep(); }

    // ---- finish: send back a changed record, then disconnect ----
    private static ConnectMessages finishStep(String text) {
        return new ConnectMessages(FINISH, text);
    }
    public static ConnectMessages finish(Session s) { return finishStep(""); }
    public static ConnectMessages finishMessages(Session s) { return finishStep(""); }
    public static ConnectMessages disconnect(Session s) { return finishStep(""); }
    /**
     * This is the only finish factory that carries a caller's text.
     */
    public static ConnectMessages disconnect(String text) { return finishStep(text); }

    // ---- a message only ----
    private static ConnectMessages messageOnly(String text) {
        return new ConnectMessages(MESSAGE, text);
    }
    public static ConnectMessages createSingleStep(String text) { return messageOnly(text); }
    /**
     * With only a String, message makes a MESSAGE step. The overloads that take a Session make
     * CONNECT or OPEN steps.
     */
    public static ConnectMessages message(String text) { return messageOnly(text); }
    public static ConnectMessages note(String text) { return messageOnly(text); }

    // ---- a message after which the session waits for resume/continueTask ----
    private static ConnectMessages pauseStep(String text) {
        return new ConnectMessages(PAUSE, text);
    }
    public static ConnectMessages result(String text) { return pauseStep(text); }
    /**
     * step(String) makes a PAUSE step, while the step overloads that take a Session make CONNECT
     * steps.
     */
    public static ConnectMessages step(String text) { return pauseStep(text); }

    // ---- forget what was loaded ----
    public static ConnectMessages resetMessage(Session s) { return new ConnectMessages(RESET, ""); }

    // ---- send back the open account's record ----
    public static ConnectMessages syncAccount(Session s) { return new ConnectMessages(SYNC, ""); }
    /** Stores the open account's groups in its record and sends the record to the server. */
    public static ConnectMessages connect(Session s) { return new ConnectMessages(SYNC, ""); }

    // ---- the update index ----
    public static ConnectMessages fetchIndex(Session s) { return new ConnectMessages(FETCH_INDEX, ""); }

    // ---- rename a remote file ----
    public static ConnectMessages renameFile(String from, String to, boolean mustExist, String text) {
        ConnectMessages m = new ConnectMessages(RENAME, text);
        m.name = from;
        m.target = to;
        m.remove = mustExist;
        return m;
    }

    // ---- fetch a remote file into a local folder ----
    private static ConnectMessages fetchStep(String name, String dir, boolean performer, String text, boolean progress) {
        ConnectMessages m = new ConnectMessages(FETCH, text);
        m.name = name;
        m.target = dir;
        // The two flags are separate bits: performer and progress together give 3, and neither
        // gives 0.
        m.flags = (performer ? PERFORMER_FLAG : 0) | (progress ? PROGRESS_FLAG : 0);
        return m;
    }
    public static ConnectMessages fetchFile(String name, String dir, boolean performer, String text, boolean progress) { return fetchStep(name, dir, performer, text, progress); }
    public static ConnectMessages recordMessage(String name, String dir, boolean performer, String text, boolean progress) { return fetchStep(name, dir, performer, text, progress); }

    // ---- remove a remote file of the open account (mustExist: a missing file fails the task) ----
    private static ConnectMessages removeStep(String name, boolean mustExist, String text) {
        ConnectMessages m = new ConnectMessages(REMOVE, text);
        m.name = name;
        m.remove = mustExist;
        return m;
    }
    public static ConnectMessages fileMessage(String name, boolean mustExist, String text) { return removeStep(name, mustExist, text); }
    public static ConnectMessages fileStep(String name, boolean mustExist, String text) { return removeStep(name, mustExist, text); }

    // ---- change the permission store of the open account ----
    public static ConnectMessages transferRow(Session s, PermissionRow row, boolean remove, String text) {
        ConnectMessages m = new ConnectMessages(PERMISSION, text);
        m.row = row;
        m.remove = remove;
        return m;
    }

    /** The steps of a message check: connect, log in, fetch the messages file, disconnect. */
    static ConnectMessages fetchMessages(String text) {
        return new ConnectMessages(FETCH_MESSAGES, text);
    }
}
