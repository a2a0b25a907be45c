/*
 * Hosts one result fragment below a toolbar, and subclasses pick that fragment by overriding
 * resultFragment. onCreate adds the fragment only on a fresh start, and every way back leaves with
 * the left-slide animation.
 */
package com.bravitor.teerprediction;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.bravitor.teerprediction.sunday.SundayResultFragment;

/**
 * Shows the previous Sunday results under a toolbar whose up button goes back.
 */
public class SundayPrevResultActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prev_result);
        Toolbar toolbar = findViewById(R.id.toolbarId);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The navigation icon calls onBackPressed, so the up button and the back key both get the
        // same exit animation.
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.containerId, resultFragment()).commit();
        }
    }

    /**
     * Called once from onCreate, just before the fragment is added; ToNightPrevResultActivity
     * overrides it to show its own results.
     */
    protected Fragment resultFragment() {
        return new SundayResultFragment();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Set after super.onBackPressed so that the closing transition uses these animations.
        overridePendingTransition(R.anim.enter_left, R.anim.exit_left);
    }
}
