/*
 * Loads the stored array of paths through the app's loadPathsNow when run as a Callable, and
 * returns null.
 */
package app.camera;

import java.util.concurrent.Callable;

class LoadPathsCallable implements Callable
{
  final app.camera.AppConfig app;
  final private String[] paths;

  LoadPathsCallable(app.camera.AppConfig app, String[] paths)
  {
    this.app = app;
    this.paths = paths;
  }

  public Void loadPaths()
  {
    app.loadPathsNow(paths, false);
    return null;
  }

  @Override
  public Object call()
  {
    return loadPaths();
  }
}
