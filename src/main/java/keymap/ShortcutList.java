/*
 * A Vector of shortcut entries. Lookup by id or by key stroke returns the first match or null, and
 * the class also gives a copy made of entry copies and writes the entries to an ini file.
 */
package keymap;

import java.util.Vector;

import javax.swing.KeyStroke;

import config.IniFile;

public class ShortcutList extends Vector
{
  public void save(IniFile ini)
  {
    // Clearing the section first drops the keys of entries that now have no binding, because
    // saveTo skips empty key text.
    ini.removeSection("Shortcuts");
    for (int i = 0; i < size(); ++i)
      getEntry(i).saveTo(ini);
  }

  public ShortcutEntry getEntry(int N)
  {
    return (ShortcutEntry) (elementAt(N));
  }

  public ShortcutEntry findById(String shortcutId)
  {
    for (int i = 0; i < size(); ++i)
      if (getEntry(i).matchesId(shortcutId))
        return getEntry(i);
    return null;
  }

  public ShortcutEntry findByKeyStroke(KeyStroke keyStroke)
  {
    for (int i = 0; i < size(); ++i)
      if (getEntry(i).matchesKeyStroke(keyStroke))
        return getEntry(i);
    return null;
  }

  public ShortcutList copy()
  {
    ShortcutList k = new ShortcutList();
    for (int i = 0; i < size(); ++i)
      k.addElement(getEntry(i).copy());
    return k;
  }

  public void resetAll()
  {
    for (int i = 0; i < size(); ++i)
      getEntry(i).applyToMenuItem();
  }
}
