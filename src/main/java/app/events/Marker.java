package app.events;

import java.util.EventObject;

/**
 * Event about a render job (a figurine library the classic view works with), optionally
 * carrying the name of the project the job renders.
 */
public class Marker extends EventObject {
	private final String label;

	public Marker(FigurineLibrary job) {
		this(job, null);
	}

	public Marker(FigurineLibrary job, String label) {
		// EventObject rejects a null source, so a job is required.
		super(job);
		this.label = label;
	}

	/** the figurine library of the job */
	public FigurineLibrary getOptions() {
		return (FigurineLibrary) getSource();
	}

	/** the project name, or the job's folder when none was given */
	public String getLabel() {
		// Without a label, the job's folder is shown.
		return label != null ? label : ((FigurineLibrary) getSource()).getFolder();
	}
}
