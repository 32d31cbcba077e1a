/*
 * Stand-in for the Jazz3D 3.x library (com.sygem.jazz3d3), an old software 3D engine that is not
 * on any package registry. Only the members this program calls; it renders nothing.
 */
package com.sygem.jazz3d3;

public class Triangle {
	public int v1, v2, v3;
	public int r, g, b;
	private boolean doubleSided = false;

	public Triangle(int v1, int v2, int v3, int r, int g, int b) {
		this.v1 = v1;
		this.v2 = v2;
		this.v3 = v3;
		this.r = r;
		this.g = g;
		this.b = b;
	}

	public void setDoubleSided(boolean d) {
		doubleSided = d;
	}

	public boolean isDoubleSided() {
		return doubleSided;
	}
}
