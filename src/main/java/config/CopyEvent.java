package config;

import java.io.File;
import java.util.EventObject;

/** Tells a CopyListener which file a CopyJob is copying (or finished with). */
public class CopyEvent extends EventObject {
    private final File file;

    public CopyEvent(CopyJob source, File file) {
        super(source);
        // Null is kept as given; the event then names no file.
        this.file = file;
    }

    public File getFile() {
        return file;
    }
}
