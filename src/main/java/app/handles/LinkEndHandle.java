package app.handles;

import app.drill.Performer;
import app.graph.HighlightList;
import app.graph.StageView;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;

/**
An endpoint handle tied to a performer of a highlight list by index, and
linked by id to another handle of the view, to which it draws a line.
*/
public class LinkEndHandle extends Handle {
  
  /**
   * -1 in either field means no link or no table index.
   */
  private int linkIndex = -1, linkId = -1;
  private HighlightList linkTable = null;
  private Rectangle hitBounds = null;
  private Point anchorPoint = null;
  
  private boolean hovered = false, showing = true;
  private float lengthOverride = 0;
  private boolean thickLines = false;

  /**
   * default constructor creating a fully interactive endpoint
   * @param v
   * @param table The link table which is linked to this endpoint.
   * @param tableLinkIndex The index in the table that everything interacts with
   * @param linkID The ID of the linked handle in the view
   */
  public LinkEndHandle(StageView v, HighlightList table, int tableLinkIndex, int linkID) {
    super(4, v);
    linkTable = table;
    setLinkIndex(tableLinkIndex);
    setLinkId(linkID); 
  }  
  
  // an unlinked endpoint with a fixed length
  
  public LinkEndHandle(StageView v, float length) {
    super(4, v);
    setLengthOverride(length);
  }
  
  public float getLength() {
    // A nonzero override always wins; otherwise the length is the distance to the linked
    // performer, or 0 when unlinked.
    if(lengthOverride != 0) return lengthOverride;
    float dist = 0;
    if(linkId != -1 && linkIndex != -1) {
      Performer link = view.getHandle(linkId);
      if(link != null) dist = distanceTo(link.position);
    }
    return dist;
  }
  
  public void setLengthOverride(float length) {
    lengthOverride = length;
  }
  
  public void clearLink() {
    linkId = -1;
    // Leaves linkIndex unchanged; only the view link and its drawn anchor are dropped.
    hitBounds = null;
    anchorPoint = null;
  }
  
  private void refreshLinkBounds() {
    Performer link = view.getHandle(linkId);
    if(link == null) {
      anchorPoint = null;
      hitBounds = null;
    } else {
      anchorPoint = link.getScreenPoint(view.viewport);
      // A 9x9 box centred on the anchor point: 4 pixels on either side plus the centre pixel.
      hitBounds = new Rectangle(anchorPoint.x - 4, anchorPoint.y - 4, 9, 9); 
    }
  }
  
  public int getLinkId() {
    return linkId;
  }
  
  public void setLinkId(int value) {
    linkId = value;
    refreshLinkBounds();
    view.fireNodeChanged(this);
  }
  
  public void swapLinkIds(LinkEndHandle link) {
    int oldId = linkId;
    // Each setLinkId notifies the view, so a swap fires twice.
    setLinkId(link.linkId);
    link.setLinkId(oldId);
  }

  public Performer getLink() {
    return linkTable.getPerformer(linkIndex);
  }

  public short getLinkType() {
    return linkTable.getPerformer(linkIndex).getShape();
  }

  public boolean hasSameType(LinkEndHandle link) {
    if(link == null) return false;
    if(getLinkType() == link.getLinkType()) return true;
    else return false;
  }
  
  public void swapIndices(LinkEndHandle link) {
    int tempIndex = linkIndex;
    setLinkIndex(link.linkIndex);
    link.setLinkIndex(tempIndex);
  }
  
  public void setLinkIndex(int handleIndex) {
    // Ignored for handles built without a table, so the length-only constructor leaves the index
    // at -1.
    if(linkTable == null) return;
    linkIndex = handleIndex;
    Performer handle = linkTable.getPerformer(linkIndex);
    // Moving to the performer makes the endpoint sit on the indexed performer.
    if(handle != null) moveToPosition(handle.position);
  }

  /**
   * Draws the endpoint, the line to the linked handle and the selection
   * and link highlights.
   */
  
  @Override
  public void draw(Graphics g) {
    if(!isDrawn()) return; 
    Rectangle r = getBounds();
    if(isSelected()) {
      g.setColor(Color.red);
      g.fillOval(r.x, r.y, r.width, r.height);
      
    } else {
      if(showing) {
        g.setColor(Color.gray);
        g.drawOval(r.x, r.y, r.width, r.height);
      }
    }
    Point pos = getLocation();
    if(anchorPoint != null && pos != null) {
      // Selection or hovering takes precedence over the showing state for the line color.
      if(isSelected() | hovered) g.setColor(Color.red);
      else { 
        if(showing) g.setColor(Color.gray);
        else g.setColor(Color.lightGray);
      }
      g.drawLine(anchorPoint.x, anchorPoint.y, pos.x, pos.y);
      // Four one-pixel offset copies widen the line to roughly three pixels.
      if(thickLines) {
        g.drawLine(anchorPoint.x + 1, anchorPoint.y, pos.x + 1, pos.y);
        g.drawLine(anchorPoint.x - 1, anchorPoint.y, pos.x - 1, pos.y);
        g.drawLine(anchorPoint.x, anchorPoint.y +1, pos.x, pos.y + 1);
        g.drawLine(anchorPoint.x, anchorPoint.y - 1, pos.x, pos.y - 1);
      }
    }
    if(hitBounds != null && showing && isSelected()) {
        g.setColor(Color.red);
        g.fillOval(hitBounds.x, hitBounds.y, hitBounds.width, hitBounds.height);
    }
    
    // highlight an endpoint which is linked
    if(showing && isLinked()) {
        g.setColor(Color.green);
        g.drawOval(r.x + 1, r.y + 1, r.width - 2, r.height - 2);
        g.drawOval(r.x + 2, r.y + 2, r.width - 4, r.height - 4);
        if(hitBounds != null) {
          g.drawOval(hitBounds.x, hitBounds.y, hitBounds.width - 1, hitBounds.height - 1);
          g.drawOval(hitBounds.x + 1, hitBounds.y + 1, hitBounds.width - 3, hitBounds.height - 3);
        }
    }
  }
  
  /** override of basic hit-test to also test the link anchor bounds */
  
  @Override
  public boolean hitTest(Point pt) {

    if(!isActive() || !isDrawn()) return false;
    if(super.hitTest(pt)) return true;
    else if(hitBounds == null | !showing) return false;
    if(
        (pt.x > hitBounds.x) && 
        (pt.x < hitBounds.x + hitBounds.width) && 
        (pt.y > hitBounds.y) && 
        (pt.y < hitBounds.y + hitBounds.height)
    )
      return true;
    else return false;
  }
  
  /**
   * also refreshes the anchor point and bounds of the link
   */
  
  @Override
  public void updateBounds() {
    super.updateBounds();
    refreshLinkBounds();
  }
  
  // setters for the override behaviors
  
  public void setShowing(boolean b) {
    showing = b;
    view.fireNodeChanged(this);
  }

  /**
   * hovered endpoints draw their link line in red.
   */
  
  public void setHovered(boolean b) {
    // Only the flag changes; no repaint is requested, so the new color shows on the next redraw.
    if(hovered != b) {
      hovered = b;
    }
  }
  
  public void setThickLines(boolean b) {
    thickLines = b;
  }

  public boolean isLinked() {
    if(linkId != -1) return true;
    else return false;
  }
}
