/*
 * Modal settings dialog for collision analysis: two radio buttons choose whether only the default
 * size is used, and a slider sets that size in centimetres up to MAX_SIZE. The two-argument
 * constructor builds the form through the frame constructor, then attaches the session, the
 * settings store and the StageView before loadSettings fills the controls. Moving the slider
 * updates defaultSize and the values derived from it, then repaints the GaugePanel preview, which
 * is built with this dialog. OK stores the radio choice and the size and sets confirmed, which
 * callers read after the modal setVisible returns. Cancel stores nothing.
 */
package analyzer.ui;

import config.WindowUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSlider;
import javax.swing.SpringLayout;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;

import app.AppSettings;
import app.core.AppWindow;
import app.core.DisplayHelper;
import app.core.StringResources;
import app.fontchooser.HelperButton;
import app.graph.StageView;
import app.widgets.AntialiasedButton;

public class CollisionSettingsDialog extends JDialog {
    /**
     * Equals 183, the slider maximum. 182.88 is 72 × 2.54, twice the 91.44 default.
     */
    public static final int MAX_SIZE = Math.round(182.88f);
    /**
     * Package-visible. AnalyzerLinkListener2 reads it when the link is clicked, since it is
     * assigned only after initComponents has added that listener.
     */
    AppWindow context;
    private AppSettings settings;
    /**
     * Turns the size into a screen value through toScreen. It is null when the dialog is built
     * through the frame constructors.
     */
    StageView unitConverter;
    /**
     * Collision size in centimetres. It holds the stored value until the slider moves, and the
     * slider's whole-number value after that.
     */
    float defaultSize;
    /**
     * defaultSize divided by 2.54 and then by 36; for 91.44 this gives exactly 1.0.
     */
    private float defaultPixels;
    /**
     * unitConverter.toScreen of defaultPixels, recomputed together with it on load and on every
     * slider change.
     */
    int pixelIndex;
    /**
     * Stays false until loadSettings finishes. As a result, the change event that setValue fires
     * during loading cannot overwrite the unrounded stored size.
     */
    private boolean initialized = false;
    private boolean confirmed = false;
    private final ButtonGroup radioGroup = new ButtonGroup();
    private final GaugePanel diagramPanel = new GaugePanel(this);

    private final JPanel outerPanel = new JPanel();
    private final JPanel formPanel = new JPanel();
    private final JPanel buttonPanel = new JPanel();
    private final JPanel extraPanel = new JPanel();
    private SpringLayout formLayout;

    private final AntialiasedButton okButton = new AntialiasedButton();
    private final AntialiasedButton cancelButton = new AntialiasedButton();

    private final BorderLayout outerLayout = new BorderLayout();
    private final BorderLayout contentLayout = new BorderLayout();

    private final Border formBorder = BorderFactory.createEmptyBorder(3, 3, 3, 3);
    private final Border buttonBorder = BorderFactory.createCompoundBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED, Color.white, Color.white, new Color(117, 117, 117), new Color(168, 168, 168)) , BorderFactory.createEmptyBorder(5, 5, 5, 5));
    private final JRadioButton defaultOnlyRadio = new JRadioButton();
    private final JRadioButton allRadio = new JRadioButton();
    private final JSlider sizeSlider = new JSlider();
    private final JPanel previewPanel = new JPanel();
    private final JLabel sizeLabel = new JLabel();
    private final JPanel eastPanel = new JPanel();
    private final JPanel spacerPanel = new JPanel();
    private final HelperButton analyzerLink = new HelperButton();
    private final JLabel sliderLabel = new JLabel();

    /**
     * Builds the controls only. context, settings and unitConverter stay null and initialized
     * stays false, so moving the slider does nothing.
     */
    public CollisionSettingsDialog(Frame frame, String title, boolean isModal) {
        super(frame, title, isModal);
        try {
            setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
            initComponents();
            WindowUtils.attachToParent(frame, this);
            WindowUtils.bindDialogButtons(getRootPane(), this.okButton, this.cancelButton);
        }
        catch(Exception ex) {
            ex.printStackTrace();
        }
    }

    public CollisionSettingsDialog() {
        this((Frame)null, "", false);
    }

    /**
     * Delegating with true makes the dialog modal. loadSettings comes last because it needs
     * settings and unitConverter, both of which are assigned just above it.
     */
    public CollisionSettingsDialog(AppWindow context, StageView unitConverter) {
        this(context.getDisplayHelper().getFrame(), StringResources.getString("clinic.CollisionSettings.2"), true);
        this.context = context;
        this.settings = context.getAppSettings();
        this.unitConverter = unitConverter;
        analyzerLink.setImagePrefix(context.getAppPaths().getImagePrefix());
        applyTheme(context.getDisplayHelper());
        loadSettings();
    }

    private void initComponents() {
        // Fixed 300 by 300 window. The SpringLayout offsets below are pixel distances from
        // formPanel's north and west edges.
        setSize(new Dimension(300, 300));

    okButton.setFont(new Font("Dialog", Font.PLAIN, 11));
        okButton.setPreferredSize(new Dimension(80, 23));
        okButton.setText(StringResources.getString("clinic.CollisionSettings.4"));
        okButton.addActionListener(new CollisionSaveListener(this));
        analyzerLink.setFocusable(false);
        analyzerLink.addMouseListener(new AnalyzerLinkListener2(this));
        previewPanel.setLayout(new BorderLayout());
        previewPanel.setSize(100, 0);
        previewPanel.setOpaque(false);
        previewPanel.add(this.diagramPanel, "Center");
        formLayout = new SpringLayout();
        formLayout.putConstraint("South", this.extraPanel, 376, "North", formPanel);
        formLayout.putConstraint("North", this.extraPanel, 360, "North", formPanel);
        formLayout.putConstraint("East", this.extraPanel, 489, "West", formPanel);
        formLayout.putConstraint("West", this.extraPanel, 3, "West", formPanel);
        this.buttonPanel.setLayout(outerLayout);
        this.buttonPanel.setBorder(buttonBorder);
        this.buttonPanel.add(okButton, "West");
        this.extraPanel.setOpaque(false);
        this.extraPanel.setBorder(new EmptyBorder(0, 40, 0, 40));
        this.extraPanel.setLayout(new BorderLayout());
        // Grouping both radios makes them mutually exclusive, so only defaultOnlyRadio's state
        // needs storing; choosing allRadio clears it.
        radioGroup.add(defaultOnlyRadio);
        defaultOnlyRadio.setFocusPainted(false);
        defaultOnlyRadio.setOpaque(false);
        formLayout.putConstraint("East", defaultOnlyRadio, 280, "West", formPanel);
        formLayout.putConstraint("West", defaultOnlyRadio, 20, "West", formPanel);
        defaultOnlyRadio.setFont(new Font("Dialog", Font.PLAIN, 11));
        defaultOnlyRadio.setText(StringResources.getString("clinic.CollisionSettings.7"));
        radioGroup.add(allRadio);
        allRadio.setFocusPainted(false);
        allRadio.setOpaque(false);
        formLayout.putConstraint("North", allRadio, 25, "North", formPanel);
        allRadio.setFont(new Font("Dialog", Font.PLAIN, 11));
        allRadio.setText(StringResources.getString("clinic.CollisionSettings.9"));
        sizeSlider.setFocusable(false);
        // The range runs from JSlider's default minimum of 0 up to 183. The change listener is
        // added after this, so changing the maximum fires nothing to it.
        sizeSlider.setMaximum(MAX_SIZE);
        sizeSlider.addChangeListener(new SizeChangeListener(this));
        formLayout.putConstraint("East", sizeLabel, 280, "West", formPanel);
        formLayout.putConstraint("West", sizeLabel, 50, "West", formPanel);
        sizeLabel.setFont(new Font("Dialog", Font.PLAIN, 11));
        sizeLabel.setText(StringResources.getString("clinic.CollisionSettings.11"));
        formPanel.setBorder(formBorder);
        formPanel.setLayout(formLayout);
        formPanel.setOpaque(false);
        formPanel.add(defaultOnlyRadio);
        // defaultOnlyRadio's top edge at 75 px anchors nearby controls. The slider label starts 25
        // px above it, at 50, and the preview runs from 5 to 55 px below the radio's bottom edge.
        formLayout.putConstraint("North", defaultOnlyRadio, 75, "North", formPanel);
        formPanel.add(this.extraPanel);
        formPanel.add(allRadio);
        formPanel.add(sizeLabel);
        formLayout.putConstraint("South", sizeLabel, 195, "North", formPanel);
        formLayout.putConstraint("North", sizeLabel, 180, "North", formPanel);
        formLayout.putConstraint("East", allRadio, 0, "East", sizeLabel);
        formLayout.putConstraint("West", allRadio, 0, "West", defaultOnlyRadio);
        formPanel.add(sizeSlider);
        formLayout.putConstraint("South", sizeSlider, 175, "North", formPanel);
        formLayout.putConstraint("North", sizeSlider, 160, "North", formPanel);
        formPanel.add(previewPanel);
        formLayout.putConstraint("South", previewPanel, 55, "South", defaultOnlyRadio);
        formLayout.putConstraint("North", previewPanel, 5, "South", defaultOnlyRadio);
        // The preview spans 50 to 180 px across, 130 px wide, the same width as the slider.
        formLayout.putConstraint("East", previewPanel, 180, "West", formPanel);
        formLayout.putConstraint("West", previewPanel, 50, "West", formPanel);
        this.outerPanel.setBackground(Color.WHITE);
        this.outerPanel.setLayout(contentLayout);
        this.outerPanel.add(formPanel, "Center");
        formPanel.add(this.sliderLabel);
        // The slider runs from 5 to 135 px past sliderLabel's west edge, which matches
        // previewPanel's 50. So the slider covers 55 to 185 across and 160 to 175 down.
        formLayout.putConstraint("East", sizeSlider, 135, "West", this.sliderLabel);
        formLayout.putConstraint("West", sizeSlider, 5, "West", this.sliderLabel);
        formLayout.putConstraint("South", this.sliderLabel, 60, "North", formPanel);
        formLayout.putConstraint("North", this.sliderLabel, -25, "North", defaultOnlyRadio);
        formLayout.putConstraint("East", this.sliderLabel, 280, "West", previewPanel);
        formLayout.putConstraint("West", this.sliderLabel, 0, "West", previewPanel);
        this.sliderLabel.setFont(new Font("Dialog", Font.PLAIN, 11));
        this.sliderLabel.setText(StringResources.getString("clinic.CollisionSettings.13"));
        this.outerPanel.add(buttonPanel, "South");
        this.buttonPanel.add(this.eastPanel, "East");
        this.eastPanel.setOpaque(false);
        // eastPanel lines up the help link, a spacer and Cancel from left to right on the east
        // side of the button bar.
        this.eastPanel.setLayout(new BoxLayout(this.eastPanel, BoxLayout.X_AXIS));
        this.eastPanel.add(this.analyzerLink);
        this.eastPanel.add(this.spacerPanel);
        this.spacerPanel.setOpaque(false);
        this.cancelButton.setFont(new Font("Dialog", Font.PLAIN, 11));
        this.eastPanel.add(this.cancelButton);
        this.cancelButton.setPreferredSize(new Dimension(100, 23));
        this.cancelButton.setText(StringResources.getString("common.Cancel"));
        this.cancelButton.addActionListener(new CollisionCancelListener(this));
        getContentPane().add(this.outerPanel);
    }

    /**
     * Replaces the white and default backgrounds with the display helper's colours; it must run
     * after initComponents.
     */
    private void applyTheme(DisplayHelper displayHelper) {
        this.outerPanel.setBackground(displayHelper.getBackgroundColor());
        this.buttonPanel.setBackground(displayHelper.getDarkerColor());
    }

    private void loadSettings() {
        // Defaults to false here, as the panel's own read does, so an unset value
        // looks the same in each.
        defaultOnlyRadio.setSelected(settings.getVClinicBool("CollisionDefaultOnly", false));
        // An unset size defaults to 36 × 2.54 = 91.44, the same figure the analysis panel falls
        // back to.
        defaultSize = settings.getVClinicFloat("CollisionDefaultSize", inchesToCm(36));
        defaultPixels = cmToYards(defaultSize);
        pixelIndex = unitConverter.toScreen(defaultPixels);
        // The slider holds whole centimetres, so 91.44 shows as 91. defaultSize keeps 91.44
        // because the change event this call fires returns early while initialized is false.
        sizeSlider.setValue(Math.round(defaultSize));
        initialized = true;
    }

    /**
     * Splits whole inches into feet and inches; for example, 75 becomes 6'-3".
     */
    String formatFeetInches(int inches) {
        return new StringBuilder(String.valueOf(inches / 12)).append("'-").append(inches % 12).append("\"").toString();
    }

    private float cmToYards(float cm) {
        return cm / 2.54f / 36f;
    }

    /**
     * Converts centimetres to inches; for example, 91.44 gives 36.
     */
    float cmToInches(float cm) {
        return cm / 2.54f;
    }

    private float inchesToCm(float inches) {
        return 2.54f * inches;
    }

    // ******************************************* Listeners *********************************************

    protected void onSizeChanged(ChangeEvent e) {
        // This guard also covers frame-built dialogs, where unitConverter is null and initialized
        // never becomes true.
        if(!initialized) {
            return;
        }
        // Takes the slider's int value, so a moved slider yields whole centimetres. For example,
        // 92 gives 92 / 2.54 / 36 ≈ 1.006.
        defaultSize = sizeSlider.getValue();
        defaultPixels = cmToYards(defaultSize);
        pixelIndex = unitConverter.toScreen(defaultPixels);
        // Repainting the dialog redraws its GaugePanel preview.
        repaint();
    }

    /**
     * Writes the radio choice and the current defaultSize under the keys the analysis panel reads.
     * confirmed is set before hiding, so a caller blocked in setVisible sees true.
     */
    void saveSettings(ActionEvent e) {
        settings.setVClinicBool("CollisionDefaultOnly", defaultOnlyRadio.isSelected());
        settings.setVClinicFloat("CollisionDefaultSize", defaultSize);
        confirmed = true;
        setVisible(false);
    }

    /**
     * Writes nothing, so stored settings stay as they were loaded. Slider moves changed only this
     * dialog's fields.
     */
    void cancel(ActionEvent e) {
        confirmed = false;
        setVisible(false);
    }

    /**
     * Stays false until OK is pressed. Callers read it after the modal setVisible returns.
     */
    boolean isConfirmed() {
        return confirmed;
    }
}
