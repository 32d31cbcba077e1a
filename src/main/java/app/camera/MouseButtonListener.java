/*
 * Records whether the left or right mouse button is held, in flags on the shared AppConfig, and
 * sets the cursor's visibility to match.
 */
package app.camera;

import com.jme3.input.controls.ActionListener;

class MouseButtonListener implements ActionListener
{
  final AppConfig app;

  MouseButtonListener(AppConfig app)
  {
    this.app = app;
  }

  // Hides the cursor while a mouse button is held down.
  public void onAction(String name, boolean isPressed, float tpf)
  {
    // Other action names are ignored. Releasing either button shows the cursor again, whatever the
    // other button's state.
    if (name.equals("LeftMouseButtonActive"))
    {
      app.leftButtonActive = isPressed;
      app.inputManager.setCursorVisible(!isPressed);
    }
    else if (name.equals("RightMouseButtonActive"))
    {
      app.rightButtonActive = isPressed;
      app.inputManager.setCursorVisible(!isPressed);
    }
  }
}
