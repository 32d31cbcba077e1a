/*
 * Stand-in for the Jazz3D 3.x library (com.sygem.jazz3d3), an old software 3D engine that is not
 * on any package registry. Only the members this program calls; it renders nothing.
 */
package com.sygem.jazz3d3.primitive;

import com.sygem.jazz3d3.Object3d;

public class Text3d extends Object3d {
	private final String text;
	private final Font3d font;
	private int red, green, blue;

	public Text3d(String text, Font3d font, double width, double height, double spacing, double x, double y,
			double z) {
		super(x, y, z);
		this.text = text;
		this.font = font;
	}

	public void setColour(int r, int g, int b) {
		red = r;
		green = g;
		blue = b;
	}

	public String getText() {
		return text;
	}
}
