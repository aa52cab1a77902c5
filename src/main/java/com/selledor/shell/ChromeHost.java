/*
 * Receives WebView chrome events from the web layer. These are console output, file picking,
 * geolocation and media permission prompts, entering and leaving fullscreen views, and loading
 * progress.
 */
package com.selledor.shell;

import android.net.Uri;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;

public interface ChromeHost {
    void onConsoleMessage(String message);

    boolean onFileChooser(ValueCallback<Uri[]> callback, WebChromeClient.FileChooserParams params);

    void onGeolocationPrompt(String origin, GeolocationPermissions.Callback callback);

    void onHideFullscreen();

    void onPermissionRequest(PermissionRequest request);

    void onProgress(int percent);

    void onShowFullscreen(View view, WebChromeClient.CustomViewCallback callback);
}
