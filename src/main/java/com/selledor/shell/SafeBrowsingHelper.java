/*
 * ShellWebViewClient calls this only on API 27 and above, where backToSafety exists.
 */
package com.selledor.shell;

import android.webkit.SafeBrowsingResponse;

/**
    Answers a Safe Browsing hit by going back to safety and reporting the hit.
 */
public abstract class SafeBrowsingHelper {
    public static void returnToSafety(SafeBrowsingResponse response) {
        response.backToSafety(true);
    }
}
