/*
 * Receives the search engine's callbacks for the locator dialog and turns them into dialog
 * updates. The folder of each found marker file becomes an InstalledProduct, which the dialog
 * fills in and keeps only if it is valid. Progress events show the scanned path. The finish event
 * sets the final labels and, when a full search found nothing, shows a message box.
 */
package app.purchase;

import javax.swing.JOptionPane;

import config.SearchEvent;
import config.SearchListener;

/**
 * This class relays actions from the search engine to the screen.
 */
class SearchHandler extends SearchListener
{

    final InstallLocatorDialog owner;

    SearchHandler(InstallLocatorDialog o)
    {
        this.owner = o;
    }

    @Override
    public void onFound(SearchEvent s)
    {
        // The folder gets a trailing separator because findSettingsFile appends "lib/settings.txt"
        // to it directly.
        InstalledProduct installation = new InstalledProduct(InstallLocatorDialog.
            toNativeSeparators(s.getFile().getParentFile().getPath() + "/"));
        this.owner.loadInstallation(installation);
        // Invalid hits are dropped without notice; a valid one relabels Cancel to "Continue".
        if(installation.isValid())
        {
            this.owner.installations.addElement(installation);
            this.owner.cancelButton.setText("Continue");
        }
    }

    @Override
    public void onProgress(SearchEvent s)
    {
        this.owner.statusLabel.setText(s.getFile().getPath());
    }

    @Override
    public void onFinished(SearchEvent s)
    {
        if(s.getStatus() == SearchEvent.STOPPED)
        {
            this.owner.discountLabel.setVisible(false);
            this.owner.statusLabel.setText("Search Stopped By User");
        }
        else
        {
            this.owner.discountLabel.setVisible(false);
            this.owner.statusLabel.setText("Search Finished");
            // The message appears only after a full search with no results; a user stop shows just
            // the status text.
            if(this.owner.installations.size() == 0)
            {
                JOptionPane.showMessageDialog(this.owner.owner,"Sorry, we were unable to find any older fully operational\n" +
                                              "installations of 3D found on this computer.  Please contact\n" +
                                              "Brightworks directly for verifying your most current version\n" +
                                              "and best update pricing.  1-800-555-0142",
                                              "3D Installation Locator",
                                              JOptionPane.INFORMATION_MESSAGE);
            }
            else
            {
                this.owner.discountLabel.setVisible(true);
                this.owner.discountLabel.setText("Installation Providing the Best Update Discount");
                // The list is non-empty here, so getSelectedInstallation returns the entry with
                // the highest major version.
                this.owner.statusLabel.setText(this.owner.
                    getSelectedInstallation().getDescription());
            }
        }
        this.owner.startButton.setText("Search Again");
    }
}
