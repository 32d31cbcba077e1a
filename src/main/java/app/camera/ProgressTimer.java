package app.camera;

/**
 * @file ProgressTimer.java
 * @description Accumulates units and elapsed time since the first update.
 */
class ProgressTimer {

	/**
	 * @brief Time when metrics were last reset
	 */
	long startTime;

	/**
	 * @brief Elapsed time since value was last reset.
	 */
	long elapsed;
	/**
	 * @brief Total units passed
	 */
	long total;
	/**
	 * @brief Number of updates to the progress
	 */
	int count;

	/**
	 * @brief The AppConfig owning this timer.
	 */
	final AppConfig owner;

	/**
	 * startTime of -1 marks "not started"; update() takes the clock reading on the first call
	 * after construction or reset.
	 */
	public ProgressTimer(AppConfig owner) { 
		this.owner = owner;
		startTime = -1L;
		elapsed = 0L;
		total = 0L;
		count = 0;
	}

	/**
	 * @brief Reset the metrics
	 */
	void reset() { 
		// Only the start and elapsed time are cleared here; total and count are zeroed by the next
		// update() instead.
		startTime = -1L;
		elapsed = 0L;
	}
	/** 
	 * @brief Records an update and measures the time passed since
	 * the first update after a reset.
	 * @param units number of units occured
	 */
	void update(int units) { 
		if (startTime == -1L) { 
			startTime = System.currentTimeMillis(); // start = value of the clock
			elapsed = 0L; // not elapsed
			total = 0L; // nothing to begin
			count = 0; // no values
		} 
		// Elapsed time is measured from the first update, so a single update always gives elapsed
		// 0.
		elapsed = System.currentTimeMillis() - startTime; // value of elapsed 
		total += units;	// passed units

		 count += 1;
	} 

	/**
	 * @brief Ready once at least one minute has passed and units were recorded.
	 */
	boolean isReady() { 
		// Needs a full 60000 ms since the first update plus a positive unit total; for example, 3
		// updates totalling 0 units are never ready.
		if (elapsed < 60000L || count <= 0 || total <= 0L) { 
			return false; // not ready yet
		} 
		else { 
			return true; // ready
		} 
	} 


} /*** ProgressTimer ***/

/* END */
