/*
 * Builds a modal dialog with an editable three-column table of cast members: label, name and
 * notes. The constructor copies each member's values into the rows array, which the inner table
 * model reads and writes directly. Edits change only those copies. OK commits any open cell edit
 * and copies back just the values that differ, marking the drill dirty and notifying once. Cancel
 * or closing the window discards the edits.
 */
package app.dialogs2;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

import app.core.AppWindow;
import app.core.StringResources;
import app.drill.CastMemberList;
import app.drill.Drill;
import app.drill.Label;
import config.WindowUtils;

/**
 CastTableModel is the cast table dialog of the Insert menu: one row per cast member with its
 label, name and notes. Edits are kept in the table until OK writes them back to the drill.
 */
public class CastTableModel extends JDialog {

    /**
     * Indexes into each rows entry; the table's column index maps to them directly.
     */
    static final int COLUMN_LABEL = 0, COLUMN_NAME = 1, COLUMN_NOTES = 2;

    private final Drill drill;
    /** label, name, notes per cast member, in cast order */
    final String[][] rows;
    final CastRows tableModel = new CastRows();

    private final JPanel contentPanel = new JPanel();
    private final JPanel buttonPanel = new JPanel();
    private final JTable table = new JTable(tableModel);
    private final JButton okButton = new JButton();
    private final JButton cancelButton = new JButton();

    /**
     * @param context the parent app
     * @param drill the drill whose cast is shown
     */
    public CastTableModel(AppWindow context, Drill drill) {
        super(context.getDisplayHelper().getFrame(), StringResources.getString("menuTools.CastTable.0"), true);
        this.drill = drill;
        CastMemberList cast = drill.getCastList();
        // The row count is fixed here, so members added to the cast after construction are not
        // shown.
        rows = new String[cast.size()][];
        for (int i = 0; i < rows.length; i++) {
            Label member = cast.get(i);
            rows[i] = new String[] { member.getLabel(), member.getName(), member.getNotes() };
        }
        // Disposing on window close drops the edited rows, just as Cancel does.
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        initComponents();
        contentPanel.setBackground(context.getDisplayHelper().getBackgroundColor());
        buttonPanel.setBackground(context.getDisplayHelper().getDarkerColor());
        WindowUtils.centerOnOwner(context.getDisplayHelper().getFrame(), this);
    }

    private void initComponents() {
        Font font = new Font("Dialog", Font.PLAIN, 11);
        contentPanel.setLayout(new BorderLayout());
        contentPanel.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
        table.setFont(font);
        contentPanel.add(new JScrollPane(table), BorderLayout.CENTER);
        okButton.setFont(font);
        okButton.setFocusPainted(false);
        okButton.setText(StringResources.getString("common.OK"));
        okButton.addActionListener(this::onOk);
        cancelButton.setFont(font);
        cancelButton.setFocusPainted(false);
        cancelButton.setText(StringResources.getString("common.Cancel"));
        // Cancel hides the dialog without calling applyRows, so edits are not written back.
        cancelButton.addActionListener(e -> setVisible(false));
        buttonPanel.add(okButton);
        buttonPanel.add(cancelButton);
        getContentPane().add(contentPanel, BorderLayout.CENTER);
        getContentPane().add(buttonPanel, BorderLayout.SOUTH);
        setSize(new Dimension(420, 360));
    }

    /**
     * Writes the edited rows back to the cast. The drill is marked changed only when a value
     * differs from the cast.
     */
    boolean applyRows() {
        // Commits a cell that is still being edited into rows; without this, a value typed just
        // before clicking OK would be lost.
        if (table.isEditing()) table.getCellEditor().stopCellEditing();
        CastMemberList cast = drill.getCastList();
        boolean changed = false;
        // The loop is bounded by both lengths, so rows beyond a cast that has since shrunk are
        // ignored.
        for (int i = 0; i < rows.length && i < cast.size(); i++) {
            Label member = cast.get(i);
            // Each field is compared on its own and only differing ones are set; for example, a
            // row label "A1" against a member label "A2" sets only the label and marks the apply
            // as changed.
            if (!rows[i][COLUMN_LABEL].equals(member.getLabel())) {
                member.setLabel(rows[i][COLUMN_LABEL]);
                changed = true;
            }
            if (!rows[i][COLUMN_NAME].equals(member.getName())) {
                member.setName(rows[i][COLUMN_NAME]);
                changed = true;
            }
            if (!rows[i][COLUMN_NOTES].equals(member.getNotes())) {
                member.setNotes(rows[i][COLUMN_NOTES]);
                changed = true;
            }
        }
        // The dirty flag and the cast notification happen once for the whole apply, not once for
        // each field.
        if (changed) {
            drill.dirty = true;
            drill.notifyCastChanged();
        }
        return changed;
    }

    private void onOk(ActionEvent e) {
        applyRows();
        setVisible(false);
    }

    /** The table's data: the rows array, all three columns editable. */
    class CastRows extends AbstractTableModel {
        public int getRowCount() { return rows.length; }

        public int getColumnCount() { return 3; }

        public String getColumnName(int column) {
            // Header keys start at suffix 1 because suffix 0 is the title; for example, column 0
            // reads "menuTools.CastTable.1".
            return StringResources.getString("menuTools.CastTable." + (column + 1));
        }

        public Object getValueAt(int row, int column) { return rows[row][column]; }

        public boolean isCellEditable(int row, int column) { return true; }

        public void setValueAt(Object value, int row, int column) {
            // An edited null is stored as an empty string, and firing the update makes the table
            // repaint that cell.
            rows[row][column] = value == null ? "" : value.toString();
            fireTableCellUpdated(row, column);
        }
    }
}
