/*
 * Base page for the activation dialog: a JPanel with a BorderLayout, an id built from its hash
 * code, and an active flag. refresh and onClose are empty hooks that pages such as
 * ComputerChangedPanel and ComputerInfoPanel override.
 */
package activator.ui;

import java.awt.BorderLayout;

import javax.swing.JPanel;

public class BasePanel extends JPanel {
    /**
     * Computed once at construction, in hex; for example, hash code 255 gives "ff".
     */
    private String hexId = Integer.toHexString(hashCode());
    private BorderLayout layout = new BorderLayout();
    private boolean active = true;

    public BasePanel() {
        try {
            initLayout();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public BasePanel(boolean active) {
        try {
            this.active = active;
            initLayout();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void initLayout() {
        setLayout(this.layout);
    }

    public String getHexId() {
        return this.hexId;
    }

    public void refresh() {
    }

    public void onClose() {
    }

    @Override // java.awt.Component
    public void requestFocus() {
        super.requestFocus();
    }

    public boolean isActive() {
        return this.active;
    }
}
