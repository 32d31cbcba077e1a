package app.camera;

/**
 * @class WorldStatus
 * @description Snapshot of the startup status of an AppConfig world.
 */
public class WorldStatus {

	/**
	 * @brief AppConfig from which status is formed.
	 */
	final AppConfig owner;

	public boolean viewReady;
	public boolean hasRenderer;
	public boolean loaded;
	public int slot;
	public Exception error;

	/**
	 * The slot stays -1 unless a startup timeout is active, in which case its current slot is
	 * copied.
	 */
	public WorldStatus(AppConfig owner) {
		this.owner = owner;
		this.slot = -1;
		this.error = null;
		hasRenderer = owner.getRenderer() != null;
		viewReady = owner.isViewReady();
		loaded = owner.isLoaded();
		if (owner.startupTimeout != null) {
			slot = owner.startupTimeout.slot;
		}
	}

	/**
	 * Takes the same snapshot as the other constructor, with the given error attached.
	 */
	public WorldStatus(AppConfig owner, Exception error) { 
		this(owner);
		this.error = error;
	}

} // end

/* END */
