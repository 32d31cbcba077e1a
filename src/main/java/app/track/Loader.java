package app.track;

import java.io.File;
import java.io.IOException;

import javax.media.Manager;
import javax.media.MediaLocator;
import javax.media.NoPlayerException;
import javax.media.Player;
import javax.media.Time;

/**
 * Plays the audio track of a drill through the Java Media Framework. load answers 0 when the track
 * is ready, 2 when the file cannot be found or opened and 3 when JMF has no player for it.
 */
public class Loader {
	public static final int OK = 0;
	public static final int NOT_FOUND = 2;
	public static final int UNSUPPORTED = 3;

	private Player player = null;
	private volatile boolean busy = false;

	public Loader() {
	}

	/** Loads the file (a path or a "file:" URL); any track loaded before is released first. */
	public synchronized int load(String name) {
		// Unloading first means a failed load leaves nothing loaded, and isLoaded answers false.
		unload();
		if (name == null || name.length() == 0)
			return NOT_FOUND;
		// Only the five characters "file:" are removed; the rest is used as a file path.
		String path = name.startsWith("file:") ? name.substring(5) : name;
		File f = new File(path);
		if (!f.isFile())
			return NOT_FOUND;
		// busy is true only while JMF realizes and prefetches. It is volatile so other threads see
		// it without taking the lock.
		busy = true;
		try {
			player = Manager.createRealizedPlayer(new MediaLocator(f.toURI().toURL()));
			player.prefetch();
			return OK;
		} catch (NoPlayerException e) {
			player = null;
			return UNSUPPORTED;
		} catch (IOException e) {
			player = null;
			return NOT_FOUND;
		} catch (Exception | Error e) {
			player = null;
			return UNSUPPORTED;
		} finally {
			busy = false;
		}
	}

	public synchronized void unload() {
		if (player != null) {
			player.stop();
			player.deallocate();
			player.close();
		}
		player = null;
	}

	public boolean isLoaded() {
		return player != null;
	}

	public boolean isBusy() {
		return busy;
	}

	public void play() {
		if (player != null)
			player.start();
	}

	public void stop() {
		if (player != null)
			player.stop();
	}

	public void rewind() {
		seek(new Time(0.0));
	}

	public void seek(Time t) {
		setPosition(t);
	}

	public void setPosition(Time t) {
		if (player != null)
			player.setMediaTime(t);
	}

	public Time getPosition() {
		// With nothing loaded, the position is zero.
		return (player == null) ? new Time(0.0) : player.getMediaTime();
	}

	/** Releases the player. */
	@Override
	public void finalize() {
		unload();
	}
}
