package config;

/** Receives the progress of a CopyJob; override the calls of interest. */
public class CopyListener {

    public CopyListener() {
    }

    /** A file is about to be copied. */
    public void onCopyStarted(CopyEvent evt) {
    }

    /** The whole job is done (the event names the source). */
    public void onCopyFinished(CopyEvent evt) {
    }
}
