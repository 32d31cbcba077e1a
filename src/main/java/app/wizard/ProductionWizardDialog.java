/*
 * Modal dialog that wraps the wizard's MainPanel and reports whether the user finished it. A
 * caller builds it with the three-argument constructor, which installs DialogCloseListener as the
 * panel's result listener. The caller then calls showDialog. It loads the pages for a mode,
 * optionally installs an existing script, and blocks in setVisible until the listener hides the
 * dialog. When the window opens, the panel picks its starting page. When it is closed from its
 * frame, the project is reset and the script closed, as on Cancel.
 */
package app.wizard;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.io.IOException;

import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.WindowConstants;

import app.core.AppWindow;
import app.core.StringResources;
import app.drill.CastListFile;
import app.drill.Drill;
import config.WindowUtils;
import py3d.MainView;

public class ProductionWizardDialog extends JDialog
{
    /**
     * Mode values for showDialog. MainPanel's selectTab jumps ahead for 2 and 3.
     */
    public static int MODE_0 = 0;
    public static int MODE_1 = 1;
    public static int MODE_2 = 2;
    public static int MODE_3 = 3;
    /**
     * Written only by DialogCloseListener from the result command. Closing the window from its
     * frame leaves it unchanged.
     */
    boolean passed = false;
    private Frame owner;
    private AppWindow project;
    private Drill options;
    long elapsed = 0L;
    private JPanel contentPanel = new JPanel();
    private BorderLayout contentLayout = new BorderLayout();
    MainPanel mainPanel;
    private ActionListener closeListener = new DialogCloseListener(this);

    public ProductionWizardDialog(MainView view, AppWindow appWindow, String title, boolean modal)
    {
        super(view.getFrame(), title, modal);
        try
        {
            project = appWindow;
            // Enables window events so processWindowEvent sees the window opening and closing.
            enableEvents(64L);
            setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
            mainPanel = new MainPanel(view, appWindow);
            buildLayout();
            // pack lays out the content first, then the fixed 700 by 500 size replaces the packed
            // size.
            pack();
            setSize(new Dimension(700, 500));
            WindowUtils.centerOn(view.getFrame(), this);
            WindowUtils.bindDefaultButton(getRootPane(), null, mainPanel.getCancelButton());
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    public ProductionWizardDialog() 
    {
        this((MainView)null, (AppWindow)null, "ShowFileDialog", false);
    }

    public ProductionWizardDialog(MainView view, AppWindow appWindow, Drill drill) 
    {
        // Creates a modal dialog titled from the resources. Owner, drill options and the result
        // listener are set only here, so showDialog relies on this constructor.
        this(view, appWindow, StringResources.getString("ProductionWizard.0"), true);
        owner = view.getFrame();
        options = drill;
        mainPanel.setResultListener(closeListener);
    }

    private void buildLayout()
    {
        contentPanel.setLayout(contentLayout);
        getContentPane().add(contentPanel);
        contentPanel.add(mainPanel);
    }

    /**
     * On closing, it resets the project and closes any script, ignoring close errors, like the
     * cancel path of DialogCloseListener; DISPOSE_ON_CLOSE then disposes the window. On opening,
     * selectTab picks the starting page. The superclass call comes last so normal handling still
     * runs.
     */
    protected void processWindowEvent(WindowEvent windowevent)
    {
        if(windowevent.getID() == WindowEvent.WINDOW_CLOSING)
        {
            mainPanel.reset();
            try
            {
                CastListFile script = mainPanel.getScript();
                if(script != null)
                    script.close();
            }
            catch(Exception ioexception)
            {
            }
        }
        if(windowevent.getID() == WindowEvent.WINDOW_OPENED)
            mainPanel.selectTab();
        super.processWindowEvent(windowevent);
    }

    public boolean isPassed() 
    {
        return passed;
    }

    public CastListFile getScript() 
    {
        return mainPanel.getScript();
    }

    /**
     * Loads the pages first, because load gives the project its paths and setScript's reset needs
     * them to delete the mirror directory. Since the dialog is modal, setVisible returns only
     * after it is hidden, and the result is the passed flag at that moment.
     */
    public boolean showDialog(int mode, CastListFile script) 
    {
        mainPanel.load(owner, project, options, mode);
        if(script != null)
            mainPanel.getProject().setScript(script);
        setVisible(true);
        return isPassed();
    }
}
