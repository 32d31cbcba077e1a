package config;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * A shipping-address form. While the user types it fires the property "UserInput" with
 * "complete" once every required field is filled, and "incomplete" when one is emptied again.
 * The organisation field is used (and required) only for group orders.
 */
public class InputPanel extends JPanel {
    /**
     * The order of LABELS fixes each field's index. ORGANIZATION, PHONE, EMAIL and callers of
     * getValue rely on these positions.
     */
    private static final String[] LABELS = { "Name", "Organization", "Address", "City", "State/Province",
            "Zip/Postal code", "Country", "Phone", "E-mail" };
    private static final int ORGANIZATION = 1;
    private static final int PHONE = 7;
    private static final int EMAIL = 8;

    private final JTextField[] fields = new JTextField[LABELS.length];
    /**
     * This starts false, the same as an empty form, so the constructor's check() fires nothing.
     */
    private boolean complete;
    private int groupSize = 1;

    public InputPanel() {
        this(null);
    }

    /** Field captions may be overridden in the settings' section "Fields" (key = English caption). */
    public InputPanel(IniFile settings) {
        super(new GridBagLayout());
        GridBagConstraints c = new GridBagConstraints();
        c.insets = new Insets(2, 4, 2, 4);
        // One listener serves every field, so any edit re-checks the whole form.
        DocumentListener dl = new DocumentListener() {
            public void insertUpdate(DocumentEvent e) { check(); }
            public void removeUpdate(DocumentEvent e) { check(); }
            public void changedUpdate(DocumentEvent e) { check(); }
        };
        for (int i = 0; i < LABELS.length; i++) {
            // A missing settings entry keeps the English caption.
            String caption = settings == null ? LABELS[i] : settings.getString("Fields", LABELS[i], LABELS[i]);
            c.gridx = 0; c.gridy = i; c.anchor = GridBagConstraints.EAST; c.fill = GridBagConstraints.NONE; c.weightx = 0;
            add(new JLabel(caption), c);
            fields[i] = new JTextField(24);
            fields[i].getDocument().addDocumentListener(dl);
            c.gridx = 1; c.anchor = GridBagConstraints.WEST; c.fill = GridBagConstraints.HORIZONTAL; c.weightx = 1;
            add(fields[i], c);
        }
        activateFields(1);
    }

    /** Sets up the fields for an order for the given number of people. */
    public void activateFields(int groupSize) {
        this.groupSize = groupSize;
        // A single-person order (groupSize 1 or less) disables the organisation field but keeps
        // its text. isRequired and toString then ignore it.
        fields[ORGANIZATION].setEnabled(groupSize > 1);
        check();
    }

    private boolean isRequired(int i) {
        if (i == ORGANIZATION) return groupSize > 1;
        return i != PHONE && i != EMAIL;
    }

    /** True if every required field holds text. */
    public boolean isComplete() {
        for (int i = 0; i < fields.length; i++) {
            // A field holding only blanks counts as empty.
            if (isRequired(i) && fields[i].getText().trim().length() == 0) return false;
        }
        return true;
    }

    private void check() {
        boolean now = isComplete();
        if (now != complete) {
            complete = now;
            // The old value "" never equals the new one, so the event is always delivered. The
            // comparison above keeps it to real changes.
            firePropertyChange("UserInput", "", now ? "complete" : "incomplete");
        }
    }

    /**
     * index is a position in LABELS (0 to 8). The text comes back trimmed.
     */
    public String getValue(int index) {
        return fields[index].getText().trim();
    }

    /** The address as lines of text, empty fields left out. */
    public String toString() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < fields.length; i++) {
            if (i == ORGANIZATION && groupSize <= 1) continue;
            String v = getValue(i);
            // Each kept line ends with '\n', so a filled form gives a trailing line break and an
            // empty one gives "".
            if (v.length() > 0) sb.append(v).append('\n');
        }
        return sb.toString();
    }
}
