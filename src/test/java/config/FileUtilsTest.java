/*
 * Tests FileUtils' string helpers for extensions, folders and roots on paths with either kind of
 * slash, and its copy, list and delete of a whole tree in a JUnit temporary folder, including a
 * tree that holds a symbolic link.
 */
package config;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FileUtilsTest {

    @TempDir
    Path dir;

    @Test
    void extensionsAreAddedReplacedAndStripped() {
        assertEquals("show.3dj", FileUtils.replaceExtension("show.3dz", ".3dj"));
        // addExtension leaves a name that already ends with the extension unchanged.
        assertEquals("show.3dj", FileUtils.addExtension("show.3DJ".toLowerCase(), ".3dj"));
        assertEquals("a/b.c/name.pdf", FileUtils.withExtension("a/b.c/name", "pdf"));
        // An existing extension is kept even when its case differs, and the dot in b.c belongs to
        // a folder, so it does not count as an extension.
        assertEquals("a/b.c/name.PDF", FileUtils.withExtension("a/b.c/name.PDF", "pdf"));
        assertEquals("a/b.c/name", FileUtils.removeExtension("a/b.c/name"));
        // stripExtension gives x and getExtension gives 3dj without the dot, so together they
        // rebuild x.left.3dj.
        assertEquals("x.left.3dj", FileUtils.stripExtension("x.3dj") + ".left." + FileUtils.getExtension("x.3dj"));
        assertEquals("C:\\drills\\", FileUtils.getDirectory("C:\\drills\\x.3dj"));
        assertEquals("x", FileUtils.displayName("C:\\drills\\x.3dj"));
        // For a network path the root is the two leading backslashes.
        assertEquals("\\\\", FileUtils.getRoot("\\\\server\\share\\t.png"));
        // stripRoot removes the drive letter together with the slash after it.
        assertEquals("drills/x.png", FileUtils.stripRoot("C:/drills/x.png"));
    }

    @Test
    void treesAreCopiedListedAndDeleted() throws Exception {
        File src = dir.resolve("src").toFile();
        new File(src, "sub").mkdirs();
        Files.write(new File(src, "a.prod").toPath(), "A".getBytes());
        Files.write(new File(src, "sub/b.txt").toPath(), "B".getBytes());
        String dst = dir.resolve("dst").toString();
        assertTrue(FileUtils.copyTree(src.getPath(), dst));
        assertEquals("B", new String(Files.readAllBytes(new File(dst, "sub/b.txt").toPath())));
        // listFiles returns bare names rather than paths, and only those ending in .prod.
        assertArrayEquals(new String[] { "a.prod" }, FileUtils.listFiles(dst, ".prod"));
        String[] names = FileUtils.listNames(dst);
        // The names are sorted before the comparison, so the order listNames returns them in does
        // not matter, and the folder sub is included.
        Arrays.sort(names);
        assertArrayEquals(new String[] { "a.prod", "sub" }, names);
        assertTrue(FileUtils.deleteTree(dst));
        assertFalse(FileUtils.exists(dst));
    }

    @Test
    void deletingATreeRemovesALinkInItButNotWhatItLinksTo() throws Exception {
        Path outside = dir.resolve("outside");
        Files.createDirectories(outside);
        Files.write(outside.resolve("keep.txt"), "K".getBytes());
        Path tree = dir.resolve("tree");
        Files.createDirectories(tree);
        Files.createSymbolicLink(tree.resolve("link"), outside);
        // deleteTree must remove the link itself and still leave outside/keep.txt in place.
        assertTrue(FileUtils.deleteTree(tree.toString()));
        assertFalse(Files.exists(tree));
        assertTrue(Files.exists(outside.resolve("keep.txt")));
    }
}
