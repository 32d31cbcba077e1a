/*
 * Renders the background of a base panel for a 200 by 120 viewport and checks that a black BORD
 * element is drawn around the field. createImage is overridden to return an RGB BufferedImage, so
 * the panel can draw without being shown on screen.
 */
package app.view;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Color;
import java.awt.Image;
import java.awt.image.BufferedImage;

import org.junit.jupiter.api.Test;

class BasePanelTest {

	/**
	 * Masks off the alpha byte and tests for pure black RGB.
	 */
	private static boolean black(BufferedImage img, int x, int y) {
		return (img.getRGB(x, y) & 0xffffff) == 0;
	}

	@Test
	void theBackgroundShowsTheBorderAroundTheWholeField() {
		EventBus bus = new EventBus();
		bus.setViewportSize(200, 120);
		BasePanel panel = new BasePanel(bus) {
			@Override
			public Image createImage(int w, int h) {
				return new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
			}
		};
		panel.setBackground(Color.white);
		GridModel grid = new GridModel();
		// BORD: left, top, right, bottom, then the border colour
		grid.addElement("BORD -50 -25 50 25 0 0 0");
		panel.setGrid(grid);
		panel.rebuild();
		BufferedImage img = (BufferedImage) panel.getBackgroundImage();
		// the field (plus a margin of 2) fits the width: 200 / 104 pixels a unit, centred
		assertEquals(true, black(img, 4, 60) && black(img, 196, 60), "left and right edges");
		assertEquals(true, black(img, 100, 12) && black(img, 100, 108), "top and bottom edges");
		// The centre lies inside the border and keeps the white background.
		assertEquals(false, black(img, 100, 60));
	}
}
