/*
 * Restricts a file listing to images by name suffix: .jpg, .gif or .png in any letter case.
 */
package app.grid;

import java.io.File;
import java.io.FilenameFilter;

import app.i18n.Messages;

class ImageFileFilter implements FilenameFilter {
    final GridDesigner designer;

    ImageFileFilter(GridDesigner designer) {
        this.designer = designer;
    }

    public boolean accept(File dir, String name) {
        boolean accepted = false;
        // A null name is rejected and the directory is ignored; for example Photo.PNG passes while
        // photo.jpeg is rejected.
        if (name == null) {
            return false;
        }
        if (name.toLowerCase().endsWith(".jpg")) {
            accepted = true;
        }
        if (name.toLowerCase().endsWith(".gif")) {
            accepted = true;
        }
        if (name.toLowerCase().endsWith(".png")) {
            accepted = true;
        }
        return accepted;
    }

    public String getDescription() {
        // Returns a localized description looked up by key.
        return Messages.getString("grid.GridDesigner.89");
    }
}
