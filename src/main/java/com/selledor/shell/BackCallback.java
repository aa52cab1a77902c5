/*
 * Each back invocation calls MainActivity.dispatchBack with the activity given at construction.
 */
package com.selledor.shell;

import android.window.OnBackInvokedCallback;

/**
    Predictive-back callback routing to [MainActivity.dispatchBack].
 */
public final class BackCallback implements OnBackInvokedCallback {
    /**
     * Set once by the constructor and passed on unchanged.
     */
    public final MainActivity activity;

    public BackCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onBackInvoked() {
        MainActivity.dispatchBack(this.activity);
    }
}
