/*
 * Switches the main screen among the app's top-level fragments. onCreate puts HomeFragment in the
 * container. Each options-menu pick either swaps the container's fragment through setFragment or,
 * for champions, starts ChampionsActivity with a slide-in animation. setFragment is public, so
 * code holding a reference to this activity can switch screens the same way.
 */
package com.bravitor.teerprediction;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.bravitor.teerprediction.fragments.FrPredictFragment;
import com.bravitor.teerprediction.fragments.HomeFragment;
import com.bravitor.teerprediction.fragments.PredictionFragment;
import com.bravitor.teerprediction.fragments.PredictionsFragment;
import com.bravitor.teerprediction.fragments.ProfileFragment;
import com.bravitor.teerprediction.fragments.SrPredictFragment;
import com.bravitor.teerprediction.prevchamp.ChampionsActivity;

/**
 * The launcher: a toolbar whose menu reaches every top-level screen, over one fragment container
 * that opens on Home.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setSupportActionBar(findViewById(R.id.toolbarId));
        // Only on a fresh start: after recreation the fragment manager restores the fragment that
        // was shown, and adding Home here would replace it.
        if (savedInstanceState == null) {
            setFragment(new HomeFragment());
        }
    }

    public void setFragment(Fragment fragment) {
        // replace removes whatever fragment the container holds, and nothing is added to the back
        // stack, so Back leaves the activity instead of returning to the previous screen.
        getSupportFragmentManager().beginTransaction().replace(R.id.containerId, fragment).commit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.menuHomeId) {
            setFragment(new HomeFragment());
        } else if (id == R.id.menuFrPredictId) {
            setFragment(new FrPredictFragment());
        } else if (id == R.id.menuSrPredictId) {
            setFragment(new SrPredictFragment());
        } else if (id == R.id.menuPredictionsId) {
            setFragment(new PredictionsFragment());
        } else if (id == R.id.menuPredictionId) {
            setFragment(new PredictionFragment());
        } else if (id == R.id.menuProfileId) {
            setFragment(new ProfileFragment());
        } else if (id == R.id.menuChampionsId) {
            startActivity(new Intent(this, ChampionsActivity.class));
            // Called right after startActivity so that this transition uses these animations.
            overridePendingTransition(R.anim.enter_right, R.anim.exit_right);
        } else {
            // Items not handled above go to the default handling, and its result tells the menu
            // whether the item was consumed.
            return super.onOptionsItemSelected(item);
        }
        return true;
    }
}
