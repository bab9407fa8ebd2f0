/*
 * Round-trips a list through writeObjectToFile and readObjectFromFile in a temporary folder. It
 * then checks that a missing file and a file of plain text both read back as null instead of
 * throwing.
 */
package app.core.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

/** Objects written to a file read back; a missing or broken file reads as null. */
public class ObjectFileTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void readsBackWhatWasWrittenAndNullForAMissingOrBrokenFile() throws Exception {
        File file = new File(folder.getRoot(), "curr_list.txt");
        AppUtils.writeObjectToFile(file.getPath(), new ArrayList<>(Arrays.asList("USD", "EUR")));
        // The list read back is a new object that equals the original by content.
        assertEquals(Arrays.asList("USD", "EUR"), AppUtils.readObjectFromFile(file.getPath()));

        assertNull(AppUtils.readObjectFromFile(new File(folder.getRoot(), "none.txt").getPath()));
        // Plain bytes lack the serialization stream header, so opening the object stream already
        // fails.
        Files.write(file.toPath(), "not an object".getBytes());
        assertNull(AppUtils.readObjectFromFile(file.getPath()));
    }
}
