/*
 * Hosts the Sunday section as pages from SundayTabPageAdapter in a ViewPager linked to a
 * TabLayout, and preloads one AdMob interstitial. The interstitial is requested once per view
 * creation and shown through loadInterstitialAd when the tab at position 1 or 2 is selected.
 * mInterstitialAd stays null until a load succeeds and is set back to null on failure; while it is
 * null, selecting those tabs shows nothing.
 */
package com.bravitor.teerprediction.sunday;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.material.tabs.TabLayout;
import com.bravitor.teerprediction.R;
import com.bravitor.teerprediction.adapters.SundayTabPageAdapter;

public class SundayFragment extends Fragment {

    private View mainView;
    private SundayTabPageAdapter tabPageAdapter;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private InterstitialAd mInterstitialAd;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mainView = inflater.inflate(R.layout.fragment_sunday, container, false);
        viewPager = mainView.findViewById(R.id.viewPagerId);
        tabLayout = mainView.findViewById(R.id.tabLayId);
        // The child fragment manager is used because the pages are nested in this fragment. With
        // this behavior, only the visible page reaches the resumed state.
        tabPageAdapter = new SundayTabPageAdapter(getChildFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);


        //admob interstitial ad
        AdRequest adRequest = new AdRequest.Builder().build();
        // Loading is asynchronous; the callback stores the ad for later display.
        InterstitialAd.load(mainView.getContext(), getString(R.string.admob_interstitial_id), adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                mInterstitialAd = interstitialAd;
            }
            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                mInterstitialAd = null;
            }
        });

        //setting tab layout
        viewPager.setAdapter(tabPageAdapter);
        // Unselected tab text is black and selected tab text is white.
        tabLayout.setTabTextColors(Color.parseColor("#000000"), Color.parseColor("#FFFFFF"));
        // Builds the tabs from the adapter set just above, so setAdapter must come first.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                // Tab 0 never triggers the ad; tabs 1 and 2 both try to show it.
                if(tab.getPosition() == 1){
                    loadInterstitialAd();
                }else if(tab.getPosition() == 2){
                    loadInterstitialAd();
                }
            }
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }
            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        return mainView;
    }


    /**
     * Shows the preloaded interstitial over the host activity if one has loaded. It requests no
     * new ad and does not clear mInterstitialAd, so later calls use the same object.
     */
    public void loadInterstitialAd(){
        if(mInterstitialAd != null){
            mInterstitialAd.show(getActivity());
        }
    }

}
