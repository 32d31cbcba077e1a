package app.drill;

import app.camera.CameraState;
import app.coords.Vector2;

import java.awt.Color;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Iterator;

public class Page extends Annotation {
  Drill scene;
  ElementList walls = null;
  SelectionList selection = null;
  CameraState extraData = null;
  // Indicates if walls will be written to file.
  private boolean keepWalls = true;

  public Page(Drill scene) {
    this.scene = scene;
  }

  // Read a page from a stream.
  public Page(Drill scene,DataInputStream f) throws IOException {
    this.scene = scene;
    readPage(f);
  }

  // Make a deep copy of another page
  public Page(Drill scene,Page other) {
    // Performers are copied, and each one gets a new id in the target scene through addElement2.
    this(scene);
    Performer p;
    for (Iterator iter=other.iterator();iter.hasNext();) {
      p = (Performer) iter.next();
      addElement2(new Performer(p));
    }
    // Walls and selection stay null when the source has none, so hasSameWalls still behaves as
    // before.
    if (other.walls != null)
      walls = new ElementList(scene,other.walls);
    if (other.selection != null)
      selection = new SelectionList(other.selection);
  }

  // Replace with new scene
  public Page(Page other) {this(other.scene,other);}

  // Determine if the walls in two pages, which may be
  // null, are the same.
  // If both are null, they match (return true).
  // If only one is null, they don't match (return
  // false). If they are both non-null, compare them.
  public boolean hasSameWalls(Page other) {
    // A null other.walls is passed to matches when only this page has walls.
    return (walls == null) ? (other.walls == null)
      : walls.matches(other.walls);
  }

  private void readPage(DataInputStream f) throws IOException {
    int i;
    // Chunk size (4 bytes), then the number of performers (2 bytes)
    f.readInt();
    // Existing performers are dropped before reading, so the page holds only the stream's
    // contents.
    clear();
    short num = f.readShort();
    // Each performer takes 20 bytes.
    byte[] buf = new byte[num * 20];
    // Reads are repeated until the buffer is full or the stream ends; a page cut short by the end
    // of the stream is reported as damaged.
    i = 0;
    int n;
    while (i < buf.length && (n = f.read(buf,i,buf.length - i)) > 0)
      i += n;
    // Make sure we picked up the correct number of bytes.
    if (i < buf.length)
      throw new IOException("Unable to read a page."
                            +" The file may be damaged and cannot be read.");
    int pos = 0;
    for (i=0;i<num;i++) {
      addElement(new Performer(buf,pos));
      pos += 20;
    }
    // Compute additional information.
    indexElements();
    computeExtras();
  }

  // Read the walls of this page.
  void readWalls(DataInputStream file) throws IOException {
    // Throws NullPointerException unless walls was created first, for example through getWalls.
    walls.readSubtypes(scene,file);
  }

  void readElements(DataInputStream file) throws IOException {
    // Read/set the expressions for the performers of this page.
    file.readInt();
    short size = file.readShort();
    Performer p;
    for (int i=0;i<size;i++) {
      // Ids that are not on this page are skipped, but their expression bytes are not read, so the
      // stream would lose alignment.
      p = findById(file.readShort());
      if (p != null)
        p.readExpression(file);
    }
  }

  // Reset the expression of every performer to the global defaults.
  public void clearExpressions() {
    Performer p;
    for (Iterator iter=iterator();iter.hasNext();) {
      p = (Performer) iter.next();
      p.replaceExpression(null);
    }
  }

  // Store an extra chunk of data with this page (camera information,
  // for example).
  public void setExtraData(CameraState cs) {extraData = cs;}
  public CameraState getExtraData() {return extraData;}

  // Write the page, its walls, selection, expressions and extra data.
  void writePage(DataOutputStream f,boolean compact) throws IOException {
    // Page headline
    f.writeBytes("PAGE");
    // Write the elements
    int size = size();
    byte[] buf = new byte[size * 20];
    int pos = 0;
    // Chunk size (4 bytes), then the number of elements (2 bytes)
    f.writeInt(buf.length + 2);
    f.writeShort(size);
    // Write all the elements (20 bytes each)
    for (Iterator iter=iterator();iter.hasNext();) {
      ((Performer) iter.next()).writeTo(buf,pos);
      pos += 20;
    }
    f.write(buf);
    // Record the walls.
    if (walls != null && walls.size() > 0)
      if (keepWalls | !compact)
        walls.writeProp7(f);
    // The selection
    if (selection != null && selection.size() > 0)
      selection.writeChunk("SEL1",f);
    // Expressions, if any
    int visibleCount = countVisible();
    if (visibleCount > 0) {
      f.writeBytes("VIS1");
      int vc = sumVisibilityData();
    // The length written is 2 plus the sum of the expression indexes, and it must match the bytes
    // writeExpression emits.
    f.writeInt(vc);
    // Every performer's writeExpression is called, but the count written is only the number that
    // have an expression.
    f.writeShort(visibleCount);
    for (Iterator iter=iterator();iter.hasNext();)
      ((Performer) iter.next()).writeExpression(f);
    }
    // Write any extra data (generally for camera data)
    if (extraData != null)
      extraData.write(f);
  }

  // Same as writePage, with the alternate wall format.
  void writePageAlt(DataOutputStream f,boolean compact) throws IOException {
    // Page headline
    f.writeBytes("PAGE");
    // Write the elements
    int size = size();
    byte[] buf = new byte[size * 20];
    int pos = 0;
    // Chunk size (4 bytes), then the number of elements (2 bytes)
    f.writeInt(buf.length + 2);
    f.writeShort(size);
    // Write all the elements (20 bytes each)
    for (Iterator iter=iterator();iter.hasNext();) {
      ((Performer) iter.next()).writeTo(buf,pos);
      pos += 20;
    }
    f.write(buf);
    // Record the walls.
    if (walls != null && walls.size() > 0)
      if (keepWalls | !compact)
        walls.writeProp7Alt(f);
    // The selection
    if (selection != null && selection.size() > 0)
      selection.writeChunk("SEL1",f);
    // Expressions, if any
    int visibleCount = countVisible();
    if (visibleCount > 0) {
      f.writeBytes("VIS1");
      int vc = sumVisibilityData();
    f.writeInt(vc);
    f.writeShort(visibleCount);
    for (Iterator iter=iterator();iter.hasNext();)
      ((Performer) iter.next()).writeExpression(f);
    }
    // Write any extra data (generally for camera data)
    if (extraData != null)
      extraData.write(f);
  }

  // Write the page, its walls and its selection only.
  void writePageBasic(DataOutputStream f) throws IOException {
    // Page headline
    f.writeBytes("PAGE");
    // Write the elements
    int size = size();
    byte[] buf = new byte[size * 20];
    int pos = 0;
    // Chunk size (4 bytes), then the number of elements (2 bytes)
    f.writeInt(buf.length + 2);
    f.writeShort(size);
    // Write all the elements (20 bytes each)
    for (Iterator iter=iterator();iter.hasNext();) {
      ((Performer) iter.next()).writeTo(buf,pos);
      pos += 20;
    }
    f.write(buf);
    // Record the walls.
    if (walls != null && walls.size() > 0)
        walls.writeProp6(f);
    // The selection
    if (selection != null && selection.size() > 0)
      selection.writeChunk("SEL1",f);
  }

  private int countVisible() {
    int num = 0;
    Performer p;
    for (Iterator iter=iterator();iter.hasNext();) {
      p = (Performer) iter.next();
      if (p.hasExpression())
        num++;
    }
    return num;
  }

  // Private utility method to compute the size of the
  // expression data chunk.
  private int sumVisibilityData() {
    // Starts at 2 to count the short written after the length.
    int pos = 2;
    Performer p;
    for (Iterator iter=iterator();iter.hasNext();) {
      p = (Performer) iter.next();
      pos += p.getExpressionIndex();
    }
    return pos;
  }

  // A variant that writes the performers and the walls only.
  void writePageWalls(DataOutputStream f) throws IOException {
    // Page headline
    f.writeBytes("PAGE");
    // Write the elements
    int size = size();
    byte[] buf = new byte[size * 20];
    int pos = 0;
    // Chunk size (4 bytes), then the number of elements (2 bytes)
    f.writeInt(buf.length + 2);
    f.writeShort(size);
    // Write all the elements (20 bytes each)
    for (int i=0;i<size;i++) {
      performerAt(i).writeTo(buf,pos);
      pos += 20;
    }
    f.write(buf);
    // Record the walls.
    if (walls != null && walls.size() > 0)
      walls.writeProp5(f);
  }

  // Another variant that writes the performers and the walls only,
  // with the newer wall format.
  void writeWallsFull(DataOutputStream f) throws IOException {
    // Page headline
    f.writeBytes("PAGE");
    // Write the elements
    int size = size();
    byte[] buf = new byte[size * 20];
    int pos = 0;
    // Chunk size (4 bytes), then the number of elements (2 bytes)
    f.writeInt(buf.length + 2);
    f.writeShort(size);
    // Write all the elements (20 bytes each)
    for (int i=0;i<size;i++) {
      performerAt(i).writeTo(buf,pos);
      pos += 20;
    }
    f.write(buf);
    // Record the walls.
    if (walls != null && walls.size() > 0)
      walls.writePropNew(f);
  }

  @Override
  public Performer addElement2(Performer p) {
    // The drill is marked changed for every added performer, including the copies made by the copy
    // constructor.
    scene.dirty = true;
    p.initIdFrom(scene);
    return super.addElement2(p);
  }

  /** The performer nearest to p (other than p) within the distance, or null when none is that close. */
  public Performer findNeighbor(Performer p, float maxDistance) {
    Performer best = null;
    float bestDistance = maxDistance;
    for (Performer q : this) {
      if (q == null || q == p) continue;
      float d = q.position.distanceTo(p.position);
      if (d <= bestDistance) {
        best = q;
        bestDistance = d;
      }
    }
    return best;
  }

  public boolean hasChanges() {
    if (super.checkChanged()) {
      scene.dirty = true;
      return true;
    } else
      return false;
  }

  @Override
  public void setAll(boolean b) {super.setAll(b);}
  // Public methods for obtaining colors
  public Color getColor(Performer p) {return p.colorFor(scene);}
  public Color getColorAt(Performer p,int x) {
    return p.colorForSide(scene,x);
  }
  public ElementList getWalls() {
    if (walls == null)
      walls = new ElementList(scene);
    return walls;
  }

  public SelectionList getSelection() {
    if (selection == null)
      selection = new SelectionList();
    return selection;
  }

  // Also reset the walls, if any.
  @Override
  public void reset() {
    super.reset();
    if (walls != null)
      walls.resetAll();
  }

  public float calcOverlapRatio(Page other) {
    int num = 0;
    Vector2 scrnPt;
    int i;
    for (i=0;i<size();i++) {
      boolean found = false;
      scrnPt = performerAt(i).position;
      for (int j=0;j<other.size() && !found;j++) {
        found = scrnPt.isEqualTo(other.performerAt(j).position);
        if (found)
          num++;
      }
    }
    // With an empty page this divides 0 by 0 and gives NaN; a position counts at most once against
    // other.
    return ((float) num) / size();
  }

  // Index (zero-based) of this page within its drill.
  public int getPageIndex() {return scene.indexOfPage(this);}
  // Whether walls are written even when the caller's flag asks to skip them.
  public void setKeepWalls(boolean b) {keepWalls = b;}
}
