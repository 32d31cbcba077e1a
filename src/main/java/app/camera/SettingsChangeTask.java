/*
 * Passes the stored status event to onLoaded on each listener in app.listeners, iterating the list
 * itself rather than a copy.
 */
package app.camera;

class SettingsChangeTask implements Runnable
{
  final app.camera.AppConfig app;
  final private WorldStatus event;

  SettingsChangeTask(app.camera.AppConfig app, WorldStatus event)
  {
    this.app = app;
    this.event = event;
  }

  @Override
  public void run()
  {
    for (WorldListener listener : app.listeners)
    {
      listener.onLoaded(event);
    }
  }
}
