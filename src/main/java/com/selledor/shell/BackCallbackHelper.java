/*
 * Hooks BackCallback into an OnBackInvokedDispatcher, with priority 0 as the registration value.
 */
package com.selledor.shell;

import android.window.OnBackInvokedDispatcher;

/**
    Registers the back callback at the default priority.
 */
public abstract class BackCallbackHelper {
    public static void registerBackCallback(OnBackInvokedDispatcher dispatcher, BackCallback callback) {
        dispatcher.registerOnBackInvokedCallback(0, callback);
    }
}
