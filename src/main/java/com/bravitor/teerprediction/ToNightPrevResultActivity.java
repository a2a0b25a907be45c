package com.bravitor.teerprediction;

import androidx.fragment.app.Fragment;

import com.bravitor.teerprediction.tonight.ToNightResultFragment;

/**
 * Shows the previous 2Night results, as SundayPrevResultActivity shows Sunday's.
 */
public class ToNightPrevResultActivity extends SundayPrevResultActivity {

    @Override
    protected Fragment resultFragment() {
        return new ToNightResultFragment();
    }
}
