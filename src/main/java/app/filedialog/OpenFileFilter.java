/*
 * Filename filter whose accepted extensions depend on the OpenFileDialog's allFilterRadio state,
 * which is read fresh on every call.
 */
package app.filedialog;

import java.io.File;
import java.io.FilenameFilter;

import app.core.StringResources;
import config.FileUtils;

/**
 * FilenameFilter that accepts only production files when the production filter is selected,
 * otherwise .3dj, .3dz and .prod files
 */
class OpenFileFilter implements FilenameFilter {
  final OpenFileDialog panel;
  OpenFileFilter(final OpenFileDialog panel) {
    this.panel = panel;
  }

  public boolean accept(File dir, String name) {
    if (name == null)
      return false;
    // With that radio selected only .prod names pass; otherwise .3dj, .3dz and .prod names all
    // pass, and the non-short-circuit | evaluates every check.
    if (panel.allFilterRadio.isSelected())
      return FileUtils.hasExtension(name, ".prod");
    else
      return FileUtils.hasExtension(name, ".3dj") |
             FileUtils.hasExtension(name, ".3dz") |
             FileUtils.hasExtension(name, ".prod");
  }

  /**
   * The text follows the same radio: only .prod when it is selected, otherwise a message that
   * names .3dj and .3dz.
   */
  public String getDescription() {
    if (panel.allFilterRadio.isSelected())
      return 
	StringResources.getString("drill.OpenFileDialog.1") +
	".prod" +  
	StringResources.getString("drill.OpenFileDialog.2");
    else
      return 
	StringResources.getString("drill.OpenFileDialog.3") +
	".3dj" +
	StringResources.getString("drill.OpenFileDialog.4") +
	".3dz" +
	StringResources.getString("drill.OpenFileDialog.5");
  }
}
