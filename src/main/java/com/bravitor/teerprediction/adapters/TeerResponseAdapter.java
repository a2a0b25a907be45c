/*
 * Drives the teer screens' lists with one adapter class whose mode is fixed at construction by one
 * of the TYPE_ constants. The mode decides which of eight lists is counted, which row layout and
 * holder class is created, and which fields are written on bind. RecyclerView's own view type
 * argument is never read, so each instance shows rows of a single kind. Callers build the adapter
 * in a mode and then hand it data through the matching setter, which replaces that list and
 * refreshes all rows. In today's-prediction mode every second row also requests a native ad, and
 * in year mode button taps are reported through onItemClickListener.
 */
package com.bravitor.teerprediction.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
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
import com.squareup.picasso.Picasso;
import com.bravitor.teerprediction.R;
import com.bravitor.teerprediction.helpers.HelperUtils;
import com.bravitor.teerprediction.models.TeerResponse;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class TeerResponseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * These mode values are stored in viewType and compared with == in onCreateViewHolder,
     * onBindViewHolder and getItemCount. A new mode needs a branch in all three, or its rows are
     * counted but never created or bound.
     */
    public final static int TYPE_CHAMP_LIST = 1;
    public final static int TYPE_YEAR_LIST = 2;
    public final static int TYPE_CMN_NUM = 3;
    public final static int TYPE_PREV_RESULT = 4;
    public final static int TYPE_PREV_CHAMP_LIST = 5;
    public final static int TYPE_TODAY_PRED_LIST = 6;
    public final static int TYPE_SUNDAY_CMN_NUM = 7;
    public final static int TYPE_TONIGHT_CMN_NUM = 8;

    /**
     * Each list starts empty and is read only while the adapter is in its own mode. Both champion
     * modes share the TeerChampion type but keep separate lists.
     */
    private ArrayList<TeerResponse.TeerChampion> teerChampionArrayList;
    private ArrayList<TeerResponse.TeerChampion> prevTeerChampionArrayList;
    private ArrayList<TeerResponse.ChampionsYear> championsYearArrayList;
    private ArrayList<TeerResponse.CmnNumber> cmnNumberArrayList;
    private ArrayList<TeerResponse.CmnNumber> sundayCmnNumberArrayList;
    private ArrayList<TeerResponse.CmnNumber> toNightCmnNumberArrayList;
    private ArrayList<TeerResponse.PrevResult> prevResultArrayList;
    private ArrayList<TeerResponse.TodaysPrediction> todaysPredictionArrayList;
    /**
     * Set once by the constructor. It has the same name as the parameter of onCreateViewHolder, so
     * that method must write this.viewType to read the mode instead of RecyclerView's value.
     */
    private int viewType;
    private Context mContext;
    /**
     * Null until setonItemClickListener is called. Until then taps on year buttons do nothing.
     */
    private onItemClickListener listener;

    /**
     * The lists are created empty so getItemCount can return 0 safely before any setter has
     * supplied data.
     */
    public TeerResponseAdapter(Context mContext, int viewType) {
        this.teerChampionArrayList = new ArrayList<>();
        this.prevTeerChampionArrayList = new ArrayList<>();
        this.championsYearArrayList = new ArrayList<>();
        this.cmnNumberArrayList = new ArrayList<>();
        this.sundayCmnNumberArrayList = new ArrayList<>();
        this.toNightCmnNumberArrayList = new ArrayList<>();
        this.prevResultArrayList = new ArrayList<>();
        this.todaysPredictionArrayList = new ArrayList<>();
        this.mContext = mContext;
        this.viewType = viewType;
    }

    public void setonItemClickListener(onItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the adapter position of a tapped year row. Only YearListViewHolder calls it.
     */
    public interface onItemClickListener {
        void onItemListClick(int position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The three common-number modes share one layout and holder and differ only in which list
        // is bound. TYPE_PREV_RESULT reuses the same table layout with its own holder. An unknown
        // mode has a count of 0 in getItemCount, so RecyclerView never asks this method for a
        // holder.
        if (this.viewType == TYPE_CHAMP_LIST) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.champions_itemview, parent, false);
            return new ChampionsViewHolder(view);
        } else if (this.viewType == TYPE_YEAR_LIST) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.champ_year_itemview, parent, false);
            return new YearListViewHolder(view);
        } else if (this.viewType == TYPE_CMN_NUM || this.viewType == TYPE_SUNDAY_CMN_NUM || this.viewType == TYPE_TONIGHT_CMN_NUM) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.table_itemview, parent, false);
            return new CommonViewHolder(view);
        } else if (this.viewType == TYPE_PREV_RESULT) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.table_itemview, parent, false);
            return new PrevResultViewHolder(view);
        } else if (this.viewType == TYPE_PREV_CHAMP_LIST) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.champions_itemview, parent, false);
            return new PrevChampionsViewHolder(view);
        } else if (this.viewType == TYPE_TODAY_PRED_LIST) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.todays_prediction_itemview, parent, false);
            return new TodayPredictionsViewHolder(view);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Each branch casts the holder to the class that onCreateViewHolder creates for the same
        // mode. Changing one side without the other makes the bind fail with ClassCastException.
        if (this.viewType == TYPE_CHAMP_LIST) {
            // Rank and point go through String.valueOf because TextView.setText with an int looks
            // the value up as a string resource id.
            TeerResponse.TeerChampion teerChampion = teerChampionArrayList.get(position);
            ((ChampionsViewHolder) holder).colOne.setText(String.valueOf(teerChampion.getRank()));
            ((ChampionsViewHolder) holder).colTwo.setText(teerChampion.getName());
            ((ChampionsViewHolder) holder).colThree.setText(String.valueOf(teerChampion.getPoint()));
            // Picasso shows default_pro_pic in the round image view until the champion's image has
            // loaded.
            Picasso.get().load(teerChampion.getImageUrl()).placeholder(
                    R.drawable.default_pro_pic).into(((ChampionsViewHolder) holder).championsImage);
            // Odd positions get #ededed and even ones #ffffff. For example, rows 0, 1, 2 get
            // #ffffff, #ededed, #ffffff. Both branches set a colour because a recycled holder
            // keeps the background of the row it showed before.
            if (position % 2 == 1) {
                holder.itemView.setBackgroundColor(Color.parseColor("#ededed"));
            } else {
                holder.itemView.setBackgroundColor(Color.parseColor("#ffffff"));
            }
        } else if (this.viewType == TYPE_YEAR_LIST) {
            // Only the button title is bound here. The click handler is attached once in the
            // holder's constructor and reads the position at tap time.
            TeerResponse.ChampionsYear championsYear = championsYearArrayList.get(position);
            ((YearListViewHolder) holder).championsYearBtn.setText(championsYear.getTitle());
        } else if (this.viewType == TYPE_CMN_NUM) {
            // Direct, house and ending fill the three columns in that order, with the same
            // striping as the champion rows.
            TeerResponse.CmnNumber cmnNumber = cmnNumberArrayList.get(position);
            ((CommonViewHolder) holder).colOne.setText(cmnNumber.getDirect());
            ((CommonViewHolder) holder).colTwo.setText(cmnNumber.getHouse());
            ((CommonViewHolder) holder).colThree.setText(cmnNumber.getEnding());
            if (position % 2 == 1) {
                holder.itemView.setBackgroundColor(Color.parseColor("#ededed"));
            } else {
                holder.itemView.setBackgroundColor(Color.parseColor("#ffffff"));
            }
        } else if (this.viewType == TYPE_SUNDAY_CMN_NUM) {
            // Same columns and striping as TYPE_CMN_NUM, read from the Sunday list.
            TeerResponse.CmnNumber cmnNumber = sundayCmnNumberArrayList.get(position);
            ((CommonViewHolder) holder).colOne.setText(cmnNumber.getDirect());
            ((CommonViewHolder) holder).colTwo.setText(cmnNumber.getHouse());
            ((CommonViewHolder) holder).colThree.setText(cmnNumber.getEnding());
            if (position % 2 == 1) {
                holder.itemView.setBackgroundColor(Color.parseColor("#ededed"));
            } else {
                holder.itemView.setBackgroundColor(Color.parseColor("#ffffff"));
            }
        } else if (this.viewType == TYPE_TONIGHT_CMN_NUM) {
            // Same columns and striping as TYPE_CMN_NUM, read from the tonight list.
            TeerResponse.CmnNumber cmnNumber = toNightCmnNumberArrayList.get(position);
            ((CommonViewHolder) holder).colOne.setText(cmnNumber.getDirect());
            ((CommonViewHolder) holder).colTwo.setText(cmnNumber.getHouse());
            ((CommonViewHolder) holder).colThree.setText(cmnNumber.getEnding());
            if (position % 2 == 1) {
                holder.itemView.setBackgroundColor(Color.parseColor("#ededed"));
            } else {
                holder.itemView.setBackgroundColor(Color.parseColor("#ffffff"));
            }
        } else if (this.viewType == TYPE_PREV_RESULT) {
            // The raw date is passed to HelperUtils together with the pattern dd-MM-yyyy for the
            // first column. The FR and SR values fill the other two columns.
            TeerResponse.PrevResult prevResult = prevResultArrayList.get(position);
            ((PrevResultViewHolder) holder).colOne.setText(HelperUtils.
                    convertDateWithFormat(prevResult.getDate(), "dd-MM-yyyy"));
            ((PrevResultViewHolder) holder).colTwo.setText(prevResult.getFr());
            ((PrevResultViewHolder) holder).colThree.setText(prevResult.getSr());
            if (position % 2 == 1) {
                holder.itemView.setBackgroundColor(Color.parseColor("#ededed"));
            } else {
                holder.itemView.setBackgroundColor(Color.parseColor("#ffffff"));
            }
        } else if (this.viewType == TYPE_PREV_CHAMP_LIST) {
            // Binds the same fields as the champion list. The holder hides its image view, though,
            // so the Picasso load fills a view that is never shown.
            TeerResponse.TeerChampion teerChampion = prevTeerChampionArrayList.get(position);
            ((PrevChampionsViewHolder) holder).colOne.setText(String.valueOf(teerChampion.getRank()));
            ((PrevChampionsViewHolder) holder).colTwo.setText(teerChampion.getName());
            ((PrevChampionsViewHolder) holder).colThree.setText(String.valueOf(teerChampion.getPoint()));
            Picasso.get().load(teerChampion.getImageUrl()).placeholder(
                    R.drawable.default_pro_pic).into(((PrevChampionsViewHolder) holder).championsImage);
            if (position % 2 == 1) {
                holder.itemView.setBackgroundColor(Color.parseColor("#ededed"));
            } else {
                holder.itemView.setBackgroundColor(Color.parseColor("#ffffff"));
            }
        } else if (this.viewType == TYPE_TODAY_PRED_LIST) {
            // A recycled holder may still show the ad of the row it held before.
            ((TodayPredictionsViewHolder) holder).templateView.setVisibility(View.GONE);

            // Ads are requested on rows 2, 4, 6 and so on. Position 0 fails the first test and odd
            // positions fail the second. Every bind of such a row, including a rebind after
            // scrolling back, starts a new request.
            if (position > 0 && position % 2 == 0) {

                MobileAds.initialize(mContext);
                // The loader is built with the native-ad callback, an AdListener and default
                // NativeAdOptions, and is then asked for one ad.
                AdLoader.Builder builder = new AdLoader.Builder(mContext, "ca-app-pub-0000000000000000/0000000000");
                builder.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(NativeAd nativeAd) {
                        NativeTemplateStyle styles = new
                                NativeTemplateStyle.Builder().build();
                        // The callback fills the template of the holder captured when the request
                        // was made. It arrives asynchronously, after this bind has returned, and
                        // is dropped when the holder shows another row by then.
                        if (holder.getBindingAdapterPosition() != position) {
                            // The ad is released because no template will take it.
                            nativeAd.destroy();
                            return;
                        }
                        TemplateView template = ((TodayPredictionsViewHolder) holder).templateView;
                        // Releases any ad the template still holds before the new one replaces it.
                        template.destroyNativeAd();
                        template.setStyles(styles);
                        template.setNativeAd(nativeAd);
                        // The template becomes visible only after an ad has loaded. Until then it
                        // stays hidden.
                        template.setVisibility(View.VISIBLE);
                    }

                }).withAdListener(new AdListener() {
                    // A failed load does nothing, so the template stays hidden as it was set at
                    // the start of the bind, and the row shows only its prediction.
                    @Override
                    public void onAdFailedToLoad(LoadAdError adError) {
                    }
                }).withNativeAdOptions(new NativeAdOptions.Builder()
                        .build());
                AdLoader adLoader = builder.build();

                // The second argument asks for a single ad per request.
                adLoader.loadAds(new AdRequest.Builder().build(), 1);
            }

            // Row data is bound whether or not an ad was requested, so ad rows still show their
            // prediction.
            TeerResponse.TodaysPrediction todaysPrediction = todaysPredictionArrayList.get(position);
            // The date text is upper-cased, and each value gets a label prefix such as "Direct: ".
            // getDateTime must not return null, or toUpperCase throws NullPointerException.
            Picasso.get().load(todaysPrediction.getImageUrl()).placeholder(R.drawable.default_pro_pic).into(((TodayPredictionsViewHolder) holder).profileImage);
            ((TodayPredictionsViewHolder) holder).playerName.setText(todaysPrediction.getName());
            ((TodayPredictionsViewHolder) holder).date.setText(todaysPrediction.getDateTime().toUpperCase());
            ((TodayPredictionsViewHolder) holder).point.setText("Point: " + todaysPrediction.getPoint());
            ((TodayPredictionsViewHolder) holder).frDirect.setText("Direct: " + todaysPrediction.getFrDirect());
            ((TodayPredictionsViewHolder) holder).frHouse.setText("House: " + todaysPrediction.getFrHouse());
            ((TodayPredictionsViewHolder) holder).frEnding.setText("Ending: " + todaysPrediction.getFrEnding());
            ((TodayPredictionsViewHolder) holder).srDirect.setText("Direct: " + todaysPrediction.getSrDirect());
            ((TodayPredictionsViewHolder) holder).srHouse.setText("House: " + todaysPrediction.getSrHouse());
            ((TodayPredictionsViewHolder) holder).srEnding.setText("Ending: " + todaysPrediction.getSrEnding());
        }
    }

    @Override
    public int getItemCount() {
        // Counts only the list of the current mode. Data set for any other mode never affects the
        // number of rows.
        if (this.viewType == TYPE_CHAMP_LIST) {
            return teerChampionArrayList.size();
        } else if (this.viewType == TYPE_YEAR_LIST) {
            return championsYearArrayList.size();
        } else if (this.viewType == TYPE_CMN_NUM) {
            return cmnNumberArrayList.size();
        } else if (this.viewType == TYPE_PREV_RESULT) {
            return prevResultArrayList.size();
        } else if (this.viewType == TYPE_PREV_CHAMP_LIST) {
            return prevTeerChampionArrayList.size();
        } else if (this.viewType == TYPE_TODAY_PRED_LIST) {
            return todaysPredictionArrayList.size();
        } else if (this.viewType == TYPE_SUNDAY_CMN_NUM) {
            return sundayCmnNumberArrayList.size();
        } else if (this.viewType == TYPE_TONIGHT_CMN_NUM) {
            return toNightCmnNumberArrayList.size();
        } else {
            return 0;
        }
    }

    /**
     * Each setter stores the list it is given, not a copy, and calls notifyDataSetChanged so every
     * row is rebound. Later changes to that list appear only after another refresh. Passing null
     * makes getItemCount throw NullPointerException in the matching mode. A setter for a list
     * outside the current mode still refreshes, but nothing on screen changes.
     */
    public void setTeerChampionList(ArrayList<TeerResponse.TeerChampion> teerChampionList) {
        this.teerChampionArrayList = teerChampionList;
        notifyDataSetChanged();
    }

    public void setPrevTeerChampionList(ArrayList<TeerResponse.TeerChampion> teerChampionList) {
        this.prevTeerChampionArrayList = teerChampionList;
        notifyDataSetChanged();
    }

    public void setChampionsYearList(ArrayList<TeerResponse.ChampionsYear> championsYearList) {
        this.championsYearArrayList = championsYearList;
        notifyDataSetChanged();
    }

    public void setCmnNumberList(ArrayList<TeerResponse.CmnNumber> cmnNumberList) {
        this.cmnNumberArrayList = cmnNumberList;
        notifyDataSetChanged();
    }

    public void setSundayCmnNumberList(ArrayList<TeerResponse.CmnNumber> cmnNumberList) {
        this.sundayCmnNumberArrayList = cmnNumberList;
        notifyDataSetChanged();
    }

    public void setToNightNumberList(ArrayList<TeerResponse.CmnNumber> cmnNumberList) {
        this.toNightCmnNumberArrayList = cmnNumberList;
        notifyDataSetChanged();
    }

    public void setPrevResultList(ArrayList<TeerResponse.PrevResult> prevResultList) {
        this.prevResultArrayList = prevResultList;
        notifyDataSetChanged();
    }

    public void setTodayPredList(ArrayList<TeerResponse.TodaysPrediction> predictionList) {
        this.todaysPredictionArrayList = predictionList;
        notifyDataSetChanged();
    }

    public class ChampionsViewHolder extends RecyclerView.ViewHolder {

        private TextView colOne, colTwo, colThree;
        private CircleImageView championsImage;

        public ChampionsViewHolder(@NonNull View itemView) {
            super(itemView);
            colOne = itemView.findViewById(R.id.colOneId);
            colTwo = itemView.findViewById(R.id.colTwoId);
            colThree = itemView.findViewById(R.id.colThreeId);
            championsImage = itemView.findViewById(R.id.championsImageId);
        }
    }

    /**
     * This holder is an inner, non-static class so its click handler can read the adapter's
     * listener field.
     */
    public class YearListViewHolder extends RecyclerView.ViewHolder {

        private Button championsYearBtn;

        public YearListViewHolder(@NonNull View itemView) {
            super(itemView);
            championsYearBtn = itemView.findViewById(R.id.championsYearBtnId);
            championsYearBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getAdapterPosition is NO_POSITION while the row is being removed or its data
                    // is not yet laid out. Such taps are dropped rather than reporting a stale
                    // index.
                    int position = getAdapterPosition();
                    if (listener != null && position != RecyclerView.NO_POSITION) {
                        listener.onItemListClick(position);
                    }
                }
            });
        }
    }

    public class CommonViewHolder extends RecyclerView.ViewHolder {

        private TextView colOne, colTwo, colThree;

        public CommonViewHolder(@NonNull View itemView) {
            super(itemView);
            colOne = itemView.findViewById(R.id.colOneId);
            colTwo = itemView.findViewById(R.id.colTwoId);
            colThree = itemView.findViewById(R.id.colThreeId);
        }
    }

    public class PrevResultViewHolder extends RecyclerView.ViewHolder {

        private TextView colOne, colTwo, colThree;

        public PrevResultViewHolder(@NonNull View itemView) {
            super(itemView);
            colOne = itemView.findViewById(R.id.colOneId);
            colTwo = itemView.findViewById(R.id.colTwoId);
            colThree = itemView.findViewById(R.id.colThreeId);
        }
    }

    public class PrevChampionsViewHolder extends RecyclerView.ViewHolder {

        private TextView colOne, colTwo, colThree;
        private CircleImageView championsImage;

        public PrevChampionsViewHolder(@NonNull View itemView) {
            super(itemView);
            colOne = itemView.findViewById(R.id.colOneId);
            colTwo = itemView.findViewById(R.id.colTwoId);
            colThree = itemView.findViewById(R.id.colThreeId);
            championsImage = itemView.findViewById(R.id.championsImageId);
            // The image is hidden once here and never shown again, so previous-champion rows show
            // only their text columns.
            championsImage.setVisibility(View.GONE);
        }
    }

    public class TodayPredictionsViewHolder extends RecyclerView.ViewHolder {

        private CircleImageView profileImage;
        private TextView playerName, date, point, frDirect, frHouse, frEnding, srDirect, srHouse, srEnding;
        private LinearLayout predictLayout;
        /**
         * The native ad template in each prediction row. Every bind hides it, and only a
         * successful ad callback for the same position shows it again.
         */
        private TemplateView templateView;

        public TodayPredictionsViewHolder(@NonNull View itemView) {
            super(itemView);
            profileImage = itemView.findViewById(R.id.profileImageId);
            playerName = itemView.findViewById(R.id.playerNameId);
            date = itemView.findViewById(R.id.dateId);
            point = itemView.findViewById(R.id.pointId);
            frDirect = itemView.findViewById(R.id.frDirectId);
            frHouse = itemView.findViewById(R.id.frHouseId);
            frEnding = itemView.findViewById(R.id.frEndingId);
            srDirect = itemView.findViewById(R.id.srDirectId);
            srHouse = itemView.findViewById(R.id.srHouseId);
            srEnding = itemView.findViewById(R.id.srEndingId);
            predictLayout = itemView.findViewById(R.id.predictLayoutId);
            templateView = itemView.findViewById(R.id.my_template);
        }
    }
}
