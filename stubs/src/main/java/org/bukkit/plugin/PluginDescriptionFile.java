// Stand-in for the Bukkit 1.8.8 API: what a plug-in's plugin.yml says of it.
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class PluginDescriptionFile {
	private final FileConfiguration yaml;

	/**
	 * A missing name, version or main gives null here, unlike Bukkit, which throws
	 * InvalidDescriptionException.
	 */
	public PluginDescriptionFile(InputStream stream) {
		yaml = YamlConfiguration.loadConfiguration(stream);
	}

	public String getName() {
		return yaml.getString("name");
	}

	public String getVersion() {
		return yaml.getString("version");
	}

	public String getMain() {
		return yaml.getString("main");
	}

	public List<String> getAuthors() {
		List<String> authors = yaml.getStringList("authors");
		if (yaml.getString("author") != null) {
			authors.add(0, yaml.getString("author"));
		}
		return authors;
	}

	@SuppressWarnings("unchecked")
	public Map<String, Map<String, Object>> getCommands() {
		Object commands = yaml.get("commands");
		return commands instanceof Map ? (Map<String, Map<String, Object>>) commands : Collections.<String, Map<String, Object>>emptyMap();
	}
}
