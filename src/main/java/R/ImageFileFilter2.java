/*
 * Accepts file names ending in .jpg, .gif or .png, ignoring case and the directory argument. It
 * also supplies the localized message that browseImage shows when a chosen name fails this test.
 */
package R;

import java.io.File;
import java.io.FilenameFilter;

import app.core.StringResources;

class ImageFileFilter2 implements FilenameFilter {
    final PropsToolPanel owner;

    ImageFileFilter2(PropsToolPanel ownerPanel) {
        this.owner = ownerPanel;
    }

    public boolean accept(File file, String str) {
        // A null name is rejected. Otherwise "Photo.PNG" passes and "photo.jpeg" fails, because
        // only these three endings match.
        if (str == null) {
            return false;
        }
        if (str.toLowerCase().endsWith(".jpg")) {
            return true;
        }
        if (str.toLowerCase().endsWith(".gif")) {
            return true;
        }
        return str.toLowerCase().endsWith(".png");
    }

    public String getErrorMessage() {
        return StringResources.getString("toolPanels.PropsToolPanelV7.34");
    }
}
