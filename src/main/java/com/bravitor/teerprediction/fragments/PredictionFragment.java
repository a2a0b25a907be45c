/*
 * Shows a remote predictions web page inside a WebView that the user can reload by pulling down.
 * onCreateView inflates the layout, loads the page once through getWebViewPredictions, and wires
 * the swipe listener to call that same method again. The WebViewClient hides the progress bar
 * whenever a page finishes loading.
 */
package com.bravitor.teerprediction.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bravitor.teerprediction.R;

public class PredictionFragment extends Fragment{

    private WebView mWebView;
    private View mainView;
    private SwipeRefreshLayout swipe;
    private ProgressBar progressBar;

    @SuppressLint("SetJavaScriptEnabled")
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.fragment_prediction, container, false);
        progressBar = mainView.findViewById(R.id.progressId);
        swipe = mainView.findViewById(R.id.swipeId);
        // The first load happens here, before any swipe. mainView must already be set, because
        // getWebViewPredictions looks up the WebView through it.
        getWebViewPredictions();

        // Swipe action
        swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getWebViewPredictions();
                // The spinner is cleared as soon as the load starts, not when the page finishes,
                // because loadUrl returns without waiting for the page.
                swipe.setRefreshing(false);
            }
        });
        return mainView;
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void getWebViewPredictions() {
        mWebView = mainView.findViewById(R.id.webview);
        mWebView.loadUrl("https://predictions-site.example/app-predictions/");
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(false);
        mWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        mWebView.setScrollbarFadingEnabled(true);

        mWebView.setWebViewClient(new WebViewClient() {
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // A pull loads it again
                Toast.makeText(view.getContext(), "error: " + description, Toast.LENGTH_SHORT).show();
            }
            @Override
            public void onPageFinished(final WebView view, final String url) {
                super.onPageFinished(view, url);
                // This runs on every finished page, reloads included.
                progressBar.setVisibility(View.GONE);
            }
        });
    }
}
