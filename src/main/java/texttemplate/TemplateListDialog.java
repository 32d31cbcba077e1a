/*
 * Lists the saved text box templates found in the application's template directory and lets the
 * user save the current template as a new entry, overwrite a selected entry with it, or delete a
 * selected entry. The six listener classes forward button clicks and list selection changes to the
 * package-private handlers here. After a save attempt or a confirmed deletion, the handler calls
 * loadTemplates, which rescans the directory so the list matches what is on disk. Add and Replace
 * do nothing unless a template was supplied, and only the three-argument constructor supplies one.
 */
package texttemplate;

import config.WindowUtils;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.Border;
import javax.swing.event.ListSelectionEvent;

import app.core.AppWindow;
import app.drill.Template;
import app.widgets.AntialiasedButton;
import app.widgets.PaddedTextArea;
import config.FileUtils;
import layout.AlignedFlowLayout;

public class TemplateListDialog extends JDialog
{
    /**
     * Supplies the template directory and path lookup, and loadTemplates, onAdd, onDelete and
     * onReplace all use it, so it must be set before any of them runs.
     */
    private AppWindow project;
    private final JPanel contentPanel = new JPanel();
    private final BorderLayout contentLayout = new BorderLayout();
    private final JPanel listPanel = new JPanel();
    private final AntialiasedButton addButton = new AntialiasedButton();
    private final AntialiasedButton doneButton = new AntialiasedButton();
    private final JScrollPane listScroll = new JScrollPane();
    private final BorderLayout listPanelLayout = new BorderLayout();
    private final JList templateList = new JList();
    private final Border listBorder = BorderFactory.createEmptyBorder(10,10,10,10);
    private final AntialiasedButton deleteButton = new AntialiasedButton();
    /**
     * The template that Add and Replace write to disk; when null, Add stays disabled and both
     * handlers return at once.
     */
    private Template template = null;
    /**
     * Parent window for the confirmation, input and message panes; only the three-argument
     * constructor sets it.
     */
    private Frame owner;
    private final JPanel centerPanel = new JPanel();
    private final AntialiasedButton replaceButton = new AntialiasedButton();
    private final PaddedTextArea infoArea = new PaddedTextArea();
    private final AntialiasedButton helpButton = new AntialiasedButton();
    private final JPanel southPanel = new JPanel();
    private final JPanel eastPanel = new JPanel();
    private final BorderLayout southLayout = new BorderLayout();
    private final AlignedFlowLayout eastLayout = new AlignedFlowLayout();
    private final JPanel westPanel = new JPanel();
    private final AlignedFlowLayout westLayout = new AlignedFlowLayout();
    private final BorderLayout centerLayout = new BorderLayout();

    public TemplateListDialog(Frame frame, String title, boolean modal)
    {
        super(frame, title, modal);

        // An exception thrown while building the components is printed rather than rethrown, so
        // the dialog is still created even if it is incomplete.
        try
        {
            setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

            initComponents();
            WindowUtils.centerOnOwner(frame, this);
            WindowUtils.setDefaultButtons(getRootPane(), doneButton, doneButton);
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
        }
    }

    public TemplateListDialog()
    {
        // Builds a non-modal dialog on a new Frame with no project or template; this constructor
        // never calls loadTemplates, so the list starts empty.
        this(new Frame(), "TextTemplateListEditor", false);
    }


    public TemplateListDialog(Frame owner, AppWindow project, Template template)
    {

        // Delegating first runs initComponents, which disables Add; the next lines enable Add
        // again only when a template is supplied.
        this(owner, "Text Template List Editor", true);
        this.template = template;
        this.owner = owner;
        this.project = project;
        addButton.setEnabled(template == null ? false : true);


        // Must come after project is assigned, because the scan reads the template directory from
        // it.
        loadTemplates();
    }

    /***
     * Initialize gui components, dialog options and configure listeners
     */
    private void initComponents()
    {

        //remove empty text area borders
        infoArea.setBorder(null);


        setSize(new Dimension(450, 350));
        contentPanel.setLayout(contentLayout);

        // Add starts disabled; the three-argument constructor decides whether to enable it.
        addButton.setEnabled(false);
        addButton.setFont(new Font("Dialog", Font.PLAIN, 11));
        addButton.setFocusPainted(false);
        addButton.setText("Add");
        addButton.addActionListener(new AddButtonListener2(this));


        doneButton.setFont(new Font("Dialog", Font.PLAIN, 11));
        doneButton.setFocusPainted(false);
        doneButton.setText("Done");
        doneButton.addActionListener(new DoneButtonListener(this));

        listPanel.setLayout(listPanelLayout);
        listPanel.setBorder(listBorder);

        // Delete and Replace stay disabled until onSelectionChanged sees a selection.
        deleteButton.setEnabled(false);
        deleteButton.setFont(new Font("Dialog", Font.PLAIN, 11));
        deleteButton.setFocusPainted(false);
        deleteButton.setText("Delete");
        deleteButton.addActionListener(new DeleteButtonListener(this));

        centerPanel.setLayout(centerLayout);

        replaceButton.setEnabled(false);
        replaceButton.setFont(new Font("Dialog", Font.PLAIN, 11));
        replaceButton.setText("Replace");
        replaceButton.addActionListener(new ReplaceButtonListener(this));

        infoArea.setFont(new Font("Dialog", Font.PLAIN, 10));
        infoArea.setOpaque(false);
        infoArea.setEditable(false);
        infoArea.setMargin(new Insets(0, 10, 0, 0));
        infoArea.setText("Adds the text box currently selected on page X to the list.\n\nReplaces the currently selected text box on page X with the selected item in the list.");
        infoArea.setLineWrap(true);
        infoArea.setWrapStyleWord(true);

        helpButton.setFont(new Font("Dialog", Font.PLAIN, 11));
        helpButton.setText("Help");
        helpButton.addActionListener(new HelpButtonListener(this));

        southPanel.setLayout(southLayout);

        eastPanel.setLayout(eastLayout);
        // Help and done sit together in the east panel.
        eastLayout.setAlignment(FlowLayout.RIGHT);

        westPanel.setLayout(westLayout);

        templateList.setFont(new Font("Dialog", Font.PLAIN, 11));
        templateList.addListSelectionListener(new SelectionListener(this));

        // The scrolling list fills the center; the south strip holds Add, Replace and Delete on
        // the left, the help text in the middle, and Help and Done on the right.
        getContentPane().add(contentPanel, null);
        contentPanel.add(listPanel, BorderLayout.CENTER);
        listPanel.add(listScroll, BorderLayout.CENTER);
        // Adding the list to the viewport makes it the view that the scroll pane scrolls.
        listScroll.getViewport().add(templateList, null);
        contentPanel.add(southPanel, BorderLayout.SOUTH);
        southPanel.add(centerPanel, BorderLayout.CENTER);
        southPanel.add(eastPanel, BorderLayout.EAST);
        eastPanel.add(helpButton, null);
        eastPanel.add(doneButton, null);
        southPanel.add(westPanel, BorderLayout.WEST);
        westPanel.add(addButton, null);
        westPanel.add(replaceButton, null);
        westPanel.add(deleteButton, null);
        centerPanel.add(infoArea, BorderLayout.CENTER);
    }


    private void loadTemplates()
    {
        // Only names ending in .txtt, in any letter case, are considered; each one is test-loaded
        // by constructing a Template, and a file that throws is printed and left out, so a file
        // that fails to load never appears in the list.
        String[] names = FileUtils.listFiles(project.getAppPaths().getTemplateDirectory());
        Vector templateNameVector = new Vector();
        for (int index = 0; index < names.length; index++)
        {
            if(names[index].toLowerCase().endsWith(".txtt"))
            {
                try
                {
                    // only list templates that load without error
                    new Template(project.getAppPaths().getTemplatePath(names[index]));
                    templateNameVector.addElement(FileUtils.removeExtension(names[index]));

                } catch (Exception e)
                {
                    e.printStackTrace();
                }

            }
        }

        // Replaces the whole list contents, so each reload after an add, replace or delete leaves
        // no duplicate entries.
        templateList.setListData(templateNameVector);
    }


    void onSelectionChanged(ListSelectionEvent event)
    {
        // Both buttons follow whether anything is selected, so clearing the selection disables
        // them again.
        deleteButton.setEnabled( !templateList.isSelectionEmpty());
        replaceButton.setEnabled( !templateList.isSelectionEmpty());
    }

    void hideDialog(ActionEvent event)
    {
        // Only hides the dialog; for a modal dialog this returns control to the code that showed
        // it, whereas the window's close box disposes the dialog.
        setVisible(false);
    }

    final void onDelete(ActionEvent event)
    {
        // When several rows are selected, this returns only the first of them.
        String itemName = (String) templateList.getSelectedValue();
        if(itemName == null)
            return;

        // The list shows names without the extension, so it is added back here: selecting Heading
        // resolves to getTemplatePath of Heading.txtt.
        String fileName = project.getAppPaths().getTemplatePath(itemName + ".txtt");
        File boxFile = new File(fileName);

        // If the file is missing or the user answers No, nothing is deleted and the list is not
        // reloaded.
        if(boxFile.exists())
        {
            if(JOptionPane.showConfirmDialog(owner,
                    "Okay to delete template " + itemName + "?\nLocation: " + fileName,
                    "Text Template Editor",
                    JOptionPane.YES_NO_OPTION,
                    JOptionPane.QUESTION_MESSAGE)
                    == JOptionPane.YES_OPTION)
            {
                boxFile.delete();
                // Rescans so the deleted entry drops out of the list.
                loadTemplates();
            }
        }
    }

    final void onAdd(ActionEvent event)
    {
        if(template == null)
            return;

        try
        {
            // Cancel returns null, which exits without touching any files or reloading the list.
            String templateName = JOptionPane.showInputDialog(owner, "Enter a name for the template.", "");
            if(templateName == null)
                return;

            String templateFileName = project.getAppPaths().getTemplatePath(templateName + ".txtt");
            File templateFile = new File(templateFileName);
            // Saving over an existing name needs confirmation, and declining returns before
            // anything is written.
            if(templateFile.exists())
            {
                if(JOptionPane.showConfirmDialog(owner,
                    "Okay to overwrite " + templateName + "?",
                    "Text Box Template Editor",
                    JOptionPane.YES_NO_OPTION,
                    JOptionPane.QUESTION_MESSAGE)
                    != JOptionPane.YES_OPTION)
                {
                    return;
                }
            }
            // The path is built again exactly as for templateFileName.
            template.save(project.getAppPaths().getTemplatePath(templateName+".txtt"));
        } catch (IOException e)
        {
            // A failed save is reported in a message box, and execution then continues to the
            // reload below.
            JOptionPane.showMessageDialog(owner,"Unable to save template.");
        }



        // Reached after a successful save or a caught save error, but not after a cancel or a
        // declined overwrite.
        loadTemplates();
    }

    final void onHelp(ActionEvent event)
    {
        // The help text is fixed and does not depend on the dialog's state.
        JOptionPane.showMessageDialog(owner, "To add a Text Box Template to the Template list:\n1) Create a text box on the chart using the Text Tool.\n2) Enter your default text and the text box options.\n3) Select 'Edit List...' from the Templates list in the \n    Text Tool Control Panel.\n4) Click 'Add' found in this dialog.\n",  "Text Tool Template Help", JOptionPane.INFORMATION_MESSAGE);
    }

    /**
     * Writes the current template over the file of the selected entry, so the entry keeps its
     * name.
     */
    final void onReplace(ActionEvent event)
    {
        if(template == null)
            return;

        try
        {
            String selectedTemplate = (String) templateList.getSelectedValue();
            if(selectedTemplate == null)
                return;

            String templateFileName = project.getAppPaths().getTemplatePath(selectedTemplate + ".txtt");
            File templateFile = new File(templateFileName);
            // If the file was removed after the last scan, the template is saved under that name
            // without asking.
            if(templateFile.exists())
            {
                if(JOptionPane.showConfirmDialog(owner,
                    "Okay to overwrite " + selectedTemplate + "?",
                    "Text Box Template Editor",
                    JOptionPane.YES_NO_OPTION,
                    JOptionPane.QUESTION_MESSAGE)
                    != JOptionPane.YES_OPTION)
                {
                    return;
                }
            }
            template.save(project.getAppPaths().getTemplatePath(selectedTemplate+".txtt"));
        } catch (IOException e)
        {
            JOptionPane.showMessageDialog(owner,"Unable to save template.");
        }

        // Rescans so the list reflects the saved file, even if the save failed.
        loadTemplates();
    }
}
