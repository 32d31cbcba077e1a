/*
 * Lays out a two-column grid of labelled text fields for card and billing details and reports
 * through the "UserInput" property whenever the form switches between complete and incomplete.
 * Every edit to any field runs check, which re-evaluates isComplete and fires only when the result
 * differs from the stored complete flag. start enables the fields and forces one initial report.
 * Captions and the price code come from an IniFile, with built-in labels when none is given.
 */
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
 * The payment form: card and billing details. While the user types it fires the property
 * "UserInput" with "complete" once the required fields are filled (card number of 12-19 digits,
 * month 1-12, a four-digit year) and "incomplete" otherwise. The price code comes from the form
 * settings (section "Order", key "PriceCode").
 */
public class CreditCardData extends JPanel {
    private static final String[] LABELS = { "First name", "Last name", "Card number", "Expiry month",
            "Expiry year", "Address", "City", "State/Province", "Zip/Postal code", "Country", "Phone", "E-mail" };
    /**
     * These indexes must follow the order of LABELS, since the field for LABELS[i] is stored at
     * fields[i].
     */
    private static final int FIRST = 0, LAST = 1, NUMBER = 2, MONTH = 3, YEAR = 4, ADDRESS = 5, CITY = 6,
            STATE = 7, ZIP = 8, COUNTRY = 9, PHONE = 10, EMAIL = 11;

    private final JTextField[] fields = new JTextField[LABELS.length];
    private final String priceCode;
    /**
     * The state last reported through "UserInput"; check compares against it so that repeated
     * keystrokes with the same result fire nothing.
     */
    private boolean complete;
    private boolean started;

    public CreditCardData(IniFile settings) {
        super(new GridBagLayout());
        priceCode = settings == null ? "" : settings.getString("Order", "PriceCode", "");
        GridBagConstraints c = new GridBagConstraints();
        c.insets = new Insets(2, 4, 2, 4);
        DocumentListener dl = new DocumentListener() {
            public void insertUpdate(DocumentEvent e) { check(); }
            public void removeUpdate(DocumentEvent e) { check(); }
            public void changedUpdate(DocumentEvent e) { check(); }
        };
        for (int i = 0; i < LABELS.length; i++) {
            // Each caption is looked up in section "Fields" under its built-in label, which is
            // also the default, so a missing entry shows the built-in text.
            String caption = settings == null ? LABELS[i] : settings.getString("Fields", LABELS[i], LABELS[i]);
            c.gridx = 0; c.gridy = i; c.anchor = GridBagConstraints.EAST; c.fill = GridBagConstraints.NONE; c.weightx = 0;
            add(new JLabel(caption), c);
            // Month and year get narrow four-column fields and no horizontal fill; the other
            // fields stretch with the panel (weightx 1).
            fields[i] = new JTextField(i == MONTH || i == YEAR ? 4 : 24);
            fields[i].getDocument().addDocumentListener(dl);
            c.gridx = 1; c.anchor = GridBagConstraints.WEST;
            c.fill = i == MONTH || i == YEAR ? GridBagConstraints.NONE : GridBagConstraints.HORIZONTAL;
            c.weightx = 1;
            add(fields[i], c);
        }
    }

    /** Opens the form for entry and reports whether it is complete. */
    public void start() {
        started = true;
        for (JTextField f : fields) f.setEnabled(true);
        // Storing the opposite of the current result makes the following check see a change, so
        // start always fires one event. For example, an empty form gives isComplete false,
        // complete becomes true, and check fires "incomplete".
        complete = !isComplete();
        check();
    }

    private String get(int i) {
        return fields[i].getText().trim();
    }

    /** True if the required fields hold plausible values. */
    public boolean isComplete() {
        String digits = getCardNumber();
        // Spaces and dashes are already stripped by getCardNumber, so "4111 1111 1111 1111" counts
        // as 16 digits.
        if (digits.length() < 12 || digits.length() > 19) return false;
        int month;
        try {
            // "07" parses as 7; empty or non-numeric text makes the form incomplete.
            month = Integer.parseInt(getExpMonth());
        } catch (NumberFormatException e) {
            return false;
        }
        if (month < 1 || month > 12 || !getExpYear().matches("\\d{4}")) return false;
        // State, phone and e-mail are optional.
        int[] required = { FIRST, LAST, ADDRESS, CITY, ZIP, COUNTRY };
        for (int i : required) {
            if (get(i).length() == 0) return false;
        }
        return true;
    }

    private void check() {
        boolean now = isComplete();
        if (now != complete) {
            complete = now;
            // The old value is always "", which never equals the new text, so the event is never
            // suppressed; listeners should read only the new value.
            firePropertyChange("UserInput", "", now ? "complete" : "incomplete");
        }
    }

    /** The card number, digits only. */
    public String getCardNumber() { return get(NUMBER).replaceAll("[^0-9]", ""); }
    public String getExpMonth() { return get(MONTH); }
    public String getExpYear() { return get(YEAR); }
    public String getFirstName() { return get(FIRST); }
    public String getLastName() { return get(LAST); }
    public String getFullName() { return (getFirstName() + " " + getLastName()).trim(); }
    public String getAddress() { return get(ADDRESS); }
    public String getCity() { return get(CITY); }
    public String getState() { return get(STATE); }
    public String getZip() { return get(ZIP); }
    public String getCountry() { return get(COUNTRY); }
    public String getPhone() { return get(PHONE); }
    public String getEmail() { return get(EMAIL); }
    public String getPriceCode() { return priceCode; }

    /** The billing details for a receipt; the card number shows only its last four digits. */
    public String toString() {
        String n = getCardNumber();
        // Numbers of four digits or fewer are shown as typed; "4111111111111111" becomes "****
        // 1111".
        String masked = n.length() > 4 ? "**** " + n.substring(n.length() - 4) : n;
        return getFullName() + "\n" + getAddress() + "\n" + getCity() + " " + getState() + " " + getZip() + "\n"
                + getCountry() + "\n" + masked + "\n";
    }
}
