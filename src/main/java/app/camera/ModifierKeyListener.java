/*
 * Records whether the left or right shift, control, menu (alt) and meta keys are held, in flags on
 * the owner that KeyBindingListener reads and then clears. Any other action name is ignored.
 */
package app.camera;

import com.jme3.input.controls.ActionListener;

class ModifierKeyListener implements ActionListener {


  final AppConfig owner;


  ModifierKeyListener(AppConfig owner) {
    this.owner = owner;
  }


  public void onAction(String name, boolean isPressed, float tpf) {
    if(name.equals("RSHIFT") || name.equals("LSHIFT")) {
      owner.shiftDown = isPressed;
    } else if(name.equals("RCONTROL") || name.equals("LCONTROL")) {
      owner.ctrlDown = isPressed;
    } else if(name.equals("RMENU") || name.equals("LMENU")) {
      owner.altDown = isPressed;
    } else if(name.equals("RMETA") || name.equals("LMETA")) {
      owner.metaDown = isPressed;
    }
  }
}
