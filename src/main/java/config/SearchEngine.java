/*
 * Walks folder trees for files whose names equal one of the given names and reports each hit, each
 * searched folder when progress reporting is on, and the end of the run to every listener on the
 * event thread. start() picks the roots, ends any earlier run, then runs the job on a daemon
 * thread held in worker or directly in the caller's thread. The job calls search() for each root
 * and fires one final event. stop() and the first-match option share the volatile stopRequested
 * flag, which the walk checks before each folder and each entry.
 */
package config;

import java.awt.EventQueue;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Searches folders for files with given names. The search starts in the user's home folder, or in
 * every drive root when "search all drives" is set. Results go to the listeners on the event
 * thread. By default the search runs in a background thread (setAsynchronous(false) runs it in the
 * caller's thread).
 */
public class SearchEngine {
    /**
     * Copy-on-write, so the event thread can loop over the listeners while another thread adds or
     * removes one; each dispatch sees the list as it was when its loop began.
     */
    private final List<SearchListener> listeners = new CopyOnWriteArrayList<SearchListener>();
    private final List<String> excluded = new ArrayList<String>();
    private boolean caseSensitive = true;
    private boolean recursive = true;
    private boolean allDrives;
    private boolean reportProgress;
    private boolean stopOnFirstMatch;
    private boolean asynchronous = true;
    /**
     * Volatile because stop() sets it on one thread while the worker reads it on another.
     */
    private volatile boolean stopRequested;
    /**
     * Set only in asynchronous mode; the job clears it before queuing its final event, so a stop()
     * from a listener finds no thread to wait for.
     */
    private volatile Thread worker;

    public SearchEngine() {
    }

    public void addSearchListener(SearchListener l) { listeners.add(l); }
    public void removeSearchListener(SearchListener l) { listeners.remove(l); }

    /** Makes l the only listener. */
    public void setListener(SearchListener l) {
        listeners.clear();
        if (l != null) listeners.add(l);
    }

    public void setCaseSensitive(boolean b) { caseSensitive = b; }
    public void setRecursive(boolean b) { recursive = b; }
    public void setSearchAllDrives(boolean b) { allDrives = b; }
    public void setReportProgress(boolean b) { reportProgress = b; }
    public void setStopOnFirstMatch(boolean b) { stopOnFirstMatch = b; }
    public void setAsynchronous(boolean b) { asynchronous = b; }

    /** Folders with this name are not searched. */
    public void excludeDirectory(String name) { excluded.add(name); }

    public void startSearch(String name) { start(new String[] { name }); }

    /** Starts a search for files with any of the names (a running search is stopped first). */
    public void start(final String[] names) {
        // Sets stopRequested and waits for a previous worker before the flag is cleared for this
        // run.
        stop();
        stopRequested = false;
        // The roots are fixed here, so a later setSearchAllDrives does not affect a search already
        // started.
        final File[] roots = allDrives ? File.listRoots() : new File[] { new File(System.getProperty("user.home")) };
        Runnable job = new Runnable() {
            public void run() {
                // Any root returning false ends the loop, so with stopOnFirstMatch the final event
                // carries STOPPED even though a file was found.
                boolean completed = true;
                for (File root : roots) {
                    if (!search(root, names)) {
                        completed = false;
                        break;
                    }
                }
                worker = null;
                fire(3, null, completed ? SearchEvent.FINISHED : SearchEvent.STOPPED);
            }
        };
        if (asynchronous) {
            Thread t = new Thread(job, "SearchEngine");
            t.setDaemon(true);
            worker = t;
            t.start();
        } else {
            // In synchronous mode the walk ends before start() returns, but events fired off the
            // event thread are queued and may reach listeners afterwards.
            job.run();
        }
    }

    public void stop() {
        stopRequested = true;
        Thread t = worker;
        // A thread cannot join itself, so stop() called from inside the worker only sets the flag.
        if (t != null && t != Thread.currentThread()) {
            try {
                // Waits at most two seconds, then returns whether or not the walk has seen the
                // flag.
                t.join(2000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    public void stopSearch() { stop(); }

    /** False if the search was stopped (by stop() or the first match). */
    private boolean search(File dir, String[] names) {
        if (stopRequested) return false;
        File[] files = dir.listFiles();
        // listFiles gives null for an entry that is not a readable folder; that counts as a
        // finished, empty folder, not as a stop.
        if (files == null) return true;
        if (reportProgress) fire(2, dir, SearchEvent.RUNNING);
        for (File f : files) {
            if (stopRequested) return false;
            // All files of a folder are checked before any subfolder is entered, so hits in a
            // folder are reported ahead of deeper ones.
            if (f.isFile() && matches(f.getName(), names)) {
                fire(1, f, SearchEvent.RUNNING);
                if (stopOnFirstMatch) {
                    stopRequested = true;
                    return false;
                }
            }
        }
        if (!recursive) return true;
        for (File f : files) {
            // Links to folders are not followed, so a link back to an ancestor cannot make the
            // recursion endless; excluded names use the same case rule as file names.
            if (f.isDirectory() && !Files.isSymbolicLink(f.toPath()) && !isExcluded(f.getName())) {
                if (!search(f, names)) return false;
            }
        }
        return true;
    }

    private boolean matches(String name, String[] names) {
        for (String n : names) {
            // In case-insensitive mode "Readme.TXT" matches "readme.txt"; no wildcards are
            // applied.
            if (caseSensitive ? name.equals(n) : name.equalsIgnoreCase(n)) return true;
        }
        return false;
    }

    private boolean isExcluded(String name) {
        for (String x : excluded) {
            if (caseSensitive ? name.equals(x) : name.equalsIgnoreCase(x)) return true;
        }
        return false;
    }

    private void fire(final int kind, File file, int status) {
        final SearchEvent e = new SearchEvent(this, file, status);
        Runnable r = new Runnable() {
            public void run() {
                for (SearchListener l : listeners) {
                    // Kind 1 is a found file, 2 a folder in progress, anything else the end; each
                    // listener gets both methods for the kind, in this order.
                    if (kind == 1) { l.fileFound(e); l.onFound(e); }
                    else if (kind == 2) { l.searchProgress(e); l.onProgress(e); }
                    else { l.searchFinished(e); l.onFinished(e); }
                }
            }
        };
        // Run at once when already on the event thread, otherwise queued, so listeners always run
        // on the event thread.
        if (EventQueue.isDispatchThread()) r.run();
        else EventQueue.invokeLater(r);
    }
}
