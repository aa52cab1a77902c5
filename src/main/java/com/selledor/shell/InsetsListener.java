/*
 * Hands every inset pass to MainActivity.applyEdgeInsets and returns its result unchanged.
 */
package com.selledor.shell;

import android.view.View;
import android.view.WindowInsets;

public final class InsetsListener implements View.OnApplyWindowInsetsListener {
    @Override
    public final WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
        return MainActivity.applyEdgeInsets(v, insets);
    }
}
