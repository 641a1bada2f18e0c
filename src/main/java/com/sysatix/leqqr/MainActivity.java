/*
 * Runs a WebView that opens a start page built from two string resources. Navigation stays in the
 * view when the host is the app's host or one of its subdomains, and any other link goes to
 * outside apps. A VIEW intent is rewritten to a URL under that host, and anything that fails the
 * host check falls back to the start page. The page and the activity talk through a JavaScript
 * bridge named "android": a back press asks the page, the page answers through onData, and a false
 * or blank answer offers to quit. Overlay controls fade out three seconds after a load, and a
 * main-frame error shows a retry-or-close dialog instead.
 */
package com.sysatix.leqqr;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.c;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.appthishoreca.douweegbertscafe.R;
import com.google.android.gms.a.d;

import java.util.Locale;

public class MainActivity extends c {

    /**
     * Built at the end of onCreate; onStart and onStop dereference it, so it relies on onCreate
     * always running first.
     */
    private com.google.android.gms.common.api.c apiClient;
    private String appUrl;
    private String urlScheme;
    private View fullscreenControls;
    private WebView webView;

    /**
     * Created with the activity on the main thread, so the delayed fade runs on the UI thread.
     */
    private final Handler handler = new Handler();
    /**
     * Fades the controls out over 500 ms while the web view fades up to full opacity over 1000 ms.
     */
    private final Runnable hideControlsRunnable = new Runnable() {
        @Override
        public void run() {
            fullscreenControls
                    .animate()
                    .alpha(0)
                    .setDuration(500)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            // Alpha 0 alone leaves the controls clickable; INVISIBLE hides them
                            // but keeps their layout space.
                            fullscreenControls.setVisibility(View.INVISIBLE);
                        }
                    });

            webView.animate().alpha(1).setDuration(1000);
        }
    };

    /**
     * Builds a fresh object on every call from the same fixed strings, so onStart and onStop each
     * pass their own instance.
     */
    public com.google.android.gms.a.a buildViewAction() {
        d viewObject = new d.a()
                .c("Main Page")
                .b(Uri.parse("http://[ENTER-YOUR-URL-HERE]"))
                .b();

        return new com.google.android.gms.a.a.a_2("http://schema.org/ViewAction")
                .a(viewObject)
                .b("http://schema.org/CompletedActionStatus")
                .a();
    }

    // The page handles the back action and answers through onData.
    @Override
    public void onBackPressed() {
        // Never calls super, so back never closes the activity directly. The page must define a
        // global nativeBack, or the script throws and onData is never reached.
        webView.loadUrl("javascript:android.onData(nativeBack)");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        urlScheme = getString(R.string.app_url_scheme) + "://";
        appUrl = getString(R.string.app_url);

        android.support.v7.app.a actionBar = g();
        if (actionBar != null) {
            actionBar.b();
        }

        fullscreenControls = findViewById(R.id.fullscreen_content_controls);
        webView = findViewById(R.id.webview_content);

        // JavaScript must be on for the bridge and for the javascript: URL in onBackPressed.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);

        WebViewClient webViewClient = new WebViewClient() {
            // Lives per client and keeps main-frame failures from stacking more than one error
            // dialog.
            private boolean errorShown = false;
            // Returning false lets the WebView load app-host links itself. Any other URI returns
            // true even if no app opens it, and a URI with no host, such as mailto:, always goes
            // outside.
            private boolean openExternal(Uri uri) {
                boolean shouldOverride;
                String host = uri.getHost();
                if (isAppHost(host)) {
                    shouldOverride = false;
                } else {
                    shouldOverride = true;
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        // No app handles this URI; the link is left unopened.
                    }
                }
                return shouldOverride;
            }

            @Override
            @TargetApi(Build.VERSION_CODES.N)
            public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest request) {
                return openExternal(request.getUrl());
            }

            // Both overloads call openExternal, so newer and older platform versions route links
            // the same way.
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                return openExternal(Uri.parse(url));
            }

            @Override
            public void onPageFinished(WebView webView, String url) {
                if (!errorShown) {
                    // Removing first restarts the three-second timer on each finished load instead
                    // of queuing several fades; nothing is posted while the error dialog is up.
                    handler.removeCallbacks(hideControlsRunnable);
                    handler.postDelayed(hideControlsRunnable, 3000);
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // A failed image or script leaves the page working; only the page itself counts.
                if (!request.isForMainFrame()) {
                    return;
                }
                fullscreenControls.setVisibility(View.INVISIBLE);
                if (!errorShown) {
                    errorShown = true;
                    new android.support.v7.app.b.a(MainActivity.this)
                            .a("Internet")
                            .b(getString(R.string.app_name) + " kan niet worden geladen. Beschikt u wel over een internet connectie?")
                            .a(R.string.retry, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Retry clears the flag and reloads the start page, not the
                                    // URL that failed.
                                    errorShown = false;
                                    fullscreenControls.setVisibility(View.VISIBLE);
                                    webView.loadUrl(urlScheme + appUrl);
                                }
                            })
                            .b(R.string.close, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Ends the process at once, so lifecycle callbacks such as
                                    // onStop do not run.
                                    System.exit(0);
                                }
                            })
                            .c();
                }
            }
        };

        webView.setWebViewClient(webViewClient);
        // Exposes this activity to page scripts as window.android; only @JavascriptInterface
        // methods such as onData can be called.
        webView.addJavascriptInterface(this, "android");

        Intent intent = getIntent();

        if (intent.getAction() != null && intent.getAction().contains("VIEW")) {
            String uri = intent.getData().toString();
            String scheme = intent.getData().getScheme();
            String target;
            if (scheme.equals(getString(R.string.app_uri)) && uri.contains(appUrl)) {
                // The substring skips the scheme plus "://". With a five-letter scheme, copying
                // starts at index 8.
                target = urlScheme + uri.substring(scheme.length() + 3);
            } else if (scheme.equals(getString(R.string.app_uri))) {
                target = urlScheme + appUrl + uri.substring(scheme.length() + 2);
            } else {
                // Links in other schemes, such as a plain https link, are kept as they are and
                // then checked below.
                target = uri;
            }
            if (isAppUrl(target)) {
                webView.loadUrl(target);
            } else {
                webView.loadUrl(urlScheme + appUrl);
            }
        } else {
            webView.loadUrl(urlScheme + appUrl);
        }

        apiClient = new com.google.android.gms.common.api.c.a(this)
                .a(com.google.android.gms.a.b.a_4)
                .b();
    }

    private boolean isAppHost(String host) {
        if (host == null || appUrl == null || appUrl.isEmpty()) {
            return false;
        }
        String h = host.toLowerCase(Locale.ROOT);
        String base = appUrl.toLowerCase(Locale.ROOT);
        return h.equals(base) || h.endsWith("." + base);
    }

    private boolean isAppUrl(String url) {
        // A URL containing a backslash fails before parsing, so onCreate loads the start page
        // instead.
        if (url == null || url.indexOf('\\') >= 0) {
            return false;
        }
        return isAppHost(Uri.parse(url).getHost());
    }

    @JavascriptInterface
    public void onData(String nativeBackValue) {
        // Any other answer, such as "true", means the page handled back itself, so nothing
        // happens; "  " trims to blank and counts as false.
        if (nativeBackValue.equals("false") || nativeBackValue.trim().equals("")) {
            // The bridge calls on a background thread; the dialog must be built on the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    new android.support.v7.app.b.a(MainActivity.this)
                            .a("Afsluiten")
                            .b(getString(R.string.app_name) + " sluiten?")
                            .a(android.R.string.yes, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    System.exit(0);
                                }
                            })
                            .b(android.R.string.no, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {}
                            })
                            .c();
                }
            });
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The call on apiClient comes before the report here, and in onStop the report comes
        // before the closing call, so each pair runs in mirrored order.
        apiClient.c();
        com.google.android.gms.a.b.c.a(apiClient, buildViewAction());
    }

    @Override
    public void onStop() {
        super.onStop();
        com.google.android.gms.a.b.c.b(apiClient, buildViewAction());
        apiClient.d();
    }
}
