/*
 * Reads the bundled config.json asset as a whole string for ConfigLoader to parse.
 */
package com.selledor.shell;

import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringWriter;

import text.Encodings;

public final class AssetConfigSource implements ConfigSource {
    private final AssetManager assets;

    public AssetConfigSource(AssetManager assets) {
        this.assets = assets;
    }

    @Override
    public String read() throws IOException {
        // A failure to open propagates as IOException before the try. Once open, the stream is
        // closed through the reader in the finally block, even if a read fails.
        InputStream stream = this.assets.open("config.json");
        BufferedReader reader = new BufferedReader(new InputStreamReader(stream, Encodings.DEFAULT), 8192);
        String text;
        try {
            StringWriter writer = new StringWriter();
            char[] buffer = new char[8192];
            // Copies in 8192-character chunks until read returns -1 at end of stream.
            for (int read = reader.read(buffer); read >= 0; read = reader.read(buffer)) {
                writer.write(buffer, 0, read);
            }
            text = writer.toString();
        } finally {
            reader.close();
        }
        return text;
    }
}
