/*
 * Turns a GridModel, a list of string entries keyed by four-letter prefixes, into ScaleMark
 * objects and keeps every spatial they produce attached to the view. applySpec clears the old
 * marks and reads the entries in two passes: the first collects override colours, and the second
 * reads borders, units, label settings and mark entries in list order, creating marks as it goes.
 * Border extents are static fields that ScaleMark reads directly, so the most recently applied
 * spec sets them for all builders. The show setters re-run applySpec on the stored spec whenever
 * their flag changes. After the marks are built, the ground, cover, surface, venue and sky
 * settings are forwarded to the view.
 */
package app.camera;

import app.view.GridModel;
import com.jme3.asset.AssetManager;
import com.jme3.math.ColorRGBA;
import com.jme3.scene.Spatial;

import java.awt.Color;
import java.util.Vector;

/**
 * Reads a GridModel into ScaleMarks and keeps their spatials attached to the view; applySpec
 * replaces all of them.
 */
public class ScaleBuilder {

  private AppConfig  view ;

  /**
   * ScaleMarks in creation order; a mark built later reads this list through getMark to find the
   * marks it crosses.
   */
  private Vector  marks = new Vector()                ;

  private GridModel           currentSpec = null     ;
  
  app.view.EventBus context;

  /**
   * Static, shared with ScaleMark, which reads left, top, bottom and right when it builds strips,
   * ticks and labels.
   */
  static float        left, top, bottom, right, width, height;

   int majorTicks = 0, minorTicks  = 0, halfTicks = 0,
      subTicks  = 0, labelCount = 0, gridCount = 0,     rulerSteps = 0;
  /**
   * Label placement values read by ScaleMark.addLabels through package access; labelDistance is
   * reset to bottomInset by each MARK entry.
   */
  float    labelOffset, bottomInset, labelScale, labelDistance;

 boolean             flipLabels;

   int                  unitDigits;

   float             maxExtent;

  /**
   * Every spatial handed to the view, kept so clearMarks can detach exactly those.
   */
  private Vector  spatials = new Vector()               ;
  private final EnvironmentChoice environment;

  boolean     showExtra    = false                ,
                 showOuter = true                ,
                 gridShown = false                      ,
                 showFine   = false                     ,
                 showLabels = false                     ,
                 showSubMarks = false                   ;

public ScaleBuilder(AppConfig view, app.view.EventBus context) {
   
    this.view                   = view;
    this.context                = context;
    this.environment            = new EnvironmentChoice(view);
}

  /** The environment (surface, ground, venue, sky) of the grid last applied; nothing chosen before. */
  public EnvironmentChoice getGridSettings() {
    return environment;
  }

  /**
   * The mark is added to the list before getSpatials runs, so its crossing search sees itself and
   * every earlier mark, but no later ones.
   */
  private void addMark(ScaleMark m) {
    marks.add(m);
    Spatial[] spatials = m.getSpatials();
    for (Spatial s : spatials) {
        this.spatials.add(s);
        view.addSpatial(s,true);
    }
  }

  /**
   * Detaches all attached spatials, then empties both lists so the next applySpec starts from
   * nothing.
   */
  private void clearMarks() {
	  
	  
	  for (Spatial s:  (Vector<Spatial>)spatials)
		  view.removeSpatial(s,true);
	  spatials.removeAllElements();
	  marks.removeAllElements();
  
  }

   /**
    * Largest border distance, at least 1; left and top are taken as absolute values, right and
    * bottom as signed. Example: left -30, right 20, top -10, bottom 40 gives 30, then 40.
    */
   private float computeMaxExtent() {
    float ret;
    ret = Math.abs(left);
    if (ret < right)
       ret = right;
    if (ret < Math.abs(top))
     ret = Math.abs(top);
    if (ret < bottom)
      ret = bottom;
    if (ret < 1) ret = 1;
    return ret;
  }

   /**
    * Scales 0–255 AWT channels to 0–1 and forces full opacity; for example (255, 128, 0) becomes
    * (1, 0.502, 0, 1).
    */
   private ColorRGBA toColorRGBA(Color in)  {
    ColorRGBA out  ;
 
    out = new ColorRGBA(in.getRed()/255f, in.getGreen()/255f, in.getBlue()/255f,  1f);
    return out;
  }

 /**
  * A null spec returns before anything is cleared, so the current marks stay; the setters pass the
  * stored spec, which is null until the first non-null spec is applied.
  */
 public void applySpec(GridModel spec) {
    if (spec == null) return;
    
    // Empty names are stored as null in the environment choice.
    environment.surface = emptyToNull(spec.getSurface());
    environment.ground  = emptyToNull(spec.getGround());
    environment.venueId = spec.getVenu();
    environment.skyId   = spec.getSky();
    
    gridShown  = spec.isSurfaceValid();
    showFine   = spec.hasVenu();
    showLabels = spec.hasSky();
    
    // orientation and thisAxis carry over from one mark entry to the next; each VT or HZ entry
    // overwrites both.
    int orientation = MarkType.VERTICAL;

    float thisAxis     = 0;

    ColorRGBA majorColor = ColorRGBA.White;
    ColorRGBA minorColor = ColorRGBA.White;
    ColorRGBA schemeColor = ColorRGBA.White;
    ColorRGBA subColor = ColorRGBA.White;
   
    ColorRGBA markPSPL = null, markPSPC = null, markSTND = null;
    String entry, labelText;
    Color   aColor;
    boolean units;
    
    clearMarks();
    
    // First pass: PSPL, PSPC and STND colours are collected before any mark exists. A PSPL colour
    // replaces all four mark colours, and the per-kind entries below skip themselves while
    // markPSPL is set.
    for (int i=0; i < spec.size(); i++)   {
        entry = (String) spec.elementAt(i);
        
        if (entry.startsWith("PSPL"))    {
            aColor = GridModel.getColor( entry, 1);
            markPSPL = toColorRGBA(aColor);
            majorColor = markPSPL  ;
            minorColor = markPSPL  ;
            subColor = markPSPL  ;
            schemeColor = markPSPL  ;
        }
        
        if (entry.startsWith("PSPC"))  {
            markPSPC = toColorRGBA(GridModel.getColor( entry, 1))  ;
        }
        
        if (entry.startsWith("STND"))  {
            markSTND = toColorRGBA(GridModel.getColor( entry, 1));
        }
    }
    
    // Second pass, in entry order: a mark takes the colours and border values set by entries above
    // it, so a VTMJ entry listed before MAJC is drawn white.
    for (int i=0; i < spec.size(); i++)   {
        entry = (String) spec.elementAt(i);
        entry.startsWith("GRID");
        // BORD fields 1–4 are right, top, left, bottom, in that order.
        if (entry.startsWith("BORD"))  {
            right = GridModel.getFloat( entry, 1);
            top = GridModel.getFloat( entry, 2);
            left = GridModel.getFloat( entry, 3);
            bottom = GridModel.getFloat( entry, 4)  ;
            maxExtent = computeMaxExtent();
        }
        
        if (entry.startsWith("UNIT"))  {
            unitDigits = GridModel.getInt( entry, 2)  ;
        }
        
        if (entry.startsWith("MAJC"))    {
            if (markPSPL == null) {
                aColor = GridModel.getColor( entry, 1);
                majorColor = toColorRGBA(aColor);
            }
        }
        
        if (entry.startsWith("MINC"))    {
            if (markPSPL == null)    {
                aColor = GridModel.getColor( entry, 1);
                minorColor = toColorRGBA(aColor);
            }
        }
        
        if (entry.startsWith("HASH"))    {
            if (markPSPL == null)    {
                aColor = GridModel.getColor( entry, 1);
                schemeColor = toColorRGBA(aColor);
            }
        }
        
        // MARK also sets the static label size for every ScaleMark, and resets labelDistance; a
        // MRK2 entry has to come after it to override that distance.
        if (entry.startsWith("MARK"))    {
            labelOffset = GridModel.getFloat( entry, 1);
            bottomInset = GridModel.getFloat( entry, 2);
            labelScale = GridModel.getFloat( entry, 3);
            ScaleMark.setLabelSize(labelScale);
            
            if (markPSPL == null)    {
                aColor = GridModel.getColor( entry, 4);
                subColor = toColorRGBA(aColor);
            }
            labelDistance = bottomInset  ;
        }
        
        if (entry.startsWith("MRK2"))    {
            labelDistance = GridModel.getFloat( entry, 1);
            flipLabels = GridModel.getWord( entry, 2).startsWith("1");
        }
        
        // Mark entries are read unless both gridShown and showExtra are true, which is the same
        // condition that puts the surface in place further down.
        if ( (!gridShown || !showExtra) &
        (entry.startsWith("VT") |
                entry.startsWith("HZ") ))   {
            thisAxis = GridModel.getFloat( entry, 1);
            if (entry.startsWith("VT")) orientation = MarkType.VERTICAL;
            if (entry.startsWith("HZ")) orientation = MarkType.HORIZONTAL;
            
            // A backtick label means empty. An empty label is derived from the axis value. With
            // unitDigits 0, a vertical mark shows |left| minus |value|, so left -50 and value -20
            // give "30.0", which becomes "30". A horizontal mark measures from top for negative
            // values and from bottom otherwise. A derived "0" becomes "G".
            if (entry.startsWith("VTMJ") | entry.startsWith("HZMJ")) {
                // A third word starting with "0" sets units, and the mark is then built without
                // labels.
                units = GridModel.getWord( entry, 2).startsWith("0");
                labelText = GridModel.getWord( entry, 3);
                if (labelText.equalsIgnoreCase("`")) labelText = "";
                if (labelText.length() > 0)
                    ;
                else {
                    if (unitDigits == 0)  {
                        float zeroAt = GridModel.getFloat( entry, 1);
                        if (orientation == MarkType.VERTICAL)
                            labelText=Float.toString(Math.abs(left) - Math.abs(zeroAt));
                        else
                            if (zeroAt < 0)
                                labelText=Float.toString(Math.abs(top) - Math.abs(zeroAt));
                            else
                                labelText=Float.toString(Math.abs(bottom) - Math.abs(zeroAt));
                    } else
                        labelText = Float.toString(Math.abs(GridModel.getFloat( entry, 1)));
                    if (labelText.endsWith(".0")) labelText = labelText.substring(0, labelText.length() - 2);
                    if (labelText.equals("0")) labelText =  "G" ;
                }
                addMark(new ScaleMark(this, orientation, MarkType.MAJOR,
                        majorColor, thisAxis, labelText, ! units));
            }
            
            // Because | binds tighter than &&, the showSubMarks test applies to both the VTMN and
            // HZMN prefixes; the same holds for VTHM and HZHM below.
            if (entry.startsWith("VTMN") | entry.startsWith("HZMN") && showSubMarks) {
                addMark(new ScaleMark(this, orientation, MarkType.MINOR,
                        minorColor, thisAxis));
            }
            if (entry.startsWith("VTHS") | entry.startsWith("HZHS")) {
                
                addMark(new ScaleMark(this, orientation, MarkType.HASH,
                        schemeColor, thisAxis));
            }
            if (entry.startsWith("VTHM") | entry.startsWith("HZHM") && showSubMarks) {
                addMark(new ScaleMark(this, orientation, MarkType.MINOR_HASH,
                        schemeColor, thisAxis));
            }
            if (entry.startsWith("VTTK") | entry.startsWith("HZTK")) {
                addMark(new ScaleMark(this, orientation, MarkType.TICK,
                        schemeColor, thisAxis));
            }
        }
     }
   
    // Stored so the setters can rebuild with new flags.
    currentSpec  = spec;
   
    // Overall span, for example left -30 and right 20 give width 50.
    width  = Math.abs(left) + Math.abs(right);
    height = Math.abs(top) + Math.abs(bottom);
 
    view.setGround(spec.getGround());
 
    if (spec.hasCover())
       view.setCover(spec. getCover());
    else
       view.clearCover()   ;
 
    // The surface is shown only when both flags are true; in that case the mark entries above were
    // skipped.
    if ( showExtra && gridShown)
       view.setSurface(spec.getSurface());
    else
       view.clearSurface();

    // The venue depends on both the spec having one and showOuter.
    if ( showFine && showOuter)
       view.setVenu(spec.getVenu());
    else
       view.clearVenu()    ;
 
    if ( showLabels)
       view.setSky(spec.getSky(), true);
    else
       view.clearSky(true)     ;
  }

  private static String emptyToNull(String s) {
    return (s == null || s.length() == 0) ? null : s;
  }

  // Accessors

  float toLocal(float i)  {
	    // Identity mapping; ScaleMark sends every coordinate through here, so grid units equal
	    // world units.
	    return i;
  }

  /**
   * The index follows creation order; an index beyond getMarkCount throws from Vector.elementAt.
   */
  ScaleMark getMark(int index) {
    return (ScaleMark) marks.elementAt(index);
  }

 int getMarkCount() {
    return marks.size();
  }

 AssetManager getAssetManager() {
    return view.getAssetManager();
  }

  /**
   * Unchanged values return at once; any change rebuilds every mark and environment setting from
   * the stored spec.
   */
  public void setShowOuter(boolean state) {
      if ( showOuter == state) return;
    showOuter = state;
    applySpec(currentSpec);
  }

  public void setShowExtra(boolean state)  {
      if ( showExtra == state) return;
      showExtra = state;
      applySpec(currentSpec);
  }
 
  public boolean isGridShown() {
    return gridShown;
  }

 public void setShowSubMarks(boolean state)  {
     if ( showSubMarks == state) return;
      showSubMarks = state;
      applySpec(currentSpec);
  }

}
