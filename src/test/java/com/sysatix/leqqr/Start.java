/*
 * Starts MainActivity once for inspection rather than for an assertion. It picks the intent from
 * the link property, drives the activity through create, start and resume, and prints the URL the
 * web view loaded last. It then pauses and stops the activity, so stop-time work and its log lines
 * also run.
 */
package com.sysatix.leqqr;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.appthishoreca.douweegbertscafe.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app in its host, Robolectric: mvn -B test -Dtest=Start [-Dlink=leqqr://menu/koffie].
 * A link is sent as a VIEW intent, else the launcher's MAIN intent is sent.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void run() {
        // Sends Robolectric's captured log lines, the AppIndex ones among them, to standard
        // output.
        ShadowLog.stream = System.out;
        // An unset property and an empty one both give the MAIN intent.
        String link = System.getProperty("link", "");
        Intent intent = link.isEmpty()
                ? new Intent(Intent.ACTION_MAIN)
                : new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        // Unlike setup(), this chain skips postCreate and visible.
        ActivityController<MainActivity> controller =
                Robolectric.buildActivity(MainActivity.class, intent).create().start().resume();
        WebView webView = controller.get().findViewById(R.id.webview_content);
        System.out.println("loaded: " + shadowOf(webView).getLastLoadedUrl());
        controller.pause().stop();
    }
}
