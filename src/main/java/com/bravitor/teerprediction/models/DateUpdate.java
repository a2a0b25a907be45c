/*
 * Plain holder for date and title strings in four pairs: cmnNum and cmnTitle, shillong, sunday and
 * toNight. It has no Gson annotations, so any mapping from JSON depends on field names matching
 * keys exactly.
 */
package com.bravitor.teerprediction.models;

public class DateUpdate {
    /**
     * Several fields share one declaration; each starts as null.
     */
    private String cmnNumDate,shillongDate,shillongTitle,cmnTitle;
    private String sundayDate,sundayTitle;
    private String toNightDate,toNightTitle;

    /**
     * The empty constructor leaves every field null, so values arrive only through the setters.
     */
    public DateUpdate() {
    }

    /**
     * Sets only four of the eight fields; the sunday and toNight pairs stay null until their
     * setters are called.
     */
    public DateUpdate(String cmnNumDate, String shillongDate, String shillongTitle, String cmnTitle) {
        this.cmnNumDate = cmnNumDate;
        this.shillongDate = shillongDate;
        this.shillongTitle = shillongTitle;
        this.cmnTitle = cmnTitle;
    }

    public String getCmnNumDate() {
        return cmnNumDate;
    }

    public void setCmnNumDate(String cmnNumDate) {
        this.cmnNumDate = cmnNumDate;
    }

    public String getShillongDate() {
        return shillongDate;
    }

    public void setShillongDate(String shillongDate) {
        this.shillongDate = shillongDate;
    }

    public String getShillongTitle() {
        return shillongTitle;
    }

    public void setShillongTitle(String shillongTitle) {
        this.shillongTitle = shillongTitle;
    }

    public String getCmnTitle() {
        return cmnTitle;
    }

    public void setCmnTitle(String cmnTitle) {
        this.cmnTitle = cmnTitle;
    }

    public String getSundayDate() {
        return sundayDate;
    }

    public void setSundayDate(String sundayDate) {
        this.sundayDate = sundayDate;
    }

    public String getSundayTitle() {
        return sundayTitle;
    }

    public void setSundayTitle(String sundayTitle) {
        this.sundayTitle = sundayTitle;
    }

    public String getToNightDate() {
        return toNightDate;
    }

    public void setToNightDate(String toNightDate) {
        this.toNightDate = toNightDate;
    }

    public String getToNightTitle() {
        return toNightTitle;
    }

    public void setToNightTitle(String toNightTitle) {
        this.toNightTitle = toNightTitle;
    }
}
