/*
 * Calls the app's refreshView when run as a Callable and returns null, so that a view refresh can
 * be queued.
 */
package app.camera;

import java.util.concurrent.Callable;

class SceneRefreshTask implements Callable
{
  final app.camera.AppConfig app;

  SceneRefreshTask(app.camera.AppConfig app)
  {
    this.app = app;
  }

  public Void refreshScene()
  {
    app.refreshView();
    return null;
  }

  @Override
  public Object call()
  {
    return refreshScene();
  }
}
