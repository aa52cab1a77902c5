/*
 * Turns a web download into an Android DownloadManager job saved in the public Downloads directory
 * under a guessed file name. The job carries the page's user agent and cookies. Cookies come from
 * the injected Mapper, and the flagged constructor defaults it to CookieLookup, which calls back
 * into getCookie and CookieManager. The result is the download id, or null when the system
 * refuses.
 */
package com.selledor.shell;

import android.app.DownloadManager;
import android.net.Uri;
import android.os.Environment;
import android.webkit.CookieManager;
import android.webkit.URLUtil;

import app.collect.CookieLookup;
import function.Mapper;
import util.DefaultArgsMarker;

public final class DownloadHandler implements Downloader {
    private final Mapper cookieProvider;
    private final DownloadManager manager;

    public DownloadHandler(DownloadManager manager, Mapper cookieProvider) {
        this.manager = manager;
        this.cookieProvider = cookieProvider;
    }

    private static final String readCookie(String url) {
        return CookieManager.getInstance().getCookie(url);
    }

    public static String getCookie(String url) {
        return readCookie(url);
    }

    @Override
    public Long enqueue(String url, String userAgent, String contentDisposition, String mimeType) {
        String fileName = fileName(url, contentDisposition, mimeType);
        // The guessed name serves as both the title and the file name. The notification shows
        // progress and a completion notice. Metered networks are allowed, but roaming is
        // not.
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url)).setTitle(fileName).setDescription(url).setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED).setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName).setAllowedOverMetered(true).setAllowedOverRoaming(false);
        if (userAgent != null) {
            request.addRequestHeader("User-Agent", userAgent);
        }
        // The provider receives the URL and returns the Cookie header value, so the download
        // request carries the WebView's cookies for that URL. A null result adds no Cookie header.
        String cookie = (String) this.cookieProvider.apply(url);
        if (cookie != null) {
            request.addRequestHeader("Cookie", cookie);
        }
        try {
            return this.manager.enqueue(request);
        } catch (SecurityException | IllegalArgumentException refused) {
            return null;
        }
    }

    public final String fileName(String url, String contentDisposition, String mimeType) {
        // URLUtil.guessFileName combines the URL path, the Content-Disposition header and the MIME
        // type.
        return URLUtil.guessFileName(url, contentDisposition, mimeType);
    }

    /**
     * Flag 2 in mask replaces provider with a new CookieLookup.
     */
    public DownloadHandler(DownloadManager downloadManager, Mapper provider, int mask, DefaultArgsMarker marker) {
        this(downloadManager, (mask & 2) != 0 ? new CookieLookup() : provider);
    }
}
