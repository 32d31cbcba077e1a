/*
 * Stand-in for the Jazz3D 3.x library (com.sygem.jazz3d3), an old software 3D engine that is not
 * on any package registry. Only the members this program calls; it renders nothing.
 */
package com.sygem.jazz3d3;

public class Vertex {
	private float x, y, z;

	public Vertex() {
	}

	public Vertex(float x, float y, float z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public void set(Vertex v) {
		x = v.x;
		y = v.y;
		z = v.z;
	}

	public float getX() {
		return x;
	}

	public float getY() {
		return y;
	}

	public float getZ() {
		return z;
	}

	public void setX(float v) {
		x = v;
	}

	public void setY(float v) {
		y = v;
	}

	public void setZ(float v) {
		z = v;
	}
}
