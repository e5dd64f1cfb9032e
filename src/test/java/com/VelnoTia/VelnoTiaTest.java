/*
 * Tests the VelnoTia component's file operations inside a fresh temporary folder that holds a
 * three-byte a.txt and an empty sub folder. The anonymous Form records each dispatched event, so
 * the tests can check the GotPath events in the order they were fired. The Explorer tests show
 * that VelnoTia keeps a current folder: relative names resolve against it, and a bare file name
 * leaves the listing unchanged but still reports the joined path. The other tests check each
 * returned status message, then inspect the disk through java.nio.
 */
package com.VelnoTia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.appinventor.components.runtime.Component;
import com.google.appinventor.components.runtime.Form;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

// Runs with stubs/bin, the device's ls stand-in, first on PATH (see pom.xml).
public class VelnoTiaTest {

    @Rule
    public TemporaryFolder temporary = new TemporaryFolder();

    /**
     * JUnit 4 builds a new test instance for every test method, so this list starts empty in each
     * test.
     */
    private final List<String> events = new ArrayList<>();
    private final VelnoTia velnoTia = new VelnoTia(new Form() {
        @Override
        public void dispatchEvent(Component component, String eventName, Object... args) {
            // Only the first argument is recorded, so an event fired without arguments would throw
            // here.
            events.add(eventName + " " + args[0]);
        }
    });
    private String dir;

    @Before
    public void makeFolder() throws IOException {
        // The trailing slash lets tests append names directly, and it matches the slash-ended
        // folder paths that Explorer returns.
        dir = temporary.getRoot().getPath() + "/";
        Files.writeString(new File(dir, "a.txt").toPath(), "abc");
        new File(dir, "sub").mkdir();
    }

    private String parent() {
        return temporary.getRoot().getParent() + "/";
    }

    private String read(String path) throws IOException {
        return Files.readString(new File(path).toPath());
    }

    @Test
    public void explorerListsAbsoluteThenRelativeFolderAndPassesOnBareName() {
        String listing = velnoTia.Explorer(dir);
        // The expected listing is the parent folder, then the folder itself, then each entry
        // preceded by a space and followed by a comma, with folders marked by a trailing slash.
        // For a root of /tmp/j1/, this gives "/tmp/,/tmp/j1/, a.txt, sub/,".
        assertEquals(parent() + "," + dir + ", a.txt, sub/,", listing);
        assertEquals("GotPath " + dir, events.get(0));

        String inner = velnoTia.Explorer("sub/");
        assertEquals(dir + "," + dir + "sub/,", inner);
        assertEquals("GotPath " + dir + "sub/", events.get(1));

        // b.txt is not a folder, so the current folder stays sub/ and the listing repeats, while
        // the event reports the name joined to sub/.
        assertEquals(inner, velnoTia.Explorer("b.txt"));
        assertEquals("GotPath " + dir + "sub/b.txt", events.get(2));

        // a top-level folder named without its trailing slash
        String top = dir.substring(0, dir.indexOf('/', 1));
        // For a dir of /tmp/j1/, indexOf('/', 1) finds the second slash, so top is /tmp. Its
        // listing must begin with the root "/" and then "/tmp/", with the slash added.
        assertTrue(velnoTia.Explorer(top).startsWith("/," + top + "/,"));
    }

    @Test
    public void pathSetsFolderThatExplorerStartsFrom() {
        velnoTia.Path(dir);
        assertEquals(dir + "," + dir + "sub/,", velnoTia.Explorer("sub/"));
        assertEquals("GotPath " + dir + "sub/", events.get(0));
    }

    @Test
    public void explorerXGivesSizeOfFilesAndDashForFolders() {
        String[] lines = velnoTia.ExplorerX(dir).split("\n");
        // The size 3 is the byte count of "abc". Only the first fields are checked, so any fields
        // after the size may vary.
        assertTrue(lines[0], lines[0].startsWith("F| a.txt|3|"));
        assertTrue(lines[1], lines[1].startsWith("D| sub/|-|"));
    }

    @Test
    public void existsForFileAndEmptyFolderNotForMissingPath() {
        assertTrue(velnoTia.Exists(dir + "a.txt"));
        assertTrue(velnoTia.Exists(dir + "sub/"));
        assertFalse(velnoTia.Exists(dir + "missing"));
    }

    @Test
    public void showContentKeepsLineEnds() throws IOException {
        Files.writeString(new File(dir, "two.txt").toPath(), "a\nb\n");
        assertEquals("a\nb\n", velnoTia.ShowContent(dir + "two.txt"));
    }

    @Test
    public void createFileMakesEmptyFile() throws IOException {
        assertEquals("Created file.", velnoTia.CreateFile(dir + "new.txt"));
        assertEquals("", read(dir + "new.txt"));
    }

    @Test
    public void textToFileWritesThenAddsAndRefusesOtherOperators() throws IOException {
        assertEquals("Written text.", velnoTia.TextToFile("one", ">", dir + "t.txt"));
        // The spaces around ">>" are accepted. Each write ends the text with a newline, which the
        // next line confirms.
        velnoTia.TextToFile("two", " >> ", dir + "t.txt");
        assertEquals("one\ntwo\n", read(dir + "t.txt"));

        // A rejected operator must leave the file as it was, which the next check confirms.
        assertEquals("writeOrAdd must be '>' or '>>'.", velnoTia.TextToFile("x", "| rm", dir + "t.txt"));
        assertEquals("one\ntwo\n", read(dir + "t.txt"));
    }

    @Test
    public void makeDirMakesFolder() {
        assertEquals("Created directory.", velnoTia.MakeDir(dir + "made"));
        assertTrue(new File(dir, "made").isDirectory());
    }

    @Test
    public void removeFileRemovesFileButRefusesFolder() {
        assertEquals("Removed file.", velnoTia.RemoveFile(dir + "a.txt"));
        assertFalse(new File(dir, "a.txt").exists());

        assertEquals("This is a directory, it has not been removed.", velnoTia.RemoveFile(dir + "sub/"));
        assertTrue(new File(dir, "sub").exists());
    }

    @Test
    public void removeDirRemovesFolderButRefusesPathWithoutSlash() throws IOException {
        new File(dir, "sub/in.txt").createNewFile();
        // Without a trailing slash the path counts as a file, so the folder is refused even though
        // it exists.
        assertEquals("This is a file, it has not been removed.", velnoTia.RemoveDir(dir + "sub"));
        assertTrue(new File(dir, "sub").exists());

        assertEquals("Removed directory.", velnoTia.RemoveDir(dir + "sub/"));
        assertFalse(new File(dir, "sub").exists());
    }

    @Test
    public void copyCopiesFileAndFolder() throws IOException {
        assertEquals("Copied.", velnoTia.Copy(dir + "a.txt", dir + "sub/b.txt"));
        assertEquals("abc", read(dir + "sub/b.txt"));
        assertTrue(new File(dir, "a.txt").exists());

        // This copies the whole folder, including the b.txt made by the first copy.
        velnoTia.Copy(dir + "sub/", dir + "copy/");
        assertEquals("abc", read(dir + "copy/b.txt"));
    }

    @Test
    public void moveRenames() throws IOException {
        assertEquals("Renamed or moved.", velnoTia.Move(dir + "a.txt", dir + "sub/b.txt"));
        assertEquals("abc", read(dir + "sub/b.txt"));
        assertFalse(new File(dir, "a.txt").exists());
    }

    @Test
    public void runGivesOutputLines() {
        // The shell runs both commands, and each output line comes back ending with a newline.
        assertEquals("1\n2\n", velnoTia.Run("echo 1; echo 2"));
    }

    @Test
    public void singleQuoteInNameAndTextStaysInsideArgument() throws IOException {
        // A single quote in both the text and the file name must reach the disk unchanged.
        velnoTia.TextToFile("it's", ">", dir + "l'a.txt");
        assertEquals("it's\n", read(dir + "l'a.txt"));
        assertTrue(velnoTia.Exists(dir + "l'a.txt"));
    }
}
