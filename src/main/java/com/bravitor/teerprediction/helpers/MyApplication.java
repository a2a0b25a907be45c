/*
 * Sets up app-wide state when the process starts. It installs MultiDex and starts Mobile Ads SDK
 * initialization with a completion listener that does nothing. It then builds the AppOpenManager,
 * which a static field keeps referenced for the life of the process.
 */
package com.bravitor.teerprediction.helpers;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MyApplication extends MultiDexApplication {

    private static AppOpenManager appOpenManager;
    @Override
    public void onCreate() {
        super.onCreate();
        MultiDex.install(this);
        // Initialize the Google Mobile Ads SDK.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        appOpenManager = new AppOpenManager(this);
    }

}
