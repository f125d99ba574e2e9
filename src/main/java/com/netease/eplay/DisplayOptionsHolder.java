package com.netease.eplay;

import android.graphics.Bitmap;

/**
 * cache of display options
 */
public class DisplayOptionsHolder {
    private static DisplayOptions avatarOptions;
    private static DisplayOptions roundOptions;
    private static DisplayOptions loadingOptions;
    private static DisplayOptions headerOptions;
    private static DisplayOptions plainOptions;
    
    /**
     * get {@code DisplayOptions} by specified image type
     */
    public static DisplayOptions getOptions(int imageType) {
        DisplayOptions options = null;

        // Types 8 and 11 share headerOptions. A type not listed below gives null, and so does any
        // call before initOptions.
        switch(imageType) {
            case 0:
            case 1:
            case 2:
                options = avatarOptions;
                break;

            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 9:
            case 10:
                options = loadingOptions;
                break;

            case 8:
                options = headerOptions;
                break;

            case 11:
                options = headerOptions;
                break;

            case 12:
                options = plainOptions;
                break;

            case 13:
                options = roundOptions;
                break;

        }
        return options;
    }
    
    /**
     * fill options
     */
    public static void initOptions() {
        // Avatars show the header drawable for an empty uri and fade in. All cached options decode
        // as RGB_565, which has no alpha channel.
        avatarOptions = new DisplayOptionsBuilder()
            .setEmptyImage(R.drawable.eplay_img_header)
            .setLoadingImage(R.drawable.eplay_img_loading)
            .setCacheInMemory(true)
            .setCacheOnDisk(true)
            .setShowFadeIn(true)
            .setScaleType(ImageScaleType.IN_SAMPLE_INT)
            .setBitmapConfig(Bitmap.Config.RGB_565)
            .build();

        loadingOptions = new DisplayOptionsBuilder()
            .setLoadingImage(R.drawable.eplay_img_loading)
            .setCacheInMemory(true)
            .setCacheOnDisk(true)
            .setShowFadeIn(true)
            .setScaleType(ImageScaleType.IN_SAMPLE_INT)
            .setBitmapConfig(Bitmap.Config.RGB_565)
            .build();

        // Header images use a grey color as the loading placeholder and do not fade in.
        headerOptions = new DisplayOptionsBuilder()
            .setEmptyImage(R.drawable.eplay_img_header)
            .setLoadingImage(R.color.eplay_color_light_grey)
            .setCacheInMemory(true)
            .setCacheOnDisk(true)
            .setScaleType(ImageScaleType.IN_SAMPLE_INT)
            .setBitmapConfig(Bitmap.Config.RGB_565)
            .build();

        roundOptions = new DisplayOptionsBuilder()
            .setLoadingImage(R.drawable.eplay_img_loading)
            .setScaleType(ImageScaleType.IN_SAMPLE_INT)
            .setCacheInMemory(true)
            .setCacheOnDisk(true)
            .setShowFadeIn(true)
            .setBitmapConfig(Bitmap.Config.RGB_565)
            .setRounded(true)
            .build();

        // Plain options turn scaling off and set no caching or placeholder images.
        plainOptions = new DisplayOptionsBuilder()
            .setScaleType(ImageScaleType.NONE)
            .build();

    }
    
    /**
     * clear options
     */
    public static void clearOptions() {
        // After this, initOptions must run again before these types are shown, or getOptions
        // returns null for them.
        avatarOptions = null;
        loadingOptions = null;
        headerOptions = null;
        roundOptions = null;
    }
}
