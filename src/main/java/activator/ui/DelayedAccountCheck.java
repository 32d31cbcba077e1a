package activator.ui;

import javax.swing.Timer;

/* Starts the account check once after a short delay. */
class DelayedAccountCheck {
    /**
     * Read later by AccountCheckListener when the timer fires.
     */
    String accountName;
    private Timer timer;
    final ActivationDialog owner;

    public DelayedAccountCheck(ActivationDialog dialog, String name) {
        this.owner = dialog;
        // The 500 ms single shot lets the UI settle before the blocking check runs.
        this.timer = new Timer(500, new AccountCheckListener(this));
        this.accountName = name;
        this.timer.setRepeats(false);
        this.timer.start();
    }
}
