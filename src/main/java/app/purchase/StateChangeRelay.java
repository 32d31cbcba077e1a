package app.purchase;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

//relays state change events to the license key.
class StateChangeRelay implements ChangeListener {
    /**
     * Every state change is forwarded here; the relay keeps no state of its own.
     */
    final LicenseKey license;

    StateChangeRelay(LicenseKey license) {
        this.license = license;
    }

    public void stateChanged(ChangeEvent e) {
        // Refreshes on any change event, whatever its source or content.
        license.refresh();
    }
}
