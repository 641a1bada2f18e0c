/*
 * Robolectric tests that start MainActivity from intents and then drive the WebViewClient it
 * installs. They check which URL the web view loads, which links leave the app, when the overlay
 * fades, the error and exit dialogs, and the logged app-indexing calls. Each test first calls
 * launch, which fills the fields that later callbacks and assertions use. Timed behaviour runs by
 * idling the paused main looper, not by real waiting. Dialogs are read back through shadows, and
 * the count covers every dialog shown in the current test.
 */
package com.sysatix.leqqr;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.appthishoreca.douweegbertscafe.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static final String START = "https://example.com";

    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private WebView webView;
    private View overlay;
    private WebViewClient client;

    /**
     * setup() runs the whole start sequence up to a resumed, visible activity. Every call replaces
     * all five fields, so after several launchLink calls in one test they refer to the newest
     * activity.
     */
    private void launch(Intent intent) {
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        activity = controller.get();
        webView = activity.findViewById(R.id.webview_content);
        overlay = activity.findViewById(R.id.fullscreen_content_controls);
        client = shadowOf(webView).getWebViewClient();
    }

    private void launch() {
        launch(new Intent(Intent.ACTION_MAIN));
    }

    /**
     * Returns the URL that the new activity's web view loaded last after start-up, which is the
     * page chosen from the intent's data.
     */
    private String launchLink(String link) {
        launch(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
        return shadowOf(webView).getLastLoadedUrl();
    }

    /**
     * The dynamic proxy answers getUrl with url and every other method with mainFrame as a
     * Boolean, so isForMainFrame reports mainFrame. A method with a non-boolean return, such as
     * getMethod, would throw ClassCastException, so only these two may be called on it.
     */
    private static WebResourceRequest request(Uri url, boolean mainFrame) {
        return (WebResourceRequest) Proxy.newProxyInstance(MainActivityTest.class.getClassLoader(),
                new Class<?>[]{WebResourceRequest.class},
                (proxy, method, args) -> method.getName().equals("getUrl") ? url : mainFrame);
    }

    /**
     * Moves the looper clock forward by millis and runs every task due in that span, so delayed
     * posts such as the fade timer fire at once.
     */
    private void idle(long millis) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void startShowsTheStartPage() {
        launch();
        assertFalse(activity.getActionBar().isShowing());
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        assertTrue(webView.getSettings().getDomStorageEnabled());
        // The activity registers itself under "android", the name that the javascript: URL in the
        // back test calls.
        assertSame(activity, shadowOf(webView).getJavascriptInterface("android"));
        assertEquals(START, shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void deepLinksLoadTheAppPageOrTheStartPage() {
        assertEquals(START + "/menu", launchLink("leqqr://example.com/menu"));
        assertEquals(START + "/menu/koffie", launchLink("leqqr://menu/koffie"));
        assertEquals("https://shop.example.com/x", launchLink("https://shop.example.com/x"));
        assertEquals(START, launchLink("https://other.org/x"));
        assertEquals(START, launchLink("https://myexample.com/"));
        assertEquals(START, launchLink("https://example.com\\@other.org/"));
    }

    @Test
    public void linksToTheAppHostStayAndOthersGoToTheSystem() {
        launch();
        // The host check ignores case. False keeps the load inside the web view, and no activity
        // is started.
        assertFalse(client.shouldOverrideUrlLoading(webView, "HTTPS://Shop.EXAMPLE.com/x"));
        assertNull(shadowOf(activity).getNextStartedActivity());

        Uri other = Uri.parse("https://other.org/x");
        // True means the web view does not load the URL. Instead a VIEW intent with the same Uri
        // is started.
        assertTrue(client.shouldOverrideUrlLoading(webView, request(other, true)));
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, sent.getAction());
        assertEquals(other, sent.getData());

        assertTrue(client.shouldOverrideUrlLoading(webView, "mailto:info@example.com"));
        assertEquals(Uri.parse("mailto:info@example.com"),
                shadowOf(activity).getNextStartedActivity().getData());

        // With checkActivities(true), startActivity throws when no activity resolves the intent.
        // The client must still return true, so the activity has to absorb that failure.
        shadowOf(activity.getApplication()).checkActivities(true);
        assertTrue(client.shouldOverrideUrlLoading(webView, "unknown:x"));
    }

    @Test
    public void overlayFadesThreeSecondsAfterTheLatestFinishedPage() {
        launch();
        // Trace: a page finishes at 0 ms and again at 2000 ms, which restarts the three-second
        // delay. At 4999 ms the overlay is still visible, because the deadline is 5000 ms. At 6599
        // ms the fade has ended, the overlay is invisible and the page is fully opaque.
        client.onPageFinished(webView, START);
        idle(2000);
        client.onPageFinished(webView, START);
        idle(2999);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        idle(1600);
        assertEquals(View.INVISIBLE, overlay.getVisibility());
        assertEquals(1f, webView.getAlpha(), 0f);
    }

    @Test
    public void failedLoadShowsOneDialogAndRetryLoadsTheStartPage() {
        launch(new Intent(Intent.ACTION_VIEW, Uri.parse("leqqr://menu/koffie")));
        WebResourceRequest page = request(Uri.parse(START), true);
        // Errors on sub-resources are ignored. Only main-frame errors hide the overlay and raise
        // the dialog.
        client.onReceivedError(webView, request(Uri.parse(START + "/logo.png"), false), null);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        assertEquals(0, ShadowDialog.getShownDialogs().size());

        // Two main-frame errors show only one dialog.
        client.onReceivedError(webView, page, null);
        client.onReceivedError(webView, page, null);
        assertEquals(View.INVISIBLE, overlay.getVisibility());
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Internet", shadowOf(dialog).getTitle().toString());
        assertEquals("Café kan niet worden geladen. Beschikt u wel over een internet connectie?",
                shadowOf(dialog).getMessage().toString());
        assertEquals("Sluiten", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());

        // While the error dialog is up, a finished page and 4000 ms still leave the web view at
        // alpha 0, so the fade does not reveal the page.
        client.onPageFinished(webView, START);
        idle(4000);
        assertEquals(0f, webView.getAlpha(), 0f);

        // The positive button (retry) loads START, not the deep-linked /menu/koffie. idle(0) runs
        // the posted click work. The next error shows a second dialog, so retrying re-arms the
        // one-dialog guard.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        assertEquals(START, shadowOf(webView).getLastLoadedUrl());
        client.onReceivedError(webView, page, null);
        assertEquals(2, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void backAsksThePageAndOnlyANegativeAnswerAsksToLeave() throws InterruptedException {
        launch();
        // Back does not finish the activity. It asks the page through a javascript: URL, and the
        // page answers through onData.
        activity.onBackPressed();
        assertEquals("javascript:android.onData(nativeBack)", shadowOf(webView).getLastLoadedUrl());

        activity.onData("false");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Afsluiten", shadowOf(dialog).getTitle().toString());
        assertEquals("Café sluiten?", shadowOf(dialog).getMessage().toString());
        assertEquals(activity.getString(android.R.string.yes),
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(0);
        assertFalse(dialog.isShowing());

        // WebView bridge calls arrive off the main thread, so this one does too. join and then
        // idle(0) run whatever it posted to the main looper. The final count of 2 means the blank
        // answer also counted as negative and showed the dialog again, while "true" added none.
        Thread bridge = new Thread(() -> activity.onData(" "));
        bridge.start();
        bridge.join();
        idle(0);
        activity.onData("true");
        assertEquals(2, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void appIndexingReportsTheViewOnStartAndStop() {
        launch();
        // onStop only runs after pause, and the end and disconnect calls are logged there.
        controller.pause().stop();
        // The expected text is the action as the app-indexing stubs print it: type, page name,
        // page url and status.
        String action = "http://schema.org/ViewAction Main Page http://[ENTER-YOUR-URL-HERE]"
                + " http://schema.org/CompletedActionStatus";
        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AppIndex")) {
            lines.add(item.msg);
        }
        // Connect and start are logged during start, then end and disconnect during stop. The API
        // list prints through the stub client's ArrayList.
        assertEquals(Arrays.asList("connect [AppIndex.API]", "start " + action, "end " + action,
                "disconnect [AppIndex.API]"), lines);
    }
}
