/*
 * Holds a fixed YouTube API key string and returns it through a static getter.
 */
package com.bravitor.teerprediction.helpers;

public class YoutubeAPIConfig {
    private static final String YOUTUBE_API_KEY = "YOUR_YOUTUBE_API_KEY";

    public static String getYoutubeApiKey(){
        return YOUTUBE_API_KEY;
    }
}
