/*
 * Receives callbacks from the dialog's SearchEngine and writes the results straight into the
 * dialog's fields. fileFound accepts a directory only when its IPASP.ver.txt has the plug-in
 * entry, then appends the directory to pluginPaths and updates the count. searchProgress shows the
 * path being examined. searchFinished reports the outcome, offers a web page when nothing was
 * found, and resets the scan button, Next and the list tab.
 */
package welrono;

import config.IniFile;
import config.SearchEvent;
import config.SearchListener;

import java.io.File;

import javax.swing.JOptionPane;

import app.browser.UriOpener;
import app.core.StringResources;

/**
 * Updates the dialog while the plug-in search runs.
 */
class ScanListener extends SearchListener
{
	final PracticeToolsDialog owner;

	ScanListener(PracticeToolsDialog owner)
	{
		super();
		this.owner = owner;
	}

	@Override
	public void searchFinished(SearchEvent e)
	{
		// A cancelled search skips the prompt about empty results.
		if (e.getStatus() == SearchEvent.CANCELLED)
		{
			owner.statusLabel.setText(StringResources.getString("ppt.IPasBridger.34"));
		}
		else
		{
			owner.statusLabel.setText(StringResources.getString("ppt.IPasBridger.35"));
			if (owner.pluginPaths.size() == 0)
			{
				// showConfirmDialog returns 0 for Yes, which opens the host's web link; if opening
				// fails, a message is shown instead.
				if (JOptionPane
					.showConfirmDialog(owner.parentFrame, new StringBuilder(String
						.valueOf(StringResources.getString("ppt.IPasBridger.36"))).append(
						"3D Performer's Practice Tools").append(StringResources
						.getString("ppt.IPasBridger.37")).append(StringResources
						.getString("ppt.IPasBridger.38")).append(StringResources
						.getString("ppt.IPasBridger.39")).append("3D Performer's Practice Tools")
						.append(StringResources.getString("ppt.IPasBridger.40")).append(
							StringResources.getString("ppt.IPasBridger.41")).toString(),
						StringResources.getString("ppt.IPasBridger.42"), JOptionPane.YES_NO_OPTION,
						JOptionPane.QUESTION_MESSAGE) == 0)
				{
					try
					{
						(new UriOpener(owner.parentFrame)).openUriString(owner.host
							.getWebLinks().getUrl());
					}
					catch (Exception err)
					{
						JOptionPane.showMessageDialog(owner.parentFrame, StringResources
							.getString("ppt.IPasBridger.43"));
					}
				}
			}
		}
		// Runs for every outcome: it resets the button label, and Next is enabled only when at
		// least one directory is known.
		owner.scanButton.setText(StringResources.getString("ppt.IPasBridger.44"));
		owner.nextButton.setEnabled(owner.pluginPaths.size() > 0);
		owner.pluginList.setListData(owner.pluginPaths);
	}

	@Override
	public void fileFound(SearchEvent e)
	{
		// The folder holding the matched file, ending in a separator, is used to read that file as
		// an ini file; if the [PlugIns] entry is missing, the hit is ignored.
		String dir = PracticeToolsDialog.normalizePath(new StringBuilder(String
			.valueOf(e.getFile().getParentFile().getPath())).append("/").toString());
		IniFile iniFile = new IniFile(new StringBuilder(String.valueOf(dir)).append(
			"IPASP.ver.txt").toString());
		Object value = iniFile.getValue("PlugIns",
			"3D Java Performer's Practice Tools", null);
		if (value == null)
		{
			return;
		}
		owner.nextButton.setEnabled(true);
		owner.pluginPaths.addElement(PracticeToolsDialog.normalizePath(new StringBuilder(
			String.valueOf(e.getFile().getParentFile().getPath())).append(File.separator)
			.toString()));
		// A single match gets its own message; otherwise the count comes first, for example 3
		// gives "3 3D Performer's Practice Tools" followed by the resource text.
		if (owner.pluginPaths.size() == 1)
		{
			owner.countLabel.setText(new StringBuilder(String.valueOf(StringResources
				.getString("ppt.IPasBridger.48"))).append("3D Performer's Practice Tools")
				.append(StringResources.getString("ppt.IPasBridger.49")).toString());
		}
		else
		{
			owner.countLabel.setText(new StringBuilder(String.valueOf(
				owner.pluginPaths.size())).append(" ").append("3D Performer's Practice Tools")
				.append(StringResources.getString("ppt.IPasBridger.51")).toString());
		}
		// Only the search tab's list is refreshed per match; the list tab's pluginList is
		// refreshed when the search finishes.
		owner.listView.setListData(owner.pluginPaths);
	}

	@Override
	public void searchProgress(SearchEvent e)
	{
		owner.statusLabel.setText(e.getFile().getPath());
	}
}
