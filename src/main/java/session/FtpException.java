package session;

/**
 * Failure of a session request or of a step run against the server. Unchecked, so callers may
 * catch it where they submit a task without declaring it.
 */
public class FtpException extends RuntimeException {

    public static final int ERROR_UNKNOWN = 0;
    public static final int ERROR_CONNECT = 1;
    /**
     * Same value as ERROR_CONNECT, so hasCode(CONNECT_FAILED) and hasCode(ERROR_CONNECT) match the
     * same failures.
     */
    public static final int CONNECT_FAILED = ERROR_CONNECT;
    public static final int ERROR_NO_ACCOUNT = 2;
    public static final int NO_PERMISSION = 3;
    public static final int UNAVAILABLE = 4;
    public static final int ERROR_TRANSFER = 5;

    private final int code;

    public FtpException(int code, String message) {
        super(message);
        this.code = code;
    }

    public FtpException(int code, String message, Throwable cause) {
        super(message, cause);
        this.code = code;
    }

    /**
     * The value given at construction; the constructors accept any int.
     */
    public int getCode() {
        return code;
    }

    public boolean hasCode(int c) {
        return code == c;
    }
}
