/*
 * Holds one parsed route step: its type code, its move count and whether its token ended in H.
 */
package app.tools;

class RouteStep {
	int type;
	int length;
	boolean flagged;
	final TraditionalTool owner;

	public RouteStep(TraditionalTool traditionalTool,
			int type, int length, boolean flagged) {
		owner = traditionalTool;
		this.type = 0;
		this.length = 0;
		this.flagged = false;
		this.type = type;
		this.length = length;
		this.flagged = flagged;
	}
}
