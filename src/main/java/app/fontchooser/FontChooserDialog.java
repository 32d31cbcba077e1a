/*
 * Dialog for choosing a font family, size and bold style, plus a signed offset, with a live
 * preview. The constructor builds the component tree and then fills the list with installed font
 * families and with any TrueType files in the application's fonts directory that are not
 * installed. Listener objects pass list, checkbox and key events back to package-private handlers
 * here, which rebuild the preview from the current controls. OK and Cancel only record the result
 * and hide the dialog, so the caller reads getResult, getSelectedFont or getPreviewFont and
 * getOffset afterwards. fontEntries and fontList share indices, and every lookup depends on that.
 */
package app.fontchooser;

import app.core.AppPaths;
import app.core.StringResources;
import app.widgets.AntialiasedButton;
import app.widgets.AntialiasedCheckBox;
import app.widgets.ScaledLabel;
import app.widgets.ScaledTextField;
import config.FileUtils;
import config.WindowUtils;
import layout.AlignedFlowLayout;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.io.FileInputStream;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;

public class FontChooserDialog extends JDialog  {

    /**
     * Result codes returned by getResult.
     */
    public static int APPROVE_OPTION = 1;
    public static int CANCEL_OPTION = 0;

    /**
     * Starts as cancel, so a dialog closed before OK is ever pressed reports CANCEL_OPTION.
     */
    private int result = CANCEL_OPTION;
    /**
     * Font last passed to setSelectedFont; window activation scrolls its entry into view.
     */
    private Font selectedFont = null;

    /**
     * Entries shown in fontList in the same order, so a list index also indexes this array.
     */
    private FontLabel[] fontEntries;
    private AppPaths fontSettings;

    /**
     * Components must be set up before loadFonts, because loadFonts fills fontList and derives
     * fonts from the bold box and size field. Any exception here is printed and not rethrown.
     */
    public FontChooserDialog(AppPaths fontSettings, Frame owner, String title, boolean modal) {
        super(owner, title, modal);
        try {
            setDefaultCloseOperation(DISPOSE_ON_CLOSE);
            this.fontSettings = fontSettings;
            initComponents();
            loadFonts();
            WindowUtils.centerOver(owner, this);
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Modeless dialog with no owner and no font settings, titled from a string resource.
     */
    public FontChooserDialog() {
        this(null, null, StringResources.getString("utils.PyFontChooserII.0"), false);
    }

    /**
     * Sets fonts, texts and listeners, then nests the panels. The list with the reset and default
     * buttons sits in the center, the size, bold, offset and negative controls on the east, and
     * the preview with Cancel and OK at the bottom.
     */
    private void initComponents() {
        setSize(new Dimension(495, 440));
        contentPanel.setLayout(contentLayout);
        okButton.setFont(new Font("Dialog", Font.PLAIN, 11));
        okButton.setText(StringResources.getString("utils.PyFontChooserII.2"));
        okButton.addActionListener(new OkActionListener(this));
        cancelButton.setFont(new Font("Dialog", Font.PLAIN, 11));
        cancelButton.setText(StringResources.getString("utils.PyFontChooserII.4"));
        cancelButton.addActionListener(new CancelActionListener(this));
        sizePanel.add(sizeHeading, BorderLayout.NORTH);
        sizeHeading.setHorizontalAlignment(SwingConstants.LEFT);
        sizeHeading.setFont(new Font("Dialog", Font.BOLD, 11));
        sizeHeading.setText(StringResources.getString("utils.PyFontChooserII.42"));
        fontNameLabel.setFont(new Font("Dialog", Font.PLAIN, 11));
        fontNameLabel.setText(StringResources.getString("utils.PyFontChooserII.8"));
        sampleLabel.setText("...");
        fontList.addListSelectionListener(new FontSelectionListener(this));
        sizeField.setFont(new Font("Dialog", Font.PLAIN, 11));
        sizeField.setPreferredSize(new Dimension(30, 20));
        // loadFonts reads this through getFontSize, so the field must hold a number before
        // loadFonts runs.
        sizeField.setText("12");
        sizeField.addKeyListener(new SizeKeyListener(this));
        offsetField.addKeyListener(new KeyReleaseForwarder(this));
        offsetField.setFont(new Font("Dialog", Font.PLAIN, 11));
        offsetField.setPreferredSize(new Dimension(30, 20));
        offsetField.setText("12");
        nameLabel.setFont(new Font("Dialog", Font.BOLD, 13));
        nameLabel.setText("...");
        fontLabel.setFont(new Font("Dialog", Font.PLAIN, 11));
        fontLabel.setText(StringResources.getString("utils.PyFontChooserII.1"));
        setResizable(false);
        this.getContentPane().setLayout(dialogLayout);
        previewPanel.setLayout(previewLayout);
        bottomPanel.setLayout(bottomLayout);
        buttonPanel.setLayout(buttonLayout);
        buttonLayout.setAlignment(FlowLayout.RIGHT);
        stylePanel.setLayout(styleLayout);
        centerPanel.setLayout(centerLayout);
        defaultButton.setFont(new Font("Dialog", Font.PLAIN, 11));
        defaultButton.setText(StringResources.getString("utils.PyFontChooserII.19"));
        defaultButton.addActionListener(new PrimaryActionForwarder(this));
        listPanel.setLayout(listLayout);
        listPanel.setBorder(BorderFactory.createLoweredBevelBorder());
        contentPanel.setBorder(contentBorder);
        sideButtonPanel.setPreferredSize(new Dimension(179, 80));
        sideButtonPanel.setLayout(sideButtonLayout);
        sideButtonLayout.setAlignment(FlowLayout.CENTER);
        sideButtonLayout.setVgap(5);
        resetButton.setFont(new Font("Dialog", Font.PLAIN, 11));
        resetButton.setText(StringResources.getString("utils.PyFontChooserII.21"));
        resetButton.addActionListener(new SecondaryActionForwarder(this));
        fontList.setFont(new Font("Dialog", Font.PLAIN, 11));
        fontListScroll.setFont(new Font("Dialog", Font.PLAIN, 11));
        previewPanel.setBorder(BorderFactory.createLoweredBevelBorder());
        buttonPanel.add(cancelButton);
        buttonPanel.add(okButton);
        bottomPanel.add(previewPanel, BorderLayout.CENTER);
        previewPanel.add(fontLabel);
        previewPanel.add(nameLabel);
        previewPanel.add(sampleLabel);
        stylePanel.add(sizePanel);
        sizePanel.setLayout(sizeLayout);
        sizeLayout.setVgap(0);
        sizeLayout.setHgap(0);
        sizePanel.add(fontNameLabel);
        sizePanel.add(sizeField, BorderLayout.SOUTH);
        boldCheckBox.setFont(new Font("Dialog", Font.PLAIN, 11));
        sizePanel.add(boldCheckBox);
        boldCheckBox.setText(StringResources.getString("utils.PyFontChooserII.3"));
        boldCheckBox.addChangeListener(new ChangeForwarder(this));
        bottomPanel.add(buttonPanel, BorderLayout.EAST);
        contentPanel.add(centerPanel, BorderLayout.CENTER);
        contentPanel.add(stylePanel, BorderLayout.EAST);
        stylePanel.add(separatorPanel);
        stylePanel.add(effectPanel);
        effectPanel.setLayout(effectLayout);
        effectLayout.setVgap(0);
        effectLayout.setHgap(0);
        effectPanel.add(effectHeading, BorderLayout.NORTH);
        effectHeading.setHorizontalAlignment(SwingConstants.LEFT);
        effectHeading.setFont(new Font("Dialog", Font.BOLD, 11));
        effectHeading.setText(StringResources.getString("utils.PyFontChooserII.27"));
        effectPanel.add(effectLabel);
        effectLabel.setFont(new Font("Dialog", Font.PLAIN, 11));
        effectLabel.setText(StringResources.getString("utils.PyFontChooserII.29"));
        effectPanel.add(offsetField, BorderLayout.SOUTH);
        effectPanel.add(negativeCheckBox);
        negativeCheckBox.setFont(new Font("Dialog", Font.PLAIN, 11));
        negativeCheckBox.setText(StringResources.getString("utils.PyFontChooserII.31"));
        // A two-pixel-high raised bevel that separates the size group from the effect group.
        separatorPanel.setPreferredSize(new Dimension(0, 2));
        separatorPanel.setBorder(new BevelBorder(BevelBorder.RAISED));
        contentPanel.add(bottomPanel, BorderLayout.SOUTH);
        sideButtonPanel.add(resetButton);
        sideButtonPanel.add(defaultButton);
        // The list goes into the scroll pane's viewport so a long font list scrolls.
        fontListScroll.getViewport().add(fontList, null);
        centerPanel.add(sideButtonPanel, BorderLayout.SOUTH);
        centerPanel.add(listPanel, BorderLayout.CENTER);
        listPanel.add(fontListScroll, BorderLayout.CENTER);
        this.getContentPane().add(contentPanel, BorderLayout.CENTER);
    }


    /**
     * Lists installed families first, then appends .TTF files from the fonts directory whose base
     * name matches no installed family, ignoring case. Names starting with pyview are skipped in
     * both passes. For example, with Arial installed, Foo.TTF and Arial.TTF add only Foo.
     */
    private void loadFonts() {
        GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
        String[] allFonts = ge.getAvailableFontFamilyNames();
        Vector fontVec = new Vector();
        for (int i=0; i<allFonts.length; i++) {
            if (!allFonts[i].equalsIgnoreCase("pyview")) {
                fontVec.addElement(new FontLabel(this, allFonts[i]));
            }
        }

        // add TrueType files from the fonts directory that are not installed system-wide
        String[] fonts = FileUtils.listFiles(fontSettings.getFontsDir());
        for (int i=0; i<fonts.length; i++) {
            String fontName = fonts[i];
            if (FileUtils.hasExtension(fontName, "TTF") &&
              !fontName.toLowerCase().startsWith("pyview")) {
                fontName = FileUtils.stripExtension(fontName);
                // Any case-insensitive match with an installed family skips the file, because the
                // system copy is already listed.
                boolean foundEquivalent = false;
                for (int j=0; j<allFonts.length; j++) {
                    if (fontName.equalsIgnoreCase(allFonts[j])) {
                        foundEquivalent = true;
                    }
                }
                if (!foundEquivalent) {
                    // A file that fails to open or parse is printed and skipped, and the other
                    // files still load.
                    try {
                        FileInputStream fs = new FileInputStream(fontSettings.getFontFile(fontName) + ".TTF");
                        Font extraFont = Font.createFont(Font.TRUETYPE_FONT, fs);
                        fs.close();
                        // Font.createFont returns a one-point plain font, so it is derived to the
                        // dialog's current style and size.
                        extraFont = extraFont.deriveFont(this.getFontStyle(), this.getFontSize());
                        fontVec.addElement(new FontLabel(this, fontName, extraFont));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        // Copies the entries in order into the array the list shows, which keeps indices aligned
        // with fontList.
        fontEntries = new FontLabel[fontVec.size()];
        fontVec.copyInto(fontEntries);

        fontList.setListData(fontEntries);
    }

    /**
     * Returns early when nothing is selected. Otherwise it shows a fixed sample string in a font
     * built from the selected name, the bold box and the size, and shows the family name beside
     * it.
     */
    private void updatePreview() {
        String name = getName();
        if (name==null) {
            return;
        }
        sampleLabel.setText("ABCDEFGabcdefg");
        sampleLabel.setFont(getPreviewFont());
        nameLabel.setText(name);
    }

    /**
     * Case-insensitive linear search over entry labels after dropping a trailing .bold suffix;
     * returns -1 when the name is absent. For example, "Serif.bold" is looked up as "Serif".
     */
    private int indexOfFamily(String name) {
        if (name.endsWith(".bold")) {
            name = name.substring(0, name.length()-5); //remove bold indicator
        }
        for (int i=0; i<fontEntries.length; i++) {
            if ((fontEntries[i].getLabel()).equalsIgnoreCase(name)) {
                return (i);
            }
        }
        return (-1);
    }

    /**
     * Looks up by the font's name, so a name with a .bold suffix still finds its family entry.
     */
    private int indexOfFont(Font font) {
        return (indexOfFamily(font.getName()));
    }

    /**
     * Index of the pyjava entry, or -1 when loadFonts found no family or file of that name.
     */
    private int findPyjavaIndex() {
        return (indexOfFamily("pyjava"));
    }

    private int findPyjava2Index() {
        return (indexOfFamily("pyjava2"));
    }

    /**
     * The selection, bold and size handlers each just rebuild the preview from the current
     * controls.
     */
    void onFontSelected(ListSelectionEvent event) {
        updatePreview();
    }

    void onBoldChanged(ChangeEvent event) {
        updatePreview();
    }

    void onSizeKeyReleased(KeyEvent event) {
        updatePreview();
    }

    /**
     * The sign only applies to a non-blank offset, so the negative box is disabled while the field
     * is blank.
     */
    void onOffsetKeyReleased(KeyEvent event) {
        negativeCheckBox.setEnabled(offsetField.getText().trim().length()>0);
    }

    /**
     * Cancel and OK both record the choice and only hide the dialog, so the caller can still read
     * the selection afterwards.
     */
    final void onCancel(ActionEvent e) {
        result = CANCEL_OPTION;
        setVisible(false);
    }

    final void onOk(ActionEvent e) {
        result = APPROVE_OPTION;
        setVisible(false);
    }

    /**
     * On each activation, scrolls the list to the entry for the font given to setSelectedFont.
     * Nothing happens when no font was given or that font is not listed.
     */
    public void processWindowEvent(WindowEvent ev) {
        super.processWindowEvent(ev);
        if (ev.getID()==WindowEvent.WINDOW_ACTIVATED) {
            //position fontList
            if (selectedFont!=null) {
                int index = indexOfFont(selectedFont);
                if (index!=-1) {
                    fontList.ensureIndexIsVisible(index);
                }
            }
        }
    }

    /**
     * Produces only plain or bold; italic is never returned.
     */
    public int getFontStyle() {
        return (boldCheckBox.isSelected()) ? Font.BOLD : Font.PLAIN;
    }

    /**
     * Requires sizeField to hold a decimal integer; any other text makes the Integer constructor
     * throw NumberFormatException.
     */
    public int getFontSize() {
        return (new Integer(sizeField.getText()).intValue());
    }

    /**
     * Falls back to the font size when the offset field is blank or not a number, then negates if
     * the negative box is ticked. For example, a blank field with size 12 and negative ticked
     * gives -12.
     */
    public int getOffset() {
        int result;
        try {
            result = Integer.parseInt(offsetField.getText());
        } catch(NumberFormatException e) {
            result = getFontSize();
        }
        return (negativeCheckBox.isSelected() ? -result: result);
    }


    /**
     * APPROVE_OPTION after OK, and CANCEL_OPTION before any choice or after Cancel.
     */
    public int getResult() {
        return (result);
    }


    /**
     * Overrides Component.getName to return the selected entry's label. fontList is null while the
     * JDialog superclass constructor runs, because field initializers run after it, so this
     * returns null then, as it does when nothing is selected.
     */
    public String getName() {
        if (fontList==null) {
            return (null);
        }
        else {
            int index = fontList.getSelectedIndex();
            if (index==-1) {
                return (null);
            }
            else {
                return (fontEntries[index].getLabel());
            }
        }
    }

    /**
     * The Font held by the selected entry, or null when nothing is selected.
     */
    public Font getSelectedFont() {
        int index = fontList.getSelectedIndex();
        if (index==-1) {
            return (null);
        }
        else {
            return (fontEntries[index].getFont());
        }
    }

    /**
     * Builds a new Font from the selected label, the bold box and the size field, rather than
     * returning the entry's own Font object.
     */
    public Font getPreviewFont() {
        getSelectedFont();
        return (new Font(getName(), getFontStyle(), getFontSize()));
    }

    /**
     * Remembers the font for later scrolling even when it is not listed; font must be non-null.
     * When the font is found, its entry is selected and its bold flag and size are copied into the
     * controls. Bold is ticked only when the style is exactly BOLD, so a bold-italic font leaves
     * the box clear.
     */
    public void setSelectedFont(Font font) {
        selectedFont = font;
        int index = indexOfFont(font);
        if (index==-1) {
            return;
        }
        fontList.setSelectedIndex(index);
        boldCheckBox.setSelected(font.getStyle()==Font.BOLD);
        sizeField.setText(Integer.toString(font.getSize()));
        fontList.ensureIndexIsVisible(index);
    }

    /**
     * Shows the magnitude and sets the sign separately. For example, -5 with negative true shows 5
     * with the box ticked, and getOffset then gives -5. Zero shows a blank field, which getOffset
     * reads as the font size.
     */
    public void setOffsetValue(int offset, boolean negative) {
        negativeCheckBox.setSelected(negative);
        if (offset==0) {
            offsetField.setText("");
        }
        else {
            offsetField.setText(new Integer(Math.abs(offset)).toString());
        }
    }

    /**
     * Shows or hides the reset and default buttons together.
     */
    public void setSideButtonsVisible(boolean visible) {
        resetButton.setVisible(visible);
        defaultButton.setVisible(visible);
    }

    /**
     * Selects the pyjava entry as plain 40 point, or shows a message when that font is not listed.
     */
    public void selectPyjavaFont(ActionEvent event) {
        int index = findPyjavaIndex();
        if (index==-1) {
            JOptionPane.showMessageDialog(
              this,
              StringResources.getString("utils.PyFontChooserII.39") +
              StringResources.getString("utils.PyFontChooserII.40"));
        } else {
            fontList.setSelectedIndex(index);
            boldCheckBox.setSelected(false);
            // Setting the text fires no key event, so the preview is rebuilt explicitly after the
            // size changes.
            sizeField.setText(Integer.toString(40));
            updatePreview();
            fontList.ensureIndexIsVisible(index);
        }
    }

    /**
     * Selects the pyjava2 entry as plain 24 point, or shows a message when that font is not
     * listed.
     */
    public void selectPyjava2Font(ActionEvent event) {
        int index = findPyjava2Index();
        if (index==-1) {
            JOptionPane.showMessageDialog(
              this,
              StringResources.getString("utils.PyFontChooserII.41"));
        } else {
            fontList.setSelectedIndex(index);
            boldCheckBox.setSelected(false);
            sizeField.setText(Integer.toString(24));
            updatePreview();
            fontList.ensureIndexIsVisible(index);
        }
    }

    /**
     * Components are created in field initializers, which run after the JDialog constructor and
     * before the constructor body calls initComponents.
     */
    private final JPanel contentPanel = new JPanel();

    private final AntialiasedButton okButton = new AntialiasedButton();
    private final AntialiasedButton cancelButton = new AntialiasedButton();
    private final JScrollPane fontListScroll = new JScrollPane();
    private final JList fontList = new JList();
    private final AntialiasedCheckBox boldCheckBox = new AntialiasedCheckBox();
    private final ScaledTextField sizeField = new ScaledTextField();
    private final ScaledLabel fontNameLabel = new ScaledLabel();
    private final ScaledLabel sampleLabel = new ScaledLabel();
    private final ScaledLabel nameLabel = new ScaledLabel();
    private final ScaledLabel fontLabel = new ScaledLabel();
    private final JPanel previewPanel = new JPanel();
    private final AlignedFlowLayout previewLayout = new AlignedFlowLayout();
    private final JPanel bottomPanel = new JPanel();
    private final JPanel buttonPanel = new JPanel();
    private final BorderLayout bottomLayout = new BorderLayout();
    private final AlignedFlowLayout buttonLayout = new AlignedFlowLayout();
    private final JPanel stylePanel = new JPanel();
    private final AlignedFlowLayout styleLayout = new AlignedFlowLayout();
    private final JPanel sizePanel = new JPanel();
    private final JPanel centerPanel = new JPanel();
    private final BorderLayout centerLayout = new BorderLayout();
    private final BorderLayout contentLayout = new BorderLayout();
    private final AntialiasedButton defaultButton = new AntialiasedButton();
    private final JPanel sideButtonPanel = new JPanel();

    private final BorderLayout dialogLayout = new BorderLayout();
    private final JPanel listPanel = new JPanel();
    private final BorderLayout listLayout = new BorderLayout();
    private final AlignedFlowLayout sideButtonLayout = new AlignedFlowLayout();
    private final AntialiasedButton resetButton = new AntialiasedButton();
    private final Border contentBorder =
    BorderFactory.createEmptyBorder(5, 5, 5, 5);

    private final ScaledLabel sizeHeading = new ScaledLabel();
    private final JPanel effectPanel = new JPanel();

    private final ScaledLabel effectHeading = new ScaledLabel();
    private final ScaledLabel effectLabel = new ScaledLabel();
    private final ScaledTextField offsetField = new ScaledTextField();
    private final AlignedFlowLayout sizeLayout = new AlignedFlowLayout();
    private final AlignedFlowLayout effectLayout = new AlignedFlowLayout();
    private final AntialiasedCheckBox negativeCheckBox = new AntialiasedCheckBox();
    private final JPanel separatorPanel = new JPanel();
}
