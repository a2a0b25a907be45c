package com.bravitor.teerprediction.adapters;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bravitor.teerprediction.R;
import com.bravitor.teerprediction.models.TeerResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class TeerResponseAdapterTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void onlyTheListOfTheAdaptersModeCountsAndRowsAreStriped() {
        ArrayList<TeerResponse.PrevResult> results = new ArrayList<>(Arrays.asList(
                new TeerResponse.PrevResult("2026-12-15", "58", "09"), new TeerResponse.PrevResult("2026-12-14", "21", "63")));
        TeerResponseAdapter commonNumbers = new TeerResponseAdapter(context, TeerResponseAdapter.TYPE_CMN_NUM);
        commonNumbers.setPrevResultList(results);
        assertEquals(0, commonNumbers.getItemCount());

        TeerResponseAdapter previous = new TeerResponseAdapter(context, TeerResponseAdapter.TYPE_PREV_RESULT);
        previous.setPrevResultList(results);
        assertEquals(2, previous.getItemCount());
        FrameLayout parent = new FrameLayout(context);
        RecyclerView.ViewHolder first = previous.onCreateViewHolder(parent, 0);
        previous.onBindViewHolder(first, 0);
        RecyclerView.ViewHolder second = previous.onCreateViewHolder(parent, 0);
        previous.onBindViewHolder(second, 1);
        assertEquals("15-12-2026", ((TextView) first.itemView.findViewById(R.id.colOneId)).getText().toString());
        assertEquals(Color.parseColor("#ffffff"), ((ColorDrawable) first.itemView.getBackground()).getColor());
        assertEquals(Color.parseColor("#ededed"), ((ColorDrawable) second.itemView.getBackground()).getColor());
    }
}
