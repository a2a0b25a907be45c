/*
 * Builds the three Sunday tabs from one fragment array and one title array paired by index:
 * SundayShillongFragment shows under Results, SundayResultFragment under Previous Results, and
 * SundayCmnFragment under Common Numbers.
 */
package com.bravitor.teerprediction.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.bravitor.teerprediction.sunday.SundayCmnFragment;
import com.bravitor.teerprediction.sunday.SundayResultFragment;
import com.bravitor.teerprediction.sunday.SundayShillongFragment;

public class SundayTabPageAdapter extends TabPageAdapter {

    public SundayTabPageAdapter(FragmentManager fm, int behavior) {
        super(fm, behavior,
                new Fragment[]{new SundayShillongFragment(), new SundayResultFragment(), new SundayCmnFragment()},
                new String[]{"Results", "Previous Results", "Common Numbers"});
    }
}
