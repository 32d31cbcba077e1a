/*
 * A modal dialog that lists the groups of the session's data source, one entry per group showing
 * its name and role. The caller constructs it, calls initialize to read the groups and build the
 * layout, and then shows it. OK or Cancel records the choice and hides the dialog, which ends the
 * modal wait; isAccepted and getSelection then report the result. List indexes map straight onto
 * the groups collection because both are filled in the same order.
 */
package chooser;

import app.ftp.AccountRequest;
import app.ftp.GroupCollection;
import app.ftp.GroupEntry;
import app.ftp.Messages;
import session.DataSource;
import session.Session;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

/**
 * Lets the user pick, in the account just opened on the session, the group (privilege) whose
 * files are to be handled. The choice is read with getSelection after the modal dialog closes.
 */
public class ChooseFilesDialog extends JDialog {

    private final Session session;
    private final AccountRequest account;
    private final DefaultListModel<String> model = new DefaultListModel<>();
    private final JList<String> list = new JList<>(model);
    private final JButton okButton = new JButton(Messages.get("ChooseFilesDialog.1"));
    private final JButton cancelButton = new JButton(Messages.get("ChooseFilesDialog.2"));
    /**
     * Empty until initialize runs, so getSelection called before then returns an empty entry.
     */
    private GroupCollection groups = new GroupCollection();
    /**
     * Only OK sets this to true; closing the window hides it without changing the value.
     */
    private boolean accepted;

    public ChooseFilesDialog(Frame owner, Session session, AccountRequest account) {
        super(owner, Messages.get("ChooseFilesDialog.0"), true);
        this.session = session;
        this.account = account;
    }

    /** Fills the list with the groups of the account's record. */
    public void initialize() {
        DataSource source = session.getDataSource();
        // With no data source the list stays empty and OK is disabled.
        groups = source == null ? new GroupCollection() : source.getGroups();
        model.clear();
        for (int i = 0; i < groups.size(); i++)
            model.addElement(groups.getAt(i).getName() + "  (" + groups.getAt(i).getRole() + ")");
        list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // Preselecting the first group means OK gives a usable choice at once.
        if (model.size() > 0)
            list.setSelectedIndex(0);
        // accepted can become true only when there is at least one group.
        okButton.setEnabled(model.size() > 0);
        okButton.addActionListener(e -> {
            accepted = true;
            setVisible(false);
        });
        cancelButton.addActionListener(e -> {
            accepted = false;
            setVisible(false);
        });
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(okButton);
        buttons.add(cancelButton);
        getContentPane().setLayout(new BorderLayout(6, 6));
        // With no account, the label shows only the prompt text.
        getContentPane().add(new JLabel(Messages.get("ChooseFilesDialog.3") + (account == null ? "" : account.toString())), BorderLayout.NORTH);
        getContentPane().add(new JScrollPane(list), BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        setSize(360, 300);
        setLocationRelativeTo(getOwner());
    }

    public boolean isAccepted() {
        return accepted;
    }

    /** The chosen group, or an empty (not valid) entry when none was chosen. */
    public GroupEntry getSelection() {
        int index = list.getSelectedIndex();
        // The selected index is -1 when nothing is selected, which the bounds check turns into an
        // empty entry.
        return index < 0 || index >= groups.size() ? new GroupEntry() : groups.getAt(index);
    }
}
