/*
 * Callbacks reporting page load start and finish, back and forward availability, main-frame
 * errors, renderer loss and blocked external links.
 */
package com.selledor.shell;

public interface PageEvents {
    void onExternalLinkBlocked();

    void onHistoryChanged(boolean canGoBack, boolean canGoForward);

    void onMainFrameError(String error, String failingUrl);

    void onPageFinished(String url);

    void onPageStarted(String url);

    void onRendererGone(boolean crashed);
}
