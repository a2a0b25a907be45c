/*
 * Shows a remote web page in a WebView with JavaScript and zoom enabled, and loads it again on a
 * swipe-to-refresh gesture. onCreateView binds the progress bar and refresh layout. It then calls
 * getWebViewChampions, which looks up the WebView, starts the load and attaches a client that
 * hides the progress bar when a page finishes and shows a toast on load errors.
 */
package com.bravitor.teerprediction.shillong;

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

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bravitor.teerprediction.R;

public class ChampionsFragment extends Fragment {

    private WebView mWebView;
    private View mainView;
    private SwipeRefreshLayout swipe;
    private ProgressBar progressBar;

    public ChampionsFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        mainView = inflater.inflate(R.layout.fragment_champions, container, false);
        progressBar = mainView.findViewById(R.id.progressId);
        swipe = mainView.findViewById(R.id.swipeId);


        getWebViewChampions();

        swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Reload runs the full setup again, replacing the WebViewClient; the spinner is
                // stopped at once rather than when the page finishes.
                getWebViewChampions();
                swipe.setRefreshing(false);
            }
        });


        return mainView;
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void getWebViewChampions() {
        // Looked up from mainView on each call, so this must run after inflation.
        mWebView = mainView.findViewById(R.id.webview);
        mWebView.loadUrl("https://champions-host.example/app-champions/");
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(true);
        // Pinch zoom is allowed while the on-screen zoom buttons stay hidden.
        webSettings.setBuiltInZoomControls(false);

        mWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        mWebView.setScrollbarFadingEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // A pull loads it again
                Toast.makeText(view.getContext(), "error: " + description, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The bar is only ever hidden here, so it stays visible until the first page
                // finishes.
                progressBar.setVisibility(View.GONE);
            }


        });
    }

}
