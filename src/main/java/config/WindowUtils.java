/*
 * Gathers static Swing helpers for dialogs. center() places a window over its owner and inside the
 * screen, and setDefaultButton() wires Enter and Escape on a root pane. A group of platform,
 * screen and number questions answers from the OS name, the toolkit or plain arithmetic. Most
 * public methods are aliases that pass their arguments straight to one of these, so changing the
 * target changes every alias. The only state is the OS name, read once when the class loads.
 */
package config;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.File;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;

/**
 * Window helpers: placing a dialog over its owner, binding Enter/Escape to a dialog's buttons,
 * platform and screen questions, and small number helpers used by the dialogs.
 */
public class WindowUtils {
    /**
     * Read once at class load and lower-cased; the "" default keeps the platform checks from
     * failing when the property is absent.
     */
    private static final String OS = System.getProperty("os.name", "").toLowerCase();

    // ---- placing a window over its owner ------------------------------------------------------

    /**
     * Centres the window over its owner (on the screen if the owner is null or not showing), kept
     * inside the screen.
     */
    public static void center(Component owner, Window window) {
        Dimension size = window.getSize();
        // A window not yet packed or sized reports 0 width or height, so its preferred size is
        // used instead.
        if (size.width == 0 || size.height == 0) size = window.getPreferredSize();
        Rectangle area;
        if (owner != null && owner.isShowing()) {
            area = new Rectangle(owner.getLocationOnScreen(), owner.getSize());
        } else if (!GraphicsEnvironment.isHeadless()) {
            area = GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds();
        } else {
            // With no display the maximum-window bounds cannot be asked for, so a fixed 1024x768
            // area is used.
            area = new Rectangle(0, 0, 1024, 768);
        }
        // Worked example: an owner at (100, 100) sized 800x600 and a 400x300 window give x = 100 +
        // 200 = 300 and y = 100 + 150 = 250.
        int x = area.x + (area.width - size.width) / 2;
        int y = area.y + (area.height - size.height) / 2;
        if (!GraphicsEnvironment.isHeadless()) {
            Rectangle screen = GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds();
            // Clamps into the usable screen: on a screen at 0 that is 1920 wide, a 400-wide window
            // computed at x 1700 moves to 1520. When the window is wider than the screen, the
            // outer max puts its left edge at screen.x.
            x = Math.max(screen.x, Math.min(x, screen.x + screen.width - size.width));
            y = Math.max(screen.y, Math.min(y, screen.y + screen.height - size.height));
        }
        window.setLocation(x, y);
    }

    /**
     * Each method from here to setupWindow only calls center() with its arguments unchanged.
     */
    public static void attach(Component owner, Window window) { center(owner, window); }
    public static void attachTo(Component owner, Window window) { center(owner, window); }
    public static void attachToOwner(Component owner, Window window) { center(owner, window); }
    public static void attachToParent(Component owner, Window window) { center(owner, window); }
    public static void bindDialog(Component owner, Window window) { center(owner, window); }
    public static void bindOwner(Component owner, Window window) { center(owner, window); }
    public static void bindToOwner(Component owner, Window window) { center(owner, window); }
    public static void centerDialog(Component owner, Window window) { center(owner, window); }
    public static void centerOn(Component owner, Window window) { center(owner, window); }
    public static void centerOnOwner(Component owner, Window window) { center(owner, window); }
    public static void centerOnParent(Component owner, Window window) { center(owner, window); }
    public static void centerOver(Component owner, Window window) { center(owner, window); }
    public static void centerRelativeTo(Component owner, Window window) { center(owner, window); }
    public static void centerWindow(Component owner, Window window) { center(owner, window); }
    public static void install(Component owner, Window window) { center(owner, window); }
    public static void installFrameHelper(Component owner, Window window) { center(owner, window); }
    public static void placeDialog(Component owner, Window window) { center(owner, window); }
    public static void placeRelativeTo(Component owner, Window window) { center(owner, window); }
    public static void positionDialog(Component owner, Window window) { center(owner, window); }
    public static void setOwner(Component owner, Window window) { center(owner, window); }
    public static void setupDialog(Component owner, Window window) { center(owner, window); }
    public static void setupWindow(Component owner, Window window) { center(owner, window); }

    // ---- Enter and Escape ---------------------------------------------------------------------

    /**
     * Makes okButton the default button of the root pane (Enter) and lets Escape click
     * cancelButton. Either may be null.
     */
    public static void setDefaultButton(JRootPane root, JButton okButton, AbstractButton cancelButton) {
        if (okButton != null) {
            // Enter in the window then presses this button through Swing's default-button
            // handling.
            root.setDefaultButton(okButton);
        }
        if (cancelButton != null) {
            final AbstractButton cancel = cancelButton;
            // WHEN_IN_FOCUSED_WINDOW makes Escape work whichever component in the window has the
            // focus. Because the action key is fixed, a second call on the same root pane replaces
            // the earlier Escape action.
            root.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW)
                    .put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "config.WindowUtils.cancel");
            root.getActionMap().put("config.WindowUtils.cancel", new AbstractAction() {
                public void actionPerformed(ActionEvent e) {
                    // A disabled or hidden cancel button is not clicked, so Escape then does
                    // nothing; doClick fires the button's own listeners as a mouse click would.
                    if (cancel.isEnabled() && cancel.isShowing()) {
                        cancel.doClick();
                    }
                }
            });
        }
    }

    /**
     * Each of these aliases only calls setDefaultButton with the same three arguments.
     */
    public static void attachButtons(JRootPane r, JButton ok, AbstractButton cancel) { setDefaultButton(r, ok, cancel); }
    public static void bindButtons(JRootPane r, JButton ok, AbstractButton cancel) { setDefaultButton(r, ok, cancel); }
    public static void bindDefaultButton(JRootPane r, JButton ok, AbstractButton cancel) { setDefaultButton(r, ok, cancel); }
    public static void bindDefaultButtons(JRootPane r, JButton ok, AbstractButton cancel) { setDefaultButton(r, ok, cancel); }
    public static void bindDialogButtons(JRootPane r, JButton ok, AbstractButton cancel) { setDefaultButton(r, ok, cancel); }
    public static void bindDialogKeys(JRootPane r, JButton ok, AbstractButton cancel) { setDefaultButton(r, ok, cancel); }
    public static void bindKeys(JRootPane r, JButton ok, AbstractButton cancel) { setDefaultButton(r, ok, cancel); }
    public static void install(JRootPane r, JButton ok, AbstractButton cancel) { setDefaultButton(r, ok, cancel); }
    public static void installButtons(JRootPane r, JButton ok, AbstractButton cancel) { setDefaultButton(r, ok, cancel); }
    public static void installDefaultButtons(JRootPane r, JButton ok, AbstractButton cancel) { setDefaultButton(r, ok, cancel); }
    public static void installDialogButtons(JRootPane r, JButton ok, AbstractButton cancel) { setDefaultButton(r, ok, cancel); }
    public static void registerButtons(JRootPane r, JButton ok, AbstractButton cancel) { setDefaultButton(r, ok, cancel); }
    public static void setDefaultAndCancelButtons(JRootPane r, JButton ok, AbstractButton cancel) { setDefaultButton(r, ok, cancel); }
    public static void setDefaultButtons(JRootPane r, JButton ok, AbstractButton cancel) { setDefaultButton(r, ok, cancel); }
    public static void setupWindow(JRootPane r, JButton ok, AbstractButton cancel) { setDefaultButton(r, ok, cancel); }

    /** Keys are handled only where there is a keyboard (not in a headless run). */
    public static boolean isKeyBindingActive() {
        // In a headless run no key events arrive, so this reports false there.
        return !GraphicsEnvironment.isHeadless();
    }

    public static boolean isKeyboardEnabled() { return isKeyBindingActive(); }

    // ---- platform -----------------------------------------------------------------------------

    public static boolean isMac() {
        // The name is already lower case, so "Mac OS X" passes the "mac" prefix test.
        return OS.startsWith("mac") || OS.contains("darwin");
    }

    public static boolean isMacOS() { return isMac(); }
    public static boolean isMacOs() { return isMac(); }
    public static boolean isMacPlatform() { return isMac(); }

    public static boolean isWindows() {
        return OS.startsWith("windows");
    }

    public static boolean isUnixLike() {
        // Judged by the path separator, not the OS name, so a Mac counts as Unix-like too.
        return File.separatorChar == '/';
    }

    public static boolean usesForwardSlashes() { return isUnixLike(); }

    /** Only the Mac keyboard has a Meta (Command) key for shortcuts. */
    public static boolean hasMetaKey() { return isMac(); }

    /** On the Mac the menu bar holds the top of the screen, so windows stay below it. */
    public static boolean isTopLocked() { return isMac(); }

    /** Mac (Aqua) controls are larger, so panels use their wider/compact-button layout there. */
    public static boolean isCompact() { return isMac(); }
    /**
     * Like isCompact, each of these answers only by isMac().
     */
    public static boolean isCompactStyle() { return isMac(); }
    public static boolean isWideLayout() { return isMac(); }
    public static boolean needsLargerControls() { return isMac(); }

    public static boolean isHighDpi() {
        if (GraphicsEnvironment.isHeadless()) return false;
        // Resolution is in dots per inch: 144 counts as high, while 96 and 120 itself do not.
        return Toolkit.getDefaultToolkit().getScreenResolution() > 120;
    }

    public static boolean isSmallScreen() {
        if (GraphicsEnvironment.isHeadless()) return false;
        // The full screen height is used, not the area left free by task bars; a 768-pixel-high
        // screen is small and a 1080-high one is not.
        return Toolkit.getDefaultToolkit().getScreenSize().height < 800;
    }

    /** True while tool tips are switched off in Swing. */
    public static boolean suppressToolTips() {
        // Reads the shared ToolTipManager, so the answer follows setEnabled calls made on it
        // anywhere in the program.
        return !ToolTipManager.sharedInstance().isEnabled();
    }

    // ---- points -------------------------------------------------------------------------------

    /** A point in the component's coordinates converted to screen coordinates. */
    public static Point toScreen(Point p, Component c) {
        // Works on a copy so the caller's point is unchanged; for a component not showing on
        // screen, the copy comes back unconverted.
        Point q = new Point(p);
        if (c.isShowing()) SwingUtilities.convertPointToScreen(q, c);
        return q;
    }

    public static Point convertPoint(Point p, Component c) { return toScreen(p, c); }

    // ---- small helpers ------------------------------------------------------------------------

    public static boolean isBlank(String s) {
        // Whitespace-only text counts as blank, so "  " and null both give true; isEmpty answers
        // the same way.
        return s == null || s.trim().length() == 0;
    }

    public static boolean isEmpty(String s) { return isBlank(s); }

    public static boolean isEvenRow(int row) {
        // Java's % keeps the sign, so -2 is even, while -1 % 2 is -1 and so not even.
        return row % 2 == 0;
    }

    /** Rows are shaded alternately: every second (odd) row gets the tinted background. */
    public static boolean isLocked(int row) {
        // Always the opposite of isEvenRow, negative rows such as -1 included.
        return row % 2 != 0;
    }

    /** The value rounded half up to the given number of decimals. */
    public static float round(float value, int decimals) {
        // Going through Float.toString rounds the float's shortest decimal text, not its exact
        // binary value. 2.675f becomes "2.675" and so 2.68, where the exact binary value would
        // round to 2.67. A negative count rounds to tens or hundreds, so 1234 with -2 gives 1200,
        // and HALF_UP sends -2.5 to -3.
        return new java.math.BigDecimal(Float.toString(value))
                .setScale(decimals, java.math.RoundingMode.HALF_UP).floatValue();
    }

    public static float roundTo(float value, int decimals) { return round(value, decimals); }
}
