package app.camera;

/**
 * The orientations and kinds of the field markings the 3D view builds (ScaleBuilder, ScaleMark).
 */
public final class MarkType {
	/**
	 * Plain int codes rather than an enum; the values 0 to 6 must stay distinct, since callers
	 * compare them directly.
	 */
	public static final int VERTICAL = 0;
	public static final int HORIZONTAL = 1;
	public static final int MAJOR = 2;
	public static final int MINOR = 3;
	public static final int HASH = 4;
	public static final int MINOR_HASH = 5;
	public static final int TICK = 6;

	private MarkType() {
	}
}
