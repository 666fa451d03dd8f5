package util;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

/**
 * Reads an INI file: "[section]" lines open a section, "key=value" lines are read with key and
 * value trimmed, and lines starting with ";" or "#" are skipped. A file that cannot be read is
 * printed and leaves the Ini empty.
 */
public class Ini {
	private Map<String, Map<String, String>> sections = new HashMap<String, Map<String, String>>();

	public Ini(String path) {
		Map<String, String> section = null;
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					new FileInputStream(path), "UTF-8"));
			try {
				String line;
				while ((line = reader.readLine()) != null) {
					line = line.trim();
					// The check runs after trim, so indented comment lines are skipped too.
					if (line.startsWith(";") || line.startsWith("#"))
						continue;
					if (line.startsWith("[") && line.endsWith("]")) {
						section = new HashMap<String, String>();
						// A repeated section name replaces the earlier section, and the keys read
						// before it are lost.
						sections.put(line.substring(1, line.length() - 1).trim(), section);
					} else if (section != null && line.indexOf("=") > 0) {
						// Only the first "=" splits, so "a=b=c" gives key "a" and value "b=c".
						// Lines before any section, and lines with "=" first, are ignored.
						section.put(line.substring(0, line.indexOf("=")).trim(), line
								.substring(line.indexOf("=") + 1).trim());
					}
				}
			} finally {
				reader.close();
			}
		} catch (Exception e) {
			// Errors are only printed, so getValue then gives null for every key.
			e.printStackTrace();
		}
	}

	/**
	 * Returns null when the section or the key is not there.
	 */
	public String getValue(String section, String key) {
		Map<String, String> values = sections.get(section);
		return values == null ? null : values.get(key);
	}

}
