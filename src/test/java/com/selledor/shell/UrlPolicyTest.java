/*
 * How a link is sorted (UrlPolicy.decide) and the intent another app gets for it (ExternalIntents).
 */
package com.selledor.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URI;
import java.util.List;

/**
 * Checks that UrlPolicy.decide sorts each link into loading in the app, opening in another app, or
 * blocking, and that ExternalIntents builds a limited intent or refuses one. One policy is shared
 * by the tests, and a helper checks both the action and the URI of each decision. Robolectric
 * supplies the Android Intent class.
 */
@RunWith(RobolectricTestRunner.class)
public class UrlPolicyTest {
    /**
     * The host is given in mixed case, while the test URLs use other cases, so host matching must
     * ignore case.
     */
    private final UrlPolicy policy = new UrlPolicy("Example.com", true);

    private static void assertActions(UrlPolicy policy, UrlAction action, String... urls) {
        for (String url : urls) {
            UrlDecision decision = policy.decide(url);
            assertEquals(url, action, decision.getAction());
            assertEquals(url, action == UrlAction.BLOCK ? null : URI.create(url.trim()), decision.getUri());
        }
    }

    @Test
    public void sameSiteLoadsInAppAndOtherSitesOpenExternally() {
        // Subdomains such as m.example.com also load in the app, and so does about:blank.
        assertActions(policy, UrlAction.LOAD_IN_APP, "https://example.com/a", "HTTP://M.EXAMPLE.COM/b", "about:blank");
        // A host that only contains the name, such as badexample.com or example.com.evil.org, does
        // not count as the same site.
        assertActions(policy, UrlAction.OPEN_EXTERNAL, "https://badexample.com/", "https://example.com.evil.org/");
        // With the second argument false, other hosts load in the app instead of opening outside
        // it.
        assertActions(new UrlPolicy("example.com", false), UrlAction.LOAD_IN_APP, "https://other.org/");
    }

    @Test
    public void appSchemesOpenExternallyEvenWhenExternalLinksAreOff() {
        assertActions(new UrlPolicy("example.com", false), UrlAction.OPEN_EXTERNAL, " mailto:a@example.com\n", "TEL:123",
                "intent://scan/#Intent;scheme=zxing;end");
    }

    @Test
    public void everythingElseIsBlocked() {
        // Only about:blank is allowed, so about:srcdoc is blocked; opaque http, relative, spaced
        // and file URLs are blocked too.
        assertActions(policy, UrlAction.BLOCK, "", " \u00a0", "javascript:alert(1)", "about:srcdoc", "http:foo",
                "relative/path", "ht tp://x", "file:///etc/hosts");
    }

    @Test
    public void intentLinksAreNarrowedToBrowsableViews() {
        Intent intent = ExternalIntents.INSTANCE.create(
                URI.create("intent://scan/#Intent;scheme=zxing;launchFlags=0x10000001;end"));
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("zxing://scan/", intent.getDataString());
        assertEquals(List.of(Intent.CATEGORY_BROWSABLE), List.copyOf(intent.getCategories()));
        // The launch flags 0x10000001 are reduced to 0x10000000, FLAG_ACTIVITY_NEW_TASK, so the
        // extra low bit is dropped.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, intent.getFlags());
        // These are refused: an explicit component, a selector, an action other than VIEW, an
        // unterminated fragment, an opaque intent URI, and the javascript and file schemes.
        for (String refused : new String[]{"intent://x/#Intent;scheme=https;component=com.a/.B;end",
                "intent://x/#Intent;scheme=https;SEL;action=android.intent.action.VIEW;end",
                "intent://x/#Intent;scheme=https;action=android.intent.action.SEND;end",
                "intent://x/#Intent;scheme=https;e",
                "intent:x", "javascript:x", "file:/x"}) {
            assertNull(refused, ExternalIntents.INSTANCE.create(URI.create(refused)));
        }
        assertNull(ExternalIntents.INSTANCE.createFromString("intent:#Intent;action=android.intent.action.VIEW;end"));
        // A plain app scheme keeps its data string as given.
        assertEquals("sms:1", ExternalIntents.INSTANCE.create(URI.create("sms:1")).getDataString());
    }
}
