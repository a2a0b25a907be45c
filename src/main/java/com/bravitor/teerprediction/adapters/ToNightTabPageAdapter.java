/*
 * Builds the three 2Night tabs with the same titles as the Sunday ones, each fragment paired with
 * the title at its index: 0 Results, 1 Previous Results, 2 Common Numbers.
 */
package com.bravitor.teerprediction.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.bravitor.teerprediction.tonight.ToNightCmnFragment;
import com.bravitor.teerprediction.tonight.ToNightResultFragment;
import com.bravitor.teerprediction.tonight.ToNightShillongFragment;

public class ToNightTabPageAdapter extends TabPageAdapter {

    public ToNightTabPageAdapter(FragmentManager fm, int behavior) {
        super(fm, behavior,
                new Fragment[]{new ToNightShillongFragment(), new ToNightResultFragment(), new ToNightCmnFragment()},
                new String[]{"Results", "Previous Results", "Common Numbers"});
    }
}
