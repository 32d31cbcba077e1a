/*
 * Stand-in for the commercial Synthetica "GreenDream" look and feel (de.javasoft.plaf.synthetica),
 * which no public registry serves. It is a plain look and feel built on Swing's own Metal look and
 * feel, so py3d.LookAndFeelRunner can install it; it has no Synthetica theme, art or licence check.
 */
package de.javasoft.plaf.synthetica;

import javax.swing.plaf.metal.MetalLookAndFeel;

public class SyntheticaGreenDreamLookAndFeel extends MetalLookAndFeel {

	private static final long serialVersionUID = 1L;

	public SyntheticaGreenDreamLookAndFeel() {
		super();
	}

	@Override
	public String getName() {
		return "SyntheticaGreenDream";
	}

	@Override
	public String getID() {
		return "SyntheticaGreenDream";
	}

	@Override
	public String getDescription() {
		return "Stand-in for the Synthetica GreenDream look and feel (Swing Metal)";
	}
}
