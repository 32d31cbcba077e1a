package app.mideTor;

import java.io.File;
import java.io.FilenameFilter;

import app.core.StringResources;
import config.FileUtils;

/**
 * Accepts file names with a txt extension as judged by FileUtils.hasExtension, ignoring the
 * directory and rejecting null names.
 */
final class TextFileFilter implements FilenameFilter
{
	final ProductionFiler filer;

	TextFileFilter(final ProductionFiler filer) {
		this.filer = filer;
	}

	public boolean accept(File f, String name) {
		if (name == null)
			return false;
		return FileUtils.hasExtension(name, "txt");
	}

	/**
	 * Localized label for this filter, read from the string resources.
	 */
	public String getDescription() {
		return StringResources
				.getString("mideTor.ProductionFiler.5");
	}
}
