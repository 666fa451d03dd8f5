/*
 * Checks Ini against files written into a temporary directory: lookup by section and key with
 * trimming, skipping of comment lines, and a path that cannot be opened.
 */
package util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class IniTest {
	@TempDir
	Path dir;

	@Test
	void readsKeysBySectionAndSkipsComments() throws Exception {
		Path file = dir.resolve("a.ini");
		// Spaces around the key and the value are trimmed, and the ";" and "#" lines are skipped.
		Files.write(file, Arrays.asList("[One]", "  key =  value one ", "; key=comment",
				"# other=comment", "[Two]", "key=value two"));
		Ini ini = new Ini(file.toString());
		assertEquals("value one", ini.getValue("One", "key"));
		assertEquals("value two", ini.getValue("Two", "key"));
		// "other" appears only on a comment line.
		assertNull(ini.getValue("One", "other"));
		assertNull(ini.getValue("Three", "key"));
	}

	@Test
	void unreadableFileLeavesItEmpty() {
		// A file inside a directory that does not exist cannot be opened, so every lookup returns
		// null.
		Ini ini = new Ini(dir.resolve("missing" + File.separator + "a.ini").toString());
		assertNull(ini.getValue("AgileAP", "url"));
	}
}
