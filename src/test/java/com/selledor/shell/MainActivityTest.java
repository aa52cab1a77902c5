/*
 * The jobs of the shell, each driven as Android drives it: MainActivity started from the manifest
 * with the bundled config, then the clients it installs on its WebView, its lifecycle, back press,
 * permission and activity results.
 */
package com.selledor.shell;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.ClipData;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Insets;
import android.net.Uri;
import android.net.http.SslError;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.webkit.ConsoleMessage;
import android.webkit.CookieManager;
import android.webkit.GeolocationPermissions;
import android.webkit.PermissionRequest;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.SafeBrowsingResponse;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * JUnit makes a new instance for each test, so controller and answers start fresh every time.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * START is the page that the bundled config makes the activity load; several assertions
     * compare the last loaded URL to it.
     */
    private static final String START = "https://example.com/";

    /**
     * The controller is kept, not just the activity, so pauseResumeAndCloseTheWebView can drive
     * later lifecycle steps on the same activity.
     */
    private final ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
    /**
     * Fakes and callbacks append their outcomes here, so a test can assert both what was answered
     * and the order of the answers.
     */
    private final List<Object> answers = new ArrayList<>();
    /**
     * These chooser params ask for several images at once; fileChooserResultsReachThePage checks
     * that the chooser's inner intent carries EXTRA_ALLOW_MULTIPLE.
     */
    private final WebChromeClient.FileChooserParams params = new WebChromeClient.FileChooserParams() {
        public int getMode() { return MODE_OPEN_MULTIPLE; }
        public String[] getAcceptTypes() { return new String[]{"image/*"}; }
        public boolean isCaptureEnabled() { return false; }
        public CharSequence getTitle() { return null; }
        public String getFilenameHint() { return null; }
        public Intent createIntent() { return new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"); }
    };

    private MainActivity launch() {
        return controller.setup().get();
    }

    /**
     * The tests rely on the root's child order: 0 is the WebView, 1 the progress bar, and 2 the
     * error overlay or the fullscreen view when one is shown.
     */
    private static FrameLayout root(Activity activity) {
        return (FrameLayout) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    private static WebView web(Activity activity) {
        return (WebView) root(activity).getChildAt(0);
    }

    private static WebViewClient client(Activity activity) {
        return shadowOf(web(activity)).getWebViewClient();
    }

    private static WebChromeClient chrome(Activity activity) {
        return shadowOf(web(activity)).getWebChromeClient();
    }

    /**
     * A granted request records the list of resources granted; a denied one records the string
     * "denied".
     */
    private PermissionRequest permission(String... resources) {
        return new PermissionRequest() {
            public Uri getOrigin() { return Uri.parse(START); }
            public String[] getResources() { return resources; }
            public void grant(String[] granted) { answers.add(Arrays.asList(granted)); }
            public void deny() { answers.add("denied"); }
        };
    }

    private static WebResourceRequest request(String url) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Map.of(); }
        };
    }

    /** Answers the open permission prompt the way Android delivers it. */
    private static void answer(Activity activity, int... results) {
        // The results passed in are paired by position with asked.requestedPermissions, so callers
        // must give them in the order the activity asked.
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        shadowOf(activity).internalCallDispatchActivityResult("@android:requestPermissions:", asked.requestCode,
                Activity.RESULT_OK, new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES,
                        asked.requestedPermissions).putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
    }

    private static String text(View panel, int index) {
        return ((TextView) ((ViewGroup) panel).getChildAt(index)).getText().toString();
    }

    /** Hands the activity other config text; ConfigLoader and ShellConfig.parse stay the real path. */
    public static class EmptyUrlActivity extends MainActivity {
        @Override
        public ShellConfig loadConfig() throws ConfigException {
            // A url of only spaces trims to empty, which ShellConfig refuses with the message that
            // brokenConfigShowsTheReasonInsteadOfThePage expects.
            return new ConfigLoader(() -> "{\"url\": \"  \"}").load();
        }
    }

    /** A download service that refuses every request. */
    @Implements(DownloadManager.class)
    public static class RefusingDownloadManager extends ShadowDownloadManager {
        @Implementation
        @Override
        protected long enqueue(DownloadManager.Request request) {
            // This shadow applies only where @Config names it, so the other download test still
            // queues normally.
            throw new SecurityException("refused");
        }
    }

    @Test
    public void launchLoadsTheConfiguredSite() {
        MainActivity activity = launch();
        WebView web = web(activity);
        assertEquals(START, shadowOf(web).getLastLoadedUrl());
        // The suffix is added after a space to the WebView's own agent string rather than
        // replacing it.
        assertTrue(web.getSettings().getUserAgentString().endsWith(" SelledorShell/1.0"));
        assertTrue(web.getSettings().getJavaScriptEnabled());
        assertTrue(web.getSettings().getDomStorageEnabled());
        // File and content URLs are both off, leaving the page only the web content the policy
        // lets through.
        assertFalse(web.getSettings().getAllowFileAccess());
        assertFalse(web.getSettings().getAllowContentAccess());
        assertEquals("Theme.Shell", activity.getResources().getResourceEntryName(activity.getApplicationInfo().theme));
    }

    @Test
    public void brokenConfigShowsTheReasonInsteadOfThePage() {
        Activity activity = Robolectric.buildActivity(EmptyUrlActivity.class).setup().get();
        // With the config refused, the content's first child is a TextView itself, not the
        // FrameLayout that the root helper would cast to.
        View content = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("'url' must not be empty", ((TextView) content).getText().toString());
        // Back press finishes at once here, as there is no WebView history to step through.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void linksAreRoutedByThePolicy() {
        MainActivity activity = launch();
        WebView web = web(activity);
        WebViewClient client = client(activity);
        // false means the WebView loads the link itself: a subdomain of the configured host stays
        // in the app.
        assertFalse(client.shouldOverrideUrlLoading(web, "https://m.example.com/page"));
        // A different host is opened with ACTION_VIEW, and the override returns true so the
        // WebView does not load it too.
        assertTrue(client.shouldOverrideUrlLoading(web, "https://other.org/x"));
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://other.org/x", opened.getDataString());
        assertTrue(client.shouldOverrideUrlLoading(web, "mailto:someone@example.com"));
        assertEquals("mailto:someone@example.com", shadowOf(activity).getNextStartedActivity().getDataString());
        // No toast yet, so both external opens succeeded.
        assertNull(ShadowToast.getTextOfLatestToast());

        // The javascript: link is consumed without a start: had it started an activity, the
        // getNextStartedActivity call further down would return that intent instead of null.
        assertTrue(client.shouldOverrideUrlLoading(web, "javascript:alert(1)"));
        assertEquals("No app can open that link", ShadowToast.getTextOfLatestToast());
        // No app answers: the link cannot be opened.
        shadowOf(activity.getApplication()).checkActivities(true);
        assertTrue(client.shouldOverrideUrlLoading(web, "tel:123"));
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Two toasts, one for the javascript: link and one for tel:.
        assertEquals(2, ShadowToast.shownToastCount());
    }

    @Test
    public void downloadIsQueuedWithAgentAndCookies() {
        MainActivity activity = launch();
        // The cookie is set on START, yet the download under files/ on the same host still gets it
        // through CookieManager.
        CookieManager.getInstance().setCookie(START, "sid=42");
        shadowOf(web(activity)).getDownloadListener()
                .onDownloadStart(START + "files/report.pdf", "TestAgent", null, "application/pdf", 10);
        ShadowDownloadManager manager = shadowOf(activity.getSystemService(DownloadManager.class));
        assertEquals(1, manager.getRequestCount());
        ShadowDownloadManager.ShadowRequest request = shadowOf(manager.getRequest(0));
        // The title is taken from the last path segment of the download URL.
        assertEquals("report.pdf", request.getTitle().toString());
        // The User-Agent header is the one the listener was handed, not the WebView's own, and
        // exactly these two headers are sent in this order.
        assertEquals(Arrays.asList(new android.util.Pair<>("User-Agent", "TestAgent"),
                new android.util.Pair<>("Cookie", "sid=42")), request.getRequestHeaders());
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    @Config(shadows = RefusingDownloadManager.class)
    public void refusedDownloadIsReported() {
        MainActivity activity = launch();
        // The mimetype is null here, and the SecurityException from enqueue surfaces as a toast
        // rather than a crash.
        shadowOf(web(activity)).getDownloadListener().onDownloadStart(START + "a.zip", "ua", null, null, 1);
        assertEquals("Download failed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void progressBarShowsWhileLoading() {
        MainActivity activity = launch();
        WebView web = web(activity);
        View bar = root(activity).getChildAt(1);
        // Page start shows the bar, and progress 100 hides it. Progress below 100 shows it again,
        // and page finish hides it whatever the progress was.
        client(activity).onPageStarted(web, START, null);
        assertEquals(View.VISIBLE, bar.getVisibility());
        chrome(activity).onProgressChanged(web, 100);
        assertEquals(View.GONE, bar.getVisibility());
        chrome(activity).onProgressChanged(web, 40);
        assertEquals(View.VISIBLE, bar.getVisibility());
        client(activity).onPageFinished(web, START);
        assertEquals(View.GONE, bar.getVisibility());
    }

    @Test
    public void loadFailureShowsOverlayAndRetryReloads() {
        MainActivity activity = launch();
        WebView web = web(activity);
        // The page first moves away from START, so the later check shows that Retry lands on START
        // and not on the failed URL.
        web.loadUrl(START + "elsewhere");
        client(activity).onReceivedError(web, request(START + "elsewhere"), new WebResourceError() {
            public int getErrorCode() { return WebViewClient.ERROR_HOST_LOOKUP; }
            public CharSequence getDescription() { return "net::ERR_NAME_NOT_RESOLVED"; }
        });
        View overlay = root(activity).getChildAt(2);
        assertEquals("Couldn't load this page", text(overlay, 0));
        // The second line of the overlay is the error description, a newline, then the failing
        // URL.
        assertEquals("net::ERR_NAME_NOT_RESOLVED\n" + START + "elsewhere", text(overlay, 1));
        // The error hides the WebView with INVISIBLE, whereas fullscreen media uses GONE.
        assertEquals(View.INVISIBLE, web.getVisibility());

        ((ViewGroup) overlay).getChildAt(2).performClick();
        // Retry removes the overlay, leaving only the WebView and the progress bar.
        assertEquals(2, root(activity).getChildCount());
        assertEquals(View.VISIBLE, web.getVisibility());
        assertEquals(START, shadowOf(web).getLastLoadedUrl());

        boolean[] cancelled = {false};
        client(activity).onReceivedSslError(web, new SslErrorHandler() {
            @Override
            public void cancel() { cancelled[0] = true; }
        }, new SslError(SslError.SSL_UNTRUSTED, (android.net.http.SslCertificate) null, START));
        // The SSL error is never passed through; the handler is cancelled and the overlay shows
        // instead.
        assertTrue(cancelled[0]);
        // The number shown is the primary error code, 3 for SSL_UNTRUSTED.
        assertEquals("SSL error 3\n" + START, text(root(activity).getChildAt(2), 1));

        client(activity).onSafeBrowsingHit(web, request(START + "bad"), WebViewClient.SAFE_BROWSING_THREAT_MALWARE,
                new SafeBrowsingResponse() {
                    public void showInterstitial(boolean allowReporting) { }
                    public void proceed(boolean report) { }
                    public void backToSafety(boolean report) { answers.add("back to safety"); }
                });
        // A safe-browsing hit always goes back to safety; proceed is never called.
        assertEquals(List.of("back to safety"), answers);
        assertEquals("Unsafe site blocked\n" + START + "bad", text(root(activity).getChildAt(2), 1));
        client(activity).onRenderProcessGone(web, new RenderProcessGoneDetail() {
            public boolean didCrash() { return true; }
            public int rendererPriorityAtExit() { return 0; }
        });
        // A finish after the renderer is gone leaves the page hidden behind the overlay.
        client(activity).onPageFinished(web, START);
        assertEquals("The page stopped responding.", text(root(activity).getChildAt(2), 1));
        assertEquals(View.INVISIBLE, web.getVisibility());
        // The dead WebView can't load again: Retry loads the start URL in a new one.
        ((ViewGroup) root(activity).getChildAt(2)).getChildAt(2).performClick();
        // Retry after a renderer loss destroys the old WebView and puts a new one at child 0, so
        // web(activity) now returns a different object from web.
        assertTrue(shadowOf(web).wasDestroyCalled());
        assertEquals(2, root(activity).getChildCount());
        assertEquals(START, shadowOf(web(activity)).getLastLoadedUrl());
        assertEquals(View.VISIBLE, web(activity).getVisibility());
    }

    @Test
    public void backLeavesFullscreenThenHistoryThenFinishes() {
        MainActivity activity = launch();
        WebView web = web(activity);
        // The fullscreen view is shown before any history exists, and back must dismiss it before
        // it touches history.
        chrome(activity).onShowCustomView(new View(activity), () -> answers.add("hidden"));
        shadowOf(web).pushEntryToHistory(START);
        shadowOf(web).pushEntryToHistory(START + "second");
        activity.onBackPressed();
        // The first back only ran the custom-view callback; goBack was not called.
        assertEquals(List.of("hidden"), answers);
        assertEquals(0, shadowOf(web).getGoBackInvocations());
        activity.onBackPressed();
        // The second back steps from the second entry to the first, leaving nothing behind it.
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        // With no fullscreen view and no history left, back finishes the activity.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backCallbackIsRegisteredOnApi33AndUp() {
        // What android:enableOnBackInvokedCallback="true" in the manifest would set.
        RuntimeEnvironment.getApplication().getApplicationInfo().setEnableOnBackInvokedCallback(true);
        MainActivity activity = launch();
        activity.getWindow().getDecorView().getViewRootImpl().getOnBackInvokedDispatcher()
                .getTopCallback().onBackInvoked();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void fullscreenMediaFillsTheWindow() {
        MainActivity activity = launch();
        View video = new View(activity);
        chrome(activity).onShowCustomView(video, () -> answers.add("first hidden"));
        // The media view goes into the root at index 2, above the WebView and the bar.
        assertSame(video, root(activity).getChildAt(2));
        assertEquals(View.GONE, web(activity).getVisibility());
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        assertTrue((activity.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_FULLSCREEN) != 0);
        // A second fullscreen request while one is shown is refused at once through its own
        // callback, and the first view stays.
        chrome(activity).onShowCustomView(new View(activity), () -> answers.add("second refused"));
        assertEquals(List.of("second refused"), answers);

        chrome(activity).onHideCustomView();
        assertEquals(2, root(activity).getChildCount());
        assertEquals(View.VISIBLE, web(activity).getVisibility());
        assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        assertEquals(0, activity.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_FULLSCREEN);
        // Hiding calls the first view's callback, after the refusal recorded earlier.
        assertEquals(List.of("second refused", "first hidden"), answers);
    }

    @Test
    public void cameraAndMicrophoneFollowTheRuntimeAnswer() {
        MainActivity activity = launch();
        WebChromeClient chrome = chrome(activity);
        chrome.onPermissionRequest(permission(PermissionRequest.RESOURCE_VIDEO_CAPTURE, PermissionRequest.RESOURCE_AUDIO_CAPTURE));
        // Video and audio capture map to the CAMERA and RECORD_AUDIO runtime permissions, in the
        // order the resources were given.
        assertArrayEquals(new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        answer(activity, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED);
        chrome.onPermissionRequest(permission(PermissionRequest.RESOURCE_AUDIO_CAPTURE));
        // When the runtime permission is denied, the page's request is denied as well.
        answer(activity, PackageManager.PERMISSION_DENIED);
        chrome.onPermissionRequest(permission(PermissionRequest.RESOURCE_MIDI_SYSEX));
        // MIDI sysex is denied without any answer call, and protected media is granted without
        // one; the answers list shows both settled at once.
        chrome.onPermissionRequest(permission(PermissionRequest.RESOURCE_PROTECTED_MEDIA_ID));
        assertEquals(List.of(List.of(PermissionRequest.RESOURCE_VIDEO_CAPTURE, PermissionRequest.RESOURCE_AUDIO_CAPTURE),
                "denied", "denied", List.of(PermissionRequest.RESOURCE_PROTECTED_MEDIA_ID)), answers);
    }

    @Test
    public void geolocationAsksWhenNotHeld() {
        MainActivity activity = launch();
        WebChromeClient chrome = chrome(activity);
        GeolocationPermissions.Callback callback = (origin, allow, retain) -> answers.add(origin + " " + allow);
        chrome.onGeolocationPermissionsShowPrompt("https://a", callback);
        // REQUEST_LOCATION is the request code that the activity's permission result handler
        // matches for location.
        assertEquals(MainActivity.REQUEST_LOCATION, shadowOf(activity).getLastRequestedPermission().requestCode);
        answer(activity, PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED);
        chrome.onGeolocationPermissionsShowPrompt("https://b", callback);
        // c denies b; Android cancels c's own request at once, as b's is still open.
        chrome.onGeolocationPermissionsShowPrompt("https://c", callback);
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        chrome.onGeolocationPermissionsShowPrompt("https://d", callback);
        assertEquals(List.of("https://a true", "https://b false", "https://c false", "https://d true"), answers);
    }

    @Test
    public void fileChooserResultsReachThePage() {
        MainActivity activity = launch();
        Uri a = Uri.parse("content://files/a");
        Uri b = Uri.parse("content://files/b");
        Intent several = new Intent();
        several.setClipData(new ClipData("files", new String[]{"image/*"}, new ClipData.Item(a)));
        several.getClipData().addItem(new ClipData.Item(b));
        // Three rounds: a single data URI, a clip of two URIs, and a cancel with no intent.
        Object[][] results = {{Activity.RESULT_OK, new Intent().setData(a)}, {Activity.RESULT_OK, several},
                {Activity.RESULT_CANCELED, null}};
        for (Object[] result : results) {
            assertTrue(chrome(activity).onShowFileChooser(web(activity), uris -> answers.add(uris == null ? null : Arrays.asList(uris)), params));
            // Each chooser is started for a result, and its result is routed back to the page
            // callback that was pending when it started.
            Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            assertTrue(((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false));
            shadowOf(activity).receiveResult(chooser, (Integer) result[0], (Intent) result[1]);
        }
        // Clip data gives every item in order, and a cancel hands the page null rather than an
        // empty list.
        assertEquals(Arrays.asList(List.of(a), List.of(a, b), null), answers);
    }

    @Test
    public void rootIsPaddedByTheInsets() {
        FrameLayout root = root(launch());
        root.dispatchApplyWindowInsets(new WindowInsets.Builder()
                .setInsets(WindowInsets.Type.systemBars(), Insets.of(0, 24, 0, 16))
                .setInsets(WindowInsets.Type.displayCutout(), Insets.of(30, 0, 0, 0))
                .setInsets(WindowInsets.Type.ime(), Insets.of(0, 0, 0, 300)).build());
        // Each side takes the largest of the three inset types: the cutout's 30 on the left, the
        // bars' 24 on top, and the keyboard's 300 over the bars' 16 at the bottom.
        assertEquals(List.of(30, 24, 0, 300), List.of(root.getPaddingLeft(), root.getPaddingTop(),
                root.getPaddingRight(), root.getPaddingBottom()));
    }

    @Test
    public void consoleOutputIsLoggedAtDebugLevel() {
        MainActivity activity = launch();
        chrome(activity).onConsoleMessage(new ConsoleMessage("hello", START, 1, ConsoleMessage.MessageLevel.LOG));
        // Console output goes under the tag SelleDor, and only the message text is logged, without
        // its source or line.
        ShadowLog.LogItem item = ShadowLog.getLogsForTag("SelleDor").get(0);
        assertEquals(Log.DEBUG, item.type);
        assertEquals("hello", item.msg);
    }

    @Test
    public void pauseResumeAndCloseTheWebView() {
        MainActivity activity = launch();
        WebView web = web(activity);
        controller.pause();
        assertTrue(shadowOf(web).wasOnPauseCalled());
        controller.resume();
        assertTrue(shadowOf(web).wasOnResumeCalled());
        // A permission request and a file chooser are left open so that destroy has something to
        // settle.
        chrome(activity).onPermissionRequest(permission(PermissionRequest.RESOURCE_VIDEO_CAPTURE));
        chrome(activity).onShowFileChooser(web, uris -> answers.add(uris), params);
        controller.pause().stop().destroy();
        // On close, the chooser callback gets null and the permission request is denied, in that
        // order.
        assertEquals(Arrays.asList(null, "denied"), answers);
        assertTrue(shadowOf(web).wasDestroyCalled());
    }
}
