package app.camera;

import java.awt.Component;
import java.awt.event.KeyEvent;

/**
 * A key code together with its modifier flags, which can be turned into a
 * key-pressed event.
 */
public class KeyEventSpec {
  /**
   * Modifiers are kept as separate flags and only combined into a mask when modifierMask is
   * called.
   */
  int keyCode;
  boolean shift;
  boolean ctrl;
  boolean alt;
  boolean meta;
  
  public KeyEventSpec(final int keyCode,final boolean shift,final boolean ctrl,final boolean alt,final boolean meta) {
    this.keyCode = keyCode;
    this.shift   = shift;
    this.ctrl    = ctrl;
    this.alt     = alt;
    this.meta    = meta;
  }
  
  
  /**
   * Return code representing the held modifier keys.
   *
   * @return sum of the following KeyEvent extended modifier constants:
   *   shift, ctrl, alt, and meta down masks.
   */
  public int modifierMask () {
    // Each mask is a distinct bit, so adding them equals OR-ing them; e.g. shift+ctrl gives
    // SHIFT_DOWN_MASK|CTRL_DOWN_MASK.
    int modifiers = 0;
    if (shift)
      modifiers += KeyEvent.SHIFT_DOWN_MASK;
    if (ctrl)
      modifiers += KeyEvent.CTRL_DOWN_MASK;
    if (alt)
      modifiers += KeyEvent.ALT_DOWN_MASK;
    if (meta)
      modifiers += KeyEvent.META_DOWN_MASK;
    return modifiers;
  }
  
  public int getKeyCode() { return keyCode; }

  /**
   * Builds a KEY_PRESSED event stamped with the current time; keyChar is '\0' because only the
   * code and modifiers matter.
   */
  public KeyEvent toKeyEvent(final Component component) {
    // A new timestamp is taken on every call, so events built from the same spec differ in their
    // time.
    return new KeyEvent(component, KeyEvent.KEY_PRESSED, System.currentTimeMillis(),
        this.modifierMask(), getKeyCode(), '\0');
  }

  /**
   * Flags are listed in a fixed order: shift, ctrl, alt, meta.
   */
  public String toString() {
    // For example, key code 65 with shift and alt held gives "RVKeyEvent: keyCode=65 shift alt".
    StringBuffer keyCodeBuff = new StringBuffer("RVKeyEvent: keyCode="+getKeyCode());
    if (shift) keyCodeBuff.append(" shift");
    if (ctrl) keyCodeBuff.append(" ctrl");
    if (alt) keyCodeBuff.append(" alt");
    if (meta) keyCodeBuff.append(" meta");
    return keyCodeBuff.toString();
  }
  
}
