/*
 * Restricts a file listing to grid files: a name is accepted only if it ends in .grd in any letter
 * case.
 */
package app.grid;

import java.io.File;
import java.io.FilenameFilter;

import app.i18n.Messages;

class GridFileFilter implements FilenameFilter {
    final GridDesigner designer;

    GridFileFilter(GridDesigner designer) {
        this.designer = designer;
    }

    public boolean accept(File dir, String name) {
        boolean accepted = false;
        // A null name is rejected; the directory is never consulted.
        if (name == null) {
            return false;
        }
        if (name.toLowerCase().endsWith(".grd")) {
            accepted = true;
        }
        return accepted;
    }

    public String getDescription() {
        // Returns a localized description looked up by key.
        return Messages.getString("grid.GridDesigner.91");
    }
}
