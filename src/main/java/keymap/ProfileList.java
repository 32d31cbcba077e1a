/*
 * Builds one shortcut profile for each file listed in the application's shortcut directory, all
 * bound to the same menu bar, and keeps them in a Vector. The default profile is cached in a
 * field. addProfile sets it when it adds a default profile, and removeProfile rescans the list
 * after deleting a profile and its file. saveAll writes the profiles in list order.
 */
package keymap;

import java.io.IOException;
import java.util.Vector;

import javax.swing.JMenuBar;

import app.core.AppWindow;
import config.FileUtils;

public class ProfileList extends Vector
{
  private ShortcutProfile defaultProfile = null;
  private AppWindow         app;

  public ProfileList(AppWindow app, JMenuBar menuBar)
  {
    this.app = app;
    String filenames = app.getAppPaths().getShortcutDirectory();
    loadProfiles(filenames, menuBar);
  }

  private void loadProfiles(String filenames, JMenuBar menuBar)
  {
    String[] shortcuts = FileUtils.listFiles(filenames);
    for (int i = 0; i < shortcuts.length; i++)
      addProfile(new ShortcutProfile(app, app.getAppPaths().getShortcutFile(shortcuts[i]), menuBar));
  }

  /**
   * Rescans every profile. If several report isDefault, the last one wins, and if none does the
   * cache stays null.
   */
  private void updateDefault()
  {
    defaultProfile = null;
    for (int i = 0; i < size(); ++i)
      if (getProfile(i).isDefault())
        defaultProfile = getProfile(i);
  }

  public ShortcutProfile getProfile(int N)
  {
    return (ShortcutProfile) (elementAt(N));
  }

  /**
   * Returns the first profile whose name matches with case ignored, or null.
   */
  public ShortcutProfile findProfile(String name)
  {
    for (int i = 0; i < size(); ++i)
      if (getProfile(i).getName().equalsIgnoreCase(name))
        return getProfile(i);
    return null;
  }

  public ShortcutProfile getDefault()
  {
    return defaultProfile;
  }

  public void saveAll() throws IOException
  {
    for (int i = 0; i < size(); ++i)
      getProfile(i).save(app);
  }

  public ShortcutProfile addProfile(ShortcutProfile s)
  {
    addElement(s);
    if (s.isDefault())
      defaultProfile = s;
    return s;
  }

  public void removeProfile(ShortcutProfile s)
  {
    removeElement(s);
    s.deleteFile();
    updateDefault();
  }
}
