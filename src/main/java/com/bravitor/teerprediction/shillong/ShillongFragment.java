/*
 * Builds the Shillong tab screen. It inflates the layout, gives the ViewPager a TabPageAdapter
 * holding four fragments with their titles, and lets setupWithViewPager create one tab per page,
 * each named from the adapter's titles.
 */
package com.bravitor.teerprediction.shillong;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.bravitor.teerprediction.R;
import com.bravitor.teerprediction.adapters.TabPageAdapter;

/**
 * Hosts the Shillong tabs in a ViewPager: results, previous results, common numbers, champions.
 */
public class ShillongFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mainView = inflater.inflate(R.layout.fragment_shillong, container, false);
        ViewPager viewPager = mainView.findViewById(R.id.viewPagerId);
        TabLayout tabLayout = mainView.findViewById(R.id.tabLayId);
        // The child fragment manager is used because the pages live inside this fragment. With
        // BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the selected page reaches RESUMED, and the
        // others stop at STARTED.
        viewPager.setAdapter(new TabPageAdapter(getChildFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT,
                new Fragment[]{new ShillongResultFragment(), new PrevResultFragment(), new ComnNumFragment(), new ChampionsFragment()},
                new String[]{"Results", "Previous Results", "Common Numbers", "Champions"}));
        // Unselected tabs show black text and the selected tab shows white.
        tabLayout.setTabTextColors(Color.parseColor("#000000"), Color.parseColor("#FFFFFF"));
        tabLayout.setupWithViewPager(viewPager);
        return mainView;
    }
}
