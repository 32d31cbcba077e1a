package config;

/**
 * A serial number entered for activation.
 *
 * Stand-in: the maker's serial format and check are not part of this tree. A licence check stays
 * in force, so verify() accepts no serial; the questions about a serial's marks answer as for a
 * demo trial with no dates. The machine identifiers are checksums of this machine keyed
 * per run (see Checksum), so no stored identifier matches in a later run.
 */
public class SerialKey {
    /** Computer IDs starting with this prefix are authorized without a machine check. A line break
     *  cannot stand at the start of a stored settings value, so no stored ID carries it. */
    public static final String prefix = "\n";
    /** The computer ID stored for serials not bound to a machine. */
    public static final String DEFAULT_COMPUTER_ID = "invalid";

    private final String name;
    private final String serial;
    private final String seed;
    private final boolean offline;
    private String errorMessage = "";

    public SerialKey(String name, String serial, String seed, boolean offline) {
        this.name = name;
        // A null serial becomes "", and blanks around a serial are dropped.
        this.serial = serial == null ? "" : serial.trim();
        this.seed = seed;
        this.offline = offline;
    }

    /** Checks the serial. No serial check is available, so every serial is refused. */
    public boolean verify(boolean strict) {
        // The message is set on every call, whatever strict is, and the result is always false.
        errorMessage = "The serial number " + serial + " could not be verified.";
        return false;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public String getSerial() {
        return serial;
    }

    /** The serial as text (as entered, without surrounding blanks). */
    public String getKeyString() {
        return serial;
    }

    public boolean usesDefaultComputerId() {
        // These answers are fixed: no serial uses the default ID or carries a demo or block date.
        return false;
    }

    public boolean hasDemoDate() {
        return false;
    }

    public long getDemoDate() {
        // 0 goes with hasDemoDate() being false.
        return 0L;
    }

    public boolean hasBlockDate() {
        return false;
    }

    public String getBlockDate() {
        return "";
    }

    /** The product code: the text before the first '-' of a serial ("" if there is none). */
    public static String extractPrefix(String serial) {
        if (serial == null) return "";
        int dash = serial.indexOf('-');
        // Only the first dash counts, so " ab-12-34" gives "AB". A serial starting with '-' gives
        // "".
        return dash < 0 ? "" : serial.substring(0, dash).trim().toUpperCase();
    }

    public static boolean hasDemoMark(String serial) {
        // True for any argument, null included.
        return true;
    }

    public static boolean isTrial(String serial) {
        return true;
    }

    public static String getBlockValue(String serial) {
        return "";
    }

    /** This machine's long identifier (see Checksum.getMachineKey). */
    public static String getLongId() {
        return Checksum.getMachineKey();
    }

    /** The 3-character form of the machine identifier. */
    public static String getShortId() {
        // The first 3 characters of the long identifier. substring throws if it is shorter.
        return getLongId().substring(0, 3);
    }

    public static String getComputerId() {
        // Computer and machine IDs are both the long ID.
        return getLongId();
    }

    public static String getMachineId() {
        return getLongId();
    }

    /** The program's major version (the settings' "AppMajor"). */
    public static int getMajorVersion() {
        return 8;
    }
}
