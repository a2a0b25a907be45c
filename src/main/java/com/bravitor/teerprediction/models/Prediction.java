/*
 * Maps one prediction entry from JSON through Gson, with a status code, its own id and a
 * champions_id that links it to a champion record. The fr_ and sr_ direct, house and ending keys
 * and the update_at and dateTime keys match those of the nested Champions.Prediction. That lets
 * one JSON shape fill either type, but the two are separate classes with no shared parent.
 */
package com.bravitor.teerprediction.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The only constructor takes all eleven values, so code that builds one by hand must supply each
 * argument in declaration order.
 */
public class Prediction {

    /**
     * An Integer, not an int, so a reply without status leaves it null, and unboxing it then
     * throws NullPointerException.
     */
    @SerializedName("status")
    @Expose
    private Integer status;
    @SerializedName("id")
    @Expose
    private String id;
    /**
     * Kept as a String like id, so matching it to a Champions id is a plain string comparison.
     */
    @SerializedName("champions_id")
    @Expose
    private String championsId;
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
     * Both timestamps stay raw strings; no date parsing happens in this class.
     */
    @SerializedName("update_at")
    @Expose
    private String updateAt;
    @SerializedName("dateTime")
    @Expose
    private String dateTime;

    /**
     * Argument order follows field order, with status first and dateTime last; swapping two String
     * arguments compiles silently.
     */
    public Prediction(Integer status, String id, String championsId, String frDirect, String frHouse, String frEnding, String srDirect, String srHouse, String srEnding, String updateAt, String dateTime) {
        this.status = status;
        this.id = id;
        this.championsId = championsId;
        this.frDirect = frDirect;
        this.frHouse = frHouse;
        this.frEnding = frEnding;
        this.srDirect = srDirect;
        this.srHouse = srHouse;
        this.srEnding = srEnding;
        this.updateAt = updateAt;
        this.dateTime = dateTime;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getChampionsId() {
        return championsId;
    }

    public void setChampionsId(String championsId) {
        this.championsId = championsId;
    }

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

}
