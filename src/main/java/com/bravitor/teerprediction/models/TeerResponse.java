/*
 * Gson maps each backend JSON answer onto one TeerResponse. Each list field reads the array under
 * its serialized key, and the nested classes are the row types of those lists, plus
 * TodaysPrediction, which no list here holds. All values are Strings, so points, ranks and years
 * arrive as text. A key that is present with a JSON null sets its list to null, overriding the
 * empty default.
 */
package com.bravitor.teerprediction.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Gson model for the backend's list answers. Each answer fills the lists it has; the others stay
 * empty.
 */
public class TeerResponse {

    @SerializedName("champions_year_list")
    @Expose
    public ArrayList<ChampionsYear> championsYearList = new ArrayList<>();

    @SerializedName("teer_champions")
    @Expose
    public ArrayList<TeerChampion> teerChampions = new ArrayList<>();

    @SerializedName("cmn_numbers")
    @Expose
    public ArrayList<CmnNumber> cmnNumbers = new ArrayList<>();

    @SerializedName("sunday_cmn_numbers")
    @Expose
    public ArrayList<CmnNumber> sundayCmnNumbers = new ArrayList<>();

    @SerializedName("tonight_cmn_numbers")
    @Expose
    public ArrayList<CmnNumber> toNightCmnNumbers = new ArrayList<>();

    @SerializedName("prev_results")
    @Expose
    public ArrayList<PrevResult> prevResults = new ArrayList<>();

    @SerializedName("title_date_update")
    @Expose
    public ArrayList<TitleDateUpdate> titleDateUpdate = new ArrayList<>();

    @SerializedName("custom_ad")
    @Expose
    public ArrayList<CustomAd> customAd = new ArrayList<>();

    /**
     * One entry of champions_year_list. The year and the timestamp stay as the strings the backend
     * sent, so they are not parsed as dates.
     */
    public static class ChampionsYear {
        @SerializedName("id")
        @Expose
        private String id;
        @SerializedName("title")
        @Expose
        private String title;
        @SerializedName("year")
        @Expose
        private String year;
        @SerializedName("timestamp")
        @Expose
        private String timestamp;

        public ChampionsYear(String id, String title, String year, String timestamp) {
            this.id = id;
            this.title = title;
            this.year = year;
            this.timestamp = timestamp;
        }

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getYear() {
            return year;
        }

        public String getTimestamp() {
            return timestamp;
        }
    }

    /**
     * One row of teer_champions, with the player's name, point and image_url.
     */
    public static class TeerChampion {
        @SerializedName("email")
        @Expose
        private String email;
        @SerializedName("name")
        @Expose
        private String name;
        @SerializedName("point")
        @Expose
        private String point;
        @SerializedName("rank")
        @Expose
        private String rank;
        @SerializedName("image_url")
        @Expose
        private String imageUrl;

        public TeerChampion(String email, String name, String point, String rank, String imageUrl) {
            this.email = email;
            this.name = name;
            this.point = point;
            this.rank = rank;
            this.imageUrl = imageUrl;
        }

        public String getEmail() {
            return email;
        }

        public String getName() {
            return name;
        }

        public String getPoint() {
            return point;
        }

        public String getRank() {
            return rank;
        }

        /**
         * rank is the only field with a setter, so code can overwrite the rank parsed from the
         * backend after the list has arrived.
         */
        public void setRank(String rank) {
            this.rank = rank;
        }

        public String getImageUrl() {
            return imageUrl;
        }
    }

    /**
     * The row type of three lists, cmn_numbers, sunday_cmn_numbers and tonight_cmn_numbers, so all
     * three share one shape of direct, ending and house.
     */
    public static class CmnNumber {
        @SerializedName("direct")
        @Expose
        private String direct;
        @SerializedName("ending")
        @Expose
        private String ending;
        @SerializedName("house")
        @Expose
        private String house;

        public CmnNumber(String direct, String ending, String house) {
            this.direct = direct;
            this.ending = ending;
            this.house = house;
        }

        public String getDirect() {
            return direct;
        }

        public String getEnding() {
            return ending;
        }

        public String getHouse() {
            return house;
        }
    }

    /**
     * One past result with its date, fr and sr. HelperUtils.convertDateWithFormat can reformat the
     * date when it reads as yyyy-MM-dd, and returns any other string unchanged.
     */
    public static class PrevResult {
        @SerializedName("date")
        @Expose
        private String date;
        @SerializedName("fr")
        @Expose
        private String fr;
        @SerializedName("sr")
        @Expose
        private String sr;

        public PrevResult(String date, String fr, String sr) {
            this.date = date;
            this.fr = fr;
            this.sr = sr;
        }

        public String getDate() {
            return date;
        }

        public String getFr() {
            return fr;
        }

        public String getSr() {
            return sr;
        }
    }

    /**
     * Filled only by Gson: it has neither a constructor with arguments nor setters. It holds a
     * title and a date for each of the three common-number lists.
     */
    public static class TitleDateUpdate {
        @SerializedName("cmn_title")
        @Expose
        private String cmnTitle;
        @SerializedName("cmn_num_date")
        @Expose
        private String cmnNumDate;
        @SerializedName("sunday_cmn_title")
        @Expose
        private String sundayCmnTitle;
        @SerializedName("sunday_cmn_date")
        @Expose
        private String sundayCmnDate;
        @SerializedName("tonight_cmn_title")
        @Expose
        private String tonightCmnTitle;
        @SerializedName("tonight_cmn_date")
        @Expose
        private String tonightCmnDate;

        public String getCmnTitle() {
            return cmnTitle;
        }

        public String getCmnNumDate() {
            return cmnNumDate;
        }

        public String getSundayCmnTitle() {
            return sundayCmnTitle;
        }

        public String getSundayCmnDate() {
            return sundayCmnDate;
        }

        public String getTonightCmnTitle() {
            return tonightCmnTitle;
        }

        public String getTonightCmnDate() {
            return tonightCmnDate;
        }
    }

    /**
     * Also filled only by Gson. A key missing from the JSON leaves its field null, so readers of
     * imageUrl and webUrl can get null.
     */
    public static class CustomAd {
        @SerializedName("image_url")
        @Expose
        private String imageUrl;
        @SerializedName("web_url")
        @Expose
        private String webUrl;

        public String getImageUrl() {
            return imageUrl;
        }

        public String getWebUrl() {
            return webUrl;
        }
    }

    /**
     * Its keys mix snake_case with the camelCase dateTime. Gson matches keys exactly, so that
     * field is filled only by a JSON key spelled dateTime.
     */
    public static class TodaysPrediction {
        @SerializedName("name")
        @Expose
        private String name;
        @SerializedName("image_url")
        @Expose
        private String imageUrl;
        @SerializedName("point")
        @Expose
        private String point;
        @SerializedName("fr_direct")
        @Expose
        private String frDirect;
        @SerializedName("fr_house")
        @Expose
        private String frHouse;
        @SerializedName("fr_ending")
        @Expose
        private String frEnding;
        @SerializedName("sr_direct")
        @Expose
        private String srDirect;
        @SerializedName("sr_house")
        @Expose
        private String srHouse;
        @SerializedName("sr_ending")
        @Expose
        private String srEnding;
        @SerializedName("dateTime")
        @Expose
        private String dateTime;

        public String getName() {
            return name;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public String getPoint() {
            return point;
        }

        public String getFrDirect() {
            return frDirect;
        }

        public String getFrHouse() {
            return frHouse;
        }

        public String getFrEnding() {
            return frEnding;
        }

        public String getSrDirect() {
            return srDirect;
        }

        public String getSrHouse() {
            return srHouse;
        }

        public String getSrEnding() {
            return srEnding;
        }

        public String getDateTime() {
            return dateTime;
        }
    }
}
