/*
 * Hooks BackCallback into an OnBackInvokedDispatcher, at PRIORITY_DEFAULT.
 */
package com.selledor.shell;

import android.window.OnBackInvokedDispatcher;

/**
    Registers the back callback at the default priority.
 */
public abstract class BackCallbackHelper {
    public static void registerBackCallback(OnBackInvokedDispatcher dispatcher, BackCallback callback) {
        dispatcher.registerOnBackInvokedCallback(OnBackInvokedDispatcher.PRIORITY_DEFAULT, callback);
    }
}
