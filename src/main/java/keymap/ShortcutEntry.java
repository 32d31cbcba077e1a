/*
 * Holds the shortcut for one menu item: a normalized id, an optional KeyStroke, that stroke's text
 * from KeyBindings, and a padded display line that toString returns. Every change to the stroke
 * goes through updateDisplay, which keeps the text and the display in step. saveTo writes the text
 * only when it is non-empty.
 */
package keymap;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

import config.IniFile;

public class ShortcutEntry
{
  private KeyBindings keyBindings;
  private String             shortcutId;
  private JMenuItem          menuItem;
  private String             displayText;
  private KeyStroke          keyStroke = null;
  private String             keyText   = "";

  public ShortcutEntry() {}

  public ShortcutEntry(KeyBindings keyBindings, JMenuItem menuItem,
                       String shortcutId)
  {
    this.keyBindings = keyBindings;
    this.shortcutId = normalizeId(shortcutId);
    this.menuItem = menuItem;
    updateDisplay();
  }

  public void saveTo(IniFile file)
  {
    if (keyText.length() > 0)
      file.setValue("Shortcuts", shortcutId, keyText);
  }

  /**
   * Appends a dot to the id, pads it with dots to 50 characters, then appends the key text. For
   * example, "File:Open" becomes "File:Open." plus 40 more dots. An id of 49 or more characters
   * gets only the single dot.
   */
  private void updateDisplay()
  {
    String id = shortcutId + '.';
    for (int i = id.length(); i < 50; i++)
      id += '.';

    keyText = keyBindings.toText(keyStroke);
    displayText = id + keyText;
  }

  public boolean setKeyFromString(String binding)
  {
    keyStroke = keyBindings.parseKeyStroke(binding);
    updateDisplay();
    // Returns false when the binding does not parse, and the stroke is then cleared to null.
    return keyStroke != null ? true : false;
  }

  public void setKeyStroke(KeyStroke keyStroke)
  {
    this.keyStroke = keyStroke;
    updateDisplay();
  }

  public String getKeyText()
  {
    return keyText;
  }

  public KeyStroke getKeyStroke()
  {
    return keyStroke;
  }

  public String getShortcutId()
  {
    return shortcutId;
  }

  public boolean matchesId(String candidate)
  {
    return shortcutId.equalsIgnoreCase(normalizeId(candidate));
  }

  public boolean matchesKeyStroke(KeyStroke candidate)
  {
    return keyStroke == null ? false : keyStroke.equals(candidate);
  }

  /**
   * A shallow copy that shares the menu item and the bindings, so applying the copy sets the
   * accelerator on the same menu item.
   */
  public ShortcutEntry copy()
  {
    ShortcutEntry k = new ShortcutEntry();
    k.keyBindings = keyBindings;
    k.displayText = displayText;
    k.keyText = keyText;
    k.shortcutId = shortcutId;
    k.keyStroke = keyStroke;
    k.menuItem = menuItem;
    return k;
  }

  public void setMenuAccelerator(KeyStroke keyStroke)
  {
    // JMenu rejects accelerators, so submenus are skipped.
    if (!JMenu.class.isInstance(menuItem))
      menuItem.setAccelerator(keyStroke);
  }

  public void applyToMenuItem()
  {
    setMenuAccelerator(keyStroke);
  }

  @Override
  public String toString()
  {
    return displayText;
  }

  /**
   * Any id that starts with the undo or redo prefix collapses to that prefix, so labels with extra
   * text after it map to one id. Other ids are only trimmed.
   */
  public static String normalizeId(String id)
  {
    if (id == null)
      return null;

    if (id.startsWith("Edit:Undo"))
      return "Edit:Undo";
    if (id.startsWith("Edit:Redo"))
      return "Edit:Redo";
    return id.trim();
  }
}
