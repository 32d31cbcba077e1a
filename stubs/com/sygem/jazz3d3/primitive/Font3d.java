/*
 * Stand-in for the Jazz3D 3.x library (com.sygem.jazz3d3), an old software 3D engine that is not
 * on any package registry. Only the members this program calls.
 */
package com.sygem.jazz3d3.primitive;

public class Font3d {
	private final String path;

	public Font3d(String path) {
		this.path = path;
	}

	public String getPath() {
		return path;
	}
}
