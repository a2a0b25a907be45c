/*
 * Shows Sunday Shillong fr/sr rows plus a title and date, kept live from two Firestore collections
 * through snapshot listeners, along with a native ad. The sunday_shillong_teer listener rebuilds
 * the row list and a new ShillongAdapter on every snapshot, and the date_update listener sets the
 * title and date. Both registrations are collected in listeners and removed in onDestroyView, so
 * their callbacks stop touching views once the view is gone.
 */
package com.bravitor.teerprediction.sunday;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.ListenerRegistration;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;
import com.bravitor.teerprediction.R;
import com.bravitor.teerprediction.adapters.ShillongAdapter;
import com.bravitor.teerprediction.models.DateUpdate;
import com.bravitor.teerprediction.models.Shillong;

import java.util.ArrayList;

public class SundayShillongFragment extends Fragment {

    private View mainView;
    private RecyclerView sundayRecycler;
    private CollectionReference sundayCollection, dateCollection;
    private TextView sundayDate, sundayTitle;
    private ProgressBar sundayProgress;
    private ArrayList<Shillong> sundayShillongArrayList;
    private ShillongAdapter shillongAdapter;
    /**
     * Holds every snapshot registration opened in onCreateView. It is emptied after removal, so a
     * recreated view only tracks its own listeners.
     */
    private final ArrayList<ListenerRegistration> listeners = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.fragment_sunday_shillong, container, false);

        sundayCollection = FirebaseFirestore.getInstance().collection("sunday_shillong_teer");
        dateCollection = FirebaseFirestore.getInstance().collection("date_update");

        sundayDate = mainView.findViewById(R.id.sundayShillongDateId);
        sundayTitle = mainView.findViewById(R.id.sundayShillongTitleId);
        sundayProgress = mainView.findViewById(R.id.sundayShillongProgressId);

        sundayShillongArrayList = new ArrayList<>();
        sundayRecycler = mainView.findViewById(R.id.sundayShillongRecyclerId);

        sundayRecycler.setHasFixedSize(true);
        sundayRecycler.setLayoutManager(new LinearLayoutManager(mainView.getContext()));


        //getting data from database
        listeners.add(sundayCollection.orderBy("timestamp", Query.Direction.ASCENDING).addSnapshotListener((queryDocumentSnapshots, e) -> {

            // Cleared before the null check, so an error snapshot, which arrives as null, ends
            // with an empty list being displayed.
            sundayShillongArrayList.clear();
            if (queryDocumentSnapshots != null) {
                for(QueryDocumentSnapshot snapshot : queryDocumentSnapshots){
                    String fr = snapshot.getString("fr");
                    String sr = snapshot.getString("sr");

                    Shillong shillong = new Shillong(fr, sr);
                    // Hidden only inside the loop, so the spinner stays visible while the
                    // collection is empty or the listener reports an error.
                    sundayProgress.setVisibility(View.GONE);
                    sundayShillongArrayList.add(shillong);
                }
            }

            // A fresh adapter is built on each snapshot from the rebuilt list.
            shillongAdapter = new ShillongAdapter(mainView.getContext(), sundayShillongArrayList);
            sundayRecycler.setAdapter(shillongAdapter);

        }));

        //date and time update
        listeners.add(dateCollection.addSnapshotListener(new EventListener<QuerySnapshot>() {
            @Override
            public void onEvent(@Nullable QuerySnapshot queryDocumentSnapshots, @Nullable FirebaseFirestoreException e) {
                // On an error the snapshot is null, and returning keeps the previously shown title
                // and date.
                if (queryDocumentSnapshots == null) {
                    return;
                }

                for(QueryDocumentSnapshot snapshot : queryDocumentSnapshots){
                    // Maps each document's fields onto DateUpdate. With several documents, the
                    // last one iterated sets the text.
                    DateUpdate dateUpdate = snapshot.toObject(DateUpdate.class);

                    sundayTitle.setText(dateUpdate.getSundayTitle());
                    sundayDate.setText(dateUpdate.getSundayDate());
                }
            }
        }));


        //native ad
        MobileAds.initialize(mainView.getContext());
        // Same native-ad setup as the common-number tab: a default template style, visible only
        // after a load succeeds.
        AdLoader adLoader = new AdLoader.Builder(mainView.getContext(), getString(R.string.admob_native_id))
                .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(@NonNull NativeAd nativeAd) {
                        NativeTemplateStyle nativeTemplateStyle = new NativeTemplateStyle.Builder().build();
                        TemplateView template = mainView.findViewById(R.id.my_template);
                        template.setStyles(nativeTemplateStyle);
                        template.setNativeAd(nativeAd);
                        template.setVisibility(View.VISIBLE);
                    }
                }).withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError adError) {
                    }
                }).withNativeAdOptions(new NativeAdOptions.Builder().build())
                .build();

        // Requests a single native ad.
        adLoader.loadAds(new AdRequest.Builder().build(), 1);
        // end admob

        return mainView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches both Firestore listeners so no snapshot callbacks run against the destroyed
        // view.
        for (ListenerRegistration listener : listeners) listener.remove();
        listeners.clear();
    }
}
