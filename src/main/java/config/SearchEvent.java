package config;

import java.io.File;
import java.util.EventObject;

/** A file found by a SearchEngine, a folder being searched, or the end of a search. */
public class SearchEvent extends EventObject {
    public static final int RUNNING = 0;
    public static final int FINISHED = 1;
    /** The search was stopped before it was done. */
    public static final int STOPPED = 2;
    /**
     * Has the same value as STOPPED, so a status test cannot tell the two apart.
     */
    public static final int CANCELLED = STOPPED;

    private final File file;
    private final int status;

    /**
     * status is RUNNING for found and progress events, and FINISHED or STOPPED at the end.
     */
    public SearchEvent(SearchEngine source, File file, int status) {
        super(source);
        this.file = file;
        this.status = status;
    }

    /** The file found, or the folder being searched (null at the end of a search). */
    public File getFile() {
        return file;
    }

    public int getStatus() {
        return status;
    }
}
