/*
 * Stateless singleton helpers: a bit test on application flags and a user-agent builder.
 */
package com.selledor.shell;

import android.content.pm.ApplicationInfo;

public final class ShellEnvironment {
    public static final ShellEnvironment INSTANCE = new ShellEnvironment();

    private ShellEnvironment() {
    }

    public final boolean isDebuggable(int flags) {
        return (flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public final String userAgent(String base, String suffix) {
        base.getClass();
        // A null suffix leaves base unchanged; otherwise one space joins them.
        if (suffix == null) {
            return base;
        }
        return base + " " + suffix;
    }
}
