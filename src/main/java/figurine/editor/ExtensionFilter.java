package figurine.editor;

import java.io.File;
import java.io.FilenameFilter;

import app.core.StringResources;
import config.FileUtils;

/**
 * Accepts figurine packages: names ending in "fgn" or "zip"; a null name is rejected.
 */
final class ExtensionFilter implements FilenameFilter {
	final FigurineEditorPanel panel;

	ExtensionFilter(FigurineEditorPanel panel) {
		this.panel = panel;
	}

	/**
	 * Only the name is checked; dir is ignored.
	 */
	public boolean accept(File dir, String name) {
		if (name == null)
			return false;
		return FileUtils.hasExtension(name, "fgn") || FileUtils.hasExtension(name, "zip");
	}

	/**
	 * Text shown when a file is refused, taken from the StringResources bundle.
	 */
	public String getErrorMessage() {
		return StringResources.getString("perspective.ExtensionFilter.0");
	}
}
