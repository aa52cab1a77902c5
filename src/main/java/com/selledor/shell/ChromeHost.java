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
    void onConsoleMessage(String str);

    boolean onFileChooser(ValueCallback<Uri[]> valueCallback, WebChromeClient.FileChooserParams fileChooserParams);

    void onGeolocationPrompt(String str, GeolocationPermissions.Callback callback);

    void onHideFullscreen();

    void onPermissionRequest(PermissionRequest permissionRequest);

    void onProgress(int i);

    void onShowFullscreen(View view, WebChromeClient.CustomViewCallback customViewCallback);
}
