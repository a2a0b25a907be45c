/*
 * Registers itself on the process lifecycle when constructed, so onStart runs when the app as a
 * whole comes to the foreground, not once per activity. Each start begins a fresh load using the
 * ad unit id from the string resources. Only a failed load is handled, and only by logging its
 * error code.
 */
package com.bravitor.teerprediction.helpers;

import android.app.Application;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.bravitor.teerprediction.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

/**
 * Asks for an app-open ad each time the app comes to the foreground. The process lifecycle
 * reaches onStart through AppOpenManager_LifecycleAdapter.
 */
public class AppOpenManager implements LifecycleObserver {
    /**
     * Evaluates to AppOpenManager, the log tag under which AdsTest looks for the failure line.
     */
    private final String TAG = this.getClass().getSimpleName();
    private final Application application;

    public AppOpenManager(Application application) {
        this.application = application;
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        AppOpenAd.load(application, application.getString(R.string.admob_app_open_id), new AdRequest.Builder().build(),
                new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        Log.d(TAG, "App open ad not loaded, error " + loadAdError.getCode());
                    }
                });
    }
}
