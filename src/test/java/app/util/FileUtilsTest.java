/*
 * Checks the file helpers in a temporary directory. Two lines written are expected to read back as
 * the same list, and a copy is expected to match its source byte for byte. An extension is
 * expected to be dropped from a name, and the highest number to be found among numbered image
 * names.
 */
package app.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FileUtilsTest {

    @Test
    public void linesWrittenAreReadBackAndFilesCopy() throws Throwable {
        File dir = Files.createTempDirectory("files").toFile();
        File lines = new File(dir, "lines.txt");
        assertTrue(FileUtils.writeLines(lines, Arrays.asList("first", "second")));
        assertEquals(Arrays.asList("first", "second"), FileUtils.readLines(lines.getPath()));

        File copy = new File(dir, "copy.txt");
        assertTrue(FileUtils.copyFile(lines.getPath(), copy.getPath()));
        assertArrayEquals(Files.readAllBytes(lines.toPath()), Files.readAllBytes(copy.toPath()));
        assertEquals("IMAGE_3", FileUtils.stripExtension("IMAGE_3.jpg"));
        // 12 is expected to win over 7 and 2, so the suffixes compare as numbers; compared as
        // text, "IMAGE_7" would sort above "IMAGE_12".
        assertEquals(12, FileUtils.maxSuffix(new String[] {"IMAGE_2.jpg", "IMAGE_12.jpg", "IMAGE_7.jpg"}));
    }
}
