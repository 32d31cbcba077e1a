/*
 * Lets a class receive session reports by overriding only the methods it needs. Every method is a
 * default that does nothing. SessionEvent.dispatch decides which of these methods a given event
 * reaches, so one event may call several of them in turn. Two listeners that override different
 * names for the same kind both see the event.
 */
package session;

/**
 * Receives what a session reports. Callers know the kinds of event under several names; every
 * name is a method here that does nothing unless overridden (see SessionEvent.dispatch for which
 * names a kind goes to).
 */
public interface SessionListener {

    /**
     * Called for a CANCELLED event, first of its four names; onCancel, onTaskCancelled and
     * onTaskAborted follow with the same event.
     */
    default void onAbort(SessionEvent event) {
    }

    default void onBusy(SessionEvent event) {
    }

    default void onBytesTransferred(SessionEvent event) {
    }

    default void onCancel(SessionEvent event) {
    }

    default void onChange(SessionEvent event) {
    }

    /**
     * Reached only by a STATE event whose code equals Session.STATE_CLOSED, after the six generic
     * state calls.
     */
    default void onClose(SessionEvent event) {
    }

    default void onCommand(SessionEvent event) {
    }

    default void onComplete(SessionEvent event) {
    }

    /**
     * Reached only by a STATE event whose code equals Session.STATE_CONNECTED.
     */
    default void onConnect(SessionEvent event) {
    }

    default void onDataLoaded(SessionEvent event) {
    }

    default void onDisconnect(SessionEvent event) {
    }

    /**
     * dispatch calls this on every STATE event, whatever its code.
     */
    default void onDisconnected(SessionEvent event) {
    }

    default void onDone(SessionEvent event) {
    }

    default void onDownloadComplete(SessionEvent event) {
    }

    default void onDownloadProgress(SessionEvent event) {
    }

    default void onDownloadStarted(SessionEvent event) {
    }

    default void onEnd(SessionEvent event) {
    }

    default void onError(SessionEvent event) {
    }

    default void onFailure(SessionEvent event) {
    }

    default void onFileEvent(SessionEvent event) {
    }

    default void onFinish(SessionEvent event) {
    }

    default void onFinished(SessionEvent event) {
    }

    /**
     * Runs after the kind-specific calls of every DONE, ERROR or CANCELLED event, so it sees the
     * event after the completion or failure handlers.
     */
    default void onIdle(SessionEvent event) {
    }

    /**
     * LINK events reach only this method.
     */
    default void onLink(SessionEvent event) {
    }

    default void onLoad(SessionEvent event) {
    }

    default void onMessage(SessionEvent event) {
    }

    default void onMessageQueued(SessionEvent event) {
    }

    default void onNotice(SessionEvent event) {
    }

    default void onPause(SessionEvent event) {
    }

    default void onPaused(SessionEvent event) {
    }

    default void onPhaseAdvanced(SessionEvent event) {
    }

    default void onProgress(SessionEvent event) {
    }

    default void onResume(SessionEvent event) {
    }

    default void onRetry(SessionEvent event) {
    }

    default void onSave(SessionEvent event) {
    }

    default void onSaveDone(SessionEvent event) {
    }

    default void onSearchResult(SessionEvent event) {
    }

    default void onSessionBusy(SessionEvent event) {
    }

    default void onSessionChanged(SessionEvent event) {
    }

    default void onSessionClosed(SessionEvent event) {
    }

    default void onSessionConnected(SessionEvent event) {
    }

    default void onSessionError(SessionEvent event) {
    }

    default void onSessionIdle(SessionEvent event) {
    }

    default void onSessionNotice(SessionEvent event) {
    }

    default void onSessionOpened(SessionEvent event) {
    }

    default void onSessionReady(SessionEvent event) {
    }

    default void onSessionRetry(SessionEvent event) {
    }

    default void onSessionStarted(SessionEvent event) {
    }

    /**
     * Called for ERROR events, last of the five error names.
     */
    default void onSessionTimeout(SessionEvent event) {
    }

    default void onStart(SessionEvent event) {
    }

    default void onStarted(SessionEvent event) {
    }

    default void onStatusChange(SessionEvent event) {
    }

    default void onStepCompleted(SessionEvent event) {
    }

    default void onStop(SessionEvent event) {
    }

    default void onSyncStarted(SessionEvent event) {
    }

    default void onTaskAborted(SessionEvent event) {
    }

    default void onTaskCancelled(SessionEvent event) {
    }

    default void onTaskCompleted(SessionEvent event) {
    }

    default void onTaskFailed(SessionEvent event) {
    }

    default void onTaskFinished(SessionEvent event) {
    }

    default void onTaskMessage(SessionEvent event) {
    }

    default void onTaskPaused(SessionEvent event) {
    }

    default void onTaskProgress(SessionEvent event) {
    }

    default void onTaskQueued(SessionEvent event) {
    }

    default void onTaskResumed(SessionEvent event) {
    }

    default void onTaskStarted(SessionEvent event) {
    }

    default void onTaskStepDone(SessionEvent event) {
    }

    /**
     * Called for DONE events, between onSessionConnected and scheduleResultCheck.
     */
    default void onTimeout(SessionEvent event) {
    }

    default void onTransportStatus(SessionEvent event) {
    }

    default void onWarning(SessionEvent event) {
    }

    /**
     * Called for DONE events like the other completion names; it gets no separate kind.
     */
    default void scheduleResultCheck(SessionEvent event) {
    }

    /**
     * First of the calls every STATE event makes; the state itself is in getCode.
     */
    default void statusChanged(SessionEvent event) {
    }
}
