/*
 * Shows a status strip for a stage canvas: a text box with the pointer's distance from nearby grid
 * labels, and a column of five buttons that pick a snap step. Stage mouse moves and releases reach
 * updateStatus through PositionHandler and PositionUpdateHandler. updateStatus rounds the offsets
 * down to the selected step and writes the label text. The click methods select one button and set
 * the plotter's step, and drill edits and additions rerun updateMode, whose mode value decides how
 * the vertical reference is found. The snap buttons must exist before buildLayout runs, since it
 * configures and places them.
 */
package app.console;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import app.core.AppWindow;
import app.core.StringResources;
import app.coords.Vector2;
import app.drill.DocumentEvent;
import app.drill.Drill;
import app.fontchooser.MenuItemButton;
import app.view.GridLabel;
import app.view.GridModel;
import app.scale.BoardPanel;
import app.widgets.ScaledLabel;
import layout.ColumnLayout;
import stage.StageWindowPanel;
import stage.StrideMouseEvent;

public class LocationIndicatorPanel extends JPanel {
    /**
     * Drill that supplies the unit name and grid settings; it stays null when the no-argument
     * constructor is used.
     */
    private Drill source;
    /**
     * Stage canvas used to find grid labels and the plotter scale; only the three-argument
     * constructor sets it.
     */
    private BoardPanel tracker;
    private Vector2 position = new Vector2(0.0F, 0.0F);
    private String text = "", name = "", unit = "";
    /**
     * Snapped X and Y offsets and the label values they are measured from, all rewritten by each
     * updateStatus call.
     */
    private float snappedX, snappedY, refX, refY;
    /**
     * Snap mode read from the drill grid; a value of 1 makes updateStatus take the vertical
     * reference from the canvas default value instead of a Y label.
     */
    private int mode = 0;

    MenuItemButton wholeStepButton, halfStepButton, quarterStepButton,
        eighthStepButton, sixteenthStepButton;

    private final JPanel buttonPanel = new JPanel();
    private final ColumnLayout buttonLayout = new ColumnLayout();
    private final BorderLayout mainLayout = new BorderLayout();
    private final ScaledLabel infoLabel = new ScaledLabel();
    private final JPanel labelPanel = new JPanel();
    private final BorderLayout labelLayout = new BorderLayout();

    /**
     * Size multiplier that setScale applies to button heights and the label font.
     */
    private float scale = 1;

	public LocationIndicatorPanel() {
	    super();

        try {

            buildLayout();

        } catch(Exception ex) {
            ex.printStackTrace();
        }
	}


    public LocationIndicatorPanel(AppWindow app, StageWindowPanel stageWindow, Drill drill) {
        super();
        source = drill;

        // The buttons are created here, before buildLayout, because buildLayout sets their tool
        // tips, sizes and listeners and adds them to the button panel.
        wholeStepButton = new MenuItemButton(app.getAppPaths().loadIcon("wholeStep.png"));
        halfStepButton = new MenuItemButton(app.getAppPaths().loadIcon("halfStep.png"));
        quarterStepButton = new MenuItemButton(app.getAppPaths().loadIcon("quarterStep.png"));
        eighthStepButton = new MenuItemButton(app.getAppPaths().loadIcon("eighthStep.png"));
        sixteenthStepButton = new MenuItemButton(app.getAppPaths().loadIcon("sixteenthStep.png"));

        try {

            // If any step in this block throws, the exception is printed and the constructor still
            // returns, so the steps after it, such as listener registration, do not run.
            tracker = stageWindow.getStageCanvas();
            buildLayout();

            // Track mouse events on the stage.
            stageWindow.addStageListener(new PositionHandler(this));
            stageWindow.addStageListener(new PositionUpdateHandler(this));

            // Reread the snap mode when the drill changes
            drill.addListener(new ReadyHandler(this));

        } catch(Exception ex) {
            ex.printStackTrace();
        }
    }

    private void buildLayout() {

        setLayout(mainLayout);
        // An unbounded preferred width with a 16-pixel height lets the parent layout stretch the
        // strip; setScale replaces this with a zero width.
        setPreferredSize(new Dimension(Integer.MAX_VALUE, 16));
        setOpaque(false);

        wholeStepButton.setToolTipText(StringResources.getString("console.LocationIndicator.8"));
        // Whole step starts selected, and it is also the first branch that updateStatus checks.
        wholeStepButton.setSelected(true);
        wholeStepButton.setSize(new Dimension(16,16));
        wholeStepButton.addMouseListener(new ForwardMousePressOne(this));

        halfStepButton.setToolTipText(StringResources.getString("console.LocationIndicator.9"));
        halfStepButton.setSize(new Dimension(16,16));
        halfStepButton.addMouseListener(new ForwardMousePressTwo(this));

        quarterStepButton.setToolTipText(StringResources.getString("console.LocationIndicator.10"));
        quarterStepButton.setSize(new Dimension(16,16));
        quarterStepButton.addMouseListener(new ForwardMousePressThree(this));


        eighthStepButton.setToolTipText(StringResources.getString("console.LocationIndicator.11"));
        eighthStepButton.setSize(new Dimension(16,16));
        eighthStepButton.addMouseListener(new ForwardMousePressFour(this));


        sixteenthStepButton.setToolTipText(StringResources.getString("console.LocationIndicator.12"));
        sixteenthStepButton.setSize(new Dimension(16,16));
        sixteenthStepButton.addMouseListener(new ForwardMousePressFive(this));

        //
        // The text panel
        //

        infoLabel.setFont(new Font("Dialog", Font.PLAIN, 11));
        infoLabel.setHorizontalAlignment(SwingConstants.CENTER);
        infoLabel.setText("");

        labelPanel.setBackground(Color.white);
        labelPanel.setBorder(BorderFactory.createLoweredBevelBorder());
        labelPanel.setLayout(labelLayout);
        labelPanel.add(infoLabel, BorderLayout.CENTER);

        //
        // The button panel;
        //

        buttonPanel.setLayout(buttonLayout);
        buttonPanel.add(wholeStepButton);
        buttonPanel.add(halfStepButton);
        buttonPanel.add(quarterStepButton);
        buttonPanel.add(eighthStepButton);
        buttonPanel.add(sixteenthStepButton);

        //
        // Main geometry
        //
        add(buttonPanel, BorderLayout.EAST);
        add(labelPanel, BorderLayout.CENTER);
    }

    //
    // Private methods
    //
    private String formatFloat(float theFloat) {

        String floatString = Float.toString(theFloat);
        int stringLength = floatString.length();
        int decimalPlace = floatString.indexOf(".");

        if  (decimalPlace == -1) {                            //  No decimal place, it's an integer; add ".00"
            floatString += ".00";
        }
        // Pads to two decimals only when exactly one digit follows the point: 2.5 becomes "2.50",
        // while 12.25 is returned as is.
        if (decimalPlace == stringLength-2) {     //  One character after decimal point, n; add a "0" to the end,
            // to make it n0
            floatString += "0";
        }
        return floatString;
    }

    private void updateStatus(StrideMouseEvent e) {
        // Looks up the labels at the pointer's mapped cell; a missing label gives a reference of 0
        // and empty label text.
        position = e.getMappedCell();
        GridLabel label = tracker.findLabel(GridLabel.X_KEY, position.x);
        if (label != null) {
            refX = label.getValue();
            name = label.getText();
        }
        else {
            refX = 0;
            name = "";
        }
        // In mode 1 the vertical reference is the canvas default value, and no Y label is looked
        // up.
        if(mode == 1) {
            refY = tracker.getDefaultValue();
        }
        else {
            label = tracker.findLabel(GridLabel.Y_KEY, position.y);
            if (label != null) {
                refY = label.getValue();
                unit = label.getText();
            }
            else {
                refY = 0;
                unit = "";
            }
        }

        // Offsets are scaled and made positive before snapping, so the intValue truncation below
        // rounds down. For example, with position.x 5.3, refX 4 and scaleX 2, the X offset is 2.6;
        // the half step turns that into 5 halves, giving 2.5.
        snappedX = Math.abs((position.x - refX) * tracker.getPlotter().scaleX);
        snappedY = Math.abs((position.y - refY) * tracker.getPlotter().scaleY);

        // The buttons are tested in order, and the sixteenth-step branch also covers the case
        // where none is selected.
        if (wholeStepButton.isSelected()) {

            int tempX = new Float(snappedX).intValue();
            int tempY = new Float(snappedY).intValue();
            snappedX = tempX;
            snappedY = tempY;

        } else if (halfStepButton.isSelected()) {

            int tempX = new Float(snappedX /.5f).intValue();
            int tempY = new Float(snappedY /.5f).intValue();

            snappedX = tempX * .5f;
            snappedY = tempY * .5f;

        } else if (quarterStepButton.isSelected()) {

            int tempX = new Float(snappedX /.25f).intValue();
            int tempY = new Float(snappedY /.25f).intValue();

            snappedX = tempX * .25f;
            snappedY = tempY * .25f;

        } else if (eighthStepButton.isSelected()) {

            int tempX = new Float(snappedX /.125f).intValue();
            int tempY = new Float(snappedY /.125f).intValue();

            snappedX = tempX * .125f;
            snappedY = tempY * .125f;

        } else {  // Sixteenth step

            int tempX = new Float(snappedX /.0625).intValue();
            int tempY = new Float(snappedY /.0625).intValue();

            snappedX = tempX * .0625f;
            snappedY = tempY * .0625f;

        }

        // The local unit is the drill's unit name, while this.unit holds the Y label text; when
        // there is no Y label text, the shorter message form is used.
        String unit = source.getUnitName();
        if (this.unit.length() == 0) {
            text = name + " " + unit + " " +
            formatFloat(snappedX) +
            StringResources.getString("console.LocationIndicator.22") +
            formatFloat(snappedY) +
            StringResources.getString("console.LocationIndicator.23");
        }
        else {
            text = name + " " + unit + " " +
            formatFloat(snappedX) +
            StringResources.getString("console.LocationIndicator.26") +
            this.unit + " " + unit + " " +
            formatFloat(snappedY) +
            StringResources.getString("console.LocationIndicator.29");
        }
        infoLabel.setText(text);
    }

    /**
     * Each button is selected only if it was the event source, so an event from anywhere else
     * leaves all five deselected.
     */
    private void selectButton(MouseEvent e) {

        // Select only the button that was clicked

        wholeStepButton.setSelected(e.getSource() == wholeStepButton);
        halfStepButton.setSelected(e.getSource() == halfStepButton);
        quarterStepButton.setSelected(e.getSource() == quarterStepButton);
        eighthStepButton.setSelected(e.getSource() == eighthStepButton);
        sixteenthStepButton.setSelected(e.getSource() == sixteenthStepButton);
    }

    /**
     * Each click method first makes the clicked button the only selected one, then gives the
     * plotter the subdivision count for that step.
     */
    final void onWholeStepClicked(MouseEvent e) {

        selectButton(e);
        // The event bus step is the number of subdivisions per step: 1, 2, 4, 8 or 16.
        tracker.getPlotter().setStep(1);
    }

    final void onHalfStepClicked(MouseEvent e) {

        selectButton(e);
        tracker.getPlotter().setStep(2);
    }

    final void onQuarterStepClicked(MouseEvent e) {

        selectButton(e);
        tracker.getPlotter().setStep(4);
    }

    final void onEighthStepClicked(MouseEvent e) {

        selectButton(e);
        tracker.getPlotter().setStep(8);
    }

    final void onSixteenthStepClicked(MouseEvent e) {

        selectButton(e);
        tracker.getPlotter().setStep(16);
    }

    /*
     * Reads the snap mode from the drill's grid settings
     */
    private void updateMode(DocumentEvent e) {
        // Without a grid model, the current mode is left unchanged.
        GridModel model = source.getGrid();
        if(model == null) {
            return;
        }
        // Every matching line overwrites mode, so the last match in the model wins.
        for (int i=0; i<model.size(); i++) {
            String line = (String) model.elementAt(i);

            // Overwrite current mode
            if (line.startsWith("VMSR")) {
                mode = GridModel.getInt(line, 1);
            }
        }
    }

    /**
     * Rounds to the nearest pixel: for example, scale 1.5 turns 16 into 24 and 11 into 17.
     */
    private int scaled(int size) {
        return Math.round(size * scale);
    }

    void setScale(float scale) {
        this.scale = scale;

        int height = scaled(16);
        // Uses a zero preferred width, unlike the unbounded width set in buildLayout, while the
        // height follows the scale.
        setPreferredSize(new Dimension(0, height));

        Dimension buttonSize = new Dimension(height, height);
        wholeStepButton.setSize(buttonSize);
        halfStepButton.setSize(buttonSize);
        quarterStepButton.setSize(buttonSize);
        eighthStepButton.setSize(buttonSize);
        sixteenthStepButton.setSize(buttonSize);

        infoLabel.setFont(new Font("Dialog", Font.PLAIN, scaled(11)));
    }

    // Lets the event handlers reach the private update methods
    static void forwardStatus(LocationIndicatorPanel panel, StrideMouseEvent e) {
        panel.updateStatus(e);
    }

    static void forwardMode(LocationIndicatorPanel panel, DocumentEvent e) {
        panel.updateMode(e);
    }
}
