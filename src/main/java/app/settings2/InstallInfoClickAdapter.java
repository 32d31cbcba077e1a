package app.settings2;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Support class that relays mouse clicks on the info button in the installation view
 */
class InstallInfoClickAdapter extends MouseAdapter {

    /**
     * Holds the owning panel so clicks reach its onMouseClicked handler.
     */
    InstallInfoClickAdapter(InstallInfoPanel owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        // All clicks are forwarded; the owner decides by click count and modifier keys.
        owner.onMouseClicked(e);
    }
    private final InstallInfoPanel owner;
}
