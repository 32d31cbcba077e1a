package app.tools;

import app.coords.Vector2;

/**
 * A point on one side of the box stored as a fraction of that side, so it can be found again after
 * the corners move.
 */
class Edge {
   Vector2 start;
   Vector2 end;
   float ratio;
   final ResizeTool owner;

   public Edge(ResizeTool owner, Vector2 start, Vector2 end, Vector2 point) {
      this.owner = owner;
      this.start = start;
      this.end = end;
      float dx = end.x - start.x;
      float dy = end.y - start.y;
      // Relative position of the point along the edge, measured on the axis the edge spans
      if (dx == 0.0F) {
         this.ratio = (point.y - start.y) / dy;
      } else {
         this.ratio = (point.x - start.x) / dx;
      }

   }

   public Vector2 point() {
      // Uses the live corner positions, so a fraction of 0.5 stays at the middle of the side
      // however the side moves.
      float x = this.start.x + (this.end.x - this.start.x) * this.ratio;
      float y = this.start.y + (this.end.y - this.start.y) * this.ratio;
      return new Vector2(x, y);
   }
}
