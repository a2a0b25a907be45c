/*
 * Shows a list of Shillong entries as table rows with two columns. The adapter inflates one shared
 * table row per item, writes the entry's two values into the first two columns and tints rows
 * whose first value contains "F". Each holder hides the layout's third column when it is built, so
 * every row shows only two columns.
 */
package com.bravitor.teerprediction.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bravitor.teerprediction.R;
import com.bravitor.teerprediction.models.Shillong;

import java.util.ArrayList;

public class ShillongAdapter extends RecyclerView.Adapter<ShillongAdapter.ShillongViewHolder> {
    /**
     * Holds the list passed to the constructor, not a copy. There is no setter, so the rows are
     * whatever this list holds when RecyclerView asks for the count or for a bind.
     */
    private ArrayList<Shillong> arrayList;
    private Context context;

    public ShillongAdapter(Context context, ArrayList<Shillong> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
    }

    @NonNull
    @Override
    public ShillongViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.table_itemview, parent, false);
        return new ShillongViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ShillongViewHolder holder, int position) {
        // position is always below getItemCount, which is the size of this same list.
        Shillong shillong = arrayList.get(position);
        holder.colOne.setText(shillong.getFr());
        holder.colTwo.setText(shillong.getSr());
        // A row whose first value contains "F" gets a light blue background on both visible
        // columns; any other row gets none, whatever its holder showed before.
        if (shillong.getFr().contains("F")) {
            holder.colOne.setBackgroundColor(Color.parseColor("#D9EDF7"));
            holder.colTwo.setBackgroundColor(Color.parseColor("#D9EDF7"));
        } else {
            holder.colOne.setBackgroundColor(Color.TRANSPARENT);
            holder.colTwo.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    @Override
    public int getItemCount() {
        // An empty list gives zero rows, so onBindViewHolder is never called.
        return arrayList.size();
    }

    public static class ShillongViewHolder extends RecyclerView.ViewHolder {
        private TextView colOne, colTwo, colThree;

        public ShillongViewHolder(@NonNull View itemView) {
            super(itemView);
            colOne = itemView.findViewById(R.id.colOneId);
            colTwo = itemView.findViewById(R.id.colTwoId);
            colThree = itemView.findViewById(R.id.colThreeId);
            // The shared table row has three columns. Hiding the third once here is enough,
            // because nothing in onBindViewHolder makes it visible again.
            colThree.setVisibility(View.GONE);
        }
    }
}
