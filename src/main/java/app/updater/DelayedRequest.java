/*
 * Defers one update to the updater dialog. Each constructor stores a single payload: an account
 * name, a session event or an index, with the others staying null or -1. It then starts a
 * non-repeating 2 ms Swing timer, which fires on the event thread and calls a ProgressListener
 * built with the dialog and this request.
 */
package app.updater;

import session.SessionEvent;

import javax.swing.Timer;

class DelayedRequest {
    Timer timer;
    String accountName = null;
    SessionEvent event = null;
    int index = -1;
    final UpdaterDialog owner;

    public DelayedRequest(UpdaterDialog dialog, String name) {
        owner = dialog;
        timer = new Timer(2, new ProgressListener(dialog, this));
        accountName = name;
        // setRepeats(false) is called before start so the timer fires exactly once.
        timer.setRepeats(false);
        timer.start();
    }

    public DelayedRequest(UpdaterDialog dialog, SessionEvent sessionEvent) {
        owner = dialog;
        timer = new Timer(2, new ProgressListener(dialog, this));
        event = sessionEvent;
        timer.setRepeats(false);
        timer.start();
    }

    public DelayedRequest(UpdaterDialog dialog, int i) {
        owner = dialog;
        timer = new Timer(2, new ProgressListener(dialog, this));
        index = i;
        timer.setRepeats(false);
        timer.start();
    }
}
