/*
 * Tells every registered world listener to reset. It walks a cloned snapshot of the owner's
 * listener Vector, so the list can change during callbacks.
 */
package app.camera;

import java.util.Iterator;
import java.util.Vector;

class FireListenersTask implements Runnable {


  final AppConfig owner;


  FireListenersTask(AppConfig owner) {
    this.owner = owner;
  }


  @Override
  public void run() {
    for(Iterator i=((Vector) owner.listeners.clone()).iterator(); i.hasNext(); ) {
      WorldListener listener = (WorldListener) i.next();
      listener.onReset();
    }
  }
}
