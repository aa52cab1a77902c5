/*
 * Callbacks reporting page load start and finish, back and forward availability, main-frame
 * errors, renderer loss and blocked external links.
 */
package com.selledor.shell;

public interface PageEvents {
    void onExternalLinkBlocked();

    void onHistoryChanged(boolean z, boolean z2);

    void onMainFrameError(String str, String str2);

    void onPageFinished(String str);

    void onPageStarted(String str);

    void onRendererGone(boolean z);
}
