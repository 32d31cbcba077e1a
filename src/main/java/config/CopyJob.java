package config;

import java.awt.EventQueue;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Copies a file or a folder with everything in it. Reports each file before copying it and the
 * end of the job to its listener, on the event thread.
 */
public class CopyJob {
    private boolean overwrite;
    /**
     * Read once per event, so changing it during a job affects only later events.
     */
    private CopyListener listener;

    public CopyJob() {
    }

    /** Whether existing files in the target are replaced (otherwise they are kept). */
    public void setOverwrite(boolean overwrite) {
        this.overwrite = overwrite;
    }

    public void setListener(CopyListener listener) {
        this.listener = listener;
    }

    /** Copies source to destination, in a background thread if background is set. */
    public void copy(final String source, final String destination, boolean background) {
        Runnable job = new Runnable() {
            public void run() {
                File src = new File(source);
                try {
                    // Errors are only printed; the caller learns nothing of them.
                    copyTree(src, new File(destination));
                } catch (IOException e) {
                    System.err.println("CopyJob: " + e.getMessage());
                }
                // Sent even after a failure, and it names the source, not the file last copied.
                fire(false, src);
            }
        };
        if (background) {
            Thread t = new Thread(job, "CopyJob");
            // Does not keep the program alive, so a copy still running at exit is cut short.
            t.setDaemon(true);
            t.start();
        } else {
            // Runs in the caller's thread; on the event thread, listeners are called before copy
            // returns.
            job.run();
        }
    }

    private void copyTree(File src, File dst) throws IOException {
        if (src.isDirectory()) {
            // A folder that fails to list is skipped silently.
            dst.mkdirs();
            String[] names = src.list();
            if (names == null) return;
            for (String name : names) copyTree(new File(src, name), new File(dst, name));
        } else if (src.isFile()) {
            // Kept files send no started event, so listeners see only files really copied.
            if (dst.exists() && !overwrite) return;
            fire(true, src);
            if (dst.getParentFile() != null) dst.getParentFile().mkdirs();
            // Replacing is allowed here because the overwrite rule was applied above.
            Files.copy(src.toPath(), dst.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
    }

    private void fire(final boolean started, File file) {
        final CopyListener l = listener;
        if (l == null) return;
        final CopyEvent e = new CopyEvent(this, file);
        Runnable r = new Runnable() {
            public void run() {
                // The same listener object gets both kinds of event; started tells them apart.
                if (started) l.onCopyStarted(e);
                else l.onCopyFinished(e);
            }
        };
        // Runs at once on the event thread, otherwise queues, so listeners always run on it.
        if (EventQueue.isDispatchThread()) r.run();
        else EventQueue.invokeLater(r);
    }
}
