/*
 * Carries one report from a session to its listeners: the fixed source, kind, task id, step id and
 * text are set in the constructor, and the package-private with* setters fill in the optional
 * code, count, progress, URL and record afterwards. Readers get the same few fields through many
 * alias getters and test methods. dispatch turns the kind into calls on a SessionListener. It
 * makes one call for each name that kind is known by, then adds the idle calls for kinds that end
 * a task.
 */
package session;

import java.net.URL;

/**
 * What a session reports to its listeners: the task (id) and step it concerns, a text, and
 * the numbers and data of its kind. {@link #dispatch} hands it to every name a listener may use
 * for that kind.
 */
public class SessionEvent {

    /**
     * Values for kind. A kind outside 1 to 13 reaches the default branch of dispatch and produces
     * no listener call at all.
     */
    public static final int STARTED = 1;
    public static final int STATUS = 2;
    public static final int DONE = 3;
    public static final int ERROR = 4;
    public static final int CANCELLED = 5;
    public static final int NOTICE = 6;
    public static final int LINK = 7;
    public static final int STATE = 8;
    public static final int PAUSED = 9;
    public static final int RESUMED = 10;
    public static final int RECORD = 11;
    public static final int BYTES = 12;
    public static final int WARNING = 13;

    private final Session source;
    private final int kind;
    private final long taskId;
    private final long stepId;
    private final String text;
    /**
     * Unlike the final fields, these stay 0 or null until a with* setter runs, so a getter returns
     * 0 or null for any event that was never given that value.
     */
    private int code;
    private int count;
    private int progress;
    private URL url;
    private ConnectMessages record;

    public SessionEvent(Session source, int kind, long taskId, long stepId, String text) {
        this.source = source;
        this.kind = kind;
        this.taskId = taskId;
        this.stepId = stepId;
        // Null text is stored as the empty string, so every text getter returns a non-null string.
        this.text = text == null ? "" : text;
    }

    /**
     * Each setter returns this so a session can chain them, e.g. new SessionEvent(s, STATE, t, 0,
     * null).withCode(c). Package-private, so only the session package fills these in.
     */
    SessionEvent withCode(int c) { code = c; return this; }
    SessionEvent withCount(int c) { count = c; return this; }
    SessionEvent withProgress(int p) { progress = p; return this; }
    SessionEvent withUrl(URL u) { url = u; return this; }
    SessionEvent withRecord(ConnectMessages r) { record = r; return this; }

    public Session getSource() { return source; }
    public int getKind() { return kind; }
    public long getTaskId() { return taskId; }
    public long getStepId() { return stepId; }

    // task id tests
    public boolean is(long id) { return taskId == id; }
    /**
     * Every alias here compares the same taskId, so it makes no difference which one a caller
     * picks.
     */
    public boolean isEvent(long id) { return taskId == id; }
    public boolean isForInstance(long id) { return taskId == id; }
    public boolean matches(long id) { return taskId == id; }
    public boolean isFor(long id) { return taskId == id; }
    public boolean isFrom(long id) { return taskId == id; }
    public boolean belongsTo(long id) { return taskId == id; }
    public boolean isType(long id) { return taskId == id; }

    // step id tests
    public boolean isResult(long id) { return stepId == id; }
    /**
     * These three compare stepId, not taskId, unlike the group above.
     */
    public boolean isForJob(long id) { return stepId == id; }
    public boolean isStep(long id) { return stepId == id; }

    /**
     * All seven text getters return the same stored string.
     */
    public String getMessage() { return text; }
    public String getText() { return text; }
    public String getStatusText() { return text; }
    public String getErrorText() { return text; }
    public String getNotice() { return text; }
    public String getDetail() { return text; }
    public String getStepName() { return text; }

    /** Error code (FtpException.ERROR_*) of an error, the connection state of a state change. */
    public int getErrorCode() { return code; }
    /**
     * Same value as getErrorCode; the meaning of code depends on kind.
     */
    public int getCode() { return code; }
    public int getStatus() { return code; }
    /** Steps done when the event was raised. */
    public int getCount() { return count; }
    /** Percent of a transfer done. */
    public int getProgress() { return progress; }
    public URL getUrl() { return url; }
    public ConnectMessages getRecord() { return record; }
    /**
     * False when no record is attached; otherwise a bitwise test, e.g. flags 0b0110 with flag
     * 0b0010 gives true and with 0b0001 gives false. A flag of 0 is always false, and a multi-bit
     * flag is true if any one of its bits is set.
     */
    public boolean hasFlag(int flag) { return record != null && (record.getFlags() & flag) != 0; }

    /** Calls, on the listener, every name under which its kind is known. */
    void dispatch(SessionListener l) {
        // Each case calls its names in a fixed order. A listener that overrides several names of
        // one kind runs each override for the same event, and an exception from one call stops the
        // calls after it.
        switch (kind) {
        case STARTED:
            l.onStart(this); l.onStarted(this); l.onTaskStarted(this); l.onSessionStarted(this);
            l.onSessionOpened(this); l.onTaskQueued(this); l.onDownloadStarted(this); l.onSyncStarted(this);
            break;
        case STATUS:
            l.onProgress(this); l.onMessage(this); l.onTaskProgress(this); l.onStepCompleted(this);
            l.onSessionBusy(this); l.onSearchResult(this); l.onBusy(this); l.onTaskStepDone(this);
            l.onMessageQueued(this); l.onPhaseAdvanced(this);
            break;
        case DONE:
            l.onDone(this); l.onCommand(this); l.onComplete(this); l.onTaskCompleted(this);
            l.onSessionConnected(this); l.onTimeout(this); l.scheduleResultCheck(this);
            l.onTaskFinished(this); l.onFinish(this); l.onEnd(this); l.onSaveDone(this);
            break;
        case ERROR:
            l.onError(this); l.onFailure(this); l.onTaskFailed(this); l.onSessionError(this); l.onSessionTimeout(this);
            break;
        case WARNING:
            l.onWarning(this); l.onRetry(this); l.onSessionRetry(this);
            break;
        case CANCELLED:
            l.onAbort(this); l.onCancel(this); l.onTaskCancelled(this); l.onTaskAborted(this);
            break;
        case NOTICE:
            l.onNotice(this); l.onSessionNotice(this); l.onTaskMessage(this);
            break;
        case LINK:
            l.onLink(this);
            break;
        case STATE:
            l.statusChanged(this); l.onStatusChange(this); l.onDisconnected(this);
            l.onSessionChanged(this); l.onTransportStatus(this); l.onChange(this);
            // The six generic state calls above run for every STATE event. Only the closed and
            // connected codes add further calls, and any other code gets just the generic six.
            if (code == Session.STATE_CLOSED) {
                l.onDisconnect(this); l.onClose(this); l.onSessionClosed(this); l.onStop(this);
            } else if (code == Session.STATE_CONNECTED) {
                l.onConnect(this); l.onSessionReady(this);
            }
            break;
        case PAUSED:
            l.onPause(this); l.onPaused(this); l.onTaskPaused(this);
            break;
        case RESUMED:
            l.onResume(this); l.onTaskResumed(this);
            break;
        case RECORD:
            l.onFinished(this); l.onFileEvent(this); l.onDataLoaded(this); l.onLoad(this);
            break;
        case BYTES:
            l.onDownloadProgress(this); l.onDownloadComplete(this); l.onBytesTransferred(this);
            break;
        default:
            break;
        }
        // DONE, ERROR and CANCELLED then also get onIdle and onSessionIdle, after their own
        // handlers. WARNING, PAUSED and the other kinds never do.
        if (kind == DONE || kind == ERROR || kind == CANCELLED) {
            l.onIdle(this); l.onSessionIdle(this);
        }
    }
}
