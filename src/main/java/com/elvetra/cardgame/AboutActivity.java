/*
 * Shows HTML text in one WebView: onCreate sets the layout and loads the credits, and the two
 * public handlers replace the page with credits or rules.
 */
package com.elvetra.cardgame;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

public class AboutActivity extends Activity {
    @Override // android.app.Activity
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.about);
        // Passes null because the view argument is never read.
        openCredits(null);
    }

    public void openCredits(View v) {
        showHtml(getString(StringResources.about_publisher) + getString(StringResources.about_cards) + getString(StringResources.about_additional));
    }

    public void openRules(View v) {
        showHtml(getString(StringResources.rules));
    }

    private void showHtml(String text) {
        WebView web = (WebView) findViewById(ViewIds.web_view);
        // Passing an empty base URL loads the string directly as UTF-8 HTML.
        web.loadDataWithBaseURL("", text, "text/html", "utf-8", "");
    }
}
