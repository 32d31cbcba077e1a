/*
 * Checks that a drill survives saving and loading. sample builds a three-page drill with data in
 * each chunk, write turns it into version-8 bytes, and assertSame compares the drill read back
 * with what sample put in. The tests run that round trip through a file, through a .3dz package,
 * through the older writers for layouts 4 to 7, and for single fields. Input that cannot be read
 * must make read throw IOException.
 */
package app.drill;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Vector;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import app.camera.CameraState;
import app.coords.Vector2;
import app.view.GridModel;

import com.jme3.math.Vector3f;

/** The drill document saved as a .3dj file and as a .3dz package and read back. */
class DrillFileTest {
	@TempDir
	Path dir;

	/** A drill with something in every chunk the version-8 writer produces. */
	private static Drill sample() {
		Drill d = new Drill();
		// Three pages; assertSame and olderLayoutsReadBack both expect getPageCount() to be 3.
		d.reset(3, new GridModel());
		d.designer = "Designer A";
		d.tag = "XY1234";
		d.mirrored = true;
		d.locked = true;
		d.setTitle("Opener");
		d.fixedTempo = 144;
		d.setCoverText("Cover text", 1);
		// The label, the performers, both favourites and the command range all use id 7, which
		// ties them together.
		Label l = new Label((short) 7, "A1", "Alice");
		l.setInstruction("Step off on 1");
		d.getCastList().addElement(l);
		d.colorIndex(Color.red);
		for (int i = 0; i < 3; i++) {
			Performer p = new Performer();
			// Page i gets its performer at x = 10 + i and a camera look-at z of i, so every page
			// differs from the others. Page 1, for example, must read back with x = 11.
			p.position = new Vector2(10f + i, 20f);
			p.setPerformerId(null, (short) 7);
			p.symbol = 'X';
			d.getPage(i).addElement(p);
			d.getPage(i).setExtraData(new CameraState(new Vector3f(1, 2, 3), new Vector3f(4, 5, i)));
		}
		EventElement prop = new EventElement(d);
		prop.setId((short) 3);
		prop.points[0] = new Vector2(1f, 2f);
		prop.points[1] = new Vector2(5f, 6f);
		prop.setRotation(45f);
		EventElement move = new EventElement(d);
		move.setId((short) 4);
		move.points[0] = new Vector2(3f, 3f);
		// A non-zero special code. assertSame expects it to read back as isSpecial(), and with no
		// second point, since only points[0] is set here.
		move.specialCode = 2;
		Template text = new Template(d);
		text.setId((short) 5);
		text.points[0] = new Vector2(0f, 0f);
		text.points[1] = new Vector2(8f, 4f);
		text.setText("Hello\nworld");
		CoverHandle cover = new CoverHandle(d);
		cover.setId((short) 6);
		cover.corners[0] = new Vector2(0f, 0f);
		cover.corners[1] = new Vector2(9f, 9f);
		cover.carrierIndex = 7;
		d.getPage(0).getWalls().addItem(prop);
		d.getPage(0).getWalls().addItem(move);
		d.getPage(0).getWalls().addItem(text);
		d.getPage(0).getWalls().addItem(cover);
		CommandRecord fav = new CommandRecord();
		fav.setTitle("Front line");
		fav.getIds().add(Short.valueOf((short) 7));
		// Indexes -1 and 1 give the two favourite lists assertSame reads back: getFavoriteName
		// finds the first one by its ids, and getFavorites(1) must hold exactly the second one.
		d.addFavorite(-1, fav);
		CommandRecord sel = new CommandRecord();
		sel.setTitle("Page sel");
		sel.getIds().add(Short.valueOf((short) 7));
		d.addFavorite(1, sel);
		java.util.Hashtable names = new java.util.Hashtable();
		names.put(Character.valueOf('X'), "Trumpet");
		d.setSymbolMap(names);
		d.getSync().addSample(0.5);
		d.getSync().addSample(1.25);
		d.getPointTable().addNewItem(2, true, "Ballad");
		return d;
	}

	private static byte[] write(Drill d) throws IOException {
		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		// Version 8 with the flag false, the same arguments the reads in this file pass.
		d.write(new DataOutputStream(bo), 8, false);
		return bo.toByteArray();
	}

	private static void assertSame(Drill d) {
		assertEquals(3, d.getPageCount());
		// The warnings text is the failure message, so a failed check shows what the reader
		// reported.
		assertFalse(d.hasWarnings(), d.getWarningsText());
		assertEquals("Designer A", d.designer);
		assertEquals("XY1234", d.tag);
		assertTrue(d.mirrored && d.locked);
		assertEquals("Opener", d.getTitle());
		assertEquals(144, d.fixedTempo);
		assertEquals("Cover text", d.getCoverText(1));
		Label l = d.getCast((short) 7);
		assertNotNull(l);
		assertEquals("Alice", l.getName());
		assertEquals("Step off on 1", l.getInstruction());
		assertEquals(Color.red, d.getColor(d.colorIndex(Color.red)));
		for (int i = 0; i < 3; i++) {
			Performer p = d.getPage(i).findById((short) 7);
			assertNotNull(p);
			assertEquals(10f + i, p.position.x, 0.01f);
			assertEquals(i, d.getPage(i).getExtraData().lookAtPoint.z, 0.001f);
		}
		ElementList walls = d.getPage(0).getWalls();
		assertEquals(4, walls.size());
		EventElement prop = (EventElement) walls.findById((short) 3);
		assertEquals(45f, prop.getRotation(), 0f);
		assertEquals(6f, prop.points[1].y, 0f);
		assertTrue(((EventElement) walls.findById((short) 4)).isSpecial());
		assertNull(((EventElement) walls.findById((short) 4)).points[1]);
		assertEquals("Hello\nworld", ((Template) walls.findById((short) 5)).getText());
		assertEquals(7, ((CoverHandle) walls.findById((short) 6)).carrierIndex);
		// vec builds the one-element id list holding 7 that the favourite was saved with.
		assertEquals("Front line", d.getFavoriteName(vec((short) 7)));
		assertEquals(1, d.getFavorites(1).size());
		assertEquals("Trumpet", d.getSymbolName('X'));
		assertEquals(2, d.getSync().size());
		assertEquals(1.25, d.getSync().getSample(1), 1e-9);
		PageNode tab = d.getPointTable().findById(2);
		assertNotNull(tab);
		assertTrue(tab.isSubset());
		assertEquals("Ballad", tab.getTitle());
	}

	private static Vector vec(short id) {
		Vector v = new Vector();
		v.add(Short.valueOf(id));
		return v;
	}

	@Test
	void drillFileKeepsEveryChunk() throws Exception {
		File f = dir.resolve("show.3dj").toFile();
		try (FileOutputStream out = new FileOutputStream(f)) {
			out.write(write(sample()));
		}
		Drill back = new Drill();
		back.loadFromPath(f.getPath(), 8, false);
		assertFalse(back.dirty);
		assertSame(back);
		// Written again, the file is the same byte for byte.
		assertTrue(java.util.Arrays.equals(Files.readAllBytes(f.toPath()), write(back)));
	}

	@Test
	void packageKeepsTheDrillAndItsFiles() throws Exception {
		File media = dir.resolve("song.ogg").toFile();
		Files.write(media.toPath(), new byte[] { 1, 2, 3 });
		Drill d = sample();
		// The media path gets a file: prefix. After relinking, the drill must name the copy inside
		// the package, which is checked by file name only.
		d.getSync().setFileName("file:" + media.getPath(), false);
		String temp = dir.resolve("tmp").toString() + File.separator;
		new File(temp).mkdirs();
		String pkgName = dir.resolve("show.3dz").toString();
		Package pkg = Package.create(pkgName, temp);
		pkg.loadIni();
		pkg.setIncludes(true, true, true, false, false, true, true);
		d.setPackage(pkg);
		d.setFileName(pkg.getPath() + "show.3dj");
		// Order matters for the checks after reopening. gatherFiles and relinkFiles run before the
		// drill is written, so the saved bytes already carry the relinked names, and the read-back
		// sync file name is expected to be song.ogg.
		pkg.gatherFiles(d);
		d.relinkFiles();
		try (FileOutputStream out = new FileOutputStream(d.getFileName())) {
			out.write(write(d));
		}
		// The .3dz file is produced only here, after the drill file was written under
		// pkg.getPath(); the next assertion checks that it exists.
		pkg.save(temp);
		assertTrue(new File(pkgName).isFile());

		// A fresh Package opened from the .3dz path alone, so everything checked below has gone
		// through the saved package file.
		Package opened = new Package(pkgName, temp);
		Drill back = new Drill();
		back.loadFromPath(opened.getPackagePath(), 8, false);
		assertSame(back);
		assertEquals("song.ogg", new File(back.getSync().getFileName()).getName());
		assertTrue(new File(opened.getPath() + "song.ogg").isFile());
		assertTrue(opened.hasOggAudio(back));
	}

	@Test
	void packageWithoutIncludeSettingsHasItsOggAudio() throws Exception {
		Drill d = sample();
		// No song.ogg is created in this test, so hasOggAudio must answer true from the drill's
		// file name and the include settings alone.
		d.getSync().setFileName("file:" + dir.resolve("song.ogg"), false);
		Package pkg = Package.create(dir.resolve("show.3dz").toString(), dir.toString() + File.separator);
		pkg.loadIni();
		// With loadIni and no setIncludes call, audio must already be included.
		assertTrue(pkg.includesAudio());
		assertTrue(pkg.hasOggAudio(d));
	}

	@Test
	void olderLayoutsReadBack() throws Exception {
		Drill d = sample();
		// Each pass writes the same sample with one older writer and reads it with the version-8
		// reader; the version number in each message names the layout that failed.
		for (int version = 4; version <= 7; version++) {
			ByteArrayOutputStream bo = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(bo);
			if (version == 4)
				d.writeV4(out, 4);
			else if (version == 5)
				d.writeV5(out, 5);
			else if (version == 6)
				d.writeV5Extended(out, 6);
			else
				d.writeV7(out, 7, false);
			Drill back = new Drill();
			back.read(new DataInputStream(new ByteArrayInputStream(bo.toByteArray())), 8, false);
			assertEquals(3, back.getPageCount(), "version " + version);
			assertFalse(back.hasWarnings(), "version " + version + ": " + back.getWarningsText());
			assertEquals("Alice", back.getCast((short) 7).getName(), "version " + version);
			// 11 is page 1's x, from 10 + 1 in sample.
			assertEquals(11f, back.getPage(1).findById((short) 7).position.x, 0.01f);
		}
	}

	@Test
	void sixthLayoutKeepsThePropsAfterASpecialOne() throws Exception {
		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		sample().writeV5Extended(new DataOutputStream(bo), 6);
		Drill back = new Drill();
		back.read(new DataInputStream(new ByteArrayInputStream(bo.toByteArray())), 8, false);
		// All four page-0 items from sample must survive. The special one is added second, so the
		// items after it must still be read.
		assertEquals(4, back.getPage(0).getWalls().size());
	}

	@Test
	void accentedPageTitleReadsBack() throws Exception {
		Drill d = sample();
		// The accented title is written as a Unicode escape, so the source file's encoding cannot
		// change it; it must read back unchanged through version 8.
		d.getPointTable().addNewItem(1, false, "Entr\u00e9e");
		Drill back = new Drill();
		back.read(new DataInputStream(new ByteArrayInputStream(write(d))), 8, false);
		assertEquals("Entr\u00e9e", back.getPointTable().findById(1).getTitle());
	}

	@Test
	void rejectsForeignAndNewerFiles() {
		byte[] bytes = new byte[] { 'N', 'O', 'P', 'E', 0, 0, 0, 10, 0, 8, 0, 0 };
		// Both byte arrays must be refused with IOException rather than read as a drill.
		assertThrows(IOException.class, () -> new Drill().read(new DataInputStream(new ByteArrayInputStream(bytes)), 8, false));
		byte[] newer = new byte[] { '3', 'D', 'J', 'V', 0, 0, 0, 10, 0, 9, 0, 0, 0, 0, 0, 0, 0, 0 };
		assertThrows(IOException.class, () -> new Drill().read(new DataInputStream(new ByteArrayInputStream(newer)), 8, false));
	}

	@Test
	void faceChunkCarriesFacingInOldFormats() throws Exception {
		Drill d = sample();
		Performer p = d.getPage(2).findById((short) 7);
		PerformerVisuals v = p.copyExpression();
		v.setFaceStyle(2);
		v.setFaceAngle(1.5f);
		p.replaceExpression(v);
		// Setting the face style and angle on a page-2 performer must make the drill report
		// conflicts for the older layout, yet the version-6 writer must still carry both values.
		assertTrue(d.hasV5Conflicts());
		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		d.writeV5Extended(new DataOutputStream(bo), 6);
		Drill back = new Drill();
		back.read(new DataInputStream(new ByteArrayInputStream(bo.toByteArray())), 8, false);
		PerformerVisuals w = back.getPage(2).findById((short) 7).getExpression();
		assertEquals(2, w.getFaceStyle());
		assertEquals(1.5f, w.getFaceAngle(), 0f);
	}
	@Test
	void visualsPropsTexturesMapsAndCommandsRoundTrip() throws Exception {
		Drill d = sample();
		File png = dir.resolve("flag.png").toFile();
		// A real 2 x 2 PNG is written so that setImage has a readable file to take.
		javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(2, 2, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", png);
		((EventElement) d.getPage(0).getWalls().findById((short) 3)).setImage(png.getPath(), new java.awt.Frame());
		d.getVideoSettings().setBodyTypeId(1003);
		PerformerVisuals v = d.getPage(1).findById((short) 7).copyExpression();
		v.setBodyTypeId(1007);
		d.getPage(1).findById((short) 7).replaceExpression(v);
		d.getTextures().add(new app.camera.TextureMapInfo(1003, dir.resolve("cloth.png").toString()));
		// Symbol X gets the three values 1001, 2 and 3; valueA and valueC are checked after the
		// read.
		d.getRangeMap().setEntry('X', 1001, 2, 3);
		d.getCommands().addRange((short) 7, 1, 2, "Brass", "Slide");

		Drill back = new Drill();
		back.read(new DataInputStream(new ByteArrayInputStream(write(d))), 8, false);
		assertFalse(back.hasWarnings(), back.getWarningsText());
		// Compared by file name only, so the check does not depend on the folder the name comes
		// with.
		assertEquals("flag.png", new File(back.getPropList().getName(0)).getName());
		assertEquals(1003, back.getVideoSettings().getBodyTypeId());
		assertEquals(1007, back.getPage(1).findById((short) 7).getExpression().getBodyTypeId());
		assertEquals("cloth.png", back.getTextures().findByModelId(1003).getFileName());
		assertEquals(1001, back.getRangeMap().getEntry('X').valueA);
		assertEquals(3, back.getRangeMap().getEntry('X').valueC);
		app.lines.TabRange r = back.getCommands().rangesWithId((short) 7).getRange(0);
		assertEquals("Brass", r.getGroup());
		assertEquals(2, r.getStopTab());
	}

	@Test
	void symbolWithNoBodyKeepsTheSymbolsAfterIt() throws Exception {
		Drill d = sample();
		// A gets a valueA of -1. The read must still return A's valueC and all of B's entries
		// unchanged, with no warnings.
		d.getRangeMap().setEntry('A', -1, 2, 3);
		d.getRangeMap().setEntry('B', 1001, 4, 5);
		Drill back = new Drill();
		back.read(new DataInputStream(new ByteArrayInputStream(write(d))), 8, false);
		assertFalse(back.hasWarnings(), back.getWarningsText());
		assertEquals(3, back.getRangeMap().getEntry('A').valueC);
		assertEquals(1001, back.getRangeMap().getEntry('B').valueA);
		assertEquals(5, back.getRangeMap().getEntry('B').valueC);
	}
}
