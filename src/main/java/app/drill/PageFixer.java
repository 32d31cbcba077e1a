package app.drill;

import java.util.Iterator;

// Utility class to fix up appearance parameters.
public class PageFixer {
  Drill scene;

  public PageFixer(Drill scene) {
    this.scene = scene;
  }

  // Scan for any performer with a nonzero heading.
  private boolean anyUnassigned() {
    for (Page pg : (Iterable<Page>) scene.getPages())
      for (Performer p : (Iterable<Performer>) pg)
        if (p.getHeading() != 0)
          return true;
    return false;
  }

  // Query to determine if a performer has the same
  // heading on all pages in the range.
  private boolean allSame(Performer p,int start,int stop) {
    int heading;
    // MAX_VALUE marks that no heading has been seen yet, so pages where the performer is missing
    // are skipped.
    int old = Integer.MAX_VALUE;
    boolean same = true;
    for (int i=start;i<=stop;i++) {
      Performer p1 = scene.getPage(i).findById(p.getPerformerId());
      if (p1 != null) {
        heading = p1.getHeading();
        if (old != Integer.MAX_VALUE)
          same = same && (heading == old);
        old = heading;
      }
    }
    return same;
  }

  // Set the face style of each performer on the first page of
  // the range, depending on whether its heading stays the same
  // over the range.
  private void propagate(int start,int stop) {
    // Skip the first page of the range unless it is also the last.
    int top = Math.min(start + 1,stop);
    // Look at the first page to set standards.
    int style = Integer.MAX_VALUE;
    Page p = scene.getPage(top);
    Performer q;
    float angle=Float.MAX_VALUE;
    for (Iterator iter=p.iterator();iter.hasNext();) {
      q = (Performer) iter.next();
      PerformerVisuals v = q.copyExpression();
      style = Integer.MAX_VALUE;
      angle = Float.MAX_VALUE;
      // Does the heading stay the same during this segment?
      if (allSame(q,top,stop)) {
        // If so, face that direction.
        float a = q.getHeadingRadians();
        // style and angle are reset for each performer, since each performer has its own
        // visuals copy.
        if (style != 2 || angle != a) {
          v.setFaceStyle(2);
          v.setFaceAngle(a);
          style = 2;
          angle = a;
        }
      } else {
        // Otherwise, use the other face style.
        if (style != 1) {
          v.setFaceStyle(1);
          style = 1;
        }
      }
      if (v.isDirty())
        q.replaceExpression(v);
    }
  }

  // Apply propagate to each range between point table entries.
  private void applyRanges() {
    TabList pageNode = scene.getPointTable();
    int i,top = 0;
    for (PageNode node : (Iterable<PageNode>) pageNode) {
      i = node.index;
      // Consecutive ranges share their end page: nodes 5 and 9 give propagate(0,5) then (5,9).
      propagate(top,i);
      top = i;
    }
  }

  // Scan for any performer with nonzero paramBits.
  private boolean anyBlank() {
    for (Page pg : (Iterable<Page>) scene.getPages())
      for (Performer p : (Iterable<Performer>) pg)
        if (p.getParamBits() != 0)
          return true;
    return false;
  }

  // Follow each performer of the first page across all pages
  // and set its walk pace from its paramBits.
  private void fixUnassigned() {
    Page p = scene.getPage(0);
    for (Performer q : (Iterable<Performer>) p) {
      int style = -1;
      for (int i=0;i<scene.getPageCount();i++) {
        Page p1 = scene.getPage(i);
        Performer r = p1.findById(q.getPerformerId());
        if (r != null) {
          PerformerVisuals vis = r.copyExpression();
          int bits = r.getParamBits();
          // Treat unset bits as 2.
          if (bits == 0)
            bits = 2;
          // Carry a previous 6 or 4 over a 2.
          else if (bits == 2) {
            if (style == 6)
              bits = style;
            else if (style == 4)
              bits = style;
          }
          // Apply the walk pace only if the bits have changed.
          if (bits != style) {
              if (bits == 6)
                vis.setWalkPace(3);
              else if (bits == 4)
                vis.setWalkPace(2);
              else if (bits == 2)
                vis.setWalkPace(1);
          if (vis.isDirty())
            r.replaceExpression(vis);
              style = bits;
          }
        }
      }
    }
  }

  // Entry point to fix up the appearance parameters of
  // version 6 files.
  public void fix() {
    // Only major version 6 files are adjusted.
    if (scene.getMajorVersion() != 6)
      return;

    if (anyUnassigned())
      applyRanges();

    if (anyBlank())
      fixUnassigned();
  }
}
