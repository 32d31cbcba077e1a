package app.camera;

import com.jme3.material.Material;
import com.jme3.math.ColorRGBA;
import com.jme3.math.FastMath;
import com.jme3.scene.Geometry;
import com.jme3.scene.Node;
import com.jme3.scene.shape.Box;

import app.drill.CoverHandle;
import app.drill.EventElement;

/**
 * A prop or floor cover of the drill as shown in the 3D view: a node that carries a flat block of
 * the prop's size (blank, since props have no 3D art of their own), placed and turned on the field.
 * A cover tied to a performer is "anchored" and follows its carrier.
 */
public class ListItem {
	final ItemList owner;
	private final int id;
	private final Node node;
	private float angle = 0f;
	private CoverHandle anchor = null;
	private boolean retained = false;

	public ListItem(ItemList owner, EventElement e) {
		this.owner = owner;
		this.id = e.getId();
		this.retained = e.isSpecial();
		float w = 1f, d = 1f;
		if (e.points[0] != null && e.points[1] != null) {
			// The size is the absolute span between the two points, floored at 0.2 so a flat prop
			// stays visible; points (3,5) and (3,9) give w 0.2, d 4.
			w = Math.max(Math.abs(e.points[1].x - e.points[0].x), 0.2f);
			d = Math.max(Math.abs(e.points[1].y - e.points[0].y), 0.2f);
		}
		node = build("Prop" + id, w, d, ColorRGBA.Gray);
		// The angle is only stored here; the node is not turned until setAngle is called.
		this.angle = e.getRotation();
	}

	public ListItem(ItemList owner, CoverHandle c) {
		this.owner = owner;
		this.id = c.getId();
		// A carrier index of -1 means no carrier, so such a cover is not anchored.
		this.anchor = (c.carrierIndex != -1) ? c : null;
		node = build("Cover" + id, 2f, 2f, ColorRGBA.LightGray);
	}

	private Node build(String name, float w, float d, ColorRGBA color) {
		Node n = new Node(name);
		AppConfig view = (owner == null) ? null : owner.view;
		// Without an asset manager the node stays empty, yet it can still be placed and turned.
		if (view != null && view.getAssetManager() != null) {
			// Box takes half extents, so this block spans w by d and is 0.1 thick.
			Geometry g = new Geometry(name, new Box(w / 2, 0.05f, d / 2));
			Material m = new Material(view.getAssetManager(), "Common/MatDefs/Misc/Unshaded.j3md");
			m.setColor("Color", color);
			g.setMaterial(m);
			n.attachChild(g);
		}
		return n;
	}

	public int getId() {
		return id;
	}

	public Node getNode() {
		return node;
	}

	public float getAngle() {
		return angle;
	}

	/** Turns the item to the angle (degrees, clockwise on the field). */
	public void setAngle(float a, boolean queued) {
		angle = a;
		if (owner != null && owner.view != null)
			owner.view.rotateSpatial(node, new float[] { 0, -a * FastMath.DEG_TO_RAD, 0 }, queued);
		else
			node.setLocalRotation(new com.jme3.math.Quaternion().fromAngles(0, -a * FastMath.DEG_TO_RAD, 0));
	}

	/** Places the item at the field point. */
	public void setPosition(float x, float y, boolean queued) {
		if (owner != null && owner.view != null)
			owner.view.moveSpatial(node, owner.view.toWorldPoint(new app.coords.Vector2(x, y), node), queued);
		else
			node.setLocalTranslation(x, node.getLocalTranslation().y, y);
	}

	public boolean isAnchored() {
		return anchor != null;
	}

	public CoverHandle getAnchor() {
		return anchor;
	}

	/** A retained item (a prop with a move) is kept when the overlays are cleared. */
	public boolean isRetained() {
		return retained;
	}
}
