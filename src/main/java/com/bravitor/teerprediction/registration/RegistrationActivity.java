/*
 * Swaps the log-in, register and reset-password fragments in one container through the public
 * setFragment. The first form is added only on a fresh start, so recreation keeps whichever form
 * was shown.
 */
package com.bravitor.teerprediction.registration;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.bravitor.teerprediction.R;

/**
 * Hosts the log-in, register and reset-password forms in one container; opens on log-in.
 */
public class RegistrationActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration);
        setSupportActionBar(findViewById(R.id.toolbarId));
        if (savedInstanceState == null) {
            setFragment(new LoginFragment());
        }
    }

    public void setFragment(Fragment fragment) {
        // replace with no back stack: Back closes the activity instead of returning to the
        // previous form.
        getSupportFragmentManager().beginTransaction().replace(R.id.containerId, fragment).commit();
    }
}
