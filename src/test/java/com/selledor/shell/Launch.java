/*
 * Starts the app as Android starts it, with Robolectric as the host: MainActivity from the
 * manifest, reading the bundled assets/config.json. Prints what the screen holds. Its name keeps
 * it out of the normal test run; start it with: mvn -B -q test -Dtest=Launch
 */
package com.selledor.shell;

import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Launch {
    @Test
    public void launch() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View content = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        if (content instanceof TextView) {
            System.out.println("Config refused: " + ((TextView) content).getText());
            return;
        }
        WebView webView = (WebView) ((ViewGroup) content).getChildAt(0);
        System.out.println("Loaded: " + shadowOf(webView).getLastLoadedUrl());
        System.out.println("User agent: " + webView.getSettings().getUserAgentString());
    }
}
