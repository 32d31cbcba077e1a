package activator.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Timer;

import app.core.StringResources;

/**
 * 60-second countdown shown in the panel's label; it locks the form while running.
 */
class CountdownTimer implements ActionListener {
    private int seconds;
    private Timer timer;
    private long startTime;
    final SerialNumberPanel owner;
    
    // Initializes a 60-second countdown driven by a repeating one-second timer
    public CountdownTimer(SerialNumberPanel owner) {
        this.owner = owner;
        seconds = 60;
        timer = new Timer(1000, this);
        timer.setRepeats(true);
    }
    
    // Handles timer ticks and updates the display label
    @Override
    public void actionPerformed(ActionEvent event) {
        long now = System.currentTimeMillis();
        // Remaining milliseconds are 60000 minus the time elapsed since start. Using the clock,
        // rather than counting ticks, keeps late ticks accurate.
        now = (seconds * 1000) - (now - startTime);
        // Division truncates, so 59500 ms elapsed leaves 500 ms, shown as 0, and expires.
        int count = new Long(now / 1000).intValue();
        owner.countdownLabel.setText(StringResources.getString("activator.SerialNumberPanel.0") + count + StringResources.getString("activator.SerialNumberPanel.1"));
        if (count <= 0) expire();
    }
    
    // Starts the countdown timer and updates related UI state
    public void start() {
        startTime = System.currentTimeMillis();
        timer.start();
        owner.countdownLabel.setVisible(true);
        owner.updateState();
    }
    
    // Stops the countdown timer and resets related UI state
    public void expire() {
        timer.stop();
        owner.countdownLabel.setVisible(false);
        owner.countdownLabel.setText("");
        // Expiry clears the serial-entry delay flag, so the next refresh does not restart the countdown.
        owner.frame.getSettings().getAppSettings().setSnDelay(false);
        owner.updateState();
        owner.serialPart1.requestFocus();
    }
    
    // Returns whether the timer is currently running
    public boolean isRunning() {
        return timer.isRunning();
    }
}
