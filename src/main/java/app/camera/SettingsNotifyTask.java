/*
 * Passes the stored WorldEvent to onEventLoad on every listener in app.listeners, in list order.
 */
package app.camera;

class SettingsNotifyTask implements Runnable
{
  final app.camera.AppConfig app;
  final private WorldEvent event;

  SettingsNotifyTask(app.camera.AppConfig app, WorldEvent event)
  {
    this.app = app;
    this.event = event;
  }

  @Override
  public void run()
  {
    for (WorldListener listener : app.listeners)
    {
      listener.onEventLoad(event);
    }
  }
}
