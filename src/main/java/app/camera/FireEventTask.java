/*
 * Delivers one status event to every registered world listener. It iterates a clone of the owner's
 * listener Vector, so listeners added or removed during delivery don't disturb the loop.
 */
package app.camera;

import java.util.Iterator;
import java.util.Vector;

class FireEventTask implements Runnable {


  final AppConfig owner;
  private final WorldStatus event;


  FireEventTask(AppConfig owner, WorldStatus event) {
    this.owner = owner;
    this.event = event;
  }


  @Override
  public void run() {
    for(Iterator i=((Vector) owner.listeners.clone()).iterator(); i.hasNext(); ) {
      WorldListener listener = (WorldListener) i.next();
      listener.onStatus(event);
    }
  }
}
