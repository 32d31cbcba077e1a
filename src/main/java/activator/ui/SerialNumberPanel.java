/*
 * Collects a product code and three serial fields, and checks the entry against a key computed by
 * the session state. It also keeps the dialog's action enabled only while the form is complete.
 * The key listeners on the three fields and the item listener on the product list all lead to
 * updateState, which recomputes formComplete and enables or disables the controls. CountdownTimer
 * calls updateState too, both when it starts and when it expires. refresh resets the form, then
 * either starts the countdown when the serial-entry delay flag is set, or loads a one-shot
 * auto-fill file and clicks the dialog action. isSerialValid and buildSerial read the fields only
 * through the getters.
 */
package activator.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

import app.core.StringResources;
import app.widgets.HeavyweightComboBox;
import app.widgets.ScaledLabel;
import config.FileUtils;
import config.IniFile;
import layout.AlignedFlowLayout;
import layout.ColumnLayout;

public class SerialNumberPanel extends BasePanel {

    /**
     * Owning dialog. CountdownTimer reads its settings through this field, and updateState and
     * refresh call it directly, so it must be set before either of them runs.
     */
    ActivationDialog frame;

    /**
     * Key-release counter shared by the second and third fields. Each release in either field adds
     * one, so both limits count releases from the two fields combined.
     */
    private int ix = 0;
    /**
     * Result of the last updateState. It is true only when field two has text, a product is chosen
     * and the countdown is idle.
     */
    private boolean formComplete = false;

    private BorderLayout mainLayout = new BorderLayout();
    private JPanel formPanel = new JPanel();
    private AlignedFlowLayout formLayout = new AlignedFlowLayout();
    private JPanel serialRow = new JPanel();
    private ScaledLabel serialLabel = new ScaledLabel();
    private ScaledLabel dashLabel1 = new ScaledLabel();
    /**
     * Package-visible so ProductItemListener can read the selected index. Index 0 is the empty
     * entry the constructor adds first.
     */
    HeavyweightComboBox productCombo = new HeavyweightComboBox();
    /**
     * Package-visible so CountdownTimer and ProductItemListener can move focus to this field.
     */
    JTextField serialPart1 = new JTextField();

    private JTextField serialPart2 = new JTextField();

    private JPanel serialWrapper = new JPanel();
    private ColumnLayout serialWrapperLayout = new ColumnLayout();

    private JPanel hintRow = new JPanel();
    private ScaledLabel hintLabel = new ScaledLabel();
    private ColumnLayout rowLayout = new ColumnLayout();

    private ScaledLabel dashLabel2 = new ScaledLabel();
    private ColumnLayout hintLayout = new ColumnLayout();
    private Border padding = BorderFactory.createEmptyBorder(0,30,0,30);

    private JPanel noticeRow = new JPanel();
    private ScaledLabel noticeLabel = new ScaledLabel();

    private ColumnLayout noticeLayout = new ColumnLayout();

    /**
     * Built during field initialization with this panel as its owner. Its isRunning state gates
     * every input control in updateState.
     */
    private CountdownTimer countdown = new CountdownTimer(this);
    /**
     * Package-visible for CountdownTimer, which shows this label, writes the seconds left into it
     * and hides it again on expiry.
     */
    ScaledLabel countdownLabel = new ScaledLabel();

    public SerialNumberPanel() {
        try { initComponents(); }
        catch(Exception x) { x.printStackTrace(); }
    }

    /**
     * Declared after the first constructor, but Java runs all field initializers before any
     * constructor body, so this field already exists when initComponents configures it.
     */
    private JTextField serialPart3 = new JTextField();

    // Initializes the form panel and fills the product list
    public SerialNumberPanel(ActivationDialog frame) {
        try {
            // frame is assigned before initComponents and the item list, because the listeners
            // attached there lead to updateState, which calls frame.
            this.frame = frame;
            initComponents();
            productCombo.addItem("");
            productCombo.addItem("3DJH");
            productCombo.addItem("3DJIA");
            productCombo.addItem("3DJPRO");
            serialLabel.setText(StringResources.getString("activator.SerialNumberPanel.7") + 8 + StringResources.getString("activator.SerialNumberPanel.8"));
            countdownLabel.setVisible(false);

        }
        catch(Exception x) { x.printStackTrace(); }

    }

    // Creates and configures GUI components
    private void initComponents() {

        serialLabel.setFont(new Font("Dialog", Font.PLAIN, 12));
        serialLabel.setText(StringResources.getString("activator.SerialNumberPanel.10"));

        serialPart1.setFont(new Font("Monospaced", Font.BOLD, 14));
        serialPart1.setPreferredSize(new Dimension(60, 24));
        // All three serial fields start disabled. updateState enables them once a product is
        // chosen and no countdown is running.
        serialPart1.setEnabled(false);
        serialPart1.setText("");
        serialPart1.addKeyListener(new FirstPartKeyListener(this));

        dashLabel1.setFont(new Font("Dialog", Font.BOLD, 12));
        dashLabel1.setText("-");

        serialPart2.setEnabled(false);
        serialPart2.setFont(new Font("Monospaced", Font.BOLD, 14));
        serialPart2.setPreferredSize(new Dimension(60, 24));
        serialPart2.setText("");
        serialPart2.addKeyListener(new SecondPartKeyListener(this));

        productCombo.setFont(new Font("Monospaced", Font.BOLD, 14));
        productCombo.setPreferredSize(new Dimension(110, 24));
        productCombo.addItemListener(new ProductItemListener(this));

        serialWrapper.setLayout(serialWrapperLayout);

        // The hint and notice labels start greyed out. updateState then sets their enabled state
        // from formComplete.
        hintLabel.setEnabled(false);
        hintLabel.setFont(new Font("Dialog", Font.PLAIN, 12));
        hintLabel.setText(StringResources.getString("activator.SerialNumberPanel.19"));

        serialRow.setLayout(rowLayout);
        hintRow.setLayout(hintLayout);
        formLayout.setVgap(20);
        formPanel.setBorder(padding);
        formPanel.setOpaque(false);

        noticeLabel.setEnabled(false);
        noticeLabel.setFont(new Font("Dialog", Font.PLAIN, 12));
        noticeLabel.setText(StringResources.getString("activator.SerialNumberPanel.21"));

        noticeRow.setLayout(noticeLayout);

        countdownLabel.setFont(new Font("Dialog", Font.BOLD, 14));
        countdownLabel.setForeground(Color.red);
        countdownLabel.setHorizontalAlignment(SwingConstants.CENTER);

        serialRow.setOpaque(false);
        serialWrapper.setOpaque(false);
        dashLabel2.setOpaque(false);
        dashLabel2.setText("-");
        noticeRow.setOpaque(false);
        hintRow.setOpaque(false);

        serialPart3.setFont(new Font("Monospaced", Font.BOLD, 14));
        serialPart3.setPreferredSize(new Dimension(60, 24));
        serialPart3.setEnabled(false);

        serialPart3.addKeyListener(new ThirdPartKeyListener(this));

        serialRow.add(serialLabel);
        serialRow.add(productCombo);
        serialRow.add(serialPart1);
        serialRow.add(dashLabel1);
        serialRow.add(serialPart2);
        serialRow.add(dashLabel2);

        serialRow.add(serialPart3);


        noticeRow.add(noticeLabel);
        serialWrapper.add(serialRow);

        hintRow.add(hintLabel);

        formLayout.setAlignment(FlowLayout.CENTER);
        formPanel.setLayout(formLayout);

        // The countdown label sits above the serial row in the centered flow. It stays hidden
        // until CountdownTimer.start shows it.
        formPanel.add(countdownLabel);
        formPanel.add(serialWrapper);
        formPanel.add(noticeRow);
        formPanel.add(hintRow);

        setLayout(mainLayout);
        add(formPanel, BorderLayout.CENTER);

    }

    // Normalizes the first serial number field and updates the form state
    void handleFirstPartKey(KeyEvent event) {
        // Normalizes the text on every key release: it trims, upper-cases and turns the letter O
        // into zero, so typing "ab1o2 " leaves "AB102" in the field.
        String temp = serialPart1.getText().trim().toUpperCase();
        temp = temp.replace('O','0');
        serialPart1.setText(temp);
        updateState();
    }

    // Normalizes the second key field; clears it after too many key releases
    final void handleSecondPartKey(KeyEvent event) {
        String temp = serialPart2.getText().trim().toUpperCase();
        serialPart2.setText(temp);
        // The old value of ix is compared. With the counter starting at zero, the 26th release
        // across fields two and three shows the message and empties field two, and each later
        // release here does the same while the counter stays above 24.
        if ((ix++) > 24) {
            JOptionPane.showMessageDialog(null, StringResources.getString("activator.SerialNumberPanel.25"));
            serialPart2.setText("");
        }
        updateState();
    }


    /**
     * Upper-cases the third field on each key release and clears it once the shared release count
     * passes a higher limit.
     */
    final void handleThirdPartKey(KeyEvent event) {
        String temp = serialPart3.getText().trim().toUpperCase();
        serialPart3.setText(temp);
        // This uses the same counter as field two. Once the combined count is already above 48
        // before a release, the message shows and field three is emptied.
        if ((ix++) > 48) {
            JOptionPane.showMessageDialog(null, StringResources.getString("activator.SerialNumberPanel.27"));
            serialPart3.setText("");
        }
        updateState();
    }

    // Enables or disables controls based on the form contents and the countdown timer
    final void updateState() {
        // Field two must hold text, but fields one and three are not checked here; isSerialValid
        // checks the lengths. Example: product index 2, field two "AB" and no countdown give true,
        // while an empty field two or a running countdown gives false.
        formComplete = (serialPart2.getText().length() > 0) && !countdown.isRunning() && (productCombo.getSelectedIndex() > 0);
        frame.setActionEnabled(formComplete);
        frame.setTimerRunning(formComplete);
        noticeLabel.setEnabled(formComplete);
        hintLabel.setEnabled(formComplete);
        // The text fields are editable only when a product is chosen and no countdown runs. The
        // product list itself is locked only while the countdown runs.
        serialPart2.setEnabled((productCombo.getSelectedIndex() > 0) && !countdown.isRunning());
        serialPart3.setEnabled((productCombo.getSelectedIndex() > 0) && !countdown.isRunning());
        serialPart1.setEnabled((productCombo.getSelectedIndex() > 0) && !countdown.isRunning());
        productCombo.setEnabled(!countdown.isRunning());
    }

    // Resets the form state, then starts the countdown or auto-fills the form
    @Override
    public void refresh() {
        // State is cleared before either branch below, so an earlier complete entry cannot leave
        // the action enabled.
        frame.setActionEnabled(false);
        noticeLabel.setEnabled(false);
        hintLabel.setEnabled(false);
        formComplete = false;
        updateState();
        requestFocus();
        // A pending serial-entry delay starts the countdown, and expiry clears the delay flag.
        // Otherwise an auto-fill file, if present, submits the form at once.
        if(frame.getSettings().getAppSettings().isSnDelay()) countdown.start();
        else if(autoFillFromConfig()) {
            // Auto-fill supplies the whole entry, so the action is enabled explicitly and clicked
            // at once, without waiting for any key event.
            frame.setActionEnabled(true);
            frame.clickAction();
        }
    }

    // Attempts to populate the form fields from configuration data
    private boolean autoFillFromConfig() {
        // If the tag file is absent, the method returns false and leaves the form untouched.
        String configFile = frame.getSettings().getAppPaths().getFilePath("autoFill.SN.tag");
        if(!FileUtils.exists(configFile)) return false;
        IniFile file = new IniFile(configFile);
        // The file is removed right after the IniFile is constructed, so a later refresh finds no
        // file unless one is written again.
        FileUtils.remove(configFile);
        String productCode = file.getValue("AUTOFILL", "ProdCode", "");
        // Codes map to the fixed list positions set up by the constructor. An unmatched or empty
        // ProdCode keeps the current selection, and a change of selection fires
        // ProductItemListener.
        if(productCode.equals("3DJH")) productCombo.setSelectedIndex(1);
        if(productCode.equals("3DJIA")) productCombo.setSelectedIndex(2);
        if(productCode.equals("3DJPRO")) productCombo.setSelectedIndex(3);
        // Missing keys default to empty text. Values are stored as written, and the getters trim
        // and upper-case them when read.
        serialPart1.setText(file.getValue("AUTOFILL", "SN", ""));
        serialPart2.setText(file.getValue("AUTOFILL", "SNKey1", ""));
        serialPart3.setText(file.getValue("AUTOFILL", "SNKey2", ""));
        return true;
    }


    // Checks the entered parts against the serial expected by the controller
    public boolean isSerialValid() {
        // getKeyPart1 and getKeyPart2 include a leading dash, so a length of 6 means five typed
        // characters. The serial part must be exactly five characters after the O-to-zero
        // replacement.
        if(getSerialPart().length() != 5) return false;
        if(getKeyPart1().length() != 6) return false;
        if(getKeyPart2().length() != 6) return false;

        // Builds the same string as buildSerial(false), for example 3DJH-A1B2C-K1K2K-K3K4K, and
        // compares it with computeKey for the chosen product and serial part.
        return (getProductCode() + '-' + getSerialPart() + getKeyPart1() + getKeyPart2()).equals(frame.getSettings().getSessionState().computeKey(getProductCode(), getSerialPart()));
    }


    @Override
    public void onClose() {

    }

    // Moves the focus to the first serial number field
    @Override
    public void requestFocus() {
        // Sends focus to the first serial field instead of the panel itself, so refresh and other
        // callers land where typing starts.
        serialPart1.requestFocus();
    }

    // Returns the first key component from the form fields
    public String getKeyPart1() {
        // The leading dash lets the key parts be appended directly to form the full serial.
        return '-' + serialPart2.getText().trim().toUpperCase();
    }

    // Returns the second key component from the form fields
    public String getKeyPart2() {
        return '-' + serialPart3.getText().trim().toUpperCase();
    }

    // Returns the serial number with the letter O replaced by zero
    public String getSerialPart() {
        String temp = serialPart1.getText().trim().toUpperCase();
        return  temp.replace('O','0');

    }

    // Builds the serial string, optionally without the key parts
    public String buildSerial(boolean redact) {
        // With redact true the two key parts are left out, so the result is only product and
        // serial, for example 3DJH-A1B2C.
        return redact
            ? getProductCode() + "-" + getSerialPart()
            : getProductCode() + "-" + getSerialPart() + getKeyPart1() + getKeyPart2();
    }

    // Selects the given product code, or the empty entry when null
    public void setProductCode(String productCode) {
        // Null selects index 0, the empty entry, which updateState treats as no product chosen.
        if(productCode == null) {
            productCombo.setSelectedIndex(0);
        } else {
            productCombo.setSelectedItem(productCode);
        }

    }

    // Returns the currently selected product code
    public String getProductCode() {
        // While the first entry is selected this returns the empty string that the constructor
        // added as item zero.
        return (String)productCombo.getSelectedItem();
    }


}
