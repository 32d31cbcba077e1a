/*
 * Shows a read-only, transparent message page. Its text is resource strings 1 to 7 of
 * ComputerChangedPanel joined without separators. Each time the dialog refreshes the page, it
 * disables Next, enables the action button and relabels it with resource string 8.
 */
package activator.ui;

import java.awt.Font;

import javax.swing.JPanel;
import javax.swing.JTextPane;

import app.core.StringResources;
import layout.AlignedFlowLayout;

public class ComputerChangedPanel extends BasePanel {
    private ActivationDialog owner;
    private AlignedFlowLayout topLayout = new AlignedFlowLayout();
    private AlignedFlowLayout centerLayout = new AlignedFlowLayout();
    private JPanel textHolder = new JPanel();
    private JTextPane messageText = new JTextPane();
    private AlignedFlowLayout innerLayout = new AlignedFlowLayout();
    private AlignedFlowLayout bottomLayout = new AlignedFlowLayout();
    private AlignedFlowLayout mainLayout = new AlignedFlowLayout();

    public ComputerChangedPanel() {
        try {
            initLayout();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Only this constructor sets owner. refresh dereferences owner, so a page built with the
     * no-argument constructor must not be refreshed.
     */
    public ComputerChangedPanel(ActivationDialog dialog) {
        try {
            this.owner = dialog;
            initLayout();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Builds the nesting this panel, then textHolder, then messageText. Both panels are non-opaque
     * so what lies behind them shows through, and the text pane is non-editable so the user cannot
     * alter the message.
     */
    private void initLayout() {
        this.topLayout.setHgap(10);
        this.topLayout.setVgap(25);
        this.centerLayout.setAlignment(1);
        this.centerLayout.setHgap(50);
        this.centerLayout.setVgap(20);
        // Style 0 is Font.PLAIN.
        this.messageText.setFont(new Font("Dialog", 0, 12));
        this.messageText.setOpaque(false);
        this.messageText.setEditable(false);
        // String.valueOf on the first piece only starts the concatenation. The pieces are joined
        // as they are, so any spacing between sentences must come from the resources themselves.
        this.messageText.setText(String.valueOf(StringResources.getString("activator.ComputerChangedPanel.1")) + StringResources.getString("activator.ComputerChangedPanel.2") + StringResources.getString("activator.ComputerChangedPanel.3") + StringResources.getString("activator.ComputerChangedPanel.4") + StringResources.getString("activator.ComputerChangedPanel.5") + StringResources.getString("activator.ComputerChangedPanel.6") + StringResources.getString("activator.ComputerChangedPanel.7"));
        this.textHolder.setLayout(this.innerLayout);
        this.innerLayout.setAlignment(1);
        this.innerLayout.setHgap(10);
        this.bottomLayout.setAlignment(1);
        setLayout(this.mainLayout);
        this.mainLayout.setAlignment(1);
        setOpaque(false);
        this.textHolder.setOpaque(false);
        this.textHolder.add(this.messageText);
        add(this.textHolder, null);
    }

    @Override
    public void refresh() {
        // Runs on every refresh rather than once at construction, so these button states are
        // restored each time the page becomes current.
        this.owner.setNextEnabled(false);
        this.owner.setActionEnabled(true);
        this.owner.setActionText(StringResources.getString("activator.ComputerChangedPanel.8"));
    }

    @Override
    public void onClose() {
    }
}
