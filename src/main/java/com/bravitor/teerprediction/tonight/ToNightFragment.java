/*
 * Hosts the tonight screen: a ViewPager of child pages from ToNightTabPageAdapter, linked to a
 * TabLayout, plus one interstitial ad. onCreateView starts loading the interstitial in the
 * background. The tab listener shows it when tab position 1 or 2 is selected, but only if that
 * load has already finished successfully.
 */
package com.bravitor.teerprediction.tonight;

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
import com.bravitor.teerprediction.adapters.ToNightTabPageAdapter;

public class ToNightFragment extends Fragment {

    private View mainView;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private ToNightTabPageAdapter tabPageAdapter;
    private InterstitialAd mInterstitialAd;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
       mainView = inflater.inflate(R.layout.fragment_to_night, container, false);

       viewPager = mainView.findViewById(R.id.viewPagerId);
       tabLayout = mainView.findViewById(R.id.tabLayId);
       // The child fragment manager makes the pages owned by this fragment, and
       // BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT lets only the visible page reach the resumed state.
       tabPageAdapter = new ToNightTabPageAdapter(getChildFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);

       AdRequest adRequest = new AdRequest.Builder().build();

       // The ad arrives later on a callback. A tab selected before then shows nothing, because
       // mInterstitialAd is still null.
       InterstitialAd.load(mainView.getContext(),getString(R.string.admob_interstitial_id), adRequest,
               new InterstitialAdLoadCallback() {
                   @Override
                   public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                       mInterstitialAd = interstitialAd;
                   }

                   @Override
                   public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                       // Leaving the field null makes loadInterstitialAd skip showing anything.
                       mInterstitialAd = null;
                   }
               });

       viewPager.setAdapter(tabPageAdapter);
       // Unselected tab text is black and the selected tab's text is white.
       tabLayout.setTabTextColors(Color.parseColor("#000000"), Color.parseColor("#FFFFFF"));
       tabLayout.setupWithViewPager(viewPager);

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
               // Position 0 never triggers the ad. Positions 1 and 2 both call loadInterstitialAd
               // on each selection, using the ad loaded in onCreateView.
               if (tab.getPosition() == 1) {
                   loadInterstitialAd();

               } else if (tab.getPosition() == 2) {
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
     * Shows the loaded interstitial over the host activity, or does nothing if no ad has loaded.
     */
    public void loadInterstitialAd() {
        if (mInterstitialAd != null) {
            mInterstitialAd.show(getActivity());
        }
    }
}
