/*
 * Opens the host's web-links URL through UrlLauncher under the host frame. It relies on the
 * dialog's host, which only the app-wired constructor sets.
 */
package app.realview;

import app.browser.UrlLauncher;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OpenFolderListener implements ActionListener {
    final ExportDialog dialog;

    OpenFolderListener(ExportDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        new UrlLauncher(this.dialog.host.getDisplayHelper().getFrame()).launchUrl(this.dialog.host.getWebLinks().getUrl());
    }
}
