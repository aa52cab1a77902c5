/*
 * Supplies raw configuration text, which AssetConfigSource reads from the app assets.
 */
package com.selledor.shell;

import java.io.IOException;

public interface ConfigSource {
    String read() throws IOException;
}
