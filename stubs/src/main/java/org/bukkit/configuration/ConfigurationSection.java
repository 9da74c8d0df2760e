// Bukkit API stand-in.
package org.bukkit.configuration;

import java.util.List;
import java.util.Set;

public interface ConfigurationSection {
    Set<String> getKeys(boolean deep);
    Object get(String path);
    void set(String path, Object value);
    boolean isSet(String path);
    ConfigurationSection getConfigurationSection(String path);

    default String getString(String path) { Object value = get(path); return value == null ? null : value.toString(); }
    default boolean isString(String path) { return get(path) instanceof String; }
    default int getInt(String path) { return get(path) instanceof Number number ? number.intValue() : 0; }
    default boolean getBoolean(String path) { return getBoolean(path, false); }
    default boolean getBoolean(String path, boolean def) { return get(path) instanceof Boolean value ? value : def; }
    default boolean isList(String path) { return get(path) instanceof List; }
    default List<?> getList(String path) { return get(path) instanceof List<?> list ? list : null; }
}
