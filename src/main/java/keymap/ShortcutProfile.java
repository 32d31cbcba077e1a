/*
 * A named set of shortcuts backed by an ini-style file. The constructor walks the menu bar to make
 * one entry per leaf menu item, then applies the bindings from the file's Shortcuts section to
 * entries with matching ids. Menu collection must come first, because the stored bindings are
 * looked up in the list it builds. Saving rewrites that section from the list and first derives a
 * file path from the name when none is set.
 */
package keymap;

import java.io.IOException;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

import app.core.AppWindow;
import config.FileUtils;
import config.IniFile;

public class ShortcutProfile
{
  private AppWindow  app;
  private String     filePath = null;
  private String     name;
  private ShortcutList list;

  public ShortcutProfile() {}

  public ShortcutProfile(AppWindow app, String filePath, JMenuBar menuBar)
  {
    this.app = app;
    this.filePath = filePath;
    // A path ending in "Default.txt", for example, yields the name "Default", which isDefault
    // recognizes.
    name = FileUtils.removeExtension(FileUtils.getFileName(filePath));
    collectMenuItems(menuBar);
    applyStoredShortcuts();
  }

  @Override
  public String toString()
  {
    return name;
  }

  /**
   * On load, moves a value stored under "Edit:Paste" to "Edit:Paste Performers", so it reaches the
   * entry with that id.
   */
  private void migratePasteToPerformers(IniFile f)
  {
    String kpepPaste = f.getValue("Shortcuts", "Edit:Paste", null);
    if (kpepPaste == null)
      return;
    f.setValue("Shortcuts", "Edit:Paste Performers", kpepPaste);
    f.removeKey("Shortcuts", "Edit:Paste");
  }

  private void migratePasteFromPerformers(IniFile f)
  {
    String kp = f.getValue("Shortcuts", "Edit:Paste Performers", null);
    if (kp == null)
      return;
    f.setValue("Shortcuts", "Edit:Paste", kp);
    f.removeKey("Shortcuts", "Edit:Paste Performers");
  }

  private void applyStoredShortcuts()
  {
    IniFile f = new IniFile(filePath);
    migratePasteToPerformers(f);
    String[] keys = f.getKeys("Shortcuts");
    for (int i = 0; i < keys.length; i++)
    {
      // matchesId normalizes the key and ignores case. Keys with no matching menu entry are
      // skipped.
      ShortcutEntry entry = list.findById(keys[i]);
      if (entry != null)
        entry.setKeyFromString(f.getValue("Shortcuts", keys[i], "no shortcut"));
    }
  }

  private void addMenuEntries(String prefix, JMenu m)
  {
    if (m == null)
      return;

    for (int i = 0; i < m.getItemCount(); ++i)
    {
      JMenuItem item = m.getItem(i);
      if (item == null)
        continue;
      if (JMenu.class.isInstance(item))
      {
        // The prefix becomes the parent menu's text plus ">". An item "Last" in submenu "Recent"
        // under "File" therefore gets the id "File>Recent:Last".
        addMenuEntries(m.getText() + ">", (JMenu)item);
        continue;
      }
      String menuName = m.getText();
      String itemName = ShortcutEntry.normalizeId(item.getText());
      list.addElement(new ShortcutEntry(app.getKeyBindings(), item, prefix + menuName + ":" + itemName));
    }
  }

  private void collectMenuItems(JMenuBar menuBar)
  {
    list = new ShortcutList();
    for (int i = 0; i < menuBar.getMenuCount(); ++i)
      addMenuEntries("", menuBar.getMenu(i));
  }

  public ShortcutProfile copyAs(String renamedProfile)
  {
    // The copy has no app and no file path, and its entries share the original menu items.
    ShortcutProfile n = new ShortcutProfile();
    n.name = renamedProfile;
    n.list = list.copy();
    return n;
  }

  public ShortcutEntry getEntry(int N)
  {
    return list.getEntry(N);
  }

  public boolean isDefault()
  {
    return name.equalsIgnoreCase("Default");
  }

  public String getName()
  {
    return name;
  }

  public ShortcutList getEntries()
  {
    return list;
  }

  public void deleteFile()
  {
    if (filePath != null)
      FileUtils.deleteFile(filePath);
  }

  public void save(AppWindow app) throws IOException
  {
    // Profiles made by copyAs have no path, so their first save builds one from the name plus
    // ".txt".
    if (filePath == null)
      filePath = app.getAppPaths().getShortcutFile(name + ".txt");

    IniFile f = new IniFile(filePath);
    migratePasteFromPerformers(f);
    list.save(f);
    f.save();
  }

  public void resetToDefaults()
  {
    list.resetAll();
  }
}
