/*
 * Sorts a URL string into a UrlDecision. decide trims the string, parses it with java.net.URI and
 * routes by lowercased scheme. http and https go to decideWeb, which compares the host with the
 * stored site host through isSameSite, and about goes to decideAbout. Schemes in EXTERNAL_SCHEMES
 * open externally. Empty, unparsable, scheme-less and all other URLs are blocked with a null URI.
 * Only the constructor's two values and the shared scheme set are held.
 */
package com.selledor.shell;

import app.collect.CollectionUtils;
import text.StringTrimmer;
import util.DefaultArgsMarker;
import util.StringUtils;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.Locale;
import java.util.Set;

public final class UrlPolicy {
    public static final Companion Companion = new Companion(null);
    /**
     * These schemes open externally even when allowExternalLinks is false, because decide checks
     * them without reading the flag.
     */
    private static final Set<String> EXTERNAL_SCHEMES = CollectionUtils.setOf("mailto", "tel", "sms", "smsto", "mms", "market", "geo", "intent", "whatsapp", "tg");
    private final boolean allowExternalLinks;
    private final String siteHost;

    public UrlPolicy(String siteHost, boolean allowExternalLinks) {
        siteHost.getClass();
        this.allowExternalLinks = allowExternalLinks;
        // Locale.ROOT keeps case mapping independent of the device language.
        // The host is stored lowercased, and isSameSite compares hosts with this text directly.
        this.siteHost = siteHost.toLowerCase(Locale.ROOT);
    }

    private final UrlDecision decideAbout(URI uri) {
        // only about:blank may load in the app
        if (StringUtils.isEqual(uri.getSchemeSpecificPart(), "blank")) {
            return new UrlDecision(UrlAction.LOAD_IN_APP, uri);
        }
        return new UrlDecision(UrlAction.BLOCK, null, 2, null);
    }

    private final UrlDecision decideWeb(URI uri) {
        String host = uri.getHost();
        if (host != null) {
            String lowered = host.toLowerCase(Locale.ROOT);
            // With allowExternalLinks false, every http or https URL that has a host loads in the
            // app; no host, as in "http:foo", blocks.
            return this.allowExternalLinks && !this.isSameSite(lowered) ? new UrlDecision(UrlAction.OPEN_EXTERNAL, uri) : new UrlDecision(UrlAction.LOAD_IN_APP, uri);
        }
        return new UrlDecision(UrlAction.BLOCK, null, 2, null);
    }

    private final boolean isSameSite(String host) {
        if (StringUtils.isEqual(host, this.siteHost)) {
            return true;
        }
        // The leading dot keeps look-alike hosts out: with siteHost "example.org", "m.example.org"
        // matches but "badexample.org" does not.
        String suffix = "." + this.siteHost;
        return host.endsWith(suffix);
    }

    public final UrlDecision decide(String url) {
        URI uri;
        url.getClass();
        // Surrounding whitespace is ignored, so a string of only spaces counts as empty and is
        // blocked.
        String trimmed = StringTrimmer.trim(url).toString();
        if (trimmed.length() == 0) {
            return new UrlDecision(UrlAction.BLOCK, null, 2, null);
        }
        try {
            uri = new URI(trimmed);
        }
        catch (URISyntaxException ignored) {
            return new UrlDecision(UrlAction.BLOCK, null, 2, null);
        }
        String scheme = uri.getScheme();
        if (scheme != null) {
            String lowered = scheme.toLowerCase(Locale.ROOT);
            switch (lowered) {
                case "http": 
                case "https": {
                    return this.decideWeb(uri);
                }
                case "about": {
                    return this.decideAbout(uri);
                }
            }
            if (EXTERNAL_SCHEMES.contains(lowered)) {
                return new UrlDecision(UrlAction.OPEN_EXTERNAL, uri);
            }
            return new UrlDecision(UrlAction.BLOCK, null, 2, null);
        }
        return new UrlDecision(UrlAction.BLOCK, null, 2, null);
    }

    public static final class Companion {
        private Companion() {
        }

        public /* synthetic */ Companion(DefaultArgsMarker marker) {
            this();
        }

        public final Set<String> getEXTERNAL_SCHEMES() {
            return UrlPolicy.EXTERNAL_SCHEMES;
        }
    }
}
