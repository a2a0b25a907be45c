/*
 * Shows tonight's Shillong results, with their title and date, from two Firestore collections
 * through live snapshot listeners, plus one native ad. Each listener runs first with the current
 * data and again whenever its collection changes. On each run it either rebuilds the rows or
 * rewrites the title and date. Both registrations are collected in listeners so that onDestroyView
 * can remove them together, after which no callback writes into the views of the destroyed layout.
 */
package com.bravitor.teerprediction.tonight;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.ads.nativetemplates.NativeTemplateStyle;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.ListenerRegistration;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.bravitor.teerprediction.R;
import com.bravitor.teerprediction.adapters.ShillongAdapter;
import com.bravitor.teerprediction.models.DateUpdate;
import com.bravitor.teerprediction.models.Shillong;

import java.util.ArrayList;

public class ToNightShillongFragment extends Fragment {

    private TextView toNightTitle, toNightDate;
    private RecyclerView toNightRecycler;
    private ShillongAdapter shillongAdapter;
    private ArrayList<Shillong> toNightShillongArrayList;
    private CollectionReference toNightCollection;
    private CollectionReference dateCollection;
    private View mainView;
    private ProgressBar toNightProgress;
    /**
     * Filled in onCreateView and emptied in onDestroyView, so each created view has its own pair
     * of registrations.
     */
    private final ArrayList<ListenerRegistration> listeners = new ArrayList<>();

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
     mainView = inflater.inflate(R.layout.fragment_to_night_shillong, container, false);

        // Results and the title/date text come from two separate collections, each with its own
        // listener below.
        toNightCollection = FirebaseFirestore.getInstance().collection("2Night_Teer_Result");
        dateCollection = FirebaseFirestore.getInstance().collection("date_update");
        toNightDate = mainView.findViewById(R.id.toNightShillongDateId);
        toNightTitle = mainView.findViewById(R.id.toNightShillongTitleId);
        toNightProgress = mainView.findViewById(R.id.toNightShillongProgressId);
        toNightShillongArrayList = new ArrayList<>();
        toNightRecycler = mainView.findViewById(R.id.toNightShillongRecyclerId);
        toNightRecycler.setHasFixedSize(true);
        toNightRecycler.setLayoutManager(new LinearLayoutManager(mainView.getContext()));

        // Ascending timestamp order puts the oldest document in the first row.
        listeners.add(toNightCollection.orderBy("timestamp",  Query.Direction.ASCENDING).addSnapshotListener((queryDocumentSnapshots, e) -> {
            // The snapshot is null when the listener reports an error.
            if (queryDocumentSnapshots == null) {
                return;
            }
            // Clearing first makes each snapshot a full replacement of the rows rather than an
            // append.
            toNightShillongArrayList.clear();
            for (QueryDocumentSnapshot shillongResult: queryDocumentSnapshots) {
                // Reads the fr and sr fields; if a field is missing, getString yields null for
                // that value.
                Shillong shillong = new Shillong(shillongResult.getString("fr"), shillongResult.getString("sr"));
                // The progress bar is hidden inside the loop, so it disappears only once at least
                // one document exists; an empty collection leaves it showing.
                toNightProgress.setVisibility(View.GONE);
                toNightShillongArrayList.add(shillong);
            }
            // A new adapter is built around the same list instance on every snapshot.
            shillongAdapter = new ShillongAdapter(mainView.getContext(), toNightShillongArrayList);
            toNightRecycler.setAdapter(shillongAdapter);
        }));

        listeners.add(dateCollection.addSnapshotListener((queryDocumentSnapshots, e) -> {
            // On an error the callback returns early, and the title and date keep their last
            // values.
            if (queryDocumentSnapshots == null) {
                return;
            }
            // Each document overwrites both views, so when the collection holds several documents
            // the last one iterated is what stays shown.
            for (QueryDocumentSnapshot shillongDateUpdates: queryDocumentSnapshots) {
                // toObject maps the document's fields onto a DateUpdate.
                DateUpdate dateUpdate = shillongDateUpdates.toObject(DateUpdate.class);
                toNightTitle.setText(dateUpdate.getToNightTitle());
                toNightDate.setText(dateUpdate.getToNightDate());
            }
        }));

        // Initializes the Mobile Ads SDK before the native ad request below.
        MobileAds.initialize(mainView.getContext());

        // When the ad arrives, it is drawn into my_template with default styles and then made
        // visible.
        AdLoader adLoader = new AdLoader.Builder(mainView.getContext(), getString(R.string.admob_native_id))
                .forNativeAd(nativeAd -> {
                    NativeTemplateStyle styles = new NativeTemplateStyle.Builder().
                            build();

                    TemplateView template = mainView.findViewById(R.id.my_template);
                    template.setStyles(styles);
                    template.setNativeAd(nativeAd);
                    template.setVisibility(View.VISIBLE);
                    // Show the ad.
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError adError) {
                        // Load failures are ignored.
                    }
                })
                .withNativeAdOptions(new NativeAdOptions.Builder()
                        // Methods in the NativeAdOptions.Builder class can be
                        // used here to specify individual options settings.
                        .build())
                .build();

        // The count argument 1 asks for a single native ad.
        adLoader.loadAds(new AdRequest.Builder().build(), 1);


        return mainView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removing the listeners here ties their lifetime to the view they update rather than to
        // the fragment. Clearing the list means a later view starts with no old registrations.
        for (ListenerRegistration listener : listeners) listener.remove();
        listeners.clear();
    }
}
