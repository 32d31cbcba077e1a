/*
 * Lock toggle that shows an unlocked icon and a red locked icon loaded through the app's paths. It
 * is fixed at 14 pixels square and not focusable, so clicking it leaves keyboard focus where it
 * was.
 */
package app.sylanex;

import java.awt.Dimension;

import app.core.AppWindow;
import app.fontchooser.HoverIconButton;

public class LockButton extends HoverIconButton {

    public LockButton(AppWindow appWindow) {
        super(appWindow.getAppPaths().loadIcon("unlocked.png"),
                        appWindow.getAppPaths().loadIcon("locked.red.png"));
        try {
            initComponent();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initComponent() {
        setMaximumSize(new Dimension(14, 14));
        setMinimumSize(new Dimension(14, 14));
        setPreferredSize(new Dimension(14, 14));
        setFocusable(false);
    }
}
