/*
 * Holds one grid line or tick group, described by orientation, kind, axis position and colour.
 * getSpatials turns it into flat, unshaded quads on the y=0 plane, plus BitmapText labels for
 * major marks. Major and minor marks become one strip spanning the builder's static borders. Hash
 * and minor-hash marks become one-unit crossings wherever they meet major or minor marks of the
 * other orientation among the builder's current marks. Horizontal tick marks become a row of short
 * strips stepping outward one unit at a time. Label size is static and shared by every mark.
 */
package app.camera;

import com.jme3.font.BitmapFont;
import com.jme3.font.BitmapText;
import com.jme3.material.Material;
import com.jme3.math.ColorRGBA;
import com.jme3.math.Vector2f;
import com.jme3.math.Vector3f;
import com.jme3.renderer.queue.RenderQueue;
import com.jme3.scene.Geometry;
import com.jme3.scene.Mesh;
import com.jme3.scene.Spatial;
import com.jme3.scene.VertexBuffer.Type;
import com.jme3.util.BufferUtils;

import java.util.Vector;

public class ScaleMark {
    private ScaleBuilder           owner       ;
    /**
     * For major marks this decides whether labels are added; for tick marks it gates addFineTicks,
     * and the five-argument constructor leaves it true.
     */
    private boolean               showLabel = true;
    
    /**
     * These gate minor strips and minor-hash crossings in getSpatials.
     */
    boolean               showSecondary = true, showHash = true;

    private int                   orientation ;
    private int                   kind        ;
    private float                 position    ;
    private ColorRGBA             color       = ColorRGBA.White;
    private String                label       ;
    /**
     * Static: ScaleBuilder sets it from each MARK entry, and it applies to labels built afterwards
     * by any mark.
     */
    private static float          labelSize   = 3f;
   
    /**
     * Major strips use the full 0.15 width, all other strips built by buildMark use halfWidth of
     * 0.075, and crossing quads always use the full width.
     */
    float width     = 0.15f;
    float halfWidth = width / 2;
  
    /**
     * Unlabelled form: label stays null and showLabel stays true.
     */
    public ScaleMark(ScaleBuilder   owner    ,
                     int    orientation      ,
                     int    kind             ,
                     ColorRGBA   c           ,
                     float  position         ) {
        this.position = position;
        this.orientation = orientation;
        this.kind = kind;
        this.color = c;
        this.owner = owner;
    }
    
  public ScaleMark(ScaleBuilder          owner   , int    orientation,
                   int           kind            , ColorRGBA      c,
                   float           position, String n, boolean labels) {

    // Labelled form; labels is false when the spec entry marked the line as units.
    this(owner, orientation, kind, c, position);
    showLabel = labels;
    label = n;
  }

  private boolean isKind(int k) {
	  if (kind == k)
		  return true;
      return false;
  }
  /*
   *   Build a line segment between two points.
   */
  private Geometry buildQuad(float x0, float z0, float x1, float z1) {
    // The z inputs are negated here and negated again in the vertices, so z ends up as given. The
    // horizontal case negates x instead, so a caller passing -m - .5 and -m + .5 gets a strip from
    // x = m + .5 to m - .5.
    float rx0 = owner.toLocal(x0);
    float rz0 = owner.toLocal(-z0);
    float rx1 = owner.toLocal(x1);
    float rz1 = owner.toLocal(-z1);

    Mesh mesh = new Mesh();

    Vector3f[] vertices = new Vector3f[4]               ;
    
    if (orientation == MarkType.VERTICAL)  {
      vertices[0] = new Vector3f(rx0 + width / 2, 0f, -rz0);
      vertices[1] = new Vector3f(rx0 - width / 2, 0f, -rz0);
      vertices[2] = new Vector3f(rx1 + width / 2, 0f, -rz1);
      vertices[3] = new Vector3f(rx1 - width / 2, 0f, -rz1);
    } else {
      vertices[0] = new Vector3f(-rx0, 0f, -rz0 + width / 2);
      vertices[1] = new Vector3f(-rx0, 0f, -rz0 - width / 2);
      vertices[2] = new Vector3f(-rx1, 0f, -rz1 + width / 2);
      vertices[3] = new Vector3f(-rx1, 0f, -rz1 - width / 2);  
    }

     Vector2f[] texCoord = new Vector2f[4];
    texCoord[0] = new Vector2f(0, 0);
    texCoord[1] = new Vector2f(1, 0);
    texCoord[2] = new Vector2f(0, 1);
    texCoord[3] = new Vector2f(1, 1);
 
    // Two triangles, 2-0-1 and 1-3-2, cover the four corners.
    int[] indexes = {2, 0, 1, 1, 3, 2};
 
    mesh.setBuffer(Type.Position, 3, BufferUtils.createFloatBuffer(vertices));
    mesh.setBuffer(Type.TexCoord, 2, BufferUtils.createFloatBuffer(texCoord));
    mesh.setBuffer(Type.Index,    1, BufferUtils.createIntBuffer(indexes));
    mesh.updateBound();
    
    // The geometry is named after the axis position.
    Geometry geom = new Geometry(String.valueOf(position), mesh);
    Material mat  = new Material(owner.getAssetManager(), "Common/MatDefs/Misc/Unshaded.j3md");
    mat.setColor("Color", color);
    geom.setMaterial(mat);
    // Culling is disabled, so the strips are not culled even when their bounds fall outside the
    // view.
    geom.setCullHint(Spatial.CullHint.Never);
    geom.setShadowMode(RenderQueue.ShadowMode.Receive);
    geom.setQueueBucket(RenderQueue.Bucket.Opaque);
    geom.rotateUpTo(new Vector3f(0, 1, 0));
    return geom;
  }
  /*
   * Build a line segment with its x coordinates mirrored.
   */ 
  private Geometry buildMirroredQuad(float x0, float z0, float x1, float z1) {
	   
	    // Always builds a strip running along z, at x negated: a tick at localX -2 is placed at x
	    // 2.
	    float rx0 = owner.toLocal(x0);
	    float rz0 = owner.toLocal(-z0);
	    float rx1 = owner.toLocal(x1);
	    float rz1 = owner.toLocal(-z1);

	    Mesh mesh = new Mesh();

	    Vector3f[] vertices = new Vector3f[4];
	    
	    // The x order within each vertex pair is opposite to buildQuad's vertical case; the 1-0-2
	    // / 2-3-1 index order compensates, so the triangles keep the same winding.
	    vertices[3] = new Vector3f(-rx1 + width / 2, 0f, -rz1);
	    vertices[2] = new Vector3f(-rx1 - width / 2, 0f, -rz1);
	    vertices[1] = new Vector3f(-rx0 + width / 2, 0f, -rz0);
	    vertices[0] = new Vector3f(-rx0 - width / 2, 0f, -rz0);
	 
	    Vector2f[] texCoord = new Vector2f[4];
	    texCoord[0] = new Vector2f(0, 0);
	    texCoord[1] = new Vector2f(1, 0);
	    texCoord[2] = new Vector2f(0, 1);
	    texCoord[3] = new Vector2f(1, 1);

	    int[] indexes = {1, 0, 2, 2, 3, 1};
	 
	    mesh.setBuffer(Type.Position, 3, BufferUtils.createFloatBuffer(vertices));
	    mesh.setBuffer(Type.TexCoord, 2, BufferUtils.createFloatBuffer(texCoord));
	    mesh.setBuffer(Type.Index,    1, BufferUtils.createIntBuffer(indexes));
	    mesh.updateBound();
	    
	    Geometry geom = new Geometry(String.valueOf(position), mesh);
	    
	    /// make a color material and set the color
	    Material mat = new Material(owner.getAssetManager(), "Common/MatDefs/Misc/Unshaded.j3md");
	    mat.setColor("Color", color);
	    
	    /// assign the material to the geometry
	    geom.setMaterial(mat);
	    geom.setCullHint(Spatial.CullHint.Never);
	    geom.setShadowMode(RenderQueue.ShadowMode.Receive);
	    geom.setQueueBucket(RenderQueue.Bucket.Opaque);
	    geom.rotateUpTo(new Vector3f(0, 1, 0));
	    return geom;
	}
  /*
   * Build a line segment
   */
  private Geometry buildMark() {
    // A vertical mark spans z from top to bottom at x = position; a horizontal one spans x from
    // left to right at z = position. For example, a vertical major at 10 with top -40 and bottom
    // 40 covers x 9.925–10.075 and z -40 to 40.
    float rx0 = 0f;
    float rz0 = 0f;
    float rx1 = 0f;
    float rz1 = 0f;
  
    if (this.orientation == MarkType.VERTICAL) {
      float k = owner.toLocal(position);
      rx0 = k;
      rz0 = -owner.toLocal(ScaleBuilder.top);
      rx1 = k;
      rz1 = -owner.toLocal(ScaleBuilder.bottom);
     }
      else {
      float y = owner.toLocal(position);
      rx0 = owner.toLocal(ScaleBuilder.left);
      rz0 = -y;
      rx1 = owner.toLocal(ScaleBuilder.right);
      rz1 = -y;
    }
    
    float w = 0f   ;
    
    // Only major marks get the full width.
    if (isKind(MarkType.MAJOR))
    	w = width;
    else
    	w = halfWidth;

    Mesh mesh = new Mesh();

    Vector3f[] vertices = new Vector3f[4];
    if (this.orientation == MarkType.VERTICAL) {
      vertices[0] = new Vector3f(rx0 + w / 2, 0f, -rz0);
      vertices[1] = new Vector3f(rx0 - w / 2, 0f, -rz0);
      vertices[2] = new Vector3f(rx1 + w / 2, 0f, -rz1);
      vertices[3] = new Vector3f(rx1 - w / 2, 0f, -rz1);
    } else {
      vertices[0] = new Vector3f(rx0, 0f, -rz0 + w / 2);
      vertices[1] = new Vector3f(rx0, 0f, -rz0 - w / 2);
      vertices[2] = new Vector3f(rx1, 0f, -rz1 + w / 2);
      vertices[3] = new Vector3f(rx1, 0f, -rz1 - w / 2);  
    }

    Vector2f[] texCoord = new Vector2f[4];
    texCoord[0] = new Vector2f(0f, 0f);
    texCoord[1] = new Vector2f(1f, 0f);
    texCoord[2] = new Vector2f(0f, 1f);
    texCoord[3] = new Vector2f(1f, 1f);
  
    int[] indexes = {2, 0, 1, 1, 3, 2};
  
    mesh.setBuffer(Type.Position, 3, BufferUtils.createFloatBuffer(vertices));
    mesh.setBuffer(Type.TexCoord, 2, BufferUtils.createFloatBuffer(texCoord));
    mesh.setBuffer(Type.Index,    1, BufferUtils.createIntBuffer(indexes));
    mesh.updateBound();
    
    Geometry geom = new Geometry(String.valueOf(position), mesh);
    
    Material mat = new Material(owner.getAssetManager(), "Common/MatDefs/Misc/Unshaded.j3md");
    mat.setColor("Color", color);
    
    geom.setMaterial(mat);
    geom.setCullHint(Spatial.CullHint.Never);
    geom.setShadowMode(RenderQueue.ShadowMode.Receive);
    geom.setQueueBucket(RenderQueue.Bucket.Opaque);
    geom.rotateUpTo(Vector3f.UNIT_Y);
    return geom;
  }

  private BitmapText buildLabel(String name, float x0, float z0, boolean right, float size) {
    
    // The default font is loaded on each call.
    BitmapFont font  = owner.getAssetManager().loadFont("Interface/Fonts/Default.fnt");
    BitmapText text  = new BitmapText(font, false);
 
    text.setSize(size);
    text.setText(name);
    text.setQueueBucket(RenderQueue.Bucket.Translucent);
    text.setShadowMode(RenderQueue.ShadowMode.Off);
    text.setColor(color);
    
    // Half the text's width and height are used to offset the text so it sits around the given
    // point.
    float hw = text.getLineWidth() / (float)2;
    float hh = text.getLineHeight()/(float)2;
   
    // Horizontal labels use z0 directly, while vertical ones negate it. Each is turned a quarter
    // turn about x to lie flat.
    if (this.orientation == MarkType.HORIZONTAL) {
      text.setLocalTranslation((x0 - hw), 0, (z0 - hh) );
      text.rotate((float)-Math.PI / (float)2, (float)0, (float)0); 
    }
    else {
      // The right-hand form adds a half turn about y, so the text reads from the opposite side,
      // and flips the signs of both offsets.
      if (right) {
        text.setLocalTranslation((x0 + hw), 0, (-z0 + hh) );
        text.rotate((float)-Math.PI / (float)2, (float)Math.PI, (float)0); 
      }
      else {
        text.setLocalTranslation((x0 - hw), 0, (-z0 - hh) );
        text.rotate((float)-Math.PI / (float)2, (float)0, (float)0);
      }
    }
    return text;
  }
  // Ticks: short lines stepped outwards along each horizontal tick mark
  private void addFineTicks(Vector marks) { 
    // The loop only acts when it reaches this mark itself, and only if it is a horizontal TICK;
    // vertical ticks produce nothing. The counters step outward together and stop at the nearer
    // border. For example, with left -3 and right 5, ticks are placed at x 1, 2 and 3 on each
    // side, six quads in all, each one unit long in z.
    Geometry quad;

    for (int i = 0; i < owner.getMarkCount(); i++)   {
      ScaleMark mark = owner.getMark(i);
      if ((mark == this) && (mark.isKind(MarkType.TICK)) && (mark.orientation == MarkType.HORIZONTAL)) {
        float localZ = owner.toLocal(mark.position);
        float localX = 0	;
        float rightX = 0	;
 
        while ((localX > ScaleBuilder.left) && (rightX < ScaleBuilder.right)) {
            localX -= 1;
            rightX += 1;
            quad =  buildMirroredQuad(localX, (localZ - .5f), localX, (localZ + .5f));
            marks.add(quad);
            quad =  buildMirroredQuad(rightX, (localZ - .5f), rightX, (localZ + .5f));
            marks.add(quad);
   
        }
      }
    }
  }
   // ticks: short lines where this mark crosses the major marks
  private void addSecondaryMarks(Vector marks) {
    // For each major mark of the other orientation, adds a one-unit crossing centred on it. For
    // example, with a vertical major at 10, a horizontal hash mark gets a strip from x 10.5 to 9.5
    // at z = position.
    Geometry quad;
   
    for (int i = 0; i < owner.getMarkCount(); i++)   {
      ScaleMark mark = owner.getMark(i);
 
      if (mark.isKind(MarkType.MAJOR)) {
        if ((mark.orientation == MarkType.HORIZONTAL) && (orientation == MarkType.VERTICAL)) {
            quad =  buildQuad(this.position     , (mark.position - .5f),
                                     this.position     , (mark.position + .5f)  );
            marks.add(quad);
        }
        if ((mark.orientation == MarkType.VERTICAL) && (orientation == MarkType.HORIZONTAL)) {
          quad =  buildQuad(-mark.position - .5f, this.position,
                                   -mark.position + .5f, this.position    );
          marks.add(quad);
       }
      }
    }
  }
//  ticks: short lines where this mark crosses the minor marks
  private void addTertiaryMarks( Vector marks) {
    // Same as addSecondaryMarks, but the crossings are at minor marks.
    Geometry quad;

    for (int i = 0; i < owner.getMarkCount(); i++)   {
      ScaleMark mark = owner.getMark(i);
      if (mark.isKind(MarkType.MINOR)) {
        if ((mark.orientation == MarkType.HORIZONTAL) && ((this.orientation == MarkType.VERTICAL))) {
            quad =  buildQuad(this.position, (mark.position - .5f),
                                     this.position, (mark.position + .5f) );
            marks.add(quad);
        }
        if ((mark.orientation == MarkType.VERTICAL) && (orientation == MarkType.HORIZONTAL)) {
          quad =  buildQuad(-mark.position  - .5f, this.position,
                                   -mark.position + .5f, this.position   );

          marks.add(quad);
        }
      }
    }
  }

  /**
   * Vertical marks get one label above top by labelDistance and one below bottom by bottomInset;
   * the lower one is turned around when flipLabels is set. Horizontal marks get labels beyond left
   * and right by labelOffset.
   */
  private void addLabels(Vector quads) {
    float th = 0 ;
    float tz = 0 ;

    BitmapText text;

    if (this.orientation == MarkType.VERTICAL) {
      th = owner.toLocal(position);
      tz = owner.toLocal(ScaleBuilder.top  + owner.labelDistance);
      text    = buildLabel(label, th, tz, false, labelSize);
      if (text != null)
       quads.add(text);
      th = owner.toLocal(position);
      
      tz = owner.toLocal(ScaleBuilder.bottom - owner.bottomInset);
      text    = buildLabel(label, th, tz, owner.flipLabels, labelSize);
      if (text != null)
        quads.add(text);
    }
    else {
      th = owner.toLocal(ScaleBuilder.left - owner.labelOffset);
      tz = owner.toLocal(position);
      text    = buildLabel(label, th, tz, false , labelSize);
      if (text != null)
        quads.add(text);
      th = owner.toLocal(ScaleBuilder.right  + owner.labelOffset);
      tz = owner.toLocal(position);
      text    = buildLabel(label, th, tz, false , labelSize);
      if (text != null)
       quads.add(text);     
    }
  }

  /**
   * New geometry is built on each call; the kind alone picks the builder, and only major marks can
   * add labels.
   */
  public Spatial[] getSpatials() {
    Spatial[] ret;
    Vector    marks = new Vector();

    if (isKind(MarkType.MAJOR))
      marks.add(buildMark());
    else if (isKind(MarkType.MINOR) && showSecondary)
      marks.add(buildMark())  ;
    else if (isKind(MarkType.HASH))
      addSecondaryMarks(marks);
    else if (isKind(MarkType.MINOR_HASH) && showHash)
      addTertiaryMarks(marks)  ;
    else if (isKind(MarkType.TICK) && showLabel)
      addFineTicks(marks)  ;
 
    if (isKind(MarkType.MAJOR) && showLabel)
        addLabels(marks)  ;
 
    // The collected strips and labels are copied into the returned array, in the order they were
    // added.
    ret = new Spatial[marks.size()];
    marks.copyInto(ret);
    return ret;
  }

  /**
   * Static, so the change reaches marks built afterwards by every builder.
   */
  public static void setLabelSize(float size) {
    labelSize = size;
  }

}
