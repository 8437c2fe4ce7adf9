// Stand-in for the Bukkit 1.8.8 API: nested settings read and written by dotted paths such as "Messages.Prefix".
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class FileConfiguration {
	protected final Map<String, Object> root = new LinkedHashMap<String, Object>();
	private FileConfiguration defaults;

	/** Values that a path takes when this configuration does not set it. */
	public void setDefaults(FileConfiguration defaults) {
		this.defaults = defaults;
	}

	public Object get(String path) {
		Object value = root;
		for (String key : path.split("\\.")) {
			value = value instanceof Map ? ((Map<?, ?>) value).get(key) : null;
		}
		return value == null && defaults != null ? defaults.get(path) : value;
	}

	public String getString(String path) {
		Object value = get(path);
		return value == null ? null : value.toString();
	}

	public int getInt(String path) {
		Object value = get(path);
		return value instanceof Number ? ((Number) value).intValue() : 0;
	}

	public boolean getBoolean(String path, boolean def) {
		Object value = get(path);
		return value instanceof Boolean ? (Boolean) value : def;
	}

	public List<?> getList(String path) {
		Object value = get(path);
		return value instanceof List ? (List<?>) value : null;
	}

	public List<String> getStringList(String path) {
		List<String> strings = new ArrayList<String>();
		List<?> list = getList(path);
		if (list != null) {
			// Unlike Bukkit, which keeps only strings and primitive wrappers, this stub turns
			// every entry, null included, into text.
			for (Object value : list) {
				strings.add(String.valueOf(value));
			}
		}
		return strings;
	}

	@SuppressWarnings("unchecked")
	public void set(String path, Object value) {
		Map<String, Object> section = root;
		String[] keys = path.split("\\.");
		for (int i = 0; i < keys.length - 1; i++) {
			Object next = section.get(keys[i]);
			if (!(next instanceof Map)) {
				section.put(keys[i], next = new LinkedHashMap<String, Object>());
			}
			section = (Map<String, Object>) next;
		}
		// Unlike Bukkit, which removes a path set to null, this stub keeps the key with a null
		// value.
		section.put(keys[keys.length - 1], value);
	}

	public abstract String saveToString();

	public void save(String file) throws IOException {
		File parent = new File(file).getAbsoluteFile().getParentFile();
		parent.mkdirs();
		Files.write(new File(file).toPath(), saveToString().getBytes(StandardCharsets.UTF_8));
	}
}
