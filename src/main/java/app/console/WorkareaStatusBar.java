/*
 * Shows four one-line rows of status text: page count and current page, the selected range, step
 * or cursor messages, and width and height values. The full constructor registers listeners on the
 * drill model, the stage view, the tab registry and the stage canvas. Each listener calls one
 * update method here, which rebuilds its label from fields such as selectionSize, rangeStart and
 * rangeEnd that updateRange sets. When the message row would be empty, it falls back to the
 * average stride over the range. A ColorBlinker flashes that row when a large step exceeds the
 * drill's maxStrideInches.
 */
package app.console;

import app.drill.Performer;
import app.coords.Vector2;
import app.track.PageTabEvent;
import app.track.ListenerRegistry;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.text.DecimalFormat;
import java.text.NumberFormat;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import app.core.StringResources;

public class WorkareaStatusBar extends JPanel {

    /**
     * Only the five-argument constructor sets workarea and units, and the update methods that read
     * them need an instance built that way.
     */
    private app.drill.Drill workarea;
    private app.view.EventBus units;
        
    /**
     * selectionSize, rangeStart and rangeEnd come from the last tab event seen by updateRange and
     * feed the range text, the average stride and the step formulas.
     */
    private int selectionSize = 0;
    private int rangeEnd = 0;
    private int rangeStart = 0;
        
    /**
     * This field is package-visible, like row3Panel, so that ColorBlinker and BlinkToggleListener
     * can flash the third row and restore it.
     */
    final Color defaultColor = Color.white;
    private final ColorBlinker blinker = new ColorBlinker(this);
        
    private final JPanel row1Panel = new JPanel();
    private final JPanel row2Panel = new JPanel();
    final JPanel row3Panel = new JPanel();
    private final JPanel row4Panel = new JPanel();
    
    private final layout.AlignedFlowLayout rowLayout = new layout.AlignedFlowLayout();
    private final app.widgets.ScaledLabel statusLabel = new app.widgets.ScaledLabel();
    private final app.widgets.ScaledLabel countLabel = new app.widgets.ScaledLabel();
    private final app.widgets.ScaledLabel messageLabel = new app.widgets.ScaledLabel();
    private final app.widgets.ScaledLabel valueLabel = new app.widgets.ScaledLabel();
    
    /**
     * shortFormat gives one decimal and longFormat gives two, so 3.14159 becomes 3.1 and 3.14.
     */
    private final NumberFormat shortFormat = new DecimalFormat("#0.0");
    private final NumberFormat longFormat = new DecimalFormat("#0.00");
    
    private final BorderLayout row1Layout = new BorderLayout();
    private final BorderLayout row2Layout = new BorderLayout();
    private final BorderLayout row3Layout = new BorderLayout();
    private final BorderLayout row4Layout = new BorderLayout();
    
    /**
     * Points per unit used by updateDimensions for the width figure; it starts at 36 and is reset
     * there from units.unitCode.
     */
    private float pointsPerUnit = 36;
    
    private String currentPage = "";
    private String pageTotal = "0";
    private String pageSuffix = "";
    private String widthText = "";
    private String heightText = "";
        
    /**
     * Multiplier that setZoom applies to font sizes and row heights; 1 keeps the base sizes.
     */
    private float zoomFactor = 1;
    
    /** Creates a new instance of WorkareaStatusBar */
    public WorkareaStatusBar(app.core.AppWindow appWindow, app.graph.StageView convas,
        app.drill.Drill model, ListenerRegistry registry, stage.StageWindowPanel canvas) {
        
        super();
        // An exception here is printed and construction continues, so any listener after the
        // failing step stays unregistered.
        try {
            this.units = convas.viewport;
            this.workarea = model;
        
            // The labels are built before any listener is attached, because each listener writes
            // into them.
            jbInit();
            workarea.addListener(new WorkareaListener(this));
            convas.addListener(new StatusEventListener(this));
            registry.addListener(new RangeListener(this));
            canvas.addStageListener(new CursorListener(this));
            
        } catch(Exception ex) {
            ex.printStackTrace();
        }
    }
    
    /**
     * Builds only the layout: no listeners are registered and workarea and units stay null.
     */
    public WorkareaStatusBar() {
        super();
        
        try {
            jbInit();
        } catch(Exception ex) {
            ex.printStackTrace();
        }
    }
    
    /**
     * Builds the component layout and widgets for the status bar.
     */
    private void jbInit() {
        this.setLayout(rowLayout);
        // The bar asks for unlimited width, and the four 13-pixel rows take 52 of its 56 pixels of
        // height.
        this.setPreferredSize(new Dimension(Integer.MAX_VALUE, 56));
        this.setBackground(Color.white);
        this.setBorder(BorderFactory.createLoweredBevelBorder());
        
        statusLabel.setBackground(Color.white);
        statusLabel.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        statusLabel.setHorizontalAlignment(SwingConstants.CENTER);
        
        countLabel.setBackground(Color.white);
        countLabel.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        countLabel.setHorizontalAlignment(SwingConstants.CENTER);
        
        messageLabel.setBackground(Color.white);
        messageLabel.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        messageLabel.setForeground(Color.red);
        messageLabel.setHorizontalAlignment(SwingConstants.CENTER);
        
        valueLabel.setBackground(Color.white);
        valueLabel.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        valueLabel.setForeground(Color.red);
        valueLabel.setHorizontalAlignment(SwingConstants.CENTER);
        
        // Zero gaps stack the four rows with no space between them.
        rowLayout.setHgap(0);
        rowLayout.setVgap(0);
        row1Panel.setLayout(row1Layout);
        row2Panel.setLayout(row2Layout);
        row3Panel.setLayout(row3Layout);
        row4Panel.setLayout(row4Layout);
        
        row1Panel.setBackground(Color.white);
        row1Panel.setPreferredSize(new Dimension(Integer.MAX_VALUE,13));
        row2Panel.setBackground(Color.white);
        row2Panel.setPreferredSize(new Dimension(Integer.MAX_VALUE,13));
        row3Panel.setBackground(Color.white);
        row3Panel.setPreferredSize(new Dimension(Integer.MAX_VALUE,13));
        row4Panel.setBackground(Color.white);
        row4Panel.setPreferredSize(new Dimension(Integer.MAX_VALUE,13));
               
        row1Panel.add(statusLabel, BorderLayout.CENTER);
        row2Panel.add(countLabel, BorderLayout.CENTER);
        row3Panel.add(messageLabel, BorderLayout.CENTER);
        row4Panel.add(valueLabel, BorderLayout.CENTER);
        
        this.add(row1Panel);
        this.add(row2Panel);
        this.add(row3Panel);
        this.add(row4Panel);
    }
    
    /**
     * Joins the page total, current page and suffix with two localized separators; it runs after
     * either page value changes.
     */
    private void updateStatusText() {
        statusLabel.setText( pageTotal + StringResources.getString(
            "console.WorkareaStatus.11") + currentPage + 
            StringResources.getString("console.WorkareaStatus.12")
		 + pageSuffix);
    }
    
    /**
     * Builds the selection indicator text for the current drill index.
     */
    private void updateRangeText() {
        // With no selection only the end index is shown; otherwise count, start and end are shown,
        // so size 6 from 4 to 10 gives 6, 4 and 10 between the localized parts.
        String countLabelText;
        
        if (selectionSize == 0) {
            countLabelText = StringResources.getString("console.WorkareaStatus.13")
                + this.rangeEnd;
        } else {
            countLabelText = Integer.toString(this.selectionSize)
			+ StringResources.getString("console.WorkareaStatus.14")
                + this.rangeStart
			+ StringResources.getString("console.WorkareaStatus.15")
                + this.rangeEnd;
        }
        
        countLabel.setText(countLabelText);
    }
    
    /**
     * Averages the distance the highlighted performer moves between consecutive pages, from
     * rangeStart up to but not including rangeEnd, and writes it to the message row.
     */
    private void updateAverage() {
        // Test selection
        if (!workarea.hasHighlight()) {
            return;
        }
        
        /* Initialize vector and stride */
        short typeId = workarea.getHighlightId();
        Vector2 p1 = null;
        Vector2 p2 = null;
        float stride = 0;
        int count = 0;
        /* compute total stride */
        for (int x = this.rangeStart; x < this.rangeEnd; x++) {
            // Pages without the performer are skipped, so a step can span a gap: (0,0) on page 4
            // and (3,4) on page 6, with none on page 5, add one step of length 5.
            Performer model = workarea.getPage(x).getPerformer(typeId);
            if (model != null) {
                p2 = p1;
                p1 = model.position;
                if (p2 != null) {
                    stride += p1.distanceTo(p2);
                    count += 1;
                }
            }
        }
        
        // With fewer than two positions found, count stays 0 and the label keeps its previous
        // text.
        if (count > 0) {
            stride /= count;
            StringBuilder buffer = new StringBuilder();
            buffer.append(StringResources.getString("console.WorkareaStatus.16"));
            // The first figure uses the view scale; the second always multiplies by 36, not by
            // pointsPerUnit.
            buffer.append(shortFormat.format(stride * this.units.scale));
            buffer.append(StringResources.getString("console.WorkareaStatus.17"));
            buffer.append(shortFormat.format(stride * 36));
            buffer.append(StringResources.getString("console.WorkareaStatus.18"));
            
            // Update display
            messageLabel.setText(buffer.toString());
        }
    }
    
    /**
     * Sets the page total shown in the status label.
     * @param event An event that specifies the total.
     */
    void updateTotalPages(app.graph.GraphEvent event) {
        // Zero or negative totals display as 0.
        if (event.getIndex() > 0) {
            pageTotal = Integer.toString(event.getIndex());
        } else {
            pageTotal = "0";
        }
        
        updateStatusText();
    }
    
    void updateCurrentPage(app.graph.GraphEvent event) {
        // Zero or negative slots display as 0.
        if (event.getSlot() > 0) {
            currentPage = Integer.toString(event.getSlot());
        } else {
            currentPage = "0";
        }
        
        updateStatusText();
    }
    
    void updateCurrentText(app.drill.DocumentEvent event) {
        // Shows whatever labelById(0, true) returns from the model's point table, turned into text
        // by concatenation with an empty string.
        currentPage = "" + event.getModel().getPointTable().labelById(0, true);
        updateStatusText();
    }
    
    void updateSizeLabel(app.graph.GraphEvent event) {
        StringBuilder builder = new StringBuilder();
        // Writes only the height part and replaces the whole value row, so width text from
        // updateDimensions is dropped; a non-positive Y clears the row.
        if (event.getY() > 0) {
            builder.append(StringResources.getString("console.WorkareaStatus.21"));
            builder.append(shortFormat.format(event.getY() * units.scale));
            builder.append(StringResources.getString("console.WorkareaStatus.22"));
            builder.append(shortFormat.format(event.getY()));
            builder.append(workarea.getUnitName());
            builder.append(StringResources.getString("console.WorkareaStatus.23"));
            heightText = builder.toString();
        } else {
            heightText = "";
        }
        
        valueLabel.setText(heightText);
    }
    
    void updateDimensions(app.graph.GraphEvent event) {
        StringBuilder builder = new StringBuilder();
        float x = event.getX();
        float y = event.getY();
        String xAxis;
        String yAxis;
        
        // The axis captions depend only on whether a height is present, so a width-only event uses
        // the other pair of captions.
        if (y > 0) {
            xAxis = StringResources.getString("console.WorkareaStatus.26");
            yAxis = StringResources.getString("console.WorkareaStatus.27");
        } else {
            xAxis = StringResources.getString("console.WorkareaStatus.28");
            yAxis = StringResources.getString("console.WorkareaStatus.29");
        }
        
        
        // unitCode 2 gives 12, 0 gives 36 and 1 gives 39.37 points per unit; any other code keeps
        // the last value.
        if(units.unitCode == 2) {
            pointsPerUnit = 12;
        }
        if(units.unitCode == 0) {
            pointsPerUnit = 36;
        }
        if(units.unitCode == 1) {
            pointsPerUnit = (float)39.37;
        }
        
        
        // For example, x = 2.5 with unitCode 2 and scale 10 gives 25.00 and 30.00 between the
        // captions.
        if (x > 0) {
            builder.append(xAxis);
            builder.append(longFormat.format(x * units.scale));
            builder.append(StringResources.getString("console.WorkareaStatus.30"));
            builder.append(longFormat.format(x * pointsPerUnit));
            builder.append(StringResources.getString("console.WorkareaStatus.31"));
            widthText = builder.toString();
        } else {
            widthText = "";
        }
        
        if (y > 0) {
            // Empties the builder before the height part; the width text has already been copied
            // into widthText.
            builder.setLength(0);
            builder.append(yAxis);
            builder.append(longFormat.format(event.getY() * units.scale));
            builder.append(StringResources.getString("console.WorkareaStatus.33"));
            builder.append(shortFormat.format(event.getY()));
            builder.append(workarea.getUnitName());
            builder.append(StringResources.getString("console.WorkareaStatus.34"));
            heightText = builder.toString();
        } else {
            heightText = "";
        }
        
        // Either part can be empty, so the row shows the width, the height, both or nothing.
        valueLabel.setText(widthText + heightText);
    }
    
    /**
     * Computes 5 * selectionSize / distance in float arithmetic, so a selection of 8 over a
     * distance of 5 gives 8.0.
     */
    private String formatStepLabel(float distance) {
        String stepLabel;
        float strideCount;
        // A zero distance is set to 17 so that it lands in the over-16 branch instead of dividing
        // by zero.
        if (distance == 0) {
            strideCount = 17;
        } else {
            strideCount = 5 * (this.selectionSize / distance);
        }
        
        if (strideCount > 16) {
            stepLabel = StringResources.getString("console.WorkareaStatus.36");
        } else if (strideCount == 0) {
            stepLabel = StringResources.getString("console.WorkareaStatus.37");
        } else {
            stepLabel = shortFormat.format(strideCount)
			+ StringResources.getString("console.WorkareaStatus.38");
        }
        
        return stepLabel;
    }
    
    /**
     * Builds the large step size text and starts the blinker when the
     * step exceeds the drill's maximum stride.
     * 
     * @param y The length of the selected handle.
     * @return A text label for the specified length.
     */
    private String formatLogStep(float y) {
        // This equals 36 * y / selectionSize: y = 10 with selectionSize 8 gives 180 / 6.25 = 28.8.
        // Callers reach it only when selectionSize is non-zero.
        float span = 180 / (5 * (selectionSize / y)) ;
        // Blinking follows the latest large step: it starts above maxStrideInches and stops
        // otherwise.
        if (span > workarea.maxStrideInches) {
            blinker.start();
        } else {
            blinker.stop();
        }
        
        return shortFormat.format(span) + 
		StringResources.getString("console.WorkareaStatus.39");
    }
    
    private String formatSmallStep(float stride) {
        // Uses the same formula as formatLogStep without touching the blinker; it runs for the
        // parent handle even when selectionSize is 0.
        float span = 180 / (5 * (selectionSize / stride)) ;

        return shortFormat.format(span) +
		StringResources.getString("console.WorkareaStatus.39");
    }
    
    private String formatUnits(float stride) {
        
        return shortFormat.format(stride) + workarea.getUnitName();
    }
    
    /**
     * Scales the distance by the view, so 2.0 at scale 10 gives 20.0 before the localized suffix.
     */
    private String formatScaled(float stride) {
        
        return  shortFormat.format(stride * units.scale) +
		StringResources.getString("console.WorkareaStatus.40");
    }
    
    /**
     * Shows the step size for the selected handle and blinks the message
     * row when the step is too large.
     * @param event An event that specifies the selected handle and its parent.
     */
    void updateStepLabel(app.graph.GraphEvent event) {
      
        app.handles.Handle model = event.getNode();
        app.handles.Handle ancestor = event.getParent();
        String text = "";
    
        // With no handle, blinking stops and the text stays empty, so the average stride is shown
        // instead.
        if (model == null) {
          blinker.stop();
        } else if (model.hasType(4)) {
            app.handles.LinkEndHandle item = (app.handles.LinkEndHandle)model;
            // Without a selection the large part is skipped and the blinker stops, but the small
            // part below may still be added.
            if (selectionSize == 0) {
              blinker.stop();
            } else {
                float span = item.getLength();
                text = "Step Size Lg: " +formatLogStep(span) +
				StringResources.getString("console.WorkareaStatus.43") +
				formatStepLabel(span) +
				StringResources.getString("console.WorkareaStatus.44");
            }
            
            app.handles.LinkEndHandle link = (app.handles.LinkEndHandle)ancestor;
            // A null parent skips the small part.
            if (link != null) {
                float span = link.getLength();
                text += " Sm: " +formatSmallStep(span) +
				StringResources.getString("console.WorkareaStatus.43") +
				formatStepLabel(span) +
				StringResources.getString("console.WorkareaStatus.44");
            }
        } else if (model.hasType(32)) {
          app.handles.Polyline item = (app.handles.Polyline)model;
          if (selectionSize == 0) {
              blinker.stop();
          } else {
              float span = item.getLength();
              text = "Step Size Lg: " +formatLogStep(span)
			+ StringResources.getString("console.WorkareaStatus.46")
			+ formatStepLabel(span)
			+ StringResources.getString("console.WorkareaStatus.47");
          }
          
          app.handles.Polyline rope = (app.handles.Polyline)ancestor;
          if (rope != null) {
              float span = rope.getLength();
              text += " Sm: " +formatSmallStep(span) +
			StringResources.getString("console.WorkareaStatus.43") +
			formatStepLabel(span) +
			StringResources.getString("console.WorkareaStatus.44");
          }
        }
        
        messageLabel.setText(text);
        
        // An empty message row falls back to the average stride over the selected range.
        if (text.length() == 0) {
            updateAverage();
        }
    }
    
    /**
     * Converts the event offset with the event's converter, measures the distance to the event's
     * cell, and shows it in units, as a count and scaled. The local String named units hides the
     * field here, while formatScaled still reads the field.
     */
    void updateCursorInfo(stage.StrideMouseEvent event) {
      StringBuilder msg = new StringBuilder();
      
      Vector2 point = event.getConverter().convert(event.getOffset());
      float spacing = point.distanceTo(event.getCell());
      String steps = formatStepLabel(spacing);
      String units = formatUnits(spacing);
      String scaled = formatScaled(spacing);
      
      msg.append(StringResources.getString("console.WorkareaStatus.48"));
      msg.append(units);
      msg.append(StringResources.getString("console.WorkareaStatus.49"));
      msg.append(steps);
      msg.append(StringResources.getString("console.WorkareaStatus.0"));
      msg.append(scaled);

      messageLabel.setText(msg.toString());
    }
    
    /**
     * Shows or updates the text of the current selection label.
     * @param event An event that specifies the target container.
     */
    final void updateMessage(app.graph.GraphEvent event) {
        // X picks the row: 0 is the status row, 2 is the message row, and any other value is the
        // value row.
        if (event.getX() == 0) {
            statusLabel.setText(event.getText());
        } else if (event.getX() == 2) {
            messageLabel.setText(event.getText());
        } else {
            valueLabel.setText(event.getText());
        }
            
        // This is checked after every write, so a write to any row while the message row is empty
        // also refreshes the average.
        if (messageLabel.getText().length() == 0) {
            updateAverage();
        } 
        
    }
    
    /**
     * Sets the start, end, and count of the current drill set.
     * @param event An event that specifies the drill pointer and selection size.
     */
    void updateRange(PageTabEvent event) {
        // Index and total may come in either order, and selectionSize is their distance: index 10
        // with total 4 gives 6, start 4 and end 10. When index is below total, the average loop
        // runs zero times.
        this.selectionSize = Math.abs(event.getIndex() - event.getTotal());
        this.rangeEnd = event.getIndex();
        this.rangeStart = event.getTotal();
        
        // The average comes first, then the range text, and both read the fields just set.
        updateAverage();
        updateRangeText();
    }
    
    private int scaleValue(int value) {
        // Math.round on the float product: zoom 1.5 turns 11 into 17, 13 into 20 and 56 into 84.
        return Math.round(zoomFactor * value);
    }
    
    void setZoom(float factor) {
        this.zoomFactor = factor;
        
        // Fonts are rebuilt at the scaled size because a Font cannot be resized in place.
        int fontSize = scaleValue(11);
        statusLabel.setFont(
            new java.awt.Font("Dialog", java.awt.Font.PLAIN, fontSize));
        countLabel.setFont(
            new java.awt.Font("Dialog", java.awt.Font.PLAIN, fontSize));
        messageLabel.setFont(
            new java.awt.Font("Dialog", java.awt.Font.PLAIN, fontSize));
        valueLabel.setFont(
            new java.awt.Font("Dialog", java.awt.Font.PLAIN, fontSize));
        
        int rowHeight = scaleValue(13);
        row1Panel.setPreferredSize(new Dimension(Integer.MAX_VALUE, rowHeight));
        row2Panel.setPreferredSize(new Dimension(Integer.MAX_VALUE, rowHeight));
        row3Panel.setPreferredSize(new Dimension(Integer.MAX_VALUE, rowHeight));
        row4Panel.setPreferredSize(new Dimension(Integer.MAX_VALUE, rowHeight));
        
        // Keeps the bar's height in step with the rows, scaling the base 56 alongside the four
        // rows of 13.
        this.setPreferredSize(new Dimension(Integer.MAX_VALUE, scaleValue(56)));
    }
}
