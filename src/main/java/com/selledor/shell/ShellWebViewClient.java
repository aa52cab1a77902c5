/*
 * Connects WebView to the rest of the shell. Navigation requests from both
 * shouldOverrideUrlLoading overloads pass through decide, which asks UrlPolicy and may pass the
 * URI to ExternalLinkHandler. Page start and finish, history changes, load failures, SSL errors,
 * Safe Browsing hits and renderer loss are reported to PageEvents. The three collaborators are
 * fixed at construction, and the class keeps no other state.
 */
package com.selledor.shell;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.SafeBrowsingResponse;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.pair.NoWhenBranchException;

import java.net.URI;

/**
    Applies [UrlPolicy] to navigations and routes fatal page outcomes into [PageEvents].
 */
public final class ShellWebViewClient extends WebViewClient {
    private final UrlPolicy policy;
    private final ExternalLinkHandler externalHandler;
    private final PageEvents events;

    public ShellWebViewClient(UrlPolicy policy, ExternalLinkHandler externalHandler, PageEvents events) {
        policy.getClass();
        externalHandler.getClass();
        events.getClass();
        this.policy = policy;
        this.externalHandler = externalHandler;
        this.events = events;
    }

    /**
     * Returns false to let WebView load the URL itself and true to stop it. OPEN_EXTERNAL stops
     * the load whether or not the handler succeeds. A missing URI, or false from open, is reported
     * as a blocked link, the same signal BLOCK gives.
     */
    private final boolean decide(String rawUrl) {
        UrlDecision decision = this.policy.decide(rawUrl);
        switch (decision.getAction()) {
            case LOAD_IN_APP: {
                return false;
            }
            case OPEN_EXTERNAL: {
                URI uri = decision.getUri();
                if (uri == null || !this.externalHandler.open(uri)) {
                    this.events.onExternalLinkBlocked();
                }
                return true;
            }
            case BLOCK: {
                this.events.onExternalLinkBlocked();
                return true;
            }
        }
        // Thrown only if the action matches none of the three cases above.
        throw new NoWhenBranchException();
    }

    @Override
    public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
        view.getClass();
        url.getClass();
        this.events.onHistoryChanged(view.canGoBack(), view.canGoForward());
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        view.getClass();
        url.getClass();
        this.events.onPageFinished(url);
        // History state is sent here as well as from doUpdateVisitedHistory, read from the view
        // after the finish has been reported.
        this.events.onHistoryChanged(view.canGoBack(), view.canGoForward());
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        view.getClass();
        url.getClass();
        this.events.onPageStarted(url);
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        view.getClass();
        request.getClass();
        error.getClass();
        // Subresource failures such as a broken image are dropped; only the main document's error
        // reaches PageEvents.
        if (request.isForMainFrame()) {
            this.events.onMainFrameError(error.getDescription().toString(), request.getUrl().toString());
        }
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        view.getClass();
        handler.getClass();
        error.getClass();
        // Cancelling means the load never goes past a certificate error; the report names the
        // primary error code, for example "SSL error 3", and a null URL becomes an empty string.
        handler.cancel();
        String url = error.getUrl();
        this.events.onMainFrameError("SSL error " + error.getPrimaryError(), url != null ? url : "");
    }

    @Override
    public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
        view.getClass();
        detail.getClass();
        this.events.onRendererGone(this.rendererCrashed(Build.VERSION.SDK_INT, detail));
        // Returning true tells WebView the lost renderer has been handled, so the app process is
        // not killed with it.
        return true;
    }

    @Override
    public void onSafeBrowsingHit(WebView view, WebResourceRequest request, int threatType, SafeBrowsingResponse response) {
        view.getClass();
        request.getClass();
        response.getClass();
        // backToSafety is called only on API 27 and above; the hit is reported on every level.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            SafeBrowsingHelper.returnToSafety(response);
        }
        this.events.onMainFrameError("Unsafe site blocked", request.getUrl().toString());
    }

    public final boolean rendererCrashed(int sdkInt, RenderProcessGoneDetail detail) {
        detail.getClass();
        // didCrash exists from API 26, so on older levels a lost renderer always counts as not
        // crashed.
        return sdkInt >= Build.VERSION_CODES.O && detail.didCrash();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        view.getClass();
        request.getClass();
        return this.decide(request.getUrl().toString());
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.getClass();
        url.getClass();
        return this.decide(url);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        view.getClass();
        description.getClass();
        failingUrl.getClass();
        // This older overload has no request to inspect, so it forwards every error it receives as
        // a main-frame error.
        this.events.onMainFrameError(description, failingUrl);
    }
}
