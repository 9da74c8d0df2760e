// Bukkit API stand-in.
package org.bukkit.configuration.file;

import java.io.*;
import java.nio.file.Files;
import java.util.*;
import org.bukkit.configuration.ConfigurationSection;
import org.yaml.snakeyaml.*;
import org.yaml.snakeyaml.comments.*;
import org.yaml.snakeyaml.nodes.*;

/** A YAML file as nested maps with "a.b.c" paths; its sections are YamlConfigurations too. */
public class YamlConfiguration implements ConfigurationSection {
    private final Map<String, Object> map;
    private final Map<String, Object> defaults = new LinkedHashMap<>();
    private final Map<String, List<String>> comments = new HashMap<>();
    private final YamlConfigurationOptions options = new YamlConfigurationOptions();

    public YamlConfiguration() { this(new LinkedHashMap<>()); }
    private YamlConfiguration(Map<String, Object> map) { this.map = map; }

    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration config = new YamlConfiguration();
        try (Reader reader = new FileReader(file)) {
            if (new Yaml().load(reader) instanceof Map<?, ?> values) config.load(values, "");
        } catch (FileNotFoundException ignored) {
        } catch (IOException e) {
            // An unreadable file throws here, whereas Bukkit's loadConfiguration logs it and
            // returns an empty configuration.
            throw new UncheckedIOException(e);
        }
        return config;
    }

    private void load(Map<?, ?> values, String prefix) {
        values.forEach((key, value) -> {
            if (value instanceof Map<?, ?> section) load(section, prefix + key + ".");
            else set(prefix + key, value);
        });
    }

    /** The map that holds the path's last key; created on the way when create. */
    @SuppressWarnings("unchecked")
    private Map<String, Object> section(String path, boolean create) {
        Map<String, Object> section = map;
        String[] keys = path.split("\\.");
        for (int i = 0; i < keys.length - 1 && section != null; i++) {
            if (create && !(section.get(keys[i]) instanceof Map)) section.put(keys[i], new LinkedHashMap<String, Object>());
            section = section.get(keys[i]) instanceof Map<?, ?> next ? (Map<String, Object>) next : null;
        }
        return section;
    }

    private static String last(String path) { return path.substring(path.lastIndexOf('.') + 1); }

    public Object get(String path) {
        Map<String, Object> section = section(path, false);
        return section != null && section.containsKey(last(path)) ? section.get(last(path)) : defaults.get(path);
    }

    public void set(String path, Object value) {
        if (value != null) section(path, true).put(last(path), value);
        else if (section(path, false) != null) section(path, false).remove(last(path));
    }

    public boolean isSet(String path) { return section(path, false) != null && section(path, false).containsKey(last(path)); }
    /**
     * This stub ignores deep and gives only the top-level keys, whereas Bukkit lists every nested
     * path when deep is true.
     */
    public Set<String> getKeys(boolean deep) { return new LinkedHashSet<>(map.keySet()); }

    @SuppressWarnings("unchecked")
    public ConfigurationSection getConfigurationSection(String path) {
        return get(path) instanceof Map<?, ?> section ? new YamlConfiguration((Map<String, Object>) section) : null;
    }

    public void addDefault(String path, Object value) { defaults.put(path, value); }
    public void setComments(String path, List<String> lines) { comments.put(path, lines); }
    public YamlConfigurationOptions options() { return options; }

    /** Writes the values (with copyDefaults, the defaults too), the header and the comments set on paths. */
    public void save(File file) throws IOException {
        if (options.copyDefaults) defaults.forEach((path, value) -> { if (!isSet(path)) set(path, value); });
        DumperOptions dumper = new DumperOptions();
        dumper.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        dumper.setProcessComments(true);
        Yaml yaml = new Yaml(dumper);
        Node node = yaml.represent(map);
        comment(node, "");
        StringWriter out = new StringWriter();
        if (options.header != null) out.write("# " + options.header.replace("\n", "\n# ") + "\n\n");
        yaml.serialize(node, out);
        file.getAbsoluteFile().getParentFile().mkdirs();
        Files.writeString(file.toPath(), out.toString());
    }

    private void comment(Node node, String prefix) {
        if (node instanceof MappingNode mapping) for (NodeTuple tuple : mapping.getValue()) {
            String path = prefix + ((ScalarNode) tuple.getKeyNode()).getValue();
            if (comments.containsKey(path)) tuple.getKeyNode().setBlockComments(comments.get(path).stream()
                    .map(line -> new CommentLine(null, null, " " + line, CommentType.BLOCK)).toList());
            comment(tuple.getValueNode(), path + ".");
        }
    }
}
