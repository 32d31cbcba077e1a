package session;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

/**
 * A chain of steps run by a session in order under one id; the session's events name that id.
 * Steps may be added while the session waits on a paused step of this task.
 */
public class ConnectTask {

    /**
     * One counter shared by every task, so a step id is never reused by another task in this
     * process.
     */
    private static final AtomicLong nextStepId = new AtomicLong(1);

    private final long id;
    private Session session;
    private final List<ConnectMessages> steps = new ArrayList<>();

    public ConnectTask(long id) {
        this.id = id;
    }

    public ConnectTask(long id, Session session) {
        this.id = id;
        this.session = session;
    }

    /** A message check: fetch the messages file into the session directory, task id = timeout. */
    public static ConnectTask create(Session session, long timeout) {
        ConnectTask task = new ConnectTask(timeout, session);
        task.add(ConnectMessages.connect(session, ""));
        task.add(ConnectMessages.login(session));
        task.add(ConnectMessages.fetchMessages(""));
        task.add(ConnectMessages.finish(session));
        return task;
    }

    public long getId() {
        return id;
    }

    /**
     * Synchronized with size and stepAt: steps may be appended from another thread while the
     * worker reads them by index during a pause. Returns the new id; the first step added in the
     * process gets 1.
     */
    public synchronized long add(ConnectMessages step) {
        step.id = nextStepId.getAndIncrement();
        steps.add(step);
        return step.id;
    }

    public long addStep(ConnectMessages step) { return add(step); }
    public long addMessage(ConnectMessages step) { return add(step); }
    public long addMessages(ConnectMessages step) { return add(step); }

    synchronized int size() {
        return steps.size();
    }

    /**
     * Past the end it gives null, which ends the worker's loop. Steps appended before the worker
     * reaches the end therefore still run.
     */
    synchronized ConnectMessages stepAt(int index) {
        return index < steps.size() ? steps.get(index) : null;
    }

    /**
     * Keeps the session set first; a later bind never replaces it.
     */
    void bind(Session s) {
        if (session == null)
            session = s;
    }

    /** Queues the task on its session; fails when the session is not open. */
    public void execute() throws FtpException {
        if (session == null)
            throw new FtpException(FtpException.UNAVAILABLE, "No session for the task");
        session.submit(this);
    }

    public void start() throws FtpException { execute(); }
    public void run() throws FtpException { execute(); }
}
