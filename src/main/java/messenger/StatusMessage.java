/*
 * Holds one status text and a 2 ms one-shot timer whose StatusUpdater writes that text to the
 * dialog's status area on the event thread.
 */
package messenger;

import javax.swing.Timer;

class StatusMessage {
    Timer timer;
    String text;
    final MessageDialog dialog;

    public StatusMessage(MessageDialog dialog, String text) {
        this.dialog = dialog;
        timer = new Timer(2, new StatusUpdater(dialog, this));
        this.text = null;
        this.text = text;
        timer.setRepeats(false);
        timer.start();
    }
}
