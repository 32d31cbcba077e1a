package app.updater;

import session.SessionEvent;

import javax.swing.Timer;

class DelayedRequest {
    Timer timer;
    String accountName = null;
    SessionEvent event = null;
    int index = -1;
    final UpdaterDialog owner;

    public DelayedRequest(UpdaterDialog updaterdialog, String s) {
        owner = updaterdialog;
        timer = new Timer(2, new ProgressListener(updaterdialog, this));
        accountName = s;
        timer.setRepeats(false);
        timer.start();
    }

    public DelayedRequest(UpdaterDialog updaterdialog, SessionEvent sessionevent) {
        owner = updaterdialog;
        timer = new Timer(2, new ProgressListener(updaterdialog, this));
        event = sessionevent;
        timer.setRepeats(false);
        timer.start();
    }

    public DelayedRequest(UpdaterDialog updaterdialog, int i) {
        owner = updaterdialog;
        timer = new Timer(2, new ProgressListener(updaterdialog, this));
        index = i;
        timer.setRepeats(false);
        timer.start();
    }
}
