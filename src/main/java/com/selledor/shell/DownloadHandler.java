/*
 * Turns a web download into an Android DownloadManager job saved in the public Downloads directory
 * under a guessed file name. The job carries the page's user agent and cookies. Cookies come from
 * the injected Mapper, and the flagged constructor defaults it to CookieLookup, which calls back
 * into getCookie2 and CookieManager. The result is the download id, or null when the system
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

    public DownloadHandler(DownloadManager manager2, Mapper cookieProvider2) {
        this.manager = manager2;
        this.cookieProvider = cookieProvider2;
    }

    private static final String _init_$lambda$0(String url) {
        return CookieManager.getInstance().getCookie(url);
    }

    public static String getCookie2(String url) {
        return _init_$lambda$0(url);
    }

    @Override
    public Long enqueue(String url, String userAgent, String contentDisposition, String mimeType) {
        String fileName = fileName$app(url, contentDisposition, mimeType);
        // The guessed name serves as both the title and the file name. Notification visibility 1
        // shows progress and a completion notice. Metered networks are allowed, but roaming is
        // not.
        DownloadManager.Request visibleInDownloadsUi = new DownloadManager.Request(Uri.parse(url)).setTitle(fileName).setDescription(url).setNotificationVisibility(1).setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName).setAllowedOverMetered(true).setAllowedOverRoaming(false);
        if (userAgent != null) {
            visibleInDownloadsUi.addRequestHeader("User-Agent", userAgent);
        }
        // The provider receives the URL and returns the Cookie header value, so the download
        // request carries the WebView's cookies for that URL. A null result adds no Cookie header.
        String cookie = (String) this.cookieProvider.apply(url);
        if (cookie != null) {
            visibleInDownloadsUi.addRequestHeader("Cookie", cookie);
        }
        try {
            return Long.valueOf(this.manager.enqueue(visibleInDownloadsUi));
        } catch (SecurityException unused) {
            return null;
        } catch (IllegalArgumentException unused2) {
            return null;
        }
    }

    public final String fileName$app(String url, String contentDisposition, String mimeType) {
        // URLUtil.guessFileName combines the URL path, the Content-Disposition header and the MIME
        // type.
        return URLUtil.guessFileName(url, contentDisposition, mimeType);
    }

    /**
     * Flag 2 in i replaces provider with a new CookieLookup.
     */
    public DownloadHandler(DownloadManager downloadManager, Mapper provider, int i, DefaultArgsMarker marker) {
        this(downloadManager, (i & 2) != 0 ? new CookieLookup() : provider);
    }
}
