/*
 * Runs a one-shot Swing timer, ten seconds at first, that reports a startup failure to the world
 * if the world is still not ready when the timer fires. Each new instance stops the world's
 * previous timeout and takes its place.
 */
package app.camera;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Timer;

/**
 * Class handling the startup timeout in case the RealView fails to load properly
 */
class StartupTimeout implements ActionListener {
  private Timer timer;
  int slot;
  final AppConfig world;

  public StartupTimeout(AppConfig world, int slot) {
    this.world = world;
    timer = new Timer(10000, this);
    if (world.startupTimeout != null) {
      world.startupTimeout.stopTimer();
    }
    this.slot = slot;
    world.startupTimeout = this;
    timer.setRepeats(false);
    timer.start();
    world.refresh();
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    if (!world.ready) {
      world.reportStartupFailure(new Exception("RVWorld startup timed out."));
    }
    timer = null;
  }

  public void updateSlot(int slot, int delay) {
    this.slot = slot;
    restartTimer(delay);
    world.refresh();
  }

  /**
   * Does nothing once the timer has fired or been stopped, because both of those clear the
   * reference.
   */
  public void restartTimer(int delay) {
    if (timer != null) {
      timer.setInitialDelay(delay);
      timer.restart();
    }
  }

  public void stopTimer() {
    if (timer != null) {
      timer.stop();
    }
    timer = null;
  }
}
