/*
 * Passes one world event to each listener's onEventPause. It iterates the owner's listener
 * collection directly, without taking a copy first.
 */
package app.camera;

import java.util.Iterator;

class NotifyEventTask implements Runnable {


  final AppConfig owner;
  private final WorldEvent event;


  NotifyEventTask(AppConfig owner, WorldEvent event) {
    this.owner = owner;
    this.event = event;
  }


  @Override
  public void run() {
    for(Iterator i=owner.listeners.iterator(); i.hasNext(); ) {
      WorldListener listener = (WorldListener) i.next();
      listener.onEventPause(event);
    }
  }
}
