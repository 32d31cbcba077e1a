package config;

import java.net.InetAddress;

/** Questions about the system the program runs on. */
public class Platform {
    /**
     * Read once at class load and lower-cased, so the prefix tests ignore case.
     */
    private static final String OS = System.getProperty("os.name", "").toLowerCase();

    public static boolean isMac() {
        return OS.startsWith("mac") || OS.contains("darwin");
    }

    public static boolean isWindows() {
        return OS.startsWith("windows");
    }

    /** True if the Mac application menu's Quit can be handed to the program (java.awt.Desktop). */
    public static boolean hasQuitHandler() {
        try {
            return java.awt.Desktop.isDesktopSupported()
                    && java.awt.Desktop.getDesktop().isSupported(java.awt.Desktop.Action.APP_QUIT_HANDLER);
        } catch (Exception e) {
            return false;
        }
    }

    public static String getHostName() {
        try {
            return InetAddress.getLocalHost().getHostName();
        } catch (Exception e) {
            // Used when the local host name cannot be resolved.
            return "localhost";
        }
    }
}
