/*
 * The charset text is read in unless it says otherwise.
 */
package text;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public abstract class Encodings {
    public static final Charset DEFAULT = StandardCharsets.UTF_8;
}
