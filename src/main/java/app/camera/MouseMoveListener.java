package app.camera;

import com.jme3.input.controls.AnalogListener;

class MouseMoveListener implements AnalogListener
{
  final AppConfig app;

  MouseMoveListener(AppConfig app)
  {
    this.app = app;
  }

  // Rotates the camera by mouse movement.

  public void onAnalog(String name, float value, float tpf)
  {
    // Left and down pass the value as is, right and up negate it, so opposite directions rotate
    // opposite ways.
    if (name.equals("MouseMoveLeft"))
    {
      app.rotateCamera(value, true); // true for horizontal
    }
    else if (name.equals("MouseMoveRight"))
    {
      app.rotateCamera(-value, true); // true for horizontal
    }
    else if (name.equals("MouseMoveDown"))
    {
      app.rotateCamera(value, false); // false for vertical
    }
    else if (name.equals("MouseMoveUp"))
    {
      app.rotateCamera(-value, false); // false for vertical
    }
    // Runs for every analog event, including names not handled above.
    app.updateCursor();
  }
}
