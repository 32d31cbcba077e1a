/*
 * A modal dialog where the user edits ten grid colours and two on/off settings for a GridDesigner.
 * Each colour lives only in its ColorSwatch and each setting in a check box, and the public
 * getters and setters read and write those widgets directly. open() copies every value into the
 * private snapshot fields before showing the dialog. A swatch click goes through pickColor to a
 * JColorChooser and repaints the grid at once; cancel() keeps those edits, while reset() copies
 * the snapshot back. getMode reports MODE_CANCEL or MODE_RESET for whichever of the two last ran,
 * and MODE_RESET if neither has.
 */
package app.grid;

import app.core.DisplayHelper;
import app.core.StringResources;
import app.events.DefaultColors;
import app.fontchooser.ColorSwatch;
import app.widgets.AntialiasedButton;
import app.widgets.AntialiasedCheckBox;
import app.widgets.ScaledLabel;
import config.WindowUtils;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.JColorChooser;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.WindowConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;

public class GridColorDialog extends JDialog {
    /**
     * Codes returned by getMode: 0 after cancel(), and 1 after reset() or straight after
     * construction.
     */
    public static int MODE_CANCEL = 0;
    public static int MODE_RESET = 1;
    /**
     * The constructor overwrites this with MODE_RESET, so the initial value is seen through
     * getMode only if construction throws before that step.
     */
    private int mode = MODE_CANCEL;
    /**
     * Snapshot fields, written only by saveColors and read only by restoreColors, so they hold the
     * values from the latest open(); before any open() the colours are null and both flags false.
     */
    private Color backgroundColor;
    private Color gridColor;
    private Color accentColor;
    private Color secondaryColor;
    private Color lineColor;
    private Color tickColor;
    private Color textColor;
    private Color highlightColor;
    private Color shadowColor;
    private Color panelColor;
    private boolean snapEnabled;
    private boolean showGrid;
    /**
     * Repainted through updateCanvas after every colour pick, cancel and reset.
     */
    private GridDesigner grid;
    private final JPanel mainPanel = new JPanel();
    private final ScaledLabel backgroundLabel = new ScaledLabel();
    private final ScaledLabel gridLabel = new ScaledLabel();
    private final ScaledLabel accentLabel = new ScaledLabel();
    private final ScaledLabel secondaryLabel = new ScaledLabel();
    private final ScaledLabel lineLabel = new ScaledLabel();
    private final ScaledLabel titleLabel = new ScaledLabel();
    private final ScaledLabel textLabel = new ScaledLabel();
    private final ColorSwatch backgroundButton = new ColorSwatch();
    private final ColorSwatch gridButton = new ColorSwatch();
    private final ColorSwatch accentButton = new ColorSwatch();
    private final ColorSwatch secondaryButton = new ColorSwatch();
    private final ColorSwatch lineButton = new ColorSwatch();
    private final ColorSwatch tickButton = new ColorSwatch();
    private final ColorSwatch textButton = new ColorSwatch();
    private final AntialiasedButton cancelButton = new AntialiasedButton();
    private final AntialiasedButton resetButton = new AntialiasedButton();
    private final JColorChooser colorChooser = new JColorChooser();
    /**
     * Parent window for the JColorChooser popup that pickColor opens.
     */
    private Frame owner;
    private final JPanel buttonColumn = new JPanel();
    private final JPanel footerPanel = new JPanel();
    private final JPanel labelPanel = new JPanel();
    private final BorderLayout mainLayout = new BorderLayout();
    private final JPanel footerButtons = new JPanel();
    private final BorderLayout footerLayout = new BorderLayout();
    private final ScaledLabel highlightLabel = new ScaledLabel();
    private final ColorSwatch highlightButton = new ColorSwatch();
    private final GridLayout labelLayout = new GridLayout();
    private GridLayout buttonLayout = new GridLayout();
    private final JPanel centerPanel = new JPanel();
    private final Border emptyBorder = BorderFactory.createEmptyBorder(5,5,5,5);
    private final BorderLayout centerLayout = new BorderLayout();
    private final Border bevelBorder = BorderFactory.createBevelBorder( BevelBorder.LOWERED, Color.white, Color.white, new Color( 117, 117, 117 ), new Color( 168, 168, 168 ) );
    private final JPanel spacerPanel = new JPanel();
    private final ScaledLabel shadowLabel = new ScaledLabel();
    private final ColorSwatch shadowButton = new ColorSwatch();
    private final ColorSwatch panelButton = new ColorSwatch();
    private final ScaledLabel panelLabel = new ScaledLabel();
    private final ScaledLabel tickLabel = new ScaledLabel();
    private final JPanel checkPanel = new JPanel();
    private final AntialiasedCheckBox snapCheckBox = new AntialiasedCheckBox();
    private final AntialiasedCheckBox showGridCheckBox = new AntialiasedCheckBox();

    /**
     * Builds the widgets, then loads the default colours and clears both check boxes; any
     * exception is printed and the partly set-up dialog is still returned.
     */
    public GridColorDialog( Frame owner, GridDesigner grid ) {
        super( owner, StringResources.getString("grid.GridColor.0"), true );
        this.grid = grid;
        this.owner = owner;
        try {
            // Closing through the window frame disposes the dialog without calling cancel or
            // reset, so mode and the swatch colours stay as they were.
            setDefaultCloseOperation( WindowConstants.DISPOSE_ON_CLOSE );
            buildLayout();
            setBackgroundColor( Color.white );
            setGridColor( Color.gray );
            setAccentColor( new Color( 88, 190, 215 ) );
            setSecondaryColor( new Color( 200, 255, 255 ) );
            setLineColor( Color.gray );
            setTickColor( Color.lightGray );
            setTextColor( DefaultColors.TEXT );
            setHighlightColor( Color.white );
            setShadowColor( DefaultColors.SHADOW );
            setPanelColor( DefaultColors.SHADOW );
            setSnapEnabled( false );
            setShowGrid( false );
            // Starting in MODE_RESET means a caller that reads getMode before cancel has ever run
            // sees the reset code.
            setMode( MODE_RESET );
            WindowUtils.placeDialog( owner, this );
            WindowUtils.registerButtons( getRootPane(), cancelButton, resetButton );
        } catch( Exception e ) {
            e.printStackTrace();
        }
    }

    /**
     * Attaches one listener to each swatch and each footer button, then builds a BorderLayout:
     * label and swatch columns side by side in the centre, check boxes below them, and
     * cancelButton and resetButton at the right of the bevelled footer.
     */
    void buildLayout() {
        setSize( new Dimension( 300, 500 ) );
        mainPanel.setLayout( mainLayout );
        // pickColor casts the event source to ColorSwatch, so listeners that lead there may only
        // be attached to ColorSwatch buttons.
        backgroundButton.addActionListener( new ColorPickListener(this) );
        gridButton.addActionListener( new ActionRouterA(this) );
        accentButton.addActionListener( new ActionRouterB(this) );
        secondaryButton.addActionListener( new FirstActionRelay(this) );
        lineButton.addActionListener( new SecondActionRelay(this) );
        tickButton.addActionListener( new ThirdActionRelay(this) );
        textButton.addActionListener( new FourthActionRelay(this) );
        highlightButton.addActionListener( new FifthActionRelay(this) );
        shadowButton.addActionListener( new SixthActionRelay(this) );
        panelButton.addActionListener( new ColorPickSecondListener(this) );
        cancelButton.setText( StringResources.getString("grid.GridColor.1") );
        // cancelButton reaches cancel() through ResetListener, so the picked colours are kept.
        cancelButton.addActionListener( new ResetListener(this) );
        resetButton.setText( StringResources.getString("grid.GridColor.2") );
        resetButton.addActionListener( new ActionRouterC(this) );
        titleLabel.setText( StringResources.getString("grid.GridColor.3") );
        backgroundLabel.setText( StringResources.getString("grid.GridColor.4") );
        gridLabel.setText( StringResources.getString("grid.GridColor.5") );
        accentLabel.setText( StringResources.getString("grid.GridColor.6") );
        secondaryLabel.setText( StringResources.getString("grid.GridColor.7") );
        lineLabel.setText( StringResources.getString("grid.GridColor.8") );
        textLabel.setText( StringResources.getString("grid.GridColor.9") );
        buttonColumn.setLayout( buttonLayout );
        labelPanel.setLayout( labelLayout );
        footerPanel.setLayout( footerLayout );
        highlightLabel.setText( StringResources.getString("grid.GridColor.10") );
        highlightButton.setText( "jButton1" );
        // Both columns have eleven rows and pair up row by row in insertion order, with
        // spacerPanel taking one row; keep labelPanel and buttonColumn at the same count when
        // adding a colour.
        labelLayout.setRows( 11 );
        buttonLayout.setColumns( 1 );
        buttonLayout.setRows( 11 );
        labelPanel.setOpaque( false );
        labelPanel.setPreferredSize( new Dimension( 100, 135 ) );
        centerPanel.setBorder( emptyBorder );
        centerPanel.setOpaque( false );
        centerPanel.setLayout( centerLayout );
        // footerPanel and mainPanel keep these backgrounds until applyColorScheme sets the scheme
        // colours.
        footerPanel.setBackground( Color.red );
        footerPanel.setBorder( bevelBorder );
        shadowLabel.setText( StringResources.getString("grid.GridColor.12") );
        mainPanel.setBackground( Color.pink );
        footerButtons.setOpaque( false );
        buttonColumn.setOpaque( false );
        spacerPanel.setOpaque( false );
        getContentPane().add( mainPanel );
        labelPanel.add( titleLabel );
        labelPanel.add( backgroundLabel );
        labelPanel.add( gridLabel );
        labelPanel.add( accentLabel );
        labelPanel.add( secondaryLabel );
        labelPanel.add( lineLabel );
        labelPanel.add( shadowLabel );
        labelPanel.add( textLabel );
        labelPanel.add( highlightLabel );
        footerButtons.add( cancelButton );
        footerButtons.add( resetButton );
        buttonColumn.add( backgroundButton );
        buttonColumn.add( gridButton );
        buttonColumn.add( accentButton );
        buttonColumn.add( secondaryButton );
        buttonColumn.add( lineButton );
        buttonColumn.add( tickButton );
        // Takes one row of the swatch grid without a button.
        buttonColumn.add( spacerPanel );
        buttonColumn.add( textButton );
        buttonColumn.add( highlightButton );
        mainPanel.add( footerPanel, BorderLayout.SOUTH );
        footerPanel.add( footerButtons, BorderLayout.EAST );
        mainPanel.add( centerPanel, BorderLayout.CENTER );
        centerPanel.add( labelPanel, BorderLayout.CENTER );
        centerPanel.add( buttonColumn, BorderLayout.EAST );
        // These are added after the panels are attached, yet still fill rows ten and eleven,
        // because GridLayout places children in insertion order.
        labelPanel.add( panelLabel );
        panelLabel.setText( StringResources.getString("grid.GridColor.13") );
        labelPanel.add( tickLabel );
        tickLabel.setText( StringResources.getString("grid.GridColor.14") );
        buttonColumn.add( shadowButton );
        shadowButton.setText( StringResources.getString("grid.GridColor.15") );
        buttonColumn.add( panelButton );
        panelButton.setText( StringResources.getString("grid.GridColor.16") );
        checkPanel.setOpaque( false );
        // Two rows with the column count computed, so the two check boxes stack vertically.
        checkPanel.setLayout( new GridLayout( 2, 0 ) );
        snapCheckBox.setOpaque( false );
        snapCheckBox.setText( StringResources.getString("grid.GridColor.17") );
        showGridCheckBox.setOpaque( false );
        showGridCheckBox.setText( StringResources.getString("grid.GridColor.18") );
        checkPanel.add( snapCheckBox );
        checkPanel.add( showGridCheckBox );
        centerPanel.add( checkPanel, BorderLayout.SOUTH );
    }

    private void setMode( int mode ) {
        this.mode = mode;
    }

    /**
     * Reads every value back from the widgets into the snapshot fields; open() calls it so that
     * reset() has the values from just before the dialog was shown.
     */
    private void saveColors() {
        backgroundColor = getBackgroundColor();
        gridColor = getGridColor();
        accentColor = getAccentColor();
        secondaryColor = getSecondaryColor();
        lineColor = getLineColor();
        tickColor = getTickColor();
        textColor = getTextColor();
        highlightColor = getHighlightColor();
        shadowColor = getShadowColor();
        panelColor = getPanelColor();
        snapEnabled = isSnapEnabled();
        showGrid = isShowGrid();
    }

    /**
     * Writes the snapshot back into the widgets and so relies on saveColors having run; otherwise
     * the swatches receive null colours.
     */
    private void restoreColors() {
        setBackgroundColor( backgroundColor );
        setGridColor( gridColor );
        setAccentColor( accentColor );
        setSecondaryColor( secondaryColor );
        setLineColor( lineColor );
        setTickColor( tickColor );
        setTextColor( textColor );
        setHighlightColor( highlightColor );
        setShadowColor( shadowColor );
        setPanelColor( panelColor );
        setSnapEnabled( snapEnabled );
        setShowGrid( showGrid );
    }

    public void setBackgroundColor( Color color ) {
        backgroundButton.setColor( color );
    }

    public Color getBackgroundColor() {
        // Reads the colour back from the swatch through configure(); outside the snapshot, the
        // dialog keeps no copy of its own.
        return backgroundButton.configure();
    }

    public void setGridColor( Color color ) {
        gridButton.setColor( color );
    }

    public Color getGridColor() {
        return gridButton.configure();
    }

    public void setAccentColor( Color color ) {
        accentButton.setColor( color );
    }

    public Color getAccentColor() {
        return accentButton.configure();
    }

    public void setSecondaryColor( Color color ) {
        secondaryButton.setColor( color );
    }

    public Color getSecondaryColor() {
        return secondaryButton.configure();
    }

    public void setLineColor( Color color ) {
        lineButton.setColor( color );
    }

    public Color getLineColor() {
        return lineButton.configure();
    }

    public void setTickColor( Color color ) {
        tickButton.setColor( color );
    }

    public Color getTickColor() {
        return tickButton.configure();
    }

    public void setTextColor( Color color ) {
        textButton.setColor( color );
    }

    public Color getTextColor() {
        return textButton.configure();
    }

    public void setHighlightColor( Color color ) {
        highlightButton.setColor( color );
    }

    public void setShadowColor( Color color ) {
        shadowButton.setColor( color );
    }

    public void setPanelColor( Color color ) {
        panelButton.setColor( color );
    }

    public Color getHighlightColor() {
        return highlightButton.configure();
    }

    public Color getShadowColor() {
        return shadowButton.configure();
    }

    public Color getPanelColor() {
        return panelButton.configure();
    }

    public void setSnapEnabled( boolean enabled ) {
        snapCheckBox.setSelected( enabled );
    }

    public void setShowGrid( boolean show ) {
        showGridCheckBox.setSelected( show );
    }

    public boolean isSnapEnabled() {
        return snapCheckBox.isSelected();
    }

    public int getSnapFlag() {
        // The same state as isSnapEnabled, given as 1 when checked and 0 when unchecked.
        return snapCheckBox.isSelected()?1:0;
    }

    public boolean isShowGrid() {
        return showGridCheckBox.isSelected();
    }

    public int getShowGridFlag() {
        return showGridCheckBox.isSelected()?1:0;
    }

    public int getMode() {
        return mode;
    }

    /**
     * Takes the snapshot before showing, so reset() returns to the values at this call, not at
     * construction. Mode is left unchanged, so getMode keeps the result of the last cancel or
     * reset.
     */
    public void open() {
        saveColors();
        setVisible( true );
    }

    /**
     * Hides the dialog while the chooser is up and shows it again afterwards, whether or not a
     * colour was chosen; the chooser opens on the swatch's current colour.
     */
    void pickColor( ActionEvent actionEvent ) {
        ColorSwatch colorSwatch = (ColorSwatch) actionEvent.getSource();
        setVisible( false );
        Color color = JColorChooser.showDialog( owner, StringResources.getString("grid.GridColor.19"), colorSwatch.configure() );
        // showDialog returns null when the chooser is cancelled, leaving the swatch and canvas
        // untouched; otherwise the grid repaints at once, so the change shows before cancel or
        // reset.
        if( color != null ){
            colorSwatch.setColor( color );
            grid.updateCanvas();
        }
        setVisible( true );
    }

    /**
     * Records MODE_CANCEL and hides without touching the swatches, so colours picked while the
     * dialog was open stay in effect.
     */
    void cancel( ActionEvent actionEvent ) {
        setMode( MODE_CANCEL );
        grid.updateCanvas();
        setVisible( false );
    }

    /**
     * Copies the open() snapshot back into the widgets before repainting, which undoes every pick
     * and check-box change made since open().
     */
    void reset( ActionEvent actionEvent ) {
        setMode( MODE_RESET );
        restoreColors();
        grid.updateCanvas();
        setVisible( false );
    }

    /**
     * Recolours only mainPanel and footerPanel; the inner panels are non-opaque, so the main
     * background shows through them.
     */
    public void applyColorScheme( DisplayHelper colorManager ) {
        mainPanel.setBackground( colorManager.getBackgroundColor() );
        footerPanel.setBackground( colorManager.getDarkerColor() );
    }
}
