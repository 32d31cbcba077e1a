/*
 * Drives GridDesigner and ConfirmSaveDialog without user input. Designers are built with a grid
 * model and an EnvironmentChoice over a real view that is never shown. Private fields are reached
 * by reflection through field and TestApp.get, and buttons are pressed by their label through
 * click. Grids are saved with buildSettingsFile and saveToFile, then opened in a new designer with
 * loadFile, and the text fields, markers, combo choices and saved text are checked.
 */
package app.grid;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import app.camera.AppConfig;
import app.camera.EnvironmentChoice;
import app.drill.Drill;
import app.filedialog.TestApp;
import app.realview.RealViewDialog;
import app.view.GridModel;

/** The grid designer writes an edited grid to a .grd file and shows it again when it is opened. */
class GridDesignerFileTest {

	/** Made as the Insert menu makes it; it loads its grid a second later, on its own timer. */
	private static GridDesigner designer(TestApp fixture, EnvironmentChoice scene) throws Exception {
		return designer(fixture, scene, new GridModel());
	}

	private static GridDesigner designer(TestApp fixture, EnvironmentChoice scene, GridModel grid) throws Exception {
		GridDesigner d = new GridDesigner(new java.awt.Frame(), fixture.app, grid, scene);
		// Waits longer than the designer's one-second load. The empty event-thread task then lets
		// anything that load queued run before the designer is used.
		Thread.sleep(1500);
		javax.swing.SwingUtilities.invokeAndWait(() -> { });
		return d;
	}

	private static JTextField field(GridDesigner d, String name) throws Exception {
		// Reads a private field by reflection; the name must match the declared field exactly, or
		// getDeclaredField throws.
		java.lang.reflect.Field f = GridDesigner.class.getDeclaredField(name);
		f.setAccessible(true);
		return (JTextField) f.get(d);
	}

	/** The real view the designer asks for venues: not shown, so the grid keeps its own. */
	private static EnvironmentChoice scene(TestApp fixture) throws Exception {
		AppConfig world = new AppConfig();
		RealViewDialog realView = TestApp.allocate(RealViewDialog.class);
		TestApp.set(realView, "renderPanel", world);
		TestApp.set(fixture.view, "infoView", realView);
		return new EnvironmentChoice(world);
	}

	@Test
	void factoryLayoutKeepsItsYardNumbers(@TempDir File dir) throws Exception {
		TestApp fixture = new TestApp(dir, new Drill());
		GridDesigner d = designer(fixture, scene(fixture), new GridModel("src/main/resources/factory/forUserDocuments/Layouts/default.grd"));
		GridModel saved = d.buildSettingsFile();
		// The saved text is printed on failure. After loadFile, the same designer must produce the
		// first line again.
		assertTrue(saved.contains("VTMJ 10.0 1 `") && saved.contains("HZMJ 26.67 0 `"), saved.toString());
		d.loadFile(saved);
		assertTrue(d.buildSettingsFile().contains("VTMJ 10.0 1 `"));
	}

	@Test
	void buttonLabelledOkAppliesTheGrid(@TempDir File dir) throws Exception {
		TestApp fixture = new TestApp(dir, new Drill());
		GridDesigner d = designer(fixture, scene(fixture));
		// Pressed on the event thread; a dialogResult of 1 is what the OK button must leave.
		javax.swing.SwingUtilities.invokeAndWait(() -> click(d.getContentPane(), "OK"));
		assertEquals(1, TestApp.get(d, "dialogResult"));
	}

	@Test
	void markerBoxHidesTheSelectedYardNumber(@TempDir File dir) throws Exception {
		TestApp fixture = new TestApp(dir, new Drill());
		GridDesigner d = designer(fixture, scene(fixture), new GridModel("src/main/resources/factory/forUserDocuments/Layouts/default.grd"));
		DesignerDivisionLine line = marker(d, 0, 10);
		// The marker is selected first so that the Show Marker button acts on it; afterwards its
		// value must be hidden.
		javax.swing.SwingUtilities.invokeAndWait(() -> { d.selectMarker(line); click(d.getContentPane(), "Show Marker"); });
		assertFalse(line.isValueVisible());
	}

	@Test
	void rulersShowYardNumbersAndHashDistance(@TempDir File dir) throws Exception {
		TestApp fixture = new TestApp(dir, new Drill());
		GridDesigner d = designer(fixture, scene(fixture), new GridModel("src/main/resources/factory/forUserDocuments/Layouts/default.grd"));
		// the style box's first entry (Dots) shows distances instead of coordinates
		javax.swing.JComboBox<?> style = (javax.swing.JComboBox<?>) TestApp.get(d, "styleCombo");
		javax.swing.SwingUtilities.invokeAndWait(() -> style.setSelectedIndex(0));
		assertEquals("40", marker(d, 0, 10).getValueField().getText());
		assertEquals("20", marker(d, 1, 6.67f).getValueField().getText());
	}

	@Test
	void enterInTheSaveQuestionSavesTheCurrentOptions(@TempDir File dir) throws Exception {
		TestApp fixture = new TestApp(dir, new Drill());
		EnvironmentChoice scene = scene(fixture);
		ConfirmSaveDialog ask = new ConfirmSaveDialog(fixture.app, scene, scene);
		// The Enter key event is built by hand and passed straight to onKeyPressed on the event
		// thread.
		SwingUtilities.invokeAndWait(() -> ask.onKeyPressed(new KeyEvent(ask, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_ENTER, '\n')));
		assertEquals(1, TestApp.get(ask, "result")); // the Save button, bound as the default
	}

	@Test
	void draggedHandleTakesTheUnitUnderThePointer(@TempDir File dir) throws Exception {
		TestApp fixture = new TestApp(dir, new Drill());
		GridDesigner d = designer(fixture, scene(fixture), new GridModel("src/main/resources/factory/forUserDocuments/Layouts/default.grd"));
		SwingUtilities.invokeAndWait(() -> { d.pack(); d.setSize(1600, 1000); d.validate(); });
		SwingUtilities.invokeAndWait(() -> d.canvas.resetSelection()); // handles placed at the sized view's scale
		Handle h = d.canvas.rightHandle; // the "-50.0steps" one, on the frame's left edge
		// The press is at x = 30, inside the handle. Dragging ten field units right, at scale
		// pixels per unit, must move the value from -50 to -40.
		int x = 30 + Math.round(10 * d.gridSettings.scale); // ten field units (one 10-yard line) right
		SwingUtilities.invokeAndWait(() -> {
			h.dispatchEvent(new MouseEvent(h, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON1_DOWN_MASK, 30, 7, 1, false, MouseEvent.BUTTON1));
			h.dispatchEvent(new MouseEvent(h, MouseEvent.MOUSE_DRAGGED, 0, InputEvent.BUTTON1_DOWN_MASK, x, 7, 0, false));
			h.dispatchEvent(new MouseEvent(h, MouseEvent.MOUSE_RELEASED, 0, 0, x, 7, 1, false, MouseEvent.BUTTON1));
		});
		assertEquals(-40f, h.getValue());
	}

	private static DesignerDivisionLine marker(GridDesigner d, int orientation, float position) {
		for (Object o : d.markers) {
			DesignerDivisionLine l = (DesignerDivisionLine) o;
			// Only selected markers match. Position is compared with ==, so the argument must
			// equal the stored float exactly, 6.67f included.
			if (l.isSelected() && l.getOrientation() == orientation && l.getPosition() == position) return l;
		}
		throw new AssertionError("no marker at " + position);
	}

	private static void click(java.awt.Container parent, String label) {
		for (java.awt.Component c : parent.getComponents()) {
			// Every button with exactly that text is clicked. Buttons are containers too, so the
			// search also goes into buttons whose text does not match.
			if (c instanceof javax.swing.AbstractButton && label.equals(((javax.swing.AbstractButton) c).getText())) ((javax.swing.AbstractButton) c).doClick();
			else if (c instanceof java.awt.Container) click((java.awt.Container) c, label);
		}
	}

	@Test
	void gridSavedWithMeasurementsAndTwoStepsOpensWhole(@TempDir File dir) throws Exception {
		TestApp fixture = new TestApp(dir, new Drill());
		EnvironmentChoice scene = scene(fixture);
		GridDesigner d = designer(fixture, scene, new GridModel("src/main/resources/factory/forUserDocuments/Layouts/default.grd"));
		javax.swing.AbstractButton box = (javax.swing.AbstractButton) TestApp.get(d, "viewCheckBox");
		javax.swing.JComboBox<?> steps = (javax.swing.JComboBox<?>) TestApp.get(d, "stepCombo");
		// Ticks the view box and picks the second step entry, which must reopen as a step of 2.
		SwingUtilities.invokeAndWait(() -> { box.doClick(); steps.setSelectedIndex(1); });
		assertEquals(true, TestApp.get(d, "dirty")); // Close asks to save
		String path = dir.getPath() + File.separator + "measured.grd";
		d.buildSettingsFile().saveToFile(path);

		// A new designer with the default grid, so the ticked box and step 2 can come only from
		// the loaded file.
		GridDesigner again = designer(fixture, scene);
		GridModel saved = new GridModel(path);
		SwingUtilities.invokeAndWait(() -> again.loadFile(saved));
		assertTrue(((javax.swing.AbstractButton) TestApp.get(again, "viewCheckBox")).isSelected());
		assertEquals(2, again.gridSettings.step);
		assertTrue(again.buildSettingsFile().contains("VTMJ 10.0 1 `"));
	}

	@Test
	void editedGridIsSavedAndOpenedAgain(@TempDir File dir) throws Exception {
		TestApp fixture = new TestApp(dir, new Drill());
		EnvironmentChoice scene = scene(fixture);

		GridDesigner d = designer(fixture, scene);
		JTextField x = field(d, "xSpacingField");
		x.setText("6");
		// leaving the field takes the value, as when the user tabs away
		for (FocusListener l : x.getFocusListeners())
			l.focusLost(new FocusEvent(x, FocusEvent.FOCUS_LOST));
		String path = dir.getPath() + File.separator + "mine.grd";
		d.buildSettingsFile().saveToFile(path);
		assertTrue(new File(path).isFile());

		GridDesigner again = designer(fixture, scene);
		// A new designer still shows the default 5 before loading, so the 6 after loadFile comes
		// from the file.
		assertEquals("5", field(again, "xSpacingField").getText());
		again.loadFile(new GridModel(path));
		assertEquals("6", field(again, "xSpacingField").getText());
	}
}
