package com.bravitor.teerprediction.helpers;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class HelperUtils {

    /** How the backend writes a date, e.g. 2026-12-16. */
    private static final String SERVER_DATE = "yyyy-MM-dd";

    /** A backend date in the given format; a date it can't read stays as it is. */
    public static String convertDateWithFormat(String date, String format) {
        try {
            Date parsed = new SimpleDateFormat(SERVER_DATE, Locale.US).parse(date);
            return new SimpleDateFormat(format, Locale.US).format(parsed);
        } catch (ParseException e) {
            return date;
        }
    }

    /** Today, e.g. 16-12-2026: the day a prediction is for. */
    public static String getCurrentDayMonthYear() {
        return new SimpleDateFormat("dd-MM-yyyy", Locale.US).format(new Date());
    }

    /** Now, e.g. 16 Dec 2026, 06:30 PM: when a prediction was made. */
    public static String getCurrentDateTime() {
        return new SimpleDateFormat("dd MMM yyyy, hh:mm a", Locale.US).format(new Date());
    }
}
