/*
 * The dialog edits text templates: a list of files ending in .txtt from the template directory
 * sits on the left, a text pane in the middle, and a column of token buttons on the right inserts
 * placeholders such as "<page>" at the caret. Small listener classes forward each Swing event to
 * one of the on... methods here. Those methods share three pieces of state: the current template,
 * the modified flag and the list selection. Most handlers finish with updateButtonStates, which
 * derives Save, Save As, Delete and editor enablement from that state. Selecting an entry loads
 * that file and makes it the current template. Save writes back to the selected file, Save As
 * writes under a new name, and both reload the list.
 */
package texttemplate;

import config.FileUtils;
import config.WindowUtils;

import app.core.AppWindow;
import app.core.StringResources;
import app.drill.Template;
import app.fontchooser.HelperButton;
import app.widgets.AntialiasedButton;
import app.widgets.PaddedTextArea;
import app.widgets.ScaledLabel;
import layout.AlignedFlowLayout;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.event.ListSelectionEvent;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

/**
 * The editable templates window.  This is a fairly simple text
 * editor.  A list of templates appears on the left.  The selected
 * template appears on the right.
 */
public class TextTemplateEditor
    extends JDialog {

    private Frame parentFrame;
    /**
     * Supplies the help tracker, the application paths and the display colors; the list loading,
     * help and save handlers all read it, so it must be set before they run.
     */
    AppWindow context;
    /**
     * Set to true by a typed key or a token insertion, and reset to false only by refreshEditor.
     * Save stays disabled while it is false.
     */
    private boolean modified = false;
    /**
     * The template whose text Save and Save As write out. It is null when the dialog is opened
     * without one, and refreshEditor replaces it with the file of whichever list entry is
     * selected.
     */
    private Template template = null;
    /**
     * Created in the context constructor from the helper prefix before initComponents adds it to
     * the button bar and attaches the mouse listener.
     */
    private HelperButton helpLink = null;

    private final JPanel mainPanel = new JPanel();
    private final BorderLayout mainLayout = new BorderLayout();
    private final JPanel contentPanel = new JPanel();
    private final AntialiasedButton saveAsButton = new AntialiasedButton();
    private final AntialiasedButton closeButton = new AntialiasedButton();
    private final JScrollPane templateScroll = new JScrollPane();
    private final BorderLayout contentLayout = new BorderLayout();
    private final JList<FileEntry> templateList = new JList<>();
    private final Border panelBorder = BorderFactory.createEmptyBorder(10, 10, 10, 10);
    private final AntialiasedButton deleteButton = new AntialiasedButton();
    private final JPanel centerPanel = new JPanel();
    private final AntialiasedButton saveButton = new AntialiasedButton();
    private final PaddedTextArea previewArea = new PaddedTextArea();
    private final JPanel bottomPanel = new JPanel();
    private final JPanel buttonPanel = new JPanel();
    private final BorderLayout bottomLayout = new BorderLayout();
    private final AlignedFlowLayout buttonLayout = new AlignedFlowLayout();
    private final JPanel westPanel = new JPanel();
    private final AlignedFlowLayout westLayout = new AlignedFlowLayout();
    private final BorderLayout centerLayout = new BorderLayout();
    private final JPanel textPanel = new JPanel();
    private final JPanel tokenPanel = new JPanel();
    private final JTextPane editor = new JTextPane();
    private final BorderLayout textLayout = new BorderLayout();
    private final AntialiasedButton note1Button = new AntialiasedButton();
    private final AlignedFlowLayout tokenLayout = new AlignedFlowLayout();
    private final AntialiasedButton note2Button = new AntialiasedButton();
    private final AntialiasedButton note3Button = new AntialiasedButton();
    private final AntialiasedButton note4Button = new AntialiasedButton();
    private final AntialiasedButton note5Button = new AntialiasedButton();
    private final AntialiasedButton countButton = new AntialiasedButton();
    private final AntialiasedButton transitionButton = new AntialiasedButton();
    private final AntialiasedButton titleButton = new AntialiasedButton();
    private final AntialiasedButton measuresButton = new AntialiasedButton();
    private final AntialiasedButton pageButton = new AntialiasedButton();
    private final ScaledLabel tokenLabel = new ScaledLabel();
    private final ScaledLabel editorLabel = new ScaledLabel();
    private final JPanel listPanel = new JPanel();
    private final BorderLayout listLayout = new BorderLayout();
    private final ScaledLabel listLabel = new ScaledLabel();
    private final Border listBorder = BorderFactory.createEmptyBorder(0, 0, 0, 10);
    private final ScaledLabel tokenHintLabel = new ScaledLabel();
    private final Border textBorder = BorderFactory.createEmptyBorder(0, 0, 0, 5);
    /**
     * One listener is shared by every token button; each button's action command carries the
     * literal token it inserts.
     */
    private ActionListener actionListener = new TokenInsertListener(this);
    private final JButton dateTimeButton = new JButton();


    /**
     * Initializes a new instance of this class.
     *
     * @param owner The owner of the dialog.
     * @param title The dialog title bar text.
     * @param modal Indicates whether the dialog is modal
     */
    public TextTemplateEditor(Frame owner, String title, boolean modal) {
        // Builds the dialog without an application context, so context and helpLink stay unset;
        // any exception during setup is printed rather than thrown.
        super(owner, title, modal);
        try {
            this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
            initComponents();
            WindowUtils.positionDialog(owner, this);
            WindowUtils.bindButtons(getRootPane(), closeButton, closeButton);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Initializes a new instance of this class.
     */
    public TextTemplateEditor() {
        this(new Frame(), "TextTemplateListEditor", false);
    }


    /**
     * Initializes a new instance of this class.
     *
     * @param context The application context.
     * @param template The template to preview and edit.
     */
    public TextTemplateEditor(AppWindow context,
                              Template template) {
        // The dialog is always modal here, owned by the application's main frame, with a localized
        // title.
        super(
            context.getDisplayHelper().getFrame(),
            StringResources.getString("toolUtils.TextTemplateEditorV5.1"),
            true
        );
        try {
            this.template = template;
            this.parentFrame = context.getDisplayHelper().getFrame();
            this.context = context;
            mainPanel.setBackground(
                context.getDisplayHelper().getBackgroundColor()
            );
            // Equivalent to template != null. initComponents disables the button again later, and
            // updateButtonStates sets its final state.
            saveAsButton.setEnabled(false | (template != null));
            helpLink = new HelperButton(context.getAppPaths()
                                        .getHelperPrefix());
            if (template != null) {
                // The incoming template's text is shown first; selecting a list entry later
                // replaces it.
                editor.setText(template.getText());
            }
            // The list is loaded here, before initComponents runs. initComponents disables Save As,
            // Save and Delete, so the button states are set after it.
            loadTemplateList();
            this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
            initComponents();
            updateButtonStates();
            WindowUtils.positionDialog(parentFrame, this);
            WindowUtils.bindButtons(getRootPane(), closeButton, closeButton);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Builds the user interface.
     */
    private void initComponents() {
        // Panel defaults are set here; the border is cleared again further down along with the
        // other preview settings.
        previewArea.setBorder(null);
        this.setSize(new Dimension(600, 500));
        // When the window opens, this listener tells the help tracker which tool is active.
        this.addWindowListener(new WindowOpenedListener(this));
        pageButton.addActionListener(actionListener);
        pageButton.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
        measuresButton.addActionListener(actionListener);
        measuresButton.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
        titleButton.addActionListener(actionListener);
        titleButton.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
        transitionButton.addActionListener(actionListener);
        transitionButton.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
        countButton.addActionListener(actionListener);
        countButton.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
        note3Button.addActionListener(actionListener);
        note3Button.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
        note4Button.addActionListener(actionListener);
        note4Button.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
        note5Button.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
        note5Button.addActionListener(actionListener);
        note2Button.addActionListener(actionListener);
        note2Button.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
        note1Button.addActionListener(actionListener);
        note1Button.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
        mainPanel.setLayout(mainLayout);
        // Save As, Delete and Save start disabled; the context constructor calls
        // updateButtonStates afterwards to enable the ones that apply.
        saveAsButton.setEnabled(false);
        saveAsButton.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
        saveAsButton.setFocusPainted(false);
        saveAsButton.setText(
            StringResources.getString("toolUtils.TextTemplateEditorV5.13")
        );
        saveAsButton.addActionListener(new SaveAsListener(this));
        closeButton.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
        closeButton.setFocusPainted(false);
        closeButton.setText(
            StringResources.getString("toolUtils.TextTemplateEditorV5.0")
        );
        closeButton.addActionListener(new CloseListener(this));
        contentPanel.setLayout(contentLayout);
        contentPanel.setBorder(panelBorder);
        contentPanel.setOpaque(false);
        deleteButton.setEnabled(false);
        deleteButton.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
        deleteButton.setFocusPainted(false);
        deleteButton.setText(
            StringResources.getString("toolPanels.TextToolPanelV6.1")
        );
        deleteButton.addActionListener(new DeleteListener(this));
        centerPanel.setLayout(centerLayout);
        saveButton.setEnabled(false);
        saveButton.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
        saveButton.setFocusPainted(false);
        saveButton.setText(
            StringResources.getString("toolUtils.TextTemplateEditorV5.19")
        );
        saveButton.addActionListener(new SaveListener(this));
        previewArea.setFont(new java.awt.Font("Dialog", Font.PLAIN, 10));
        previewArea.setBorder(null);
        previewArea.setOpaque(false);
        previewArea.setEditable(false);
        previewArea.setMargin(new Insets(0, 10, 0, 0));
        // The three localized strings are joined with no separator, so any spacing between them
        // must come from the resource text itself.
        previewArea.setText(
            StringResources.getString("toolUtils.TextTemplateEditorV5.21")
            + StringResources.getString("toolUtils.TextTemplateEditorV5.22")
            + StringResources.getString("toolUtils.TextTemplateEditorV5.23")
        );
        previewArea.setLineWrap(true);
        previewArea.setWrapStyleWord(true);
        helpLink.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
        helpLink.addMouseListener(new HelpMouseListener(this));
        bottomPanel.setLayout(bottomLayout);
        buttonPanel.setLayout(buttonLayout);
        buttonLayout.setAlignment(FlowLayout.RIGHT);
        westPanel.setLayout(westLayout);
        templateList.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
        // Single selection keeps getSelectedValue unambiguous for Save and Delete, which act on
        // exactly one file.
        templateList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        templateList.addListSelectionListener(new SelectionListener2(this));
        textPanel.setLayout(textLayout);
        textPanel.setBorder(textBorder);
        textPanel.setOpaque(false);
        // Each action command is the exact text that insertToken splices into the editor; changing
        // it changes what gets written into templates.
        note1Button.setActionCommand("<note 1>");
        note1Button.setFocusPainted(false);
        note1Button.setText(
            StringResources.getString("toolUtils.TextTemplateEditorV5.27")
        );
        tokenPanel.setLayout(tokenLayout);
        tokenLayout.setVgap(0);
        note2Button.setActionCommand("<note 2>");
        note2Button.setFocusPainted(false);
        note2Button.setText(
            StringResources.getString("toolUtils.TextTemplateEditorV5.29")
        );
        note3Button.setActionCommand("<note 3>");
        note3Button.setFocusPainted(false);
        note3Button.setText(
            StringResources.getString("toolUtils.TextTemplateEditorV5.31")
        );
        note4Button.setActionCommand("<note 4>");
        note4Button.setFocusPainted(false);
        note4Button.setText(
            StringResources.getString("toolUtils.TextTemplateEditorV5.33")
        );
        note5Button.setActionCommand("<note 5>");
        note5Button.setFocusPainted(false);
        note5Button.setText(
            StringResources.getString("toolUtils.TextTemplateEditorV5.35")
        );
        dateTimeButton.setFont(new java.awt.Font("", Font.PLAIN, 11));
        dateTimeButton.setText(
            StringResources.getString("toolUtils.TextTemplateEditorV5.11")
        );
        dateTimeButton.setActionCommand("<date/time>");
        dateTimeButton.setFocusPainted(false);
        dateTimeButton.addActionListener(actionListener);
        countButton.setActionCommand("<count>");
        countButton.setFocusPainted(false);
        countButton.setText(
            StringResources.getString("toolUtils.TextTemplateEditorV5.37")
        );
        transitionButton.setActionCommand("<transition>");
        transitionButton.setFocusPainted(false);
        transitionButton.setText(
            StringResources.getString("toolUtils.TextTemplateEditorV5.39")
        );
        titleButton.setActionCommand("<title>");
        titleButton.setFocusPainted(false);
        titleButton.setText(
            StringResources.getString("toolUtils.TextTemplateEditorV5.41")
        );
        measuresButton.setActionCommand("<measures>");
        measuresButton.setFocusPainted(false);
        measuresButton.setText(
            StringResources.getString("toolUtils.TextTemplateEditorV5.43")
        );
        pageButton.setActionCommand("<page>");
        pageButton.setFocusPainted(false);
        pageButton.setText(
            StringResources.getString("toolUtils.TextTemplateEditorV5.45")
        );
        // This preferred size fixes the width of the list column in the west slot of the content
        // panel.
        templateScroll.setPreferredSize(new Dimension(200, 132));
        tokenLabel.setHorizontalAlignment(SwingConstants.CENTER);
        tokenLabel.setText(
            StringResources.getString("toolUtils.TextTemplateEditorV5.46")
        );
        tokenPanel.setBorder(BorderFactory.createEtchedBorder());
        tokenPanel.setOpaque(false);
        editorLabel.setHorizontalAlignment(SwingConstants.LEFT);
        editorLabel.setText(
            StringResources.getString("toolUtils.TextTemplateEditorV5.47")
        );
        listPanel.setLayout(listLayout);
        listLabel.setHorizontalAlignment(SwingConstants.LEFT);
        listLabel.setText(
            StringResources.getString("toolUtils.TextTemplateEditorV5.48")
        );
        listPanel.setBorder(listBorder);
        listPanel.setOpaque(false);
        bottomPanel.setOpaque(false);
        buttonPanel.setOpaque(false);
        westPanel.setOpaque(false);
        centerPanel.setOpaque(false);
        tokenHintLabel.setHorizontalAlignment(SwingConstants.CENTER);
        tokenHintLabel.setText(
            StringResources.getString("toolUtils.TextTemplateEditorV5.49")
        );
        // Typed keys mark the template as modified, which is what enables Save once an entry is
        // selected.
        editor.addKeyListener(new KeyTypedListener(this));
        // The editor with its label goes in the center of the content area, the token buttons to
        // the east and the list to the west. The bottom bar holds Save As, Save and Delete on the
        // west, the preview hint in the center, and Help and Close on the east.
        getContentPane().add(mainPanel);
        mainPanel.add(contentPanel, BorderLayout.CENTER);
        mainPanel.add(bottomPanel, BorderLayout.SOUTH);
        bottomPanel.add(centerPanel, BorderLayout.CENTER);
        bottomPanel.add(buttonPanel, BorderLayout.EAST);
        buttonPanel.add(helpLink);
        buttonPanel.add(closeButton);
        bottomPanel.add(westPanel, BorderLayout.WEST);
        westPanel.add(saveAsButton);
        westPanel.add(saveButton);
        westPanel.add(deleteButton);
        centerPanel.add(previewArea, BorderLayout.CENTER);
        contentPanel.add(textPanel, BorderLayout.CENTER);
        contentPanel.add(tokenPanel, BorderLayout.EAST);
        tokenPanel.add(tokenLabel);
        tokenPanel.add(tokenHintLabel);
        tokenPanel.add(pageButton);
        tokenPanel.add(titleButton);
        tokenPanel.add(countButton);
        tokenPanel.add(measuresButton);
        tokenPanel.add(transitionButton);
        tokenPanel.add(note1Button);
        tokenPanel.add(note2Button);
        tokenPanel.add(note3Button);
        tokenPanel.add(note4Button);
        tokenPanel.add(note5Button);
        tokenPanel.add(dateTimeButton);
        // The list is placed in the scroll pane's viewport so that long template lists scroll
        // instead of stretching the dialog.
        templateScroll.getViewport().add(templateList);
        textPanel.add(editor, BorderLayout.CENTER);
        textPanel.add(editorLabel, BorderLayout.NORTH);
        contentPanel.add(listPanel, BorderLayout.WEST);
        listPanel.add(templateScroll, BorderLayout.CENTER);
        listPanel.add(listLabel, BorderLayout.NORTH);
    }


    /**
     * Invoked when the window is displayed.
     * @param e The ignored event.
     */
    void onWindowOpened(WindowEvent e) {
        // This uses the same tool id that onHelpClicked passes to showHelp, so the tracker and the
        // help request point at the same topic.
        context.getHelpTracker().setActiveTool("TextTemplateEdit");
    }


    /**
     * Updates the buttons based on the current state.
     */
    private void updateButtonStates() {
        // Save As is offered only when a template exists and no list entry is selected; selecting
        // an entry switches to Save. For example, with a template and no selection, only Save As
        // and the editor are enabled.
        saveAsButton.setEnabled((template != null) && templateList.isSelectionEmpty());
        // Save needs both a selected file and unsaved edits, so a freshly loaded entry has Save
        // disabled until a key is typed or a token is inserted.
        saveButton.setEnabled((!templateList.isSelectionEmpty()) && modified);
        deleteButton.setEnabled(!templateList.isSelectionEmpty());
        // The non-short-circuit | gives the same result as || here, since both operands are plain
        // booleans with no side effects.
        editor.setEnabled((template != null) | (!templateList.isSelectionEmpty()));
        // The label greys out together with the editor so the user can see when there is nothing
        // to edit.
        editorLabel.setEnabled(editor.isEnabled());
    }


    /**
     * Loads all templates from disk and populates the list.
     */
    private void loadTemplateList() {
        // An empty directory listing produces an empty list, which leaves Save and Delete
        // disabled.
        Vector<FileEntry> value = new Vector<FileEntry>();
        String path = context.getAppPaths().getTemplateDirectory();
        String files[] = FileUtils.listFiles(path);
        for (int i=0; i<files.length; i++) {
            String fileName = files[i];
            // The extension is matched case-insensitively, so "Intro.TXTT" is listed the same as
            // "intro.txtt".
            if (fileName.toLowerCase().endsWith(".txtt")) {
                try {
                    // An entry that fails to build is printed and skipped, so one bad file does
                    // not stop the rest of the list from loading.
                    value.addElement(new FileEntry(this, fileName));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
        // Replacing the list data replaces the JList model, which clears any selection; the
        // callers therefore recompute button states afterwards.
        templateList.setListData(value);
    }


    /**
     * Gets the selected template.
     *
     * @return The selected template.
     */
    private FileEntry getSelectedTemplate() {
        // The method returns null for an empty selection, and refreshEditor uses that null to fall
        // back to the current template.
        return (
            templateList.isSelectionEmpty() ?
            null :
            templateList.getSelectedValue()
        );
    }


    /**
     * Reloads the editors contents.
     */
    private void refreshEditor() {
        FileEntry sel = getSelectedTemplate();
        if (sel == null) {
            // With no selection, the editor is reloaded from the current template's own text,
            // which discards unsaved keystrokes.
            editor.setText(template.getText());
        } else {
            editor.setText(sel.read());
            // The selected entry's file becomes the current template, so a later Save or Save As
            // writes this file's object rather than the one passed to the constructor.
            this.template = sel.file;
        }
        // Freshly loaded text counts as unmodified, which keeps Save disabled until the next edit.
        modified = false;
    }


    /**
     * Invoked when the selected template changes.
     *
     * @param e The ignored event.
     */
    void onSelectionChanged(ListSelectionEvent e) {
        // Events fired while the selection is still adjusting are skipped, so the file is read
        // once per settled change instead of on every mouse drag step.
        if (e.getValueIsAdjusting()) {
            return;
        }
        // These three settings are provisional: updateButtonStates runs last and applies the full
        // rules, including the modified flag and the template check.
        deleteButton.setEnabled(!templateList.isSelectionEmpty());
        saveButton.setEnabled(!templateList.isSelectionEmpty());
        saveAsButton.setEnabled(templateList.isSelectionEmpty());
        refreshEditor();
        updateButtonStates();
    }


    /**
     * Invoked when the Close button is pressed.
     *
     * @param e The ignored button event.
     */
    void onClose(ActionEvent e) {
        // Hiding the dialog ends a modal show without disposing it, so isModified and
        // getEditorText can still be read afterwards.
        this.setVisible(false);
    }


    /**
     * Invoked when the Delete button is pressed.
     *
     * @param e The ignored button event.
     */
    final void onDelete(ActionEvent e) {
        // Delete is enabled only while an entry is selected, so a selected value is expected here.
        FileEntry file = templateList.getSelectedValue();
        // If the file has already vanished from disk, the list is simply reloaded to drop the
        // stale entry, without asking the user.
        if (!file.exists()) {
            loadTemplateList();
        } else if (JOptionPane.showConfirmDialog(
            parentFrame,
            StringResources.getString("toolUtils.TextTemplateEditorV5.52")
            + file.displayName
            + StringResources.getString("toolUtils.TextTemplateEditorV5.53")
            + file.path,
            StringResources.getString("toolUtils.TextTemplateEditorV5.54"),
            JOptionPane.YES_NO_OPTION,
            JOptionPane.QUESTION_MESSAGE
        ) == JOptionPane.YES_OPTION) {
            // The file is deleted only after the user confirms with Yes; the list is then rebuilt
            // from the directory so the removed entry disappears.
            file.delete();
            loadTemplateList();
        }
        updateButtonStates();
    }


    /**
     * Invoked when the Save As button is pressed.
     *
     * @param e The ignored button event.
     */
    final void onSaveAs(ActionEvent e) {
        // Save As has nothing to write without a template to hold the editor text.
        if (template == null) {
            return;
        }

        // Get a valid file name
        try {
            String fileName = JOptionPane.showInputDialog(
                parentFrame,
                StringResources.getString("toolUtils.TextTemplateEditorV5.55"),
                ""
            );
            // A null result means the input dialog was cancelled; the method returns before the
            // list reload, so the button states stay as they were.
            if (fileName == null) {
                return;
            }
            // Trimming before the empty check means a name made only of spaces is treated like no
            // name at all.
            fileName = fileName.trim();
            String newFileName = FileUtils.toFileName(fileName);
            if (fileName.length() == 0) {
                return;
            } else if (!fileName.equalsIgnoreCase(newFileName)) {
                int result = JOptionPane.showConfirmDialog(
                    parentFrame,
                    StringResources.getString("toolUtils.TextTemplateEditorV5.57"),
                    StringResources.getString("toolUtils.TextTemplateEditorV5.58"),
                    JOptionPane.YES_NO_OPTION,
                    JOptionPane.QUESTION_MESSAGE
                );
                if (result != JOptionPane.YES_OPTION) {
                    return;
                }
                fileName = newFileName;
            }

            // Check for existence of the file
            String filePath = context.getAppPaths().resolvePath(fileName + ".txtt");
            File file = new File(filePath);
            // An existing file is overwritten only after a Yes; any other answer returns without
            // saving.
            if (file.exists()) {
                if (JOptionPane.showConfirmDialog(
                    parentFrame,
                    StringResources.getString("toolUtils.TextTemplateEditorV5.60")
                    + fileName + "?",
                    StringResources.getString("toolUtils.TextTemplateEditorV5.62"),
                    JOptionPane.YES_NO_OPTION,
                    JOptionPane.QUESTION_MESSAGE
                ) != JOptionPane.YES_OPTION) {
                    return;
                }
            }

            // Save the template
            try {
                Document doc = editor.getDocument();
                // The editor's whole text, taken over the range 0 to getLength, is copied into the
                // template before saving, so unsaved keystrokes are included.
                template.setText(doc.getText(0, doc.getLength()));
                template.save(
                    context.getAppPaths().resolvePath(fileName + ".txtt")
                );
            } catch (BadLocationException BLEx) { /* NoOP*/}
        } catch (IOException ex) {
            JOptionPane.showMessageDialog(parentFrame, "Unable to save template.");
        }
        loadTemplateList();
        updateButtonStates();
    }


    /**
     * Invoked when any help hot spot is clicked.
     *
     * @param e The ignored mouse event.
     */
    void onHelpClicked(MouseEvent e) {
        // Clicking the help link opens help under the same tool id that onWindowOpened registers.
        context.getHelpTracker().showHelp("TextTemplateEdit");
    }


    /**
     * Invoked when the Save button is pressed.
     *
     * @param e The ignored button event.
     */
    final void onSave(ActionEvent e) {
        FileEntry file = templateList.getSelectedValue();
        // Overwriting an existing file needs a Yes. If the file no longer exists it is written
        // again without a prompt, and a No returns before the reload.
        if (file.exists()) {
            if (JOptionPane.showConfirmDialog(
                parentFrame,
                StringResources.getString("toolUtils.TextTemplateEditorV5.66")
                + file.displayName + "?",
                StringResources.getString("toolUtils.TextTemplateEditorV5.68"),
                JOptionPane.YES_NO_OPTION,
                JOptionPane.QUESTION_MESSAGE
            ) != JOptionPane.YES_OPTION) {
                return;
            }
        }
        try {
            Document doc = editor.getDocument();
            // The text is written into the current template, which refreshEditor set to the
            // selected entry's file, and saved to that entry's path.
            template.setText(doc.getText(0, doc.getLength()));
            template.save(file.path);
        } catch (Exception ex) {
            JOptionPane.showMessageDialog(parentFrame, "Unable to save template.");
        }
        loadTemplateList();
        updateButtonStates();
    }


    /**
     * Invoked when a key is typed in the template editing window.
     *
     * @param e The ignored key event.
     */
    void onKeyTyped(KeyEvent e) {
        // Any typed key marks the template modified, whether or not the document text actually
        // changed.
        modified = true;
        updateButtonStates();
    }


    /**
     * Invoked when any button in the token selection area is
     * clicked.  Inserts the button's action command at the caret.
     *
     * @param e The button event whose action command is the token.
     */
    final void insertToken(ActionEvent e) {
        try {
            Document doc = editor.getDocument();
            // The token is spliced into a copy of the full text at the caret offset. For example,
            // with "Hello" and the caret at 2, "<page>" gives "He<page>llo".
            StringBuffer s = new StringBuffer(doc.getText(0, doc.getLength()));
            int cursorPos = editor.getCaretPosition();
            s.insert(cursorPos, e.getActionCommand());
            // setText replaces the whole document and moves the caret, so the caret is restored
            // below.
            editor.setText(s.toString());
            modified = true;
            updateButtonStates();
            // Focus is returned to the editor before the caret is placed, so the user can keep
            // typing right after clicking a token button.
            editor.requestFocus();
            // The caret goes just past the inserted token; in the example above it moves to 2 + 6
            // = 8, after "<page>".
            editor.setCaretPosition(cursorPos + e.getActionCommand().length());
        } catch (BadLocationException BLEx) {
            BLEx.printStackTrace();
        }
    }


    /**
     * Indicates whether the template has been modified.
     *
     * @return <code>true</code> if modified; otherwise
     *         <code>false</code>.
     */
    public boolean isModified() {
        return modified;
    }


    /**
     * Obtains a copy of the text in the editor.
     *
     * @return The text in the editor.
     */
    public String getEditorText() {
        // The range 0 to getLength always covers exactly the whole document, so the empty-string
        // fallback applies only if getText throws.
        try {
            Document doc = editor.getDocument();
            return doc.getText(0, doc.getLength());
        } catch (BadLocationException ex) {
            return "";
        }
    }
}
