/*
 * Hosts one WebView that shows the configured site as a full-screen app. onCreate loads the
 * bundled config, derives the allowed host for UrlPolicy, builds the link handler and downloader,
 * then the views, and finally loads the start URL. The web and chrome clients report back through
 * this activity, which keeps at most one pending file-chooser, media-permission and geolocation
 * callback and completes each on the matching result or on destroy. The error overlay and
 * fullscreen view are stacked over the WebView inside the single root FrameLayout, and the back
 * handler checks them in a fixed order.
 */
package com.selledor.shell;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Insets;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.webkit.CookieManager;
import android.webkit.GeolocationPermissions;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import app.collect.SwitchFunction;
import app.pair.OriginCallbackPair;
import app.UnitValue;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Activity host that wires the shell's components to Android: it loads the
 * bundled config, builds the single WebView, draws edge-to-edge under the system
 * bars, drives the back/history stack, and surfaces blocked external links via a
 * toast.
 */
public class MainActivity extends Activity implements PageEvents, ChromeHost {

    // Request codes for the system chooser/picker and runtime permission prompts.
    public static final int REQUEST_FILE_CHOOSER = 1001;
    /**
     * onRequestPermissionsResult tells the media and location prompts apart by these two codes,
     * while onActivityResult checks the chooser code.
     */
    public static final int REQUEST_MEDIA_PERMISSIONS = 1002;
    public static final int REQUEST_LOCATION = 1003;

    // The bundled config and the policies/handler built from it.
    private ShellConfig config;
    /**
     * Set in onCreate from the config URL's host; left null, with every field below, when the
     * config fails to load.
     */
    private UrlPolicy policy;
    private ExternalLinkHandler externalHandler;
    private Downloader downloader;

    // Views created programmatically; there is no layout resource.
    private FrameLayout root;
    /**
     * Null if onCreate returned early, which is why onPause, onResume, onDestroy and handleBack
     * check it before use.
     */
    private WebView webView;
    private ProgressBar progressBar;
    /**
     * Non-null exactly while a page element is shown fullscreen, and always set together with
     * fullscreenCallback.
     */
    private View fullscreenView;
    private WebChromeClient.CustomViewCallback fullscreenCallback;

    // Callbacks waiting on a chooser result or a runtime permission prompt.
    private ValueCallback<Uri[]> pendingFileChooser;
    /**
     * Each slot holds at most one request; a newer request completes the older one with a denial
     * or null before replacing it.
     */
    private PermissionRequest pendingPermission;
    private OriginCallbackPair pendingGeolocation;

    @Override
    public void onCreate(Bundle saved) {
        super.onCreate(saved);
        // A broken config is shown as an in-app error rather than a crash.
        try {
            config = loadConfig();
        } catch (ConfigException e) {
            // A null message falls back to an empty string so the error view always gets non-null
            // text.
            showFatalError(e.getMessage() != null ? e.getMessage() : "");
            // Returning here leaves policy, views and webView null, so no page is ever loaded.
            return;
        }
        String host;
        try {
            // Only the host is kept; scheme, port and path play no part in UrlPolicy.
            host = new URI(config.getUrl()).getHost();
        } catch (URISyntaxException e) {
            // A malformed URL escapes onCreate as the original URISyntaxException instead of being
            // shown like a ConfigException.
            throw sneakyThrow(e);
        }
        // A URL without an authority yields a null host, which is passed on as an empty string.
        if (host == null) host = "";
        policy = new UrlPolicy(host, config.getAllowExternalLinks());
        // The handler gets a launcher so it can start external activities through this
        // activity; startIntentActivity returns the unit value its type requires.
        externalHandler = new ExternalLinkHandler(new SwitchFunction(1, this));
        downloader = createDownloader();

        // Order matters: policy, externalHandler and config must exist before createWebView hands
        // them to the clients, and the bar is added after the WebView so it draws on top.
        root = new FrameLayout(this);
        progressBar = createProgressBar();
        webView = createWebView();
        root.addView(webView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // A strip 3 dp tall pinned to the top edge; at density 2.0 that is 6 px.
        root.addView(progressBar, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, dp(3), Gravity.TOP));
        setContentView(root);

        // Runs after setContentView so root is attached when the insets pass is requested.
        configureEdgeToEdge();
        registerBackCallback();
        // The first load starts last, once clients, listener and layout are all in place.
        webView.loadUrl(config.getUrl());
    }

    /** Starts an external activity for the link handler's launcher. */
    public static Object startIntentActivity(MainActivity activity, Intent intent) {
        activity.startActivity(intent);
        return UnitValue.INSTANCE;
    }

    // Rethrows a checked exception unchanged, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked, so the original checked exception is thrown as is; the
        // RuntimeException return type only lets callers write throw sneakyThrow(e).
        throw (T) thrown;
    }

    /** @return the shell config loaded from the app's assets. */
    public ShellConfig loadConfig() throws ConfigException {
        // requireNonNull throws a NullPointerException rather than passing a null asset manager
        // on.
        return new ConfigLoader(new AssetConfigSource(
                Objects.requireNonNull(getAssets()))).load();
    }

    /** @return downloader the shell's downloads use, backed by the system {@link DownloadManager}. */
    public Downloader createDownloader() {
        DownloadManager manager = getSystemService(DownloadManager.class);
        // A missing download service stops onCreate with this exception.
        if (manager == null) {
            throw new IllegalStateException("Required value was null.");
        }
        return new DownloadHandler(manager, null, 2, null);
    }

    // Thin horizontal bar showing page load progress; hidden until a load starts.
    private ProgressBar createProgressBar() {
        ProgressBar bar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        // Max 100 matches the percent values onProgress receives.
        bar.setMax(100);
        bar.setProgress(0);
        // Stays hidden until onPageStarted or onProgress shows it.
        bar.setVisibility(View.GONE);
        return bar;
    }

    // Builds the single WebView: JS and storage on, file/content access off,
    // mixed content blocked, and the shell's clients and download listener attached.
    private WebView createWebView() {
        WebView view = new WebView(this);
        WebSettings settings = view.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setGeolocationEnabled(true);
        settings.setAllowFileAccess(false);
        settings.setAllowContentAccess(false);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        // An HTTPS page cannot load HTTP subresources.
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        // Media may start playing without a tap from the user.
        settings.setMediaPlaybackRequiresUserGesture(false);
        settings.setJavaScriptCanOpenWindowsAutomatically(false);
        // With multiple windows off, links asking for a new window load in this same WebView.
        settings.setSupportMultipleWindows(false);
        settings.setBuiltInZoomControls(false);
        settings.setDisplayZoomControls(false);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        ShellEnvironment environment = ShellEnvironment.INSTANCE;
        // The agent string is the WebView default combined with the config's suffix by
        // ShellEnvironment.
        settings.setUserAgentString(environment.userAgent(
                settings.getUserAgentString(), config.getUserAgentSuffix()));
        view.setVerticalScrollBarEnabled(true);
        view.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // Transparent so nothing flashes behind the page before it paints.
        view.setBackgroundColor(Color.TRANSPARENT);
        // The activity is passed as PageEvents, so load start, finish, errors and renderer loss
        // come back to the methods below.
        view.setWebViewClient(new ShellWebViewClient(policy, externalHandler, this));
        view.setWebChromeClient(new ShellWebChromeClient(this));
        // Content length is dropped; the other four values go to handleDownload.
        view.setDownloadListener((url, userAgent, contentDisposition, mimeType, contentLength) ->
                handleDownload(url, userAgent, contentDisposition, mimeType));
        CookieManager cookies = CookieManager.getInstance();
        cookies.setAcceptCookie(true);
        // Third-party cookies are set per WebView, so this view is passed explicitly.
        cookies.setAcceptThirdPartyCookies(view, true);
        // This flag is static and applies to every WebView in the process, based on the
        // application's flags.
        WebView.setWebContentsDebuggingEnabled(environment.isDebuggable(getApplicationInfo().flags));
        return view;
    }

    // Converts dp to pixels, rounded to the nearest whole pixel.
    private int dp(int value) {
        // For example, 3 dp at density 2.75 gives 8.25, which rounds to 8 px.
        float px = value * getResources().getDisplayMetrics().density;
        // Math.round would silently turn NaN into 0, so it is rejected here instead.
        if (Float.isNaN(px)) {
            throw new IllegalArgumentException("Cannot round NaN value.");
        }
        return Math.round(px);
    }

    // Replaces the whole content with a plain message; used when the shell cannot start.
    private void showFatalError(String message) {
        // Used instead of the WebView layout, so the WebView is never created on this path.
        TextView view = new TextView(this);
        view.setText(message);
        view.setTextSize(16);
        view.setGravity(Gravity.CENTER);
        view.setPadding(dp(24), dp(24), dp(24), dp(24));
        setContentView(view);
    }

    private void toast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onConsoleMessage(String message) {
        // Page console output goes to logcat at debug level under the tag SelleDor.
        Log.d("SelleDor", message);
    }

    @Override
    public void onExternalLinkBlocked() {
        // Only a short toast is shown; the current page stays as it is.
        toast("No app can open that link");
    }

    /** Queues a download started by the page; tells the user if it could not be queued. */
    public final void handleDownload(String url, String ua, String disposition, String mime) {
        // A null return from enqueue is the failure signal; any non-null value counts as queued.
        if (downloader.enqueue(url, ua, disposition, mime) == null) {
            toast("Download failed");
        }
    }

    /** Dismisses fullscreen, goes back in the page's history, or finishes at its root. */
    private void handleBack() {
        // Fullscreen is checked first so back closes a video before leaving the page; at the
        // history root, or with no WebView after a config error, the activity finishes.
        if (fullscreenView != null) {
            onHideFullscreen();
        } else if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    // region edge-to-edge under system bars

    // On 30+, draw under the system bars and pad the root by the bar, cutout and IME insets.
    private void configureEdgeToEdge() {
        // Below API 30 the window keeps its default fitting and no inset listener is set.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) return;
        EdgeToEdgeHelper.disableFitsSystemWindows(getWindow());
        root.setOnApplyWindowInsetsListener(new InsetsListener());
        // Asks for an inset pass now so the padding is set before the first frame.
        root.requestApplyInsets();
    }

    /** Pads the root by the system-bar, cutout and keyboard insets. */
    static WindowInsets applyEdgeInsets(View view, WindowInsets insets) {
        // Combining the masks pads each side by the largest inset, so an open keyboard pushes
        // the page up by its height.
        Insets bars = insets.getInsets(WindowInsets.Type.systemBars()
                | WindowInsets.Type.displayCutout()
                | WindowInsets.Type.ime());
        view.setPadding(bars.left, bars.top, bars.right, bars.bottom);
        // Consuming the insets keeps the WebView from applying them a second time.
        return WindowInsets.CONSUMED;
    }

    // endregion

    // region back behaviour

    // On 33+, also route back through an OnBackInvokedCallback; onBackPressed stays in place.
    private void registerBackCallback() {
        // Below API 33 back arrives through onBackPressed alone.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) return;
        BackCallbackHelper.registerBackCallback(getOnBackInvokedDispatcher(), new BackCallback(this));
    }

    static void dispatchBack(MainActivity activity) {
        activity.handleBack();
    }

    @Override
    public void onBackPressed() {
        handleBack();
    }

    // endregion

    // region runtime permissions

    /** Grants camera/microphone requests once the matching runtime permissions are held
     * (protected media needs none); denies a request that includes any other resource.
     */
    @Override
    public void onPermissionRequest(final PermissionRequest request) {
        // A new request supersedes any unanswered one, which is denied first.
        PermissionRequest prev = pendingPermission;
        if (prev != null) prev.deny();
        pendingPermission = null;
        List<String> androidPerms = new ArrayList<>();
        boolean undeclared = false;
        for (String r : request.getResources()) {
            // A null resource is treated like an unknown one and fails the whole request.
            if (r == null) {
                undeclared = true;
                continue;
            }
            switch (r) {
                case PermissionRequest.RESOURCE_VIDEO_CAPTURE:
                    androidPerms.add(Manifest.permission.CAMERA);
                    continue;
                case PermissionRequest.RESOURCE_AUDIO_CAPTURE:
                    androidPerms.add(Manifest.permission.RECORD_AUDIO);
                    continue;
                case PermissionRequest.RESOURCE_PROTECTED_MEDIA_ID:
                    // Protected media needs no Android permission, so nothing is added for it.
                    continue;
                default:
                    undeclared = true;
            }
        }
        // Nothing is partly granted: one unknown resource denies every resource in the request.
        if (undeclared) {
            request.deny();
            return;
        }
        // An empty list, e.g. a request for protected media alone, skips the check and is granted
        // at once.
        if (!androidPerms.isEmpty()) {
            boolean needPrompt = false;
            for (String p : androidPerms) {
                // For example, camera held and microphone missing still prompts, and both
                // permissions are asked for.
                if (checkSelfPermission(p) != PackageManager.PERMISSION_GRANTED) {
                    needPrompt = true;
                    break;
                }
            }
            if (needPrompt) {
                pendingPermission = request;
                // The request waits in pendingPermission until onRequestPermissionsResult answers
                // it.
                requestPermissions(androidPerms.toArray(new String[0]), REQUEST_MEDIA_PERMISSIONS);
                return;
            }
        }
        // Grants exactly the resources the page asked for.
        request.grant(request.getResources());
    }

    // Completes the pending media or geolocation request with the user's answer.
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_MEDIA_PERMISSIONS) {
            PermissionRequest request = pendingPermission;
            // No pending request means it was superseded or already answered.
            if (request == null) return;
            pendingPermission = null;
            // An empty result means the prompt was interrupted, which counts as a denial.
            if (grantResults.length == 0) {
                request.deny();
                return;
            }
            // Every asked permission must be granted; a single denial denies the whole page
            // request.
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    request.deny();
                    return;
                }
            }
            request.grant(request.getResources());
        } else if (requestCode == REQUEST_LOCATION) {
            OriginCallbackPair pending = pendingGeolocation;
            if (pending == null) return;
            // Cleared before the callback so a later result for this code finds nothing pending;
            // the false retain flag means the page is asked again next time.
            pendingGeolocation = null;
            // Either fine or coarse location is enough.
            boolean granted = false;
            for (int result : grantResults) {
                if (result == PackageManager.PERMISSION_GRANTED) {
                    granted = true;
                    break;
                }
            }
            ((GeolocationPermissions.Callback) pending.second)
                    .invoke((String) pending.first, granted, false);
        }
    }

    // endregion

    // region network errors, progress and renderer crash

    /** Shows a main-frame load failure in the in-app error overlay. */
    @Override
    public void onMainFrameError(String error, String failingUrl) {
        // The URL is appended only if it holds a visible character; isSpaceChar also catches
        // no-break spaces that isWhitespace misses, so a blank URL leaves just the error text.
        String detail = error;
        for (int i = 0; i < failingUrl.length(); i++) {
            char c = failingUrl.charAt(i);
            if (!Character.isWhitespace(c) && !Character.isSpaceChar(c)) {
                detail = error + "\n" + failingUrl;
                break;
            }
        }
        showError(detail);
    }

    @Override
    public void onPageFinished(String url) {
        // Hides the bar even when onProgress never reached 100.
        progressBar.setVisibility(View.GONE);
        // Leave the page hidden behind the error overlay if the renderer is gone.
        if (!rendererGone) webView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPageStarted(String url) {
        clearError(); // new load: reset state to loading, not error
        progressBar.setVisibility(View.VISIBLE);
        // Shows the page again even if a previous error overlay had hidden it.
        webView.setVisibility(View.VISIBLE);
        rendererGone = false;
    }

    /**
     * Set when the renderer dies and cleared by the next page start or by retry; it keeps
     * onPageFinished from revealing a dead page.
     */
    private boolean rendererGone;

    @Override
    public void onHistoryChanged(boolean canGoBack, boolean canGoForward) {
    }

    @Override
    public void onRendererGone(boolean crashed) {
        rendererGone = true;
        // No reload is attempted; the page stays hidden until the user taps Retry.
        showError("The page stopped responding.");
    }

    @Override
    public void onProgress(int percent) {
        progressBar.setProgress(percent);
        // For example, 40 keeps the bar visible and 100 hides it.
        progressBar.setVisibility(percent >= 100 ? View.GONE : View.VISIBLE);
    }

    // Removes the error overlay, if any, and shows the page again.
    private void clearError() {
        // Nothing to remove when no error was shown, so the WebView visibility is left alone.
        if (errorView == null) return;
        root.removeView(errorView);
        errorView = null;
        // Clearing both means the next showError builds a new overlay.
        errorDetail = null;
        webView.setVisibility(View.VISIBLE);
    }

    // Built on the first error and reused until clearError removes it.
    private View errorView;
    private TextView errorDetail;

    // Network-error overlay over a hidden WebView, with a detail line and a Retry button.
    private void showError(String detail) {
        progressBar.setVisibility(View.GONE);
        // Reuse path: an existing overlay just gets the new detail text.
        if (errorView != null) {
            if (errorDetail != null) errorDetail.setText(detail);
            errorView.setVisibility(View.VISIBLE);
            // INVISIBLE keeps the WebView's size and layout, unlike GONE.
            webView.setVisibility(View.INVISIBLE);
            return;
        }

        LinearLayout panel = new LinearLayout(this);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setGravity(Gravity.CENTER);
        panel.setPadding(dp(32), dp(32), dp(32), dp(32));
        panel.setBackgroundColor(Color.TRANSPARENT);

        TextView title = new TextView(this);
        title.setText("Couldn't load this page");
        title.setTextSize(20);
        title.setGravity(Gravity.CENTER);

        errorDetail = new TextView(this);
        errorDetail.setText(detail);
        errorDetail.setTextSize(14);
        errorDetail.setGravity(Gravity.CENTER);
        errorDetail.setPadding(0, dp(12), 0, dp(20));

        Button retry = new Button(this);
        retry.setText("Retry");
        // Retry clears the overlay and reloads the configured start URL.
        retry.setOnClickListener(v -> retry());

        panel.addView(title);
        panel.addView(errorDetail);
        panel.addView(retry);

        // Added after the WebView and progress bar, so it stacks above both.
        root.addView(panel, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        errorView = panel;
        webView.setVisibility(View.INVISIBLE);
    }

    private void retry() {
        clearError();
        if (rendererGone) {
            // A WebView whose renderer is gone can't load again, so a new one takes its place
            // under the progress bar; FrameLayout's default params fill the root.
            root.removeView(webView);
            webView.destroy();
            webView = createWebView();
            root.addView(webView, 0);
        }
        // Reset here so the coming onPageFinished can show the page again.
        rendererGone = false;
        webView.setVisibility(View.VISIBLE);
        webView.loadUrl(config.getUrl());
    }

    // endregion

    // region geolocation

    /** Routes the page's geolocation request through the app's runtime location
     * permission, prompting the user when it is not yet held.
     */
    @Override
    public void onGeolocationPrompt(final String origin, final GeolocationPermissions.Callback callback) {
        // A newer prompt denies the one still waiting, without retaining the answer.
        OriginCallbackPair prev = pendingGeolocation;
        if (prev != null) {
            ((GeolocationPermissions.Callback) prev.second).invoke((String) prev.first, false, false);
        }
        // Permission already held: the page is allowed at once and nothing is stored.
        if (hasLocationPermission()) {
            // Either location grant is enough.
            callback.invoke(origin, true, false);
            return;
        }
        pendingGeolocation = new OriginCallbackPair(origin, callback);
        // Both are asked; onRequestPermissionsResult accepts either grant.
        requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_LOCATION);
    }

    // Either fine or coarse location counts as granted.
    private boolean hasLocationPermission() {
        return checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED
                || checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
    }

    // endregion

    // region fullscreen / custom views

    /** Shows the page's fullscreen media element as a full-window overlay, hides the system bars, and keeps the
     * screen on; closing it hands the element back via the chrome callback.
     */
    @Override
    public void onShowFullscreen(View view, WebChromeClient.CustomViewCallback callback) {
        // The callback returns the new element straight away and the current fullscreen view
        // stays.
        if (fullscreenView != null) {
            callback.onCustomViewHidden(); // already fullscreen; reject the nested request
            return;
        }
        fullscreenView = view;
        fullscreenCallback = callback;
        root.addView(view, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // GONE keeps the WebView from drawing under the overlay until onHideFullscreen restores
        // it.
        webView.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setSystemBarsHidden(true);
    }

    /** Removes the fullscreen overlay, restores the page, and shows the system bars; fires the chrome callback. */
    @Override
    public void onHideFullscreen() {
        View view = fullscreenView;
        // Nothing to hide when not fullscreen, so repeated calls are harmless.
        if (view == null) return;
        WebChromeClient.CustomViewCallback cb = fullscreenCallback;
        if (cb == null) {
            throw new IllegalArgumentException("Required value was null.");
        }
        // Fields are cleared before the callback runs, so a nested call back into this method
        // returns at the null check.
        fullscreenView = null;
        fullscreenCallback = null;
        root.removeView(view);
        webView.setVisibility(View.VISIBLE);
        getWindow().clearFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setSystemBarsHidden(false);
        // The chrome callback fires last, after the page and system bars are restored.
        cb.onCustomViewHidden();
    }

    // Immersive toggle: hide both system bars for a video and restore them on close.
    @SuppressWarnings("deprecation")
    private void setSystemBarsHidden(boolean hidden) {
        int immersive = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        // On restore only LAYOUT_STABLE is kept, which shows both bars again.
        getWindow().getDecorView().setSystemUiVisibility(
                hidden ? immersive : View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    // endregion

    // region file chooser

    @Override
    public boolean onFileChooser(ValueCallback<Uri[]> callback, WebChromeClient.FileChooserParams request) {
        // A fresh request supersedes the previous one, which is completed with null.
        ValueCallback<Uri[]> prev = pendingFileChooser;
        if (prev != null) prev.onReceiveValue(null);
        pendingFileChooser = callback;

        // The intent is built by WebView from the page's accept types.
        Intent picker = request.createIntent();
        if (request.getMode() == WebChromeClient.FileChooserParams.MODE_OPEN_MULTIPLE) {
            picker.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        }
        try {
            startActivityForResult(Intent.createChooser(picker, "Choose a file"), REQUEST_FILE_CHOOSER);
        } catch (ActivityNotFoundException e) {
            // No picker app: the slot is cleared and the page gets null so it does not wait
            // forever.
            pendingFileChooser = null;
            callback.onReceiveValue(null);
        }
        // Returning true tells WebView the chooser is handled here, so its callback must be
        // completed exactly once.
        return true;
    }

    @Override
    @SuppressWarnings("deprecation")
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_FILE_CHOOSER) return;
        ValueCallback<Uri[]> callback = pendingFileChooser;
        // No pending callback means it was already completed, for example by onDestroy or a newer
        // request.
        if (callback == null) return;
        pendingFileChooser = null;
        callback.onReceiveValue(parseChooserResult(resultCode, data));
    }

    /** @return the picked files (several via clip data, or one via the data URI), or null if cancelled or empty. */
    public final Uri[] parseChooserResult(int resultCode, Intent data) {
        // Any result other than RESULT_OK, including cancel, gives null.
        if (resultCode != RESULT_OK) return null;
        ClipData clip = data != null ? data.getClipData() : null;
        // Clip data is read first because multi-select pickers return several items there.
        if (clip != null && clip.getItemCount() > 0) {
            int count = clip.getItemCount();
            Uri[] uris = new Uri[count];
            for (int i = 0; i < count; i++) {
                uris[i] = clip.getItemAt(i).getUri();
            }
            return uris;
        }
        // Otherwise a single picked file arrives as the data URI.
        if (data != null) {
            Uri uri = data.getData();
            if (uri != null) return new Uri[]{uri};
        }
        return null;
    }

    // endregion

    // Cancel any in-flight callbacks, then tear down the WebView.
    @Override
    public void onDestroy() {
        ValueCallback<Uri[]> fc = pendingFileChooser;
        // Each pending page callback is completed with null or a denial so the page is not left
        // waiting.
        if (fc != null) fc.onReceiveValue(null);
        pendingFileChooser = null;
        PermissionRequest pp = pendingPermission;
        if (pp != null) pp.deny();
        pendingPermission = null;
        OriginCallbackPair pg = pendingGeolocation;
        if (pg != null) {
            ((GeolocationPermissions.Callback) pg.second).invoke((String) pg.first, false, false);
        }
        pendingGeolocation = null;
        // Both are null when the config failed and only the error text was shown.
        if (webView != null && root != null) {
            root.removeView(webView);
            // Removed from the hierarchy before destroy so the view is detached when it is torn
            // down.
            webView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        if (webView != null) {
            webView.onPause();
            // Flush writes the session's cookies to storage while the app is in the background.
            CookieManager.getInstance().flush();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumes the WebView paused in onPause; skipped when it was never created.
        if (webView != null) webView.onResume();
    }
}
