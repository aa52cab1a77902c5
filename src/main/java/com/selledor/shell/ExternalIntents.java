/*
 * Converts a URI that leaves the WebView into an Intent for another app, or returns null when it
 * is not allowed. Only the UrlPolicy external schemes plus http and https pass. intent: URIs are
 * parsed and narrowed to implicit, browsable VIEW intents, and every other allowed scheme becomes
 * a plain VIEW intent on the URI.
 */
package com.selledor.shell;

import android.content.Intent;
import android.net.Uri;

import app.collect.CollectionUtils;
import util.StringUtils;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Set;

public final class ExternalIntents {
    /**
     * Built once in the static initializer. It is compared against the lowercased scheme, so
     * entries must be lowercase to match.
     */
    private static final Set<String> ALLOWED_SCHEMES;
    public static final ExternalIntents INSTANCE = new ExternalIntents();

    private ExternalIntents() {
    }

    static {
        Set<String> externalSchemes = UrlPolicy.Companion.getEXTERNAL_SCHEMES();
        Collection web = CollectionUtils.setOf("http", "https");
        // Sized with newCapacity for the combined count. Any duplicates between the two sets
        // collapse.
        LinkedHashSet<String> set = new LinkedHashSet<>(CollectionUtils.newCapacity(externalSchemes.size() + web.size()));
        set.addAll(externalSchemes);
        set.addAll(web);
        ALLOWED_SCHEMES = set;
    }

    public final Intent create(URI uri) {
        String scheme = uri.getScheme();
        if (scheme == null) {
            return null;
        }
        // Locale.ROOT keeps the case mapping independent of the device locale, so a Turkish locale
        // cannot change how "I" lowers.
        String lowerCase = scheme.toLowerCase(Locale.ROOT);
        if (!ALLOWED_SCHEMES.contains(lowerCase)) {
            return null;
        }
        // This branch is reached only when the external schemes contain "intent"; otherwise intent
        // URIs are already rejected by the allowlist check.
        if (lowerCase.equals("intent")) {
            return createFromString(uri.toString());
        }
        return new Intent(Intent.ACTION_VIEW, Uri.parse(uri.toString()));
    }

    public final Intent createFromString(String uri) {
        // Only these two prefixes are handed to the parser, and any other string yields null.
        if (!uri.startsWith("intent://") && !uri.startsWith("intent:#Intent;")) {
            return null;
        }
        return parseIntentUri(uri);
    }

    private final Intent parseIntentUri(String uri) {
        Intent intent;
        try {
            // URI_INTENT_SCHEME reads the intent:...#Intent;...;end
            // syntax. A malformed string yields null.
            intent = Intent.parseUri(uri, Intent.URI_INTENT_SCHEME);
        } catch (URISyntaxException unused) {
            return null;
        }
        // Only implicit VIEW intents are allowed; explicit components or selectors are rejected
        if (intent.getComponent() != null || intent.getSelector() != null) {
            return null;
        }
        // Any action other than VIEW is refused.
        if (!StringUtils.equal(intent.getAction(), Intent.ACTION_VIEW)) {
            return null;
        }
        // An intent with no data URI is refused.
        if (intent.getData() == null) {
            return null;
        }
        // The BROWSABLE category limits resolution to activities that declare they can be opened
        // from a web link.
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        // The mask keeps only NEW_TASK and CLEAR_TOP and clears every other flag the
        // URI requested.
        intent.setFlags(intent.getFlags() & (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
        return intent;
    }
}
