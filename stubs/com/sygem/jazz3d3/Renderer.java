/*
 * Stand-in for the Jazz3D 3.x library (com.sygem.jazz3d3), an old software 3D engine that is not
 * on any package registry. Only the members this program calls; it renders nothing.
 */
package com.sygem.jazz3d3;

public class Renderer {
}
