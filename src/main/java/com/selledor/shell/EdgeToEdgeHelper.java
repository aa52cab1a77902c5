/*
 * Turns off decor fitting, so the app must apply window insets itself.
 */
package com.selledor.shell;

import android.view.Window;

/**
    Lets the window's content lay out behind the system bars.
 */
public abstract class EdgeToEdgeHelper {
    public static void disableFitsSystemWindows(Window window) {
        window.setDecorFitsSystemWindows(false);
    }
}
