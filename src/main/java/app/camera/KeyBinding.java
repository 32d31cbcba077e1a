/*
 * Holds a named key code and its owning AppConfig; toString prints the name, then the key code.
 */
package app.camera;

class KeyBinding
{
  final AppConfig owner;

  String name;
  int keyCode;

  public KeyBinding(AppConfig owner, String name, int keyCode)
  {
    this.owner = owner;
    this.name = name;
    this.keyCode = keyCode;
  }

  @Override
  public String toString()
  {
    return name+" keyCode"+keyCode;
  }
}
