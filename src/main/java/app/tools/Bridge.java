/*
 * Keeps one performer's place inside a four-corner box so it can be recomputed after the corners
 * move. Each of four edges records how far along it the point lies. The line joining the points on
 * the fourth and second edges, crossed with the line joining the points on the first and third,
 * gives the new position.
 */
package app.tools;

import app.coords.Vector2;
import app.handles.Handle;

import java.awt.Graphics;
import java.awt.Point;

class Bridge {
   Edge firstEdge;
   Edge secondEdge;
   Edge thirdEdge;
   Edge fourthEdge;
   final ResizeTool owner;

   /**
    * Edges run 0→1, 1→2, 2→3, 3→0 and hold the handles themselves rather than copies, so later
    * calls read the corners' current coordinates.
    */
   public Bridge(ResizeTool owner, Handle corner0, Handle corner1, Handle corner2, Handle corner3, Vector2 point) {
      this.owner = owner;
      this.firstEdge = new Edge(owner, corner0, corner1, point);
      this.secondEdge = new Edge(owner, corner1, corner2, point);
      this.thirdEdge = new Edge(owner, corner2, corner3, point);
      this.fourthEdge = new Edge(owner, corner3, corner0, point);
   }

   /**
    * For a point at the centre of a square, both lines pass through the centre, so the same point
    * comes back.
    */
   public Vector2 crossing() {
      Vector2 fourthPoint = this.fourthEdge.point();
      Vector2 secondPoint = this.secondEdge.point();
      Vector2 firstPoint = this.firstEdge.point();
      Vector2 thirdPoint = this.thirdEdge.point();
      return this.owner.intersect(fourthPoint, secondPoint, firstPoint, thirdPoint);
   }

   /**
    * Draws the same two lines whose crossing gives the performer's position.
    */
   public void draw(Graphics graphics) {
      Point fourthPoint = this.owner.doc.viewport.toScreenPoint(this.fourthEdge.point());
      Point secondPoint = this.owner.doc.viewport.toScreenPoint(this.secondEdge.point());
      Point firstPoint = this.owner.doc.viewport.toScreenPoint(this.firstEdge.point());
      Point thirdPoint = this.owner.doc.viewport.toScreenPoint(this.thirdEdge.point());
      graphics.drawLine(fourthPoint.x, fourthPoint.y, secondPoint.x, secondPoint.y);
      graphics.drawLine(firstPoint.x, firstPoint.y, thirdPoint.x, thirdPoint.y);
   }
}
