/*
 * Plain JUnit checks, with no Android runtime, of ComConst's host choice and URL trimming and of
 * FileUnit's delete and listing helpers. The file checks run in a temporary folder.
 */
package com.quarivik.xblr.gp;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ComConstAndFileUnitTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void hostFollowsTheReleaseFlagAndDevWins() {
        // getRelativURL strips the chosen host's prefix, returns other URLs whole and passes null
        // through.
        ComConst.setHostPage(true);
        assertEquals(ComConst.HOST_PATH_DIS, ComConst.HOST_PATH);
        assertEquals("res/a.png", ComConst.getRelativURL(ComConst.HOST_PATH_DIS + "res/a.png"));
        assertEquals("https://other.example/a.png", ComConst.getRelativURL("https://other.example/a.png"));
        assertNull(ComConst.getRelativURL(null));
        // isDEV is read only when setHostPage runs. It wins over the flag, and clearing it
        // afterwards leaves the dev host in place until the next call. It is cleared so that other
        // code sees it false.
        ComConst.isDEV = true;
        ComConst.setHostPage(true);
        ComConst.isDEV = false;
        assertEquals(ComConst.HOST_PATH_DEV, ComConst.HOST_PATH);
        ComConst.setHostPage(false);
        assertEquals(ComConst.HOST_PATH_TS, ComConst.HOST_PATH);
    }

    @Test
    public void deleteFileRemovesAFileOrEmptiesAFolder() throws Exception {
        File file = folder.newFile("a.txt");
        assertTrue(FileUnit.deleteFile(file.getPath()));
        assertFalse(file.exists());
        assertFalse(FileUnit.deleteFile(file.getPath()));

        File nested = new File(folder.getRoot(), "d/e");
        assertTrue(nested.mkdirs() && new File(nested, "f.txt").createNewFile());
        folder.newFile("g.txt");
        // On a folder, deleteFile empties it recursively but keeps the folder itself. The empty
        // array below shows the folder still exists, and deleting the now empty folder returns
        // false.
        assertTrue(FileUnit.deleteFile(folder.getRoot().getPath()));
        assertArrayEquals(new String[0], folder.getRoot().list());
        assertFalse(FileUnit.deleteFile(folder.getRoot().getPath()));
    }

    @Test
    public void showFilesPrintsEachLevelDepthFirst() throws Exception {
        File nested = new File(folder.getRoot(), "d/e");
        assertTrue(nested.mkdirs() && new File(nested, "f.txt").createNewFile());
        ByteArrayOutputStream shown = new ByteArrayOutputStream();
        PrintStream out = System.out;
        // The finally restores System.out even if showFiles throws, so later output is not lost.
        System.setOut(new PrintStream(shown, true, "UTF-8"));
        try {
            FileUnit.showFiles(folder.getRoot().getPath());
            FileUnit.showFiles(new File(folder.getRoot(), "missing").getPath());
        } finally {
            System.setOut(out);
        }
        String n = System.lineSeparator();
        // The root itself is not printed, each folder comes before its contents, and the missing
        // path prints one line.
        assertEquals("文件夹:" + nested.getParent() + n + "文件夹:" + nested + n + "文件:" + nested + "/f.txt" + n
                + "文件不存在!" + n, shown.toString("UTF-8"));
    }
}
