/*
 * Applies the stored RVPerformer configuration through the app's applyIni when run as a Callable,
 * and returns null.
 */
package app.camera;

import java.util.concurrent.Callable;

class ConfigApplyTask implements Callable
{
  final app.camera.AppConfig app;
  final private RVPerformer config;

  ConfigApplyTask(app.camera.AppConfig app, RVPerformer config)
  {
    this.app = app;
    this.config = config;
  }

  public Void applyConfig()
  {
    app.applyIni(config);
    return null;
  }

  @Override
  public Object call()
  {
    return applyConfig();
  }
}
