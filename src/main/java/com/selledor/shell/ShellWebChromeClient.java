/*
 * Passes WebChromeClient callbacks one-for-one onto ChromeHost methods and keeps no state of its
 * own. Each override first calls getClass() on its arguments, so a null fails at once with
 * NullPointerException, then forwards only what the host takes. For example, the WebView in
 * onProgressChanged is checked, but only the progress number goes on.
 */
package com.selledor.shell;

import android.net.Uri;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.GeolocationPermissions;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
    Forwards the WebView's chrome callbacks to a [ChromeHost].
 */
public final class ShellWebChromeClient extends WebChromeClient {
    private final ChromeHost host;

    public ShellWebChromeClient(ChromeHost host) {
        host.getClass();
        this.host = host;
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage message) {
        message.getClass();
        String text = message.message();
        text.getClass();
        this.host.onConsoleMessage(text);
        // Returning true tells WebView the message was handled, so it does not log it itself.
        return true;
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        origin.getClass();
        callback.getClass();
        this.host.onGeolocationPrompt(origin, callback);
    }

    @Override
    public void onHideCustomView() {
        this.host.onHideFullscreen();
    }

    @Override
    public void onPermissionRequest(PermissionRequest request) {
        request.getClass();
        this.host.onPermissionRequest(request);
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        view.getClass();
        this.host.onProgress(newProgress);
    }

    @Override
    public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        view.getClass();
        callback.getClass();
        this.host.onShowFullscreen(view, callback);
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        webView.getClass();
        filePathCallback.getClass();
        fileChooserParams.getClass();
        // The host's answer is returned unchanged; under the WebChromeClient contract, true
        // commits the host to calling filePathCallback later.
        return this.host.onFileChooser(filePathCallback, fileChooserParams);
    }
}
