/*
 * Hosts two cards in one dialog, an options panel and an editor panel, and switches between them
 * when either panel fires a "UserInput" property change. Commands from the options panel do one of
 * four things: open the editor on the library folder or on the active package's folder, create a
 * custom figurine before opening it, delete one after a confirmation, or hide the dialog. When the
 * editor panel reports input, the drill is marked dirty on a save, the option buttons are
 * refreshed and the options card is shown again. A window-closing request goes ahead only after
 * the editor panel's discard check.
 */
package figurine.editor;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import app.core.AppWindow;
import app.core.StringResources;
import app.drill.Drill;
import app.drill.Package;
import app.events.FigurineLibrary;

/**
 * Dialog hosting the figurine editor's options and editor panels.
 */
public class FigurineEditorDialog extends JDialog {
    private Frame parentFrame;
    private Drill figurineModel;
    private AppWindow context;
    private FigurineOptionsPanel optionsPanel;
    private FigurineEditorPanel editorPanel;
    long lastUpdate = 0;

    private JPanel mainPanel = new JPanel();
    private BorderLayout mainLayout = new BorderLayout();
    /**
     * Holds both panels under the names "optionsPanel" and "editorPanel". Every cardLayout.show
     * call must use exactly these names.
     */
    private JPanel cardPanel = new JPanel();
    private CardLayout cardLayout = new CardLayout();

    /**
     * Both panels are built against the same drill and context. The dialog is then made to cover
     * the parent frame, so parentFrame must be non-null. Any exception during setup is printed and
     * not rethrown, so construction still returns.
     */
    public FigurineEditorDialog(Frame parentFrame, String title, boolean fModal, AppWindow context, Drill figurineModel) {
        super(parentFrame, title, fModal);

        try {
            this.parentFrame = parentFrame;
            this.context = context;
            this.figurineModel = figurineModel;
            optionsPanel = new FigurineOptionsPanel(figurineModel, context);
            editorPanel = new FigurineEditorPanel(this.parentFrame, figurineModel, context);

            setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
            buildLayout();
            pack();
            // pack lays out the components first. This explicit size then replaces the packed size
            // with the parent frame's width and height.
            setSize(new Dimension(parentFrame.getWidth(), parentFrame.getHeight()));
            setLocation(parentFrame.getX(), parentFrame.getY());
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a non-modal dialog over a new frame, with a null context and a null drill.
     */
    public FigurineEditorDialog() {
        this(new Frame(), "FigurineEditor", false, null, null);
    }
    
    /**
     * Builds a modal dialog titled from the string resources, opens it on the options card and
     * applies the theme from the context's display helper. The context must be non-null here,
     * because each theme call reads it.
     */
    public FigurineEditorDialog(Frame parentFrame, Drill figurineModel, AppWindow context) {
        this(parentFrame, StringResources.getString("perspective.FigurineEditor.1"), true, context, figurineModel);
        cardLayout.show(cardPanel, "optionsPanel");

        optionsPanel.applyTheme(context.getDisplayHelper());
        editorPanel.applyTheme(context.getDisplayHelper());
        // This replaces the pink placeholder background set in buildLayout with the theme's
        // background colour.
        mainPanel.setBackground(context.getDisplayHelper().getBackgroundColor());
    }
    
    /**
     * Registers the dialog as a listener on both panels, then nests them. Options-panel events
     * reach handleUserInput and editor-panel events reach handleSaveInput. The panels are made
     * transparent so that mainPanel's background shows through them.
     */
    private void buildLayout() {
        editorPanel.addPropertyChangeListener(new EditorInputListener(this));
        mainPanel.setLayout(mainLayout);
        cardPanel.setLayout(cardLayout);
        optionsPanel.addPropertyChangeListener(new OptionsInputListener(this));

        mainPanel.setBackground(Color.pink);
        cardPanel.setOpaque(false);
        optionsPanel.setOpaque(false);
        editorPanel.setOpaque(false);

        this.getContentPane().add(mainPanel);
        cardPanel.add(optionsPanel, "optionsPanel");
        cardPanel.add(editorPanel, "editorPanel");
        mainPanel.add(cardPanel, BorderLayout.CENTER);
    }

    /**
     * Adds the active package's folder to the figurine library under the application's library
     * path. It then sets the fourth include flag to true, passing every other flag back from its
     * current getter, and flushes the package to commit the change.
     */
    private void createCustomFigurine() {
        //get active figurine package
        Package pkg = figurineModel.getPackage();

        FigurineLibrary.addFigurine(context.getAppPaths().getLibraryPath(), pkg.getPath());

        pkg.setIncludes(pkg.includesAudio(), pkg.includesProps(), pkg.includesFloorCover(), true, pkg.includesFabric(), pkg.includesSurface(), pkg.includesGround());

        //commit changes
        pkg.flush();
    }

    @Override
    protected void processWindowEvent(WindowEvent e) {
        // only a confirmed closing request is passed on; all other window events are dropped
        if (e.getID() == WindowEvent.WINDOW_CLOSING) {
            // Unsaved edits block the close unless the editor panel confirms they may be
            // discarded; if it does not, the dialog stays open.
            if (editorPanel.confirmDiscard()) {
                super.processWindowEvent(e);
            }
        }
    }

    // Event Responders
    final void handleSaveInput(PropertyChangeEvent event) {
        // Any "UserInput" event from the editor panel ends editing. Only the value "btnSave" marks
        // the drill dirty. The new value must be a String, or the cast throws.
        if (event.getPropertyName().equalsIgnoreCase("UserInput")) {
            if (((String)event.getNewValue()).equalsIgnoreCase("btnSave"))
                figurineModel.dirty = true;
            
            // Button states are worked out again from the drill before the options card is shown,
            // so they reflect what the editor left behind.
            optionsPanel.refreshButtons(figurineModel, context);
            cardLayout.show(cardPanel, "optionsPanel");
        }
    }

    /**
     * Dispatches the command names fired by FigurineOptionsPanel, compared without regard to case.
     * A command that matches no branch does nothing.
     */
    final void handleUserInput(PropertyChangeEvent event) {
        if (event.getPropertyName().equalsIgnoreCase("UserInput")) {
            final String command = (String)event.getNewValue();
            if (command.equalsIgnoreCase("btnExit")) {
                // Hiding does not raise WINDOW_CLOSING, so the editor panel's discard check is not
                // run on this path.
                setVisible(false);
            } else if (command.equalsIgnoreCase("btnEditStandard")) {
                // figurine library folder
                editorPanel.setFolder(context.getAppPaths().getLibraryPath());
                cardLayout.show(cardPanel, "editorPanel");
            } else if (command.equalsIgnoreCase("btnEditCustom")) {
                // active figurine folder
                editorPanel.setFolder(figurineModel.getPackage().getPath());
                cardLayout.show(cardPanel, "editorPanel");
            } else if (command.equalsIgnoreCase("btnAddCustom")) {
                // create
                createCustomFigurine();

                // active figurine folder
                editorPanel.setFolder(figurineModel.getPackage().getPath());
                // By this point the new custom figurine has already been added to the library and
                // its package flushed, so the editor opens on that folder.
                cardLayout.show(cardPanel, "editorPanel");
            } else if (command.equalsIgnoreCase("btnDeleteCustom")) {
                // confirm
                if (JOptionPane.showConfirmDialog(parentFrame,
                                                  StringResources.getString("perspective.FigurineEditor.18") +
                                                  StringResources.getString("perspective.FigurineEditor.19")
                                                  + figurineModel.getTitle(),
                                                  StringResources.getString("perspective.FigurineEditor.20"),
                                                  JOptionPane.YES_NO_CANCEL_OPTION) == JOptionPane.YES_OPTION)
                    // delete
                    FigurineLibrary.removeFigurine(figurineModel.getPackage().getPath());

                // Runs whether or not the delete was confirmed. Only a YES answer removes the
                // figurine; NO, CANCEL or closing the prompt leaves it in place, and the buttons
                // are refreshed either way.
                optionsPanel.refreshButtons(figurineModel, context);
                cardLayout.show(cardPanel, "optionsPanel");
            }
        }
    }
}
