/*
 * Turns the lines of a GridModel into a list of GridLabel entries plus border, grid and mark
 * settings, and hands drawing of the background and plot area to a GridPainter. loadModel makes
 * two passes: the first finds any OVRL colour, which then overrides every label colour and the
 * text colour. The second pass reads the keywords in line order, so UNIT, BORD and the colour
 * lines must come before the label lines that depend on them. updateLayout derives screen
 * positions from the EventBus scale and origin and must run again whenever bounds change. Painting
 * draws the painter first, then every label for each repeat pass, and the labels can also supply
 * 3D objects and text for the Jazz3d renderer.
 */
package app.view;

import com.sygem.jazz3d3.Object3d;
import com.sygem.jazz3d3.RenderSolid;
import com.sygem.jazz3d3.primitive.Font3d;
import com.sygem.jazz3d3.primitive.Text3d;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.io.File;
import java.util.Vector;

/**
 * Elements are GridLabel instances; getLabel casts them.
 */
public class GridScene extends Vector {

    /**
     * Shared with the GridPainter and with each label's updateLayout; it supplies scale, origin,
     * bounds, font scaling and the font path.
     */
    EventBus config = null;
    private GridPainter gridPainter;

    // colours
    private Color color = Color.black;

    // main bounds
    float borderMinX = 0;
    float borderMaxX = 0;
    float borderMaxY = 0;
    float borderMinY = 0;

    /**
     * Screen-space mark position and size, recomputed in updateLayout from markX, markY and
     * markStep.
     */
    int markScreenX = 0;
    int markScreenY = 0;
    int markScreenSize = 0;

    /**
     * Plot rectangle in pixels, set by updateLayout and passed to the painter as left, top, width
     * and height.
     */
    int plotLeft = 0;
    int plotTop = 0;
    int plotBottom = 0;
    int plotRight = 0;

    /**
     * Mark values in model units, taken from MARK and MRK2 lines.
     */
    float markX = 0;
    float markY = 0;
    float markStep = 0;

    private float fontSize = 2.0f;

    boolean visibleFlag = false;
    boolean markFlag = false;
    /**
     * Taken from the second word of a UNIT line; 0 makes computed major labels measure from the
     * border.
     */
    int unitMode = 0;

    //GridScene parameters
    private int repeatCount = 1;
    /**
     * Stays 0 until a BORD line has been loaded; see computeScale.
     */
    private float scale = 0.0f;

    // Jazz 3d parameters
    private Font3d font3d = null;
    /**
     * A single renderer shared by every Text3d that createText builds.
     */
    private RenderSolid renderer = new RenderSolid();

    public GridScene(Toolkit toolkit, EventBus config) {
        this.config = config;
        gridPainter = new GridPainter(toolkit, config);
    }

    /**
     * Takes the largest of |borderMinX|, borderMinY, |borderMaxX| and borderMaxY, never less than
     * 1; only the X values are taken as absolute values. Example: BORD -40 60 -30 25 gives 40,
     * then 60 from |borderMaxX|, so 60.
     */
    private float computeScale() {
	    float f = Math.abs(borderMinX);

	    if(f < borderMinY) {
	    	f = borderMinY;
	    }

	    if(f < Math.abs(borderMaxX)) {
	    	f = Math.abs(borderMaxX);
	    }

	    if(f < borderMaxY) {
	    	f = borderMaxY;
	    }

	    return Math.max(f, 1);
	}

	/**
	 * Meaningful only after a BORD line has set scale; while scale is 0 the float division gives
	 * infinity or NaN rather than throwing.
	 */
	public float toUnits(float value) {
		return value / scale;
	}

	public EventBus getConfig() {
	    return config;
	}

	public float getBorderMaxY() {
	    return borderMaxY;
	}

	public float getBorderMaxX() {
	    return borderMaxX;
	}

	
	public Color getColor() {
	    return color;
	}

	/**
	 * A count of zero or less makes paintLabels draw no labels.
	 */
	public void setRepeatCount(int count) {
	    repeatCount = count;
	}

	public void setPenWidth(int width) {
		 gridPainter.setPenWidth(width);
	}

	public void setModes(int count, int width) {
	    setRepeatCount(count);
	    setPenWidth(width);
	}

	public void resetPainter() {
		gridPainter.reset();
	}

	public void drawImage(Image image, MediaTracker tracker) {
		// Draws the image stretched over the plot rectangle, with width and height taken from its
		// edges.
		gridPainter.drawImage(image, tracker, plotLeft, plotTop, (plotRight - plotLeft), (plotBottom - plotTop));

	}

	public void paintPlotArea() {
		gridPainter.setPlotArea(plotLeft, plotTop, (plotRight - plotLeft), (plotBottom - plotTop));
	}
	
	public GridLabel getLabel(int index) {
	    return (GridLabel)elementAt(index);
	}

	/**
	 * Each call drops the labels from any earlier model.
	 */
	public void loadModel(GridModel model) {
		gridPainter.setModel(model);
		Color colour = Color.black;
		Color minorColour = Color.black;
		Color hashColour = Color.black;
		Color overlayColour = null;
		int direction = GridLabel.VERTICAL;
		removeAllElements();
		
		// parse for overlay colour
		for(int h = 0; h < model.size(); h++) {
			String s = model.lineAt(h);
			if(s.startsWith("OVRL")) {
				overlayColour = GridModel.getColor(s, 1);
				colour = overlayColour;
				minorColour = overlayColour;
				hashColour = overlayColour;
				color = overlayColour;
			}
		}
		
	    for(int i = 0; i < model.size(); i++) {
	    	String line = model.lineAt(i);
            if(line.startsWith("GRID"))
            {
            	// GRID words 1 to 4 go to config.setGrid, word 5 is the step, word 6 the style and
            	// words 7 to 9 the colour.
            	config.setGrid(GridModel.getInt(line, 1), GridModel.getInt(line, 2), GridModel.getInt(line, 3), GridModel.getInt(line, 4));
            	gridPainter.setGridStep(GridModel.getInt(line, 5));
            	config.setGridStyle(GridModel.getInt(line, 6));
            	gridPainter.setGridColor(GridModel.getColor(line, 7));
            }
	    	
	    	if(line.startsWith("BORD")) {	
	            // BORD words are min X, max X, min Y and max Y, with the border colour in words 5
	            // to 7. setViewMargin then passes these bounds with a margin of 2 and lays out the
	            // labels added so far.
	            borderMinX = GridModel.getFloat(line, 1);
	            borderMaxX = GridModel.getFloat(line, 2);
	            borderMinY = GridModel.getFloat(line, 3);
	            borderMaxY = GridModel.getFloat(line, 4);	
	            scale = computeScale();
	            setViewMargin(2.0f);
	            gridPainter.setBorder(borderMinX, borderMaxX, borderMinY, borderMaxY);
	            gridPainter.setBorderColor(GridModel.getColor(line, 5));
	        }
	        if(line.startsWith("UNIT")) {
	            // unitMode affects only the VTMJ and HZMJ lines that come after this one.
	            config.setUnits(GridModel.getInt(line, 1));
	            unitMode = GridModel.getInt(line, 2);
	        }
	        if(line.startsWith("MAJC") && overlayColour == null) {
	            colour = GridModel.getColor(line, 1);
	        }
	        if(line.startsWith("MINC") && overlayColour == null) {
	            minorColour = GridModel.getColor(line, 1);
	        }
	        if(line.startsWith("HASH") && overlayColour == null) {
	            hashColour = GridModel.getColor(line, 1);
	        }
	        if(line.startsWith("MARK"))
	        {
	            // MARK words 1 to 3 are mark X, mark Y and font size, with the colour in words 4
	            // to 6; the mark step defaults to mark Y until a later MRK2 line sets it.
	            markX = GridModel.getFloat(line, 1);
	            markY = GridModel.getFloat(line, 2);
	            fontSize = GridModel.getFloat(line, 3);
	            if(overlayColour == null) {
	                color = GridModel.getColor(line, 4);
	            }
	            markStep = markY;
	        }
	        if(line.startsWith("MRK2"))
	        {
	            markStep = GridModel.getFloat(line, 1);
	            // markFlag is true when word 2 starts with "1".
	            markFlag = GridModel.getWord(line, 2).startsWith("1");
	        }
	        if(line.startsWith("VT") | line.startsWith("HZ"))
	        {
	            // Every VT or HZ line takes its position from word 1; the first two letters set
	            // the direction used by the label kinds below.
	            float position = GridModel.getFloat(line, 1);
	            if(line.startsWith("VT")) {
	                direction = GridLabel.VERTICAL;
	            }
	            if(line.startsWith("HZ")) {
	                direction = GridLabel.HORIZONTAL;
	            }
	            if(line.startsWith("VTMJ") | line.startsWith("HZMJ"))
	            {
	                // A word 2 starting with "0" hides the label; word 3 is the label text, and
	                // "`" means no text, so the text is computed.
	                boolean hidden = GridModel.getWord(line, 2).startsWith("0");
	                String text = GridModel.getWord(line, 3);
	                if(text.equalsIgnoreCase("`")) {
	                    text = "";
	                }
	                String labelText;
	                if(text.length() > 0)
	                {
	                    labelText = text;
	                } else
	                {
	                    // Example: with unitMode 0, a vertical line, borderMinX -50 and position
	                    // -20, the label is 50 - 20 = 30.0, trimmed to "30". Horizontal lines use
	                    // borderMaxX when the position is negative and borderMaxY otherwise. Other
	                    // unit modes use |position|, so -12.5 gives "12.5".
	                    if(unitMode == 0)
	                    {
	                        float pos = GridModel.getFloat(line, 1);
	                        if(direction == GridLabel.VERTICAL) {
	                            labelText = Float.toString(Math.abs(borderMinX) - Math.abs(pos));
	                        } else
	                        if(pos < 0.0f) {
	                            labelText = Float.toString(Math.abs(borderMaxX) - Math.abs(pos));
	                        } else {
	                            labelText = Float.toString(Math.abs(borderMaxY) - Math.abs(pos));
	                        }
	                    } else {
	                        labelText = Float.toString(Math.abs(GridModel.getFloat(line, 1)));
	                    }
	                    // Only a trailing ".0" is trimmed, so "30.5" stays as it is.
	                    if(labelText.endsWith(".0")) {
	                        labelText = labelText.substring(0, labelText.length() - 2);
	                    }
	                }
	                addElement(new GridLabel(this, // back pointer
	                        direction, // vertical or horiztonal
	                        GridLabel.MAJOR, // major label type
	                        colour, // major label colour
	                        position, // data line
	                        labelText, // label string
	                        !hidden)); // visible
	            }
	            // Minor, hash and tick labels carry no text; the hash-left, hash-middle and tick
	            // kinds all use the hash colour.
	            if(line.startsWith("VTMN") | line.startsWith("HZMN")) {
	                addElement(new GridLabel(this, // back pointer
	                        direction, // vertical or horiztonal
	                        GridLabel.MINOR, // minor label type
	                        minorColour, // minor label colour
	                        position)); // data line
	            }
	            if(line.startsWith("VTHS") | line.startsWith("HZHS")) {
	                addElement(new GridLabel(this, // back pointer
	                        direction, // vertical or horiztonal
	                        GridLabel.HASH_LEFT, // hash left type
	                        hashColour, // hash colour
	                        position)); // data line
	            }
	            if(line.startsWith("VTHM") | line.startsWith("HZHM")) {
	                addElement(new GridLabel(this, // back pointer
	                        direction, // vertical or horiztonal
	                        GridLabel.HASH_MIDDLE, // hash middle type
	                        hashColour, // hash colour
	                        position)); // data line
	            }
	            if(line.startsWith("VTTK") | line.startsWith("HZTK")) {
	                addElement(new GridLabel(this, // back pointer
	                        direction, // vertical or horiztonal
	                        GridLabel.TICK, // tick type
	                        hashColour, // hash colour
	                        position)); // data line
	            }
	        }		
	    }	   
	    
	    // The layout must run before drawPlotBounds so the painter receives the plot rectangle for
	    // the border just read.
	    updateLayout();
	    drawPlotBounds();
	}

	private void applyFont(Graphics g) {
	    // Bold 12-point Dialog, scaled through config by fontSize, which comes from the MARK line
	    // and defaults to 2.
	    g.setFont(config.scaleFont
	                (g, // g, graphics
	                    new Font("Dialog", // name
	                        Font.BOLD, // style
	                        12), // size
	                    fontSize)); // scale
	}

	public void paintBackground(Graphics g) {	
	    gridPainter.paint(g); 
	}

	public void paintLabels(Graphics g) {
	    int i, j, k;
	    // The font is set on g even when repeatCount is 0. Each pass draws every label with i and
	    // with -i, so pass 0 draws each label twice with 0.
	    applyFont(g);
	    if(repeatCount == 0) {
	        return;
	    }
	    for(i = 0; i < repeatCount; i++) {
	        for(j = 0; j < size(); j++) {
	            // if any horizontal labels draw
	            getLabel(j).draw(g, i);
	            // if any vertical labels draw
	            getLabel(j).draw(g, -i);
	        }
	    }
	}

	public void paint(Graphics g) {
		paintBackground(g);
		paintLabels(g);
	}

	public void updateLayout() {
		// X values are multiplied by scaleX and Y values by scaleY; the origin is added to the
		// plot edges but not to the mark values.
		markScreenX = Math.round(markX * config.scaleX);
        markScreenY = Math.round(markY * config.scaleY);
        markScreenSize = Math.round(markStep * config.scaleY);

        // The right edge comes from borderMinY on the X scale and the top edge from borderMaxX on
        // the Y scale, as written here.
        plotLeft = Math.round(borderMinX * config.scaleX) + config.originX;
        plotRight = Math.round(borderMinY * config.scaleX) + config.originX;
        plotTop = Math.round(borderMaxX * config.scaleY) + config.originY;
        plotBottom = Math.round(borderMaxY * config.scaleY) + config.originY;

        int nlabels = size();
        for(int i = 0; i < nlabels; i++) {
        	// Labels are laid out again after the plot edges so they see the current config.
        	getLabel(i).updateLayout(config);
        }
	}

	public void setViewMargin(float border)
	  {
	    // border is passed as the margin around the loaded bounds.
	    config.setBounds(borderMinX, borderMaxX, borderMinY, borderMaxY, border);
	    updateLayout();
	  }

	public void fitToContent(float margin)
	  {
		
	    float minX = Float.MAX_VALUE;
	    float minY = Float.MAX_VALUE;
	    float maxX = Float.MIN_VALUE;
	    float maxY = Float.MIN_VALUE;
	    // Only major and minor labels count: horizontal ones give the Y range and vertical ones
	    // the X range.
	    for(int i = 0; i < size(); i++)
	    {
	      GridLabel gl = getLabel(i);
	      float position = gl.getPosition();
	      if((gl.isType(GridLabel.MAJOR) | gl.isType(GridLabel.MINOR)) && gl.isHorizontal())
	      {
	        if(minY > position) {
	          minY = position;
	        }
	        if(maxY < position) {
	          maxY = position;
	        }
	      }
	      if((gl.isType(GridLabel.MAJOR) | gl.isType(GridLabel.MINOR)) && !gl.isHorizontal())
	      {
	        if(minX > position) {
	          minX = position;
	        }
	        if(maxX < position) {
	          maxX = position;
	        }
	      }
	    }

	    config.setBounds(minX, minY, maxX, maxY, margin);
	    // The offset is half the difference of the magnitudes, truncated to int. Example: minX -40
	    // and maxX 60 give (int)(40 - 60) = -20, so the X offset is 10.
	    int j = (new Float(Math.abs(minX) - Math.abs(maxX))).intValue();
	    int k = (new Float(Math.abs(minY) - Math.abs(maxY))).intValue();
	    config.setOffset(j / -2, k / 2);
	    updateLayout();
	  }

    public Object3d[] getObject3ds() {
 		// Flattens every label's 3D objects into one array, in label order.
 		Vector object = new Vector();
 		
 	    int j = size();
 	    for(int i = 0; i < j; i++) {
 	    	Object3d[] o = getLabel(i).get3dObjects();
 	    	for (int j1 = 0; j1 < o.length; j1++) {
 	    		object.add((Object)o[j1]);
 	    	}
 	    }
 	    Object3d o[] = new Object3d[object.size()];
 		object.copyInto(o);
 		return o;
 	}

    // return Text3d objects to draw 3d
	public Text3d createText(String s, float x, float y, boolean flipped) {
		// The Font3d is loaded on the first call that finds the font file and is reused
		// afterwards; while the file is missing, every call returns null, so callers must check
		// the result.
		if(font3d == null) {
			File file = new File(config.getFontPath());
			if(!file.exists()) {
				return null;
			}
			font3d = new Font3d(config.getFontPath());
		}
		Text3d text3d = new Text3d(s, font3d,               // set the text
		            0.06, 0.06,       // set the character size
		            0.0001,           // set the line spacer
		            x, y, 0.0);       // set the locaton
		        text3d.setRenderer(renderer);
		        // The text takes the current scene colour, which comes from OVRL or the MARK line.
		        text3d.setColour(color.getRed(), 
		                         color.getGreen(), 
		                         color.getBlue());
		        if(flipped) {
		        	// Flipped text is turned by calling rotateLocal with 180 on the last axis.
		        	text3d.rotateLocal(0, 0, 180);
		        }
		        return text3d;
	}
	
	private void drawPlotBounds() { 
		// Sends the same rectangle as paintPlotArea, built from the edges that updateLayout set.
		gridPainter.setPlotArea(plotLeft, plotTop, (plotRight - plotLeft), (plotBottom - plotTop));
	}
	
	
}
