/*
 * Wraps handing a stored press-box camera state to the owner's applyPressBox as a Callable; each
 * call applies it once and returns null.
 */
package app.camera;

import java.util.concurrent.Callable;

class ApplyPressBoxTask implements Callable {


  final AppConfig owner;
  private final CameraState pressBox;


  ApplyPressBoxTask(AppConfig owner, CameraState pressBox) {
    this.owner = owner;
    this.pressBox = pressBox;
  }


  public Void apply() {
    owner.applyPressBox(pressBox);
    return null;
  }


  @Override
  public Object call() {
    return apply();
  }
}
