/*
 * Tells every registered WorldListener through onReady that the world is ready, passing along the
 * stored status event.
 */
package app.camera;

import java.util.Vector;

class ClonedSettingsNotifyTask implements Runnable
{
  final app.camera.AppConfig app;
  final private WorldStatus event;

  ClonedSettingsNotifyTask(app.camera.AppConfig app, WorldStatus event)
  {
    this.app = app;
    this.event = event;
  }

  @Override
  public void run()
  {
    // Looping over a clone lets a listener add or remove listeners during onReady without
    // disturbing this loop.
    for (WorldListener listener : (Vector<WorldListener>) app.listeners.clone())
    {
      listener.onReady(event);
    }
  }
}
