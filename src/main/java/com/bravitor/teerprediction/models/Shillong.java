package com.bravitor.teerprediction.models;

/**
 * One row of a results table: the first and the second round.
 */
public class Shillong {
    private String fr, sr;

    public Shillong(String fr, String sr) {
        this.fr = fr;
        this.sr = sr;
    }

    public String getFr() {
        return fr;
    }

    public String getSr() {
        return sr;
    }
}
