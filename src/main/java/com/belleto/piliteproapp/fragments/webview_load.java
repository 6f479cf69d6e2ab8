/*
 * Opens the address passed in the intent's "url" extra in a WebView with JavaScript and DOM
 * storage enabled, and shows a progress bar until the page finishes. onCreate reads the extra,
 * then iniview binds the views and back button and calls LoadWebview.
 */
package com.belleto.piliteproapp.fragments;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import com.belleto.piliteproapp.R;

public class webview_load extends AppCompatActivity {
    WebView wv_URL;
    ProgressBar pb_progress;
    String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_white_paper);

        url=getIntent().getStringExtra("url");
        iniview();
    }

    private void iniview() {

        pb_progress = findViewById(R.id.pb_progress);

        // Raised above the WebView in drawing order, so it stays visible over the page while
        // loading.
        pb_progress.bringToFront();
        wv_URL = findViewById(R.id.wv_url);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        LoadWebview();
    }

    public void LoadWebview() {
        try {

            wv_URL.getSettings().setJavaScriptEnabled(true);
            wv_URL.getSettings().setDomStorageEnabled(true);
            wv_URL.setWebChromeClient(new WebChromeClient());
            // The load starts before the WebViewClient is set. onPageFinished hides the progress
            // bar, and nothing shows it again, so later navigations show no progress.
            wv_URL.loadUrl(url);
            wv_URL.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    try {
                        pb_progress.setVisibility(View.GONE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                @Override
                public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                    super.onReceivedError(view, request, error);
                }

            });



        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
