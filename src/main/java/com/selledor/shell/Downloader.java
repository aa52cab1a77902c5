/*
 * Starts a download from a URL, user agent, content disposition and MIME type, and returns the id
 * or null.
 */
package com.selledor.shell;

public interface Downloader {
    Long enqueue(String str, String str2, String str3, String str4);
}
