package app.core;

/** 
 * A small struct-class, holding a copy task
 */
class CopyTask {
	String source;
	String destination;
	boolean overwrite;
	final StartupDialog owner;
	
	/**
	 * When overwrite is false, the copy keeps existing destination files; the source path should
	 * end in a separator.
	 */
	public CopyTask(StartupDialog owner, String source, String destination,	boolean overwrite) {
		this.owner = owner;
		this.source = source;
		this.destination = destination;
		this.overwrite = overwrite;
	}

	/** for debug only. */
	@Override
	public String toString() {
		return "Copy "+source+" to "+destination;
	}
}
