/*
 * Stand-in for the Jazz3D 3.x library (com.sygem.jazz3d3), an old software 3D engine that is not
 * on any package registry. Only the members this program calls; it keeps the geometry and
 * renders nothing.
 */
package com.sygem.jazz3d3;

import java.util.Arrays;

public class Object3d {
	protected Vertex[] vertex_array = new Vertex[0];
	protected Triangle[] face_array = new Triangle[0];
	protected int num_faces = 0;
	protected int type = 0;
	protected double pivotX, pivotY, pivotZ;
	protected double rotX, rotY, rotZ;
	private Renderer renderer = null;

	public Object3d() {
	}

	public Object3d(double x, double y, double z) {
		pivotX = x;
		pivotY = y;
		pivotZ = z;
	}

	public void addVertex(int id, float x, float y, float z) {
		if (id >= vertex_array.length) {
			vertex_array = Arrays.copyOf(vertex_array, id + 1);
		}
		vertex_array[id] = new Vertex(x, y, z);
	}

	public void addTriangle(Triangle t) {
		if (num_faces >= face_array.length) {
			face_array = Arrays.copyOf(face_array, num_faces + 1);
		}
		face_array[num_faces++] = t;
	}

	public void cleanUp() {
		face_array = Arrays.copyOf(face_array, num_faces);
	}

	public void prepForDisplay(boolean b) {
	}

	public void setRenderer(Renderer r) {
		renderer = r;
	}

	public Renderer getRenderer() {
		return renderer;
	}

	public void rotateLocal(double x, double y, double z) {
		rotX += x;
		rotY += y;
		rotZ += z;
	}

	protected void translateX(double dx) {
		pivotX += dx;
	}

	protected void translateY(double dy) {
		pivotY += dy;
	}

	protected void translateZ(double dz) {
		pivotZ += dz;
	}
}
