package app.settings2;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileInputStream;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.Border;

import app.core.AppWindow;
import app.drill.Drill;
import layout.AlignedFlowLayout;

/** Settings panel with obfuscator launch and visual clearing tools. */
public class ObfuscatorPanel
    extends JPanel
{
    private boolean changed = false;
    /**
     * Set by applySettings and used by ClearVisualsListener; it is null until applySettings runs.
     */
    Drill visualsController;

    private AlignedFlowLayout layout = new AlignedFlowLayout();
    private Border border = BorderFactory.createEmptyBorder(0, 20, 0, 20);
    private final JPanel inputPanel = new JPanel();

    private final JButton obfuscateButton = new JButton();
    private final JTextField configPathField = new JTextField();
    private final JPanel clearPanel = new JPanel();
    private final JButton clearButton = new JButton();

    /**
     * Construct the panel. Use <code>applySettings()</code>
     * to attach the application.
     */
    public ObfuscatorPanel()
    {
        super();
        try
        {
            buildLayout();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    private void buildLayout()
    {
        this.setLayout(layout);
        this.setBorder(border);
        layout.setAlignment(FlowLayout.CENTER);
        this.add(inputPanel);
        inputPanel.setLayout(new BorderLayout());
        inputPanel.add(obfuscateButton, BorderLayout.WEST);
        obfuscateButton.addActionListener(new ObfuscateListener(this));
        obfuscateButton.setText("Obsfucate");
        inputPanel.add(configPathField);
        // The default file name is relative, so it resolves against the process working directory.
        configPathField.setText("3D v8 Beta Obsfucator.txt");
        this.add(clearPanel);
        clearPanel.setOpaque(false);
        clearPanel.setLayout(new BorderLayout());
        clearPanel.add(clearButton, BorderLayout.WEST);
        clearButton.addActionListener(new ClearVisualsListener(this));
        clearButton.setText("Clear Visuals");
    }

    final void onObfuscate(ActionEvent e)
    {
        // get the execution string
        String exec = null;
        try
        {
            // The field text names the file whose contents become the command.
            File cfgFile = new File(configPathField.getText());
            if(!cfgFile.exists())
            {
                JOptionPane.showMessageDialog(
                    this, "Obsfucator config file not found.");
                return;
            }
            FileInputStream in = new FileInputStream(cfgFile);
            // Takes up to 32000 bytes in a single read call; an empty file makes read return -1,
            // and the resulting exception is reported by the failure message below.
            byte[] data = new byte[32000];
            int length = in.read(data);
            // The bytes are decoded with the platform default charset.
            exec = new String(data, 0, length);
            in.close();
            // Runtime.exec with a single string splits it on whitespace into the program and its
            // arguments; the process is started and not waited for.
            Runtime.getRuntime().exec(exec);
            JOptionPane.showMessageDialog(
                this, "Obsfucator successfully launched.");
        }
        catch(Exception ee)
        {
            // Any failure, whether reading the file or starting the process, is printed and shown
            // to the user with the exception message.
            ee.printStackTrace();
            JOptionPane.showMessageDialog(this, "Obsfucation failed. error: " +
                ee.getMessage());
        }
    }

    /**
     * Apply settings from the specified Settings class.
     *
     * @param settings Instance of the application settings class.
     */
    public void applySettings(
        AppWindow settings, Drill visualsController)
    {
        // Stores the controller that the clear button's listener uses.
        this.visualsController = visualsController;
        setBackground(settings.getDisplayHelper().getBackgroundColor());
        changed = false;
    }
}
