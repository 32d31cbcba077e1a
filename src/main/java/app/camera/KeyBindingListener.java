/*
 * Turns a named input action into a key event. It looks up the binding and, on press, applies it
 * with the modifier flags that ModifierKeyListener recorded on the shared owner.
 */
package app.camera;

import com.jme3.input.controls.ActionListener;

class KeyBindingListener implements ActionListener {


  final AppConfig owner;


  KeyBindingListener(AppConfig owner) {
    this.owner = owner;
  }


  public void onAction(String name, boolean isPressed, float tpf) {

    KeyBinding keyBinding = owner.keyBindings.get(name);
    if(keyBinding == null) return;

    if(isPressed) {
      owner.applyBinding(new KeyEventSpec(keyBinding.keyCode, owner.shiftDown, owner.ctrlDown,
          owner.altDown, owner.metaDown));
    }

    // Flags are cleared after any bound action, press or release, so a modifier applies only to
    // the next bound key; unbound names return early and leave the flags set.
    owner.metaDown = false;
    owner.altDown = false;
    owner.shiftDown = false;
    owner.ctrlDown = false;
  }
}
