/*
 * Builds a two-point line marker for the 3D engine. The pivot is set at the midpoint of the two
 * points, and one degenerate double-sided triangle over the two vertices gives the renderer
 * something to draw. The translate methods move both end vertices by the same amount.
 */
package app.events;

import com.sygem.jazz3d3.Object3d;
import com.sygem.jazz3d3.RenderSolid;
import com.sygem.jazz3d3.Triangle;
import com.sygem.jazz3d3.Vertex;

public class Marker3d extends Object3d
{
	public Marker3d(double x1, double y1, double z1, double x2, double y2, double z2)
	{
		// The pivot is placed at the midpoint of the two end points.
		super(x2 - (x2-x1)/2., y2 - (y2-y1)/2., z2 - (z2-z1)/2.);
		
		// The vertices keep the given world coordinates, narrowed to float.
		addVertex(0, (float)x1, (float)y1, (float)z1);
		addVertex(1, (float)x2, (float)y2, (float)z2);

		buildGeometry();
		cleanUp();
		
		setRenderer(new RenderSolid());

		type = 2;
		prepForDisplay(false);
	}
	
	final void buildGeometry()
	{
		int r=255, g=255, b=255;

		num_faces = 0;

		// Using vertex 0 twice makes a triangle with no area, so it draws as the segment between
		// the two points; double-siding keeps it visible from either side.
		Triangle tri1 = new Triangle(0, 1, 0, r, g, b);
		tri1.setDoubleSided(true);
		addTriangle(tri1);
	}

	/**
	 * Returns a new vertex copied from the stored one, or null when the id is out of range or the
	 * slot is empty.
	 */
	public Vertex getWorldVertex(int vid)
	{
		Vertex v = null;

		if (vid >= 0 && vid < vertex_array.length)
		{
			v = vertex_array[vid];
		}

		if (v != null)
		{
			Vertex ret = new Vertex();
			ret.set(v);
			return ret;
		}
		else
		{
			return null;
		}
	}

	protected final void translateX(double dx)
	{
		vertex_array[0].setX(vertex_array[0].getX()+(float)dx);
		vertex_array[1].setX(vertex_array[1].getX()+(float)dx);
	}

	protected final void translateY(double dy)
	{
		vertex_array[0].setY(vertex_array[0].getY()+(float)dy);
		vertex_array[1].setY(vertex_array[1].getY()+(float)dy);
	}

	protected final void translateZ(double dz)
	{
		vertex_array[0].setZ(vertex_array[0].getZ()+(float)dz);
		vertex_array[1].setZ(vertex_array[1].getZ()+(float)dz);
	}
}
