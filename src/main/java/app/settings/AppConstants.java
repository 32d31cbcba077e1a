/*
 * Shared colors and fonts held as static constants, plus static getters that return fixed literal
 * strings for two seeds and a version.
 */
package app.settings;

import java.awt.Color;
import java.awt.Font;

public class AppConstants {
    public final static Color BLUE = Color.blue;
    public final static Color GREEN = Color.green;
    public final static Color RED = Color.red;
    public final static Color BLACK = Color.black;
    public final static Color LIGHT_GRAY = Color.lightGray;
    public final static Font DEFAULT_FONT = new Font("SansSerif", Font.PLAIN, 12);
    /**
     * A 7-point plain sans-serif font, against the 12-point default.
     */
    public final static Font SMALL_FONT = new Font("SansSerif", Font.PLAIN, 7);
    public final static Color BACKGROUND_COLOR = new Color(232, 248, 234);
    public final static Color GREY_COLOR = new Color(96, 96, 96);

    /**
     * Each getter returns a constant literal; nothing is computed or read at run time.
     */
    public static String getInstallationSeed() {
        return "INSTALLATION_SEED_PLACEHOLDER";
    }
    public static String getSerialSeed() {
        return "SERIAL_SEED_PLACEHOLDER";
    }
    public static String getVersion() {
        return "8";
    }
}
