/*
 * Starts a download from a URL, user agent, content disposition and MIME type, and returns the id
 * or null.
 */
package com.selledor.shell;

public interface Downloader {
    Long enqueue(String url, String userAgent, String contentDisposition, String mimeType);
}
