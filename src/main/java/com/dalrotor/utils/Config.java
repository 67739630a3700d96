/*
 * Holds public string constants for YouTube playback, read by other code through the class name.
 */
package com.dalrotor.utils;

public class Config {

    public static final String YOUTUBE_VIDEO_CODE = "_oEA18Y8gM0";

    public static final String DEVELOPER_KEY = "YOUR_YOUTUBE_API_KEY";

}
