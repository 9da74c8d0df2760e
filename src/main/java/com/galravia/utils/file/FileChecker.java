package com.galravia.utils.file;

import java.io.File;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.configuration.file.YamlConfiguration;

/**
 * A YAML file with declared params. A subclass declares its params in needle(), each with its
 * default; the values the owner set in the file win over the defaults.
 */
public abstract class FileChecker {

    File file;
    YamlConfiguration config;
    Map<String, Object> params = new LinkedHashMap<>();
    Map<String, String> comments = new LinkedHashMap<>();

    public FileChecker(String path) {
        file = new File(path);
        // Read at once, so getParam sees the owner's values before checkStorage() has run.
        config = YamlConfiguration.loadConfiguration(file);
        needle();
    }

    public abstract void needle();

    public void addParam(String key, Object value) {
        params.put(key, value);
    }

    public void addParam(String key, Object value, String comment) {
        addParam(key, value);
        comments.put(key, comment);
    }

    public Object getParam(String key) {
        return config.isSet(key) ? config.get(key) : params.get(key);
    }

    public String getStringParam(String key) {
        return String.valueOf(getParam(key));
    }

    /**
     * Writes every param that the file lacks with its default, and the comments, keeping the
     * owner's values.
     */
    public void checkStorage() {
        params.forEach((key, value) -> {
            if (!config.isSet(key)) config.set(key, value);
        });
        comments.forEach((key, comment) -> config.setComments(key, List.of(comment)));
        try {
            config.save(file);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }
}
