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

public class GridScene extends Vector {

    EventBus config = null;
    private GridPainter gridPainter;

    // colours
    private Color color = Color.black;

    // main bounds
    float borderMinX = 0;
    float borderMaxX = 0;
    float borderMaxY = 0;
    float borderMinY = 0;

    int markScreenX = 0;
    int markScreenY = 0;
    int markScreenSize = 0;

    int plotLeft = 0;
    int plotTop = 0;
    int plotBottom = 0;
    int plotRight = 0;

    float markX = 0;
    float markY = 0;
    float markStep = 0;

    private float fontSize = 2.0f;

    boolean visibleFlag = false;
    boolean markFlag = false;
    int unitMode = 0;

    //GridScene parameters
    private int repeatCount = 1;
    private float scale = 0.0f;

    // Jazz 3d parameters
    private Font3d font3d = null;
    private RenderSolid renderer = new RenderSolid();

    public GridScene(Toolkit thetk, EventBus a) {
        this.config = a;
        gridPainter = new GridPainter(thetk, a);
    }

    /**
     * The largest extent of the border, floored at 1 so toUnits never divides by zero. borderMinY
     * and borderMaxY are compared without abs, so negative Y values do not widen it.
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
	 * scale stays 0 until a BORD line is loaded, so calling this earlier gives Infinity or NaN.
	 */
	public float toUnits(float a) {
		float f = a / scale;
	    return f;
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

	public void setRepeatCount(int a) {
	    repeatCount = a;
	}

	public void setPenWidth(int a) {
		 gridPainter.setPenWidth(a);
	}

	public void setModes(int a, int b) {
	    setRepeatCount(a);
	    setPenWidth(b);
	}

	public void resetPainter() {
		gridPainter.reset();
	}

	public void drawImage(Image a, MediaTracker b) {
		gridPainter.drawImage(a, b, plotLeft, plotTop, (plotRight - plotLeft), (plotBottom - plotTop));

	}

	public void paintPlotArea() {
		gridPainter.setPlotArea(plotLeft, plotTop, (plotRight - plotLeft), (plotBottom - plotTop));
	}
	
	public GridLabel getLabel(int a) {
	    return (GridLabel)elementAt(a);
	}

	public void loadModel(GridModel a) {
		gridPainter.setModel(a);
		Color colour = Color.black;
		Color c0 = Color.black;
		Color c1 = Color.black;
		Color c2 = null;
		float f = 0.0f;
		int k = GridLabel.VERTICAL;
		removeAllElements();
		
		// parse for overlay colour
		for(int h = 0; h < a.size(); h++) {
			String s = a.lineAt(h);
			if(s.startsWith("OVRL")) {
				c2 = GridModel.getColor(s, 1);
				colour = c2;
				c0 = c2;
				c1 = c2;
				color = c2;
			}
		}
		
	    for(int i = 0; i < a.size(); i++) {
	    	String s1 = a.lineAt(i);
            if(s1.startsWith("GRID"))
            {
            	// GRID needs at least nine numeric words (4 bounds, step, style, RGB); a shorter
            	// line throws.
            	config.setGrid(GridModel.getInt(s1, 1), GridModel.getInt(s1, 2), GridModel.getInt(s1, 3), GridModel.getInt(s1, 4));
            	gridPainter.setGridStep(GridModel.getInt(s1, 5));
            	config.setGridStyle(GridModel.getInt(s1, 6));
            	gridPainter.setGridColor(GridModel.getColor(s1, 7));
            }
	    	
	    	if(s1.startsWith("BORD")) {	
	            borderMinX = GridModel.getFloat(s1, 1);
	            borderMaxX = GridModel.getFloat(s1, 2);
	            borderMinY = GridModel.getFloat(s1, 3);
	            borderMaxY = GridModel.getFloat(s1, 4);	
	            scale = computeScale();
	            // Zoom is applied as soon as BORD is read, so labels added after it are laid out
	            // again by the updateLayout at the end.
	            setViewZoom(2.0f);
	            gridPainter.setBorder(borderMinX, borderMaxX, borderMinY, borderMaxY);
	            gridPainter.setBorderColor(GridModel.getColor(s1, 5));
	        }
	        if(s1.startsWith("UNIT")) {
	            config.setUnits(GridModel.getInt(s1, 1));
	            unitMode = GridModel.getInt(s1, 2);
	        }
	        if(s1.startsWith("MAJC") && c2 == null) {
	            colour = GridModel.getColor(s1, 1);
	        }
	        if(s1.startsWith("MINC") && c2 == null) {
	            c0 = GridModel.getColor(s1, 1);
	        }
	        if(s1.startsWith("HASH") && c2 == null) {
	            c1 = GridModel.getColor(s1, 1);
	        }
	        if(s1.startsWith("MARK"))
	        {
	            markX = GridModel.getFloat(s1, 1);
	            markY = GridModel.getFloat(s1, 2);
	            fontSize = GridModel.getFloat(s1, 3);
	            if(c2 == null) {
	                color = GridModel.getColor(s1, 4);
	            }
	            // MARK sets the step to its Y; a later MRK2 line overrides it, but an earlier one
	            // is overwritten.
	            markStep = markY;
	        }
	        if(s1.startsWith("MRK2"))
	        {
	            markStep = GridModel.getFloat(s1, 1);
	            markFlag = GridModel.getWord(s1, 2).startsWith("1");
	        }
	        // Lines are typed by prefix: MJ = major, MN = minor, HS = left hash, HM = middle hash,
	        // TK = tick. Any other VT/HZ line is still parsed here and must carry a numeric first
	        // word.
	        if(s1.startsWith("VT") | s1.startsWith("HZ"))
	        {
	            float f1 = GridModel.getFloat(s1, 1);
	            if(s1.startsWith("VT")) {
	                k = GridLabel.VERTICAL;
	            }
	            if(s1.startsWith("HZ")) {
	                k = GridLabel.HORIZONTAL;
	            }
	            if(s1.startsWith("VTMJ") | s1.startsWith("HZMJ"))
	            {
	                // A second word starting with "0" hides the label; any other value shows it.
	                boolean flag = GridModel.getWord(s1, 2).startsWith("0");
	                String s2 = GridModel.getWord(s1, 3);
	                // A backquote stands for an explicitly empty label, so the text is computed
	                // from the position instead.
	                if(s2.equalsIgnoreCase("`")) {
	                    s2 = "";
	                }
	                String s4;
	                if(s2.length() > 0)
	                {
	                    s4 = s2;
	                } else
	                {
	                    if(unitMode == 0)
	                    {
	                        float f3 = GridModel.getFloat(s1, 1);
	                        if(k == GridLabel.VERTICAL) {
	                            // In unit mode 0 the label shows distance from the border. With
	                            // borderMinX -50 and position -20 the label is "30".
	                            s4 = Float.toString(Math.abs(borderMinX) - Math.abs(f3));
	                        } else
	                        if(f3 < 0.0f) {
	                            s4 = Float.toString(Math.abs(borderMaxX) - Math.abs(f3));
	                        } else {
	                            s4 = Float.toString(Math.abs(borderMaxY) - Math.abs(f3));
	                        }
	                    } else {
	                        s4 = Float.toString(Math.abs(GridModel.getFloat(s1, 1)));
	                    }
	                    // Strips a trailing ".0" so that 30.0 is shown as "30".
	                    if(s4.endsWith(".0")) {
	                        s4 = s4.substring(0, s4.length() - 2);
	                    }
	                }
	                addElement(new GridLabel(this, // back pointer
	                        k, // vertical or horiztonal
	                        GridLabel.MAJOR, // major label type
	                        colour, // major label colour
	                        f1, // data line
	                        s4, // label string
	                        !flag)); // visible
	            }
	            if(s1.startsWith("VTMN") | s1.startsWith("HZMN")) {
	                addElement(new GridLabel(this, // back pointer
	                        k, // vertical or horiztonal
	                        GridLabel.MINOR, // minor label type
	                        c0, // minor label colour
	                        f1)); // data line
	            }
	            if(s1.startsWith("VTHS") | s1.startsWith("HZHS")) {
	                addElement(new GridLabel(this, // back pointer
	                        k, // vertical or horiztonal
	                        GridLabel.HASH_LEFT, // hash left type
	                        c1, // hash colour
	                        f1)); // data line
	            }
	            if(s1.startsWith("VTHM") | s1.startsWith("HZHM")) {
	                addElement(new GridLabel(this, // back pointer
	                        k, // vertical or horiztonal
	                        GridLabel.HASH_MIDDLE, // hash middle type
	                        c1, // hash colour
	                        f1)); // data line
	            }
	            if(s1.startsWith("VTTK") | s1.startsWith("HZTK")) {
	                addElement(new GridLabel(this, // back pointer
	                        k, // vertical or horiztonal
	                        GridLabel.TICK, // tick type
	                        c1, // hash colour
	                        f1)); // data line
	            }
	        }		
	    }	   
	    
	    updateLayout();
	    drawPlotBounds();
	}

	private void applyFont(Graphics g) {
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
	    applyFont(g);
	    if(repeatCount == 0) {
	        return;
	    }
	    // Every label is drawn twice per pass, at offsets i and -i, so pass 0 draws each label
	    // twice at the same offset.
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
		markScreenX = Math.round(markX * config.scaleX);
        markScreenY = Math.round(markY * config.scaleY);
        markScreenSize = Math.round(markStep * config.scaleY);

        plotLeft = Math.round(borderMinX * config.scaleX) + config.originX;
        // The right and top edges come from borderMinY and borderMaxX, matching the order the BORD
        // fields are passed to setBorder.
        plotRight = Math.round(borderMinY * config.scaleX) + config.originX;
        plotTop = Math.round(borderMaxX * config.scaleY) + config.originY;
        plotBottom = Math.round(borderMaxY * config.scaleY) + config.originY;

        int nlabels = size();
        for(int i = 0; i < nlabels; i++) {
        	getLabel(i).updateLayout(config);
        }
	}

	public void setViewZoom(float a)
	  {
	    config.setBounds(borderMinX, borderMaxX, borderMinY, borderMaxY, a);
	    updateLayout();
	  }

	public void fitToContent(float a)
	  {
		
	    float f = Float.MAX_VALUE;
	    float f1 = Float.MAX_VALUE;
	    // Float.MIN_VALUE is the smallest positive float, not the most negative, so for labels
	    // that all lie at negative positions the maximum stays near 0. With no major or minor
	    // labels, the bounds passed on remain at these sentinels.
	    float f2 = Float.MIN_VALUE;
	    float f3 = Float.MIN_VALUE;
	    for(int i = 0; i < size(); i++)
	    {
	      GridLabel gl = getLabel(i);
	      float f5 = gl.getPosition();
	      if((gl.isType(GridLabel.MAJOR) | gl.isType(GridLabel.MINOR)) && gl.isHorizontal())
	      {
	        if(f1 > f5) {
	          f1 = f5;
	        }
	        if(f3 < f5) {
	          f3 = f5;
	        }
	      }
	      if((gl.isType(GridLabel.MAJOR) | gl.isType(GridLabel.MINOR)) && !gl.isHorizontal())
	      {
	        if(f > f5) {
	          f = f5;
	        }
	        if(f2 < f5) {
	          f2 = f5;
	        }
	      }
	    }

	    config.setBounds(f, f1, f2, f3, a);
	    // The offset centres the span: abs(min) - abs(max) is halved, negated for X and kept as is
	    // for Y.
	    int j = (new Float(Math.abs(f) - Math.abs(f2))).intValue();
	    int k = (new Float(Math.abs(f1) - Math.abs(f3))).intValue();
	    config.setOffset(j / -2, k / 2);
	    updateLayout();
	  }

    public Object3d[] getObject3ds() {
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
	public Text3d createText(String s, float x, float y, boolean flag) {
		// The font is loaded once and cached. A missing font file gives null, and the check is
		// repeated on each call until the font loads.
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
		        text3d.setColour(color.getRed(), 
		                         color.getGreen(), 
		                         color.getBlue());
		        if(flag) {
		        	// A 180° turn around Z flips the text for the flagged orientation.
		        	text3d.rotateLocal(0, 0, 180);
		        }
		        return text3d;
	}
	
	private void drawPlotBounds() { 
		gridPainter.setPlotArea(plotLeft, plotTop, (plotRight - plotLeft), (plotBottom - plotTop));
	}
	
	
}
