/*
 * Keeps a drill's elements (spline curves, templates, event elements and cover handles), copying
 * them by type, reading them from a stream and writing them in several chunk layouts. Each chunk
 * starts with a four-letter tag, an int byte length and a short item count. The length is computed
 * before any item is written, by summing per-element sizes plus 2 for the count field. The PRP7
 * writers leave special events out and append them in a separate PRPM chunk. addItem, removeItem
 * and merge set the owning drill's dirty flag; removeType does not.
 */
package app.drill;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class ElementList extends RecordList {
  /**
   * Drill assigned to every element added through addItem, and flagged dirty when the list
   * changes.
   */
  Drill owner;
  public ElementList(Drill d) { owner = d; }
  /**
   * Deep copy: each element is rebuilt with its own type's copy constructor, so the new list holds
   * new element objects; elements of any other type are not copied.
   */
  public ElementList(Drill d,ElementList p) {
    this(d);
    for (int k=0;k<p.size();k++) {
      Element s = p.getAt(k);
      int type = s.getType();
      if (type == SplineCurve.TYPE_DEFAULT) addElement(new SplineCurve((SplineCurve)s));
      if (type == Template.TYPE) addElement(new Template((Template)s));
      if (type == EventElement.TYPE) addElement(new EventElement((EventElement)s));
      if (type == CoverHandle.TYPE) addElement(new CoverHandle((CoverHandle)s));
    }
  }
  /**
   * Reads the layout the writers produce: an int length, which is skipped, then a short count,
   * then for each item a type byte followed by that type's data. Version picks the event reader:
   * below 6 readOld, 6 readMid, and 7 or above readCurrent.
   */
  public ElementList(Drill d,DataInputStream dataInput,int Version) throws IOException {
    this(d);
    @SuppressWarnings("unused")
    int size = dataInput.readInt();
    short count = dataInput.readShort();
    for (int k=0;k<count;k++) {
      int itemType = dataInput.readByte();
      if (itemType == SplineCurve.TYPE_DEFAULT) addElement(new SplineCurve(d,dataInput));
      if (itemType == Template.TYPE) addElement(new Template(d,dataInput));
      if (itemType == EventElement.TYPE) 
    		  if(Version<6) addElement(EventElement.readOld(d,dataInput));
    	  	  else if(Version<7) addElement(EventElement.readMid(d,dataInput));
    	  	  else addElement(EventElement.readCurrent(d,dataInput));
      if (itemType == CoverHandle.TYPE) addElement(new CoverHandle(d,dataInput));
    }
  }
  /**
   * Equal only when p is non-null and the same size, and each of its elements equals the element
   * of this list at that element's own index field, so index must match position.
   */
  public boolean matches(ElementList p) {
	if (p==null) return false;
    if (p.size() != size()) return false;
    java.util.Iterator<Element> iter = p.iterator();
    while (iter.hasNext()) {
      Element s = iter.next();
      if (!s.equalsElement(getAt(s.index))) return false;
    }
    return true;
  }
  /**
   * Reads a chunk with the same header as the stream constructor but keeps only event elements,
   * always using the current event reader.
   */
  public void readSubtypes(Drill d,DataInputStream in) throws IOException {
	@SuppressWarnings("unused") 
	int size = in.readInt();
    short count = in.readShort();
    for (int k=0;k<count;k++) {
      int itemType = in.readByte();
      if (itemType == EventElement.TYPE) addElement(EventElement.readCurrent(d,in));
      }
  }
  /**
   * Writes the PRPM chunk, which holds only special events, sized by sizeOfHeader as one
   * getRecordSize record per special event plus 2 bytes for the count.
   */
  void writeMoves(DataOutputStream dataOutput) throws IOException {
    dataOutput.writeBytes("PRPM");
    dataOutput.writeInt(sizeOfHeader()); 
    dataOutput.writeShort((countSpecial())); 
    for (int k=0;k<size();k++) {
      Element element = getAt(k);
      if (element.hasType(4)) { 
        EventElement event = (EventElement)element;
        if (event.isSpecial()) event.writeMove(dataOutput); 
        }
      }
  }
  /**
   * Special events are skipped in the loop and written afterwards by writeMoves, so the count
   * field uses countItems rather than size(). Example: three curves and two events, one of them
   * special, give a count of 4 here and 1 in the following PRPM chunk.
   */
  void writeProp7(DataOutputStream dataOutput) throws IOException {
    dataOutput.writeBytes("PRP7");
    dataOutput.writeInt(sizeV7());
    dataOutput.writeShort((countItems())); 
    for (int k=0;k<size();k++) {
      Element element = getAt(k);
      if (element.getType() == SplineCurve.TYPE_DEFAULT) ((SplineCurve)element).write(dataOutput);
      else if (element.getType() == Template.TYPE) ((Template)element).writeCompact(dataOutput);
      else if (element.getType() == EventElement.TYPE) { 
        EventElement event = (EventElement)element;
        if (!event.isSpecial()) event.writeRecord(dataOutput); 
        }
      else if (element.getType() == CoverHandle.TYPE) { 
        ((CoverHandle)element).write(dataOutput);
      }
    }
    writeMoves(dataOutput);
  }
  /**
   * Same as writeProp7, except that templates go through write instead of writeCompact.
   */
  void writeProp7Alt(DataOutputStream dataOutput) throws IOException {
    dataOutput.writeBytes("PRP7");
    dataOutput.writeInt(sizeV7());
    dataOutput.writeShort((countItems()));
    for (int k=0;k<size();k++) {
      Element element = getAt(k);
      if (element.getType() == SplineCurve.TYPE_DEFAULT) ((SplineCurve)element).write(dataOutput);
      else if (element.getType() == Template.TYPE) ((Template)element).write(dataOutput);
      else if (element.getType() == EventElement.TYPE) {
        EventElement event = (EventElement)element;
        if (!event.isSpecial()) event.writeRecord(dataOutput); 
        }
      else if (element.getType() == CoverHandle.TYPE) {
        ((CoverHandle)element).write(dataOutput);
      }
    }
    writeMoves(dataOutput);
  }
  /**
   * Older layout: special events are not split off; every event is written in place by
   * writeRecordV6.
   */
  void writeProp6(DataOutputStream dataOutput) throws IOException {
    dataOutput.writeBytes("PRP6");
    dataOutput.writeInt(sizeV6());
    int k,count = size();
    dataOutput.writeShort(count); 
    // Counts and loops over every element, matching the elements counted in sizeV6.
    for (k=0;k<count;k++) {
      Element element = getAt(k);
      if (element.getType() == SplineCurve.TYPE_DEFAULT) ((SplineCurve)element).write(dataOutput);
      else if (element.getType() == Template.TYPE) ((Template)element).write(dataOutput);
      else if (element.getType() == EventElement.TYPE) ((EventElement)element).writeRecordV6(dataOutput);
      else if (element.getType() == CoverHandle.TYPE) {
        ((CoverHandle)element).write(dataOutput);
      }
    }
  }
  /**
   * Same shape as writeProp6 under the PROP tag, sizing with getSizeV5 and writing events with
   * writeRecordV5.
   */
  void writeProp5(DataOutputStream dataOutput) throws IOException {
	dataOutput.writeBytes("PROP");
	dataOutput.writeInt(sizeV5());
	int k,count = size();
	dataOutput.writeShort(count);   
	for (k=0;k<count;k++) {
	  Element element = getAt(k);
	  if (element.getType() == SplineCurve.TYPE_DEFAULT) ((SplineCurve)element).write(dataOutput);
	  else if (element.getType() == Template.TYPE) ((Template)element).write(dataOutput);
	  else if (element.getType() == EventElement.TYPE) ((EventElement)element).writeRecordV5(dataOutput);
	  else if (element.getType() == CoverHandle.TYPE) {
	    ((CoverHandle)element).write(dataOutput);
	  }
	}
  }

  /**
   * Also tagged PROP, but sized with getSizeV5b, and the count covers only elements whose
   * getSizeV5b is positive; there is no cover handle branch.
   */
  void writePropNew(DataOutputStream dataOutput) throws IOException {
	dataOutput.writeBytes("PROP");
        dataOutput.writeInt(sizeV5b());
        dataOutput.writeShort(countNonEmpty());
        for (int k=0;k<size();k++) {
          Element element = getAt(k);
          if (element.getType() == SplineCurve.TYPE_DEFAULT) ((SplineCurve)element).write(dataOutput);
          else if (element.getType() == Template.TYPE) ((Template)element).write(dataOutput);
          else if (element.getType() == EventElement.TYPE) ((EventElement)element).writeRecordNew(dataOutput);
        } 
      }
  /**
   * Counts the items written inside a PRP7 chunk: every element except special events. An element
   * passing hasType(4) is cast to EventElement to test isSpecial.
   */
  private int countItems() {
    int count=0;
    java.util.Iterator<Element> iter = this.iterator();
    while (iter.hasNext()) {
      Element element = iter.next();
      if (element.hasType(4)) {
        if (!((EventElement)element).isSpecial()) ++count;
        }
      else
        ++count;
    }
    return count;
  }
  /**
   * Counts special events, the count field of the PRPM chunk and the multiplier in sizeOfHeader.
   */
  private int countSpecial() {
    int count=0;
    java.util.Iterator<Element> iter = this.iterator();
    while (iter.hasNext()) {
      Element element = iter.next();
      if (element.hasType(4)) 
        if (((EventElement)element).isSpecial()) ++count;
      }
    return count;
  }

  /**
   * Example: three special events give 2 + 3 × getRecordSize().
   */
  private int sizeOfHeader() { return 2 + countSpecial()*EventElement.getRecordSize(); }
  /**
   * The starting 2 covers the short count written after the length; two elements of 10 bytes each
   * give 22. sizeV6, sizeV5 and sizeV5b follow the same pattern with their own per-element sizes.
   */
  private int sizeV7() {
    int size,k;
    size = size();
    int total = 2;
    for (k=0;k<size;k++) total += getAt(k).getSizeV7();
    return total;
  }
  private int sizeV6() {
    int size,k;
    size = size();
    int total = 2;
    for (k=0;k<size;k++) total += getAt(k).getSizeV6();
    return total;
  }
  private int sizeV5() {
    int size,k;
    size = size();
    int total = 2;
    for (k=0;k<size;k++) total += getAt(k).getSizeV5();
    return total;
  }

  private int sizeV5b() {
    int size,k;
    size = size();
    int total = 2;
    for (k=0;k<size;k++) total += getAt(k).getSizeV5b();
    return total;
  }
  /**
   * Elements with a zero getSizeV5b are left out of the writePropNew count.
   */
  private int countNonEmpty() {
    int size,k,ct=0;
    size = size();
    for (k=0;k<size;k++) if (getAt(k).getSizeV5b() > 0) ++ct;
    return ct;
  }
  /**
   * Sets the element's owner before adding it and marks the drill dirty; returns the same element.
   */
  @Override
  public Element addItem(Element s) {
    s.setOwner(owner); 
    addElement(s);
    owner.dirty = true;
    return s;
  }
  @Override
  public void removeItem(Element s) {
    owner.dirty = true;
    removeElement(s);
  }
  /**
   * Walks from the end so each removal leaves the not-yet-checked lower indices in place.
   */
  public void removeType(int type) {
    for (int k=size()-1;k>=0;k--) 
      if (type == getAt(k).getType()) removeElement(getAt(k));
    }
  /**
   * True as soon as one element passes hasType(8); false for an empty list.
   */
  public boolean hasType8() {
    for (int k=0;k<size();k++) 
      if (getAt(k).hasType(8)) return true;
    return false;
  } 
  /**
   * Copies the non-empty items of other: items with a zero count, and spline curves with no third
   * control point, are skipped. Each kept item is cloned, so the lists hold different objects. If
   * findSame finds no match, the clone goes in through addItem; otherwise it replaces the match in
   * place, and only when displace is true. Returns true only if something was added or replaced,
   * yet the drill is marked dirty for every kept item, even one left unchanged.
   */
  public boolean merge(RecordList other,boolean displace) {
    boolean changed = false;
    int size = other.size();
    for (int k=0;k<size;k++) {
      Element item = other.getAt(k);
      boolean ok = item.getCount() != 0;
      if (item.hasType(SplineCurve.TYPE_DEFAULT) && ((SplineCurve)item).controlPoints[2]==null) ok = false;
      if (ok) { // merge the non-empty ones
        Element n = (Element)item.clone();
        Element merge = findSame(item);
        if (merge == null) {
          addItem(n);
          changed = true;
        }
        else if (displace) {
          setElementAt(n,indexOf(merge));
          changed = true;
        }
        owner.dirty = true;
      }
    }
    return changed;
  }
}
