/*
 * Holds one champion record as Gson maps it from JSON, with each field bound to its JSON key
 * through @SerializedName and marked with @Expose. The nested Prediction type carries that
 * champion's entries as two groups of direct, house and ending values plus update_at and dateTime
 * strings, and arrives as the predictions list. Every value, including point and rank, is kept as
 * a String, so any number comparison or sorting must parse it first.
 */
package com.bravitor.teerprediction.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Gson fills this through the implicit no-arg constructor, so field initialisers run and keys
 * missing from the JSON leave their fields at those defaults.
 */
public class Champions {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("email")
    @Expose
    private String email;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("point")
    @Expose
    private String point;
    /**
     * Stored as text exactly as sent; nothing here checks that it is numeric.
     */
    @SerializedName("rank")
    @Expose
    private String rank;
    /**
     * The JSON key is image_url while the Java name is imageUrl, so renaming either side breaks
     * the mapping.
     */
    @SerializedName("image_url")
    @Expose
    private String imageUrl;

    public String getResponse() {
        return response;
    }

    public void setResponse(String response) {
        this.response = response;
    }

    /**
     * Declared after its accessors, but Gson binds by annotation, not by position in the class.
     */
    @SerializedName("response")
    @Expose
    private String response;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPoint() {
        return point;
    }

    public void setPoint(String point) {
        this.point = point;
    }

    public String getRank() {
        return rank;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    /**
     * Public and initialised to null, so a reply without a predictions key leaves it null and
     * callers must check before iterating.
     */
    @SerializedName("predictions")
    @Expose
    public ArrayList<Prediction> predictions = null;

    /**
     * Static, so Gson can build instances without an enclosing Champions object.
     */
    public static class Prediction {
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

        /**
         * Sets all eight fields, including updateAt and dateTime declared further down; there is
         * no no-arg constructor here.
         */
        public Prediction(String frDirect, String frHouse, String frEnding, String srDirect, String srHouse, String srEnding, String updateAt, String dateTime) {
            this.frDirect = frDirect;
            this.frHouse = frHouse;
            this.frEnding = frEnding;
            this.srDirect = srDirect;
            this.srHouse = srHouse;
            this.srEnding = srEnding;
            this.updateAt = updateAt;
            this.dateTime = dateTime;
        }

        public String getUpdateAt() {
            return updateAt;
        }

        public void setUpdateAt(String updateAt) {
            this.updateAt = updateAt;
        }

        public String getDateTime() {
            return dateTime;
        }

        public void setDateTime(String dateTime) {
            this.dateTime = dateTime;
        }

        /**
         * These two keys sit beside the fr_ and sr_ groups in each prediction object.
         */
        @SerializedName("update_at")
        @Expose
        private String updateAt;
        @SerializedName("dateTime")
        @Expose
        private String dateTime;

        public String getFrDirect() {
            return frDirect;
        }

        public void setFrDirect(String frDirect) {
            this.frDirect = frDirect;
        }

        public String getFrHouse() {
            return frHouse;
        }

        public void setFrHouse(String frHouse) {
            this.frHouse = frHouse;
        }

        public String getFrEnding() {
            return frEnding;
        }

        public void setFrEnding(String frEnding) {
            this.frEnding = frEnding;
        }

        public String getSrDirect() {
            return srDirect;
        }

        public void setSrDirect(String srDirect) {
            this.srDirect = srDirect;
        }

        public String getSrHouse() {
            return srHouse;
        }

        public void setSrHouse(String srHouse) {
            this.srHouse = srHouse;
        }

        public String getSrEnding() {
            return srEnding;
        }

        public void setSrEnding(String srEnding) {
            this.srEnding = srEnding;
        }

    }


}
