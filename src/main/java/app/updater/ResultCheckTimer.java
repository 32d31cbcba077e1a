/*
 * Defers a session event by half a second through a one-shot Swing timer, which hands the event to
 * ResultCheckListener.
 */
package app.updater;

import session.SessionEvent;

import javax.swing.Timer;

class ResultCheckTimer{
  final UpdaterDialog owner;
  SessionEvent result;
  private Timer timer;

  public ResultCheckTimer(UpdaterDialog owner, SessionEvent s){
    this.owner = owner;
    timer = new Timer(500, new ResultCheckListener(this));
    result = s;
    timer.setRepeats(false);
    timer.start();
  }
}
