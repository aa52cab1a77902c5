/*
 * Reads the config text from a ConfigSource and hands it to ShellConfig.Companion.parse. A read
 * failure becomes a ConfigException that keeps the IOException as its cause.
 */
package com.selledor.shell;

import java.io.IOException;

public final class ConfigLoader {
    private final ConfigSource source;

    public ConfigLoader(ConfigSource source) {
        this.source = source;
    }

    public final ShellConfig load() throws ConfigException {
        String text;
        try {
            text = this.source.read();
        } catch (IOException e) {
            throw new ConfigException("assets/config.json could not be read", e);
        }
        return ShellConfig.Companion.parse(text);
    }
}
