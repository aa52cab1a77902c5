/*
 * Holds the shared index-error thrower used by the list views. As a Mapper it turns a URL string
 * into its WebView cookie through DownloadHandler.getCookie.
 */
package app.collect;

import com.selledor.shell.DownloadHandler;

import function.Mapper;

public final class CookieLookup implements Mapper {
    /**
     * Always throws. The message joins its parts, for example "index: 5, size: 3".
     */
    public static void throwIndexError(String leadingText, int index, Object trailingText, int size) {
        throw new IndexOutOfBoundsException(new StringBuilder(leadingText).append(index).append(trailingText).append(size).toString());
    }

    @Override
    public Object apply(Object obj) {
        return DownloadHandler.getCookie((String) obj);
    }
}
