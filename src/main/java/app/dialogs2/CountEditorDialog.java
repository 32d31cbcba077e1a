package app.dialogs2;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import app.core.AppWindow;
import app.core.LicenseChecker;
import app.core.StringResources;
import app.drill.Drill;
import app.drill.Page;
import config.WindowUtils;
import py3d.MainView;

/**
 CountEditorDialog inserts and deletes counts (pages) of the open drill. Inserted counts hold the
 positions of the count before them. Counts are numbered from 1 in the fields.
 */
public class CountEditorDialog extends JDialog {

    /** Drills are capped at this many counts under license mode one, as for new drills. */
    static final int MODE_ONE_LIMIT = 80;

    private AppWindow context;
    private MainView session;
    private Drill drill;
    private Frame ownerFrame;

    private final JPanel contentPanel = new JPanel();
    private final JPanel fieldPanel = new JPanel();
    private final JPanel buttonPanel = new JPanel();
    /** insert position, number of counts to insert, first and last count to delete */
    final JTextField insertAfterField = new JTextField();
    final JTextField insertCountField = new JTextField();
    final JTextField deleteFromField = new JTextField();
    final JTextField deleteToField = new JTextField();
    /** insert and delete */
    final JButton insertButton = new JButton();
    final JButton deleteButton = new JButton();
    private final JButton closeButton = new JButton();

    /**
     * @param context the parent app
     * @param session the main view, may be null when no tool bar needs resetting
     * @param drill the drill whose counts are edited
     */
    public CountEditorDialog(AppWindow context, MainView session, Drill drill) {
        super(context.getDisplayHelper().getFrame(), StringResources.getString("menuTools.CountEditor.0"), true);
        this.context = context;
        this.session = session;
        this.drill = drill;
        this.ownerFrame = context.getDisplayHelper().getFrame();
        // Closing only hides the dialog, so openDialog can show it again.
        setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
        initComponents();
        contentPanel.setBackground(context.getDisplayHelper().getBackgroundColor());
        buttonPanel.setBackground(context.getDisplayHelper().getDarkerColor());
    }

    private void initComponents() {
        Font font = new Font("Dialog", Font.PLAIN, 11);
        contentPanel.setLayout(new BorderLayout());
        contentPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        fieldPanel.setOpaque(false);
        fieldPanel.setLayout(new GridLayout(4, 2, 6, 4));
        addRow(StringResources.getString("menuTools.CountEditor.1"), insertAfterField, font);
        addRow(StringResources.getString("menuTools.CountEditor.2"), insertCountField, font);
        addRow(StringResources.getString("menuTools.CountEditor.3"), deleteFromField, font);
        addRow(StringResources.getString("menuTools.CountEditor.4"), deleteToField, font);
        insertAfterField.addKeyListener(new GeneratorKeyListener(this));
        insertCountField.addKeyListener(new GeneratorSecondKeyListener(this));
        deleteFromField.addKeyListener(new GeneratorThirdKeyListener(this));
        deleteToField.addKeyListener(new GeneratorFourthKeyListener(this));

        insertButton.setFont(font);
        insertButton.setFocusPainted(false);
        insertButton.setText(StringResources.getString("menuTools.CountEditor.5"));
        insertButton.addActionListener(new GeneratorActionListener(this));
        deleteButton.setFont(font);
        deleteButton.setFocusPainted(false);
        deleteButton.setText(StringResources.getString("menuTools.CountEditor.6"));
        deleteButton.addActionListener(new GeneratorSecondActionListener(this));
        closeButton.setFont(font);
        closeButton.setFocusPainted(false);
        closeButton.setText(StringResources.getString("common.Close"));
        closeButton.addActionListener(e -> setVisible(false));
        buttonPanel.add(insertButton);
        buttonPanel.add(deleteButton);
        buttonPanel.add(closeButton);

        contentPanel.add(fieldPanel, BorderLayout.CENTER);
        getContentPane().add(contentPanel, BorderLayout.CENTER);
        getContentPane().add(buttonPanel, BorderLayout.SOUTH);
        setSize(new Dimension(360, 200));
    }

    private void addRow(String text, JTextField field, Font font) {
        JLabel label = new JLabel(text);
        label.setFont(font);
        field.setFont(font);
        fieldPanel.add(label);
        fieldPanel.add(field);
    }

    /**
     * Fills the fields from the drill and shows the dialog modally.
     */
    public void openDialog() {
        // Defaults: insert one count after the last, and delete just the last count.
        int count = drill.getPageCount();
        insertAfterField.setText(Integer.toString(count));
        insertCountField.setText("1");
        deleteFromField.setText(Integer.toString(count));
        deleteToField.setText(Integer.toString(count));
        updateButtons();
        WindowUtils.centerOnOwner(ownerFrame, this);
        setVisible(true);
    }

    /**
     * Sets the drill to the given number of counts: pages are added at the end or removed from
     * the end. Under license mode one the count is capped as for new drills.
     */
    public void applyPageCount(int count) {
        // A count of zero or less is ignored.
        if (count <= 0) return;
        // Example: asking for 100 counts under license mode one sets 80.
        if (context.getSessionState().isRestrictionSet(LicenseChecker.modeOne) && count > MODE_ONE_LIMIT) {
            count = MODE_ONE_LIMIT;
        }
        drill.setPageCount(count);
        drill.notifyCountChanged();
    }

    /**
     * Inserts counts after the given count; each new count copies the count before it.
     * Returns false when the entry is refused.
     */
    boolean insertCounts(int position, int number) {
        int count = drill.getPageCount();
        // position is 1-based and may be the last count; -1 from an unparsable field is refused
        // here.
        if (position < 1 || position > count || number < 1) return false;
        if (context.getSessionState().isRestrictionSet(LicenseChecker.modeOne)
                && count + number > MODE_ONE_LIMIT) return false;
        // Every new count copies this one, so inserting each at the same index gives the same
        // result as appending them in turn.
        Page source = drill.getPage(position - 1);
        for (int i = 0; i < number; i++) {
            // Example: 5 counts, position 2, number 3 gives 8 counts, with the copies at indices 2
            // to 4.
            drill.insertPage(position, new Page(drill, source), true);
        }
        drill.notifyCountChanged();
        drill.notifyPointTableChanged(drill.getPointTable());
        return true;
    }

    /**
     * Deletes the counts first..last (inclusive). At least one count always stays.
     * Returns false when the entry is refused.
     */
    boolean deleteCounts(int first, int last) {
        int count = drill.getPageCount();
        // first and last are 1-based and inclusive; last must not pass the final count.
        if (first < 1 || last < first || last > count) return false;
        // Example: with 5 counts, deleting 1 to 5 is refused, because one count must stay.
        if (last - first + 1 >= count) return false;
        // Removes from the highest index down, so the lower indices still to be removed do not
        // shift. Example: 2 to 4 removes indices 3, 2, then 1.
        for (int i = last; i >= first; i--) {
            drill.removePage(i - 1, true);
        }
        drill.notifyCountChanged();
        drill.notifyPointTableChanged(drill.getPointTable());
        return true;
    }

    private static int parse(JTextField field) {
        try {
            return Integer.parseInt(field.getText().trim());
        } catch (NumberFormatException e) {
            // -1 marks text that is not a number; every check treats it as out of range.
            return -1;
        }
    }

    /**
     * Checks only the sign and the order of the fields; the upper bounds are checked when the
     * counts are inserted or deleted.
     */
    private void updateButtons() {
        insertButton.setEnabled(parse(insertAfterField) > 0 && parse(insertCountField) > 0);
        deleteButton.setEnabled(parse(deleteFromField) > 0 && parse(deleteToField) >= parse(deleteFromField));
    }

    private void endTool() {
        // With no main view there is no tool to end.
        if (session != null) session.getToolBar().endActiveTool();
    }

    /** insert */
    void onInsert(ActionEvent e) {
        // The active tool is ended even when the entry is then refused.
        endTool();
        if (!insertCounts(parse(insertAfterField), parse(insertCountField))) {
            JOptionPane.showMessageDialog(ownerFrame, StringResources.getString("menuTools.CountEditor.7"));
            return;
        }
        openDialogFields();
    }

    /** delete */
    void onDelete(ActionEvent e) {
        endTool();
        if (!deleteCounts(parse(deleteFromField), parse(deleteToField))) {
            JOptionPane.showMessageDialog(ownerFrame, StringResources.getString("menuTools.CountEditor.8"));
            return;
        }
        openDialogFields();
    }

    /**
     * Limits the delete fields to the new count, so they never point past the last count.
     */
    private void openDialogFields() {
        int count = drill.getPageCount();
        deleteFromField.setText(Integer.toString(Math.min(parse(deleteFromField), count)));
        deleteToField.setText(Integer.toString(Math.min(parse(deleteToField), count)));
        updateButtons();
    }

    void onInsertAfterKeyReleased(KeyEvent e) { updateButtons(); }

    void onInsertCountKeyReleased(KeyEvent e) { updateButtons(); }

    void onDeleteFromKeyReleased(KeyEvent e) { updateButtons(); }

    void onDeleteToKeyReleased(KeyEvent e) { updateButtons(); }
}
