/*
 * Keeps one cached Universal Image Loader DisplayImageOptions per display style and hands them out
 * by integer image type, as ImageLoadUtil does before each display or load. initOptions must run
 * before getOptions, otherwise every lookup returns null. clearOptions drops four of the five
 * cached sets again.
 */
package com.netease.eplay;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

/**
 * cache of display options
 */
public class DisplayOptionsHolder {
    /**
     * Fade-in duration in milliseconds for the avatar and loading styles.
     */
    static final int FADE_IN_MS = 300;

    private static DisplayImageOptions avatarOptions;
    private static DisplayImageOptions roundOptions;
    private static DisplayImageOptions loadingOptions;
    private static DisplayImageOptions headerOptions;
    private static DisplayImageOptions plainOptions;
    
    /**
     * get {@code DisplayImageOptions} by specified image type
     */
    public static DisplayImageOptions getOptions(int imageType) {
        DisplayImageOptions options = null;

        // Types 0-2 use the avatar style, 3-7, 9 and 10 the loading style, 8 and 11 the header
        // style, 12 the plain style and 13 the rounded one; any other value returns null.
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
        // Avatars show the header drawable when the uri is empty or loading fails; ImageLoadUtil
        // passes an empty uri for an empty image id, so that case lands here. Every style except
        // plain decodes at RGB_565 with in-sample scaling and caches in memory and on disk.
        avatarOptions = new DisplayImageOptions.Builder()
            .showImageForEmptyUri(R.drawable.eplay_img_header)
            .showImageOnFail(R.drawable.eplay_img_header)
            .showImageOnLoading(R.drawable.eplay_img_loading)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .displayer(new FadeInBitmapDisplayer(FADE_IN_MS))
            .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();

        // Unlike avatars, this style sets no image for an empty uri or a failure, only the loading
        // drawable.
        loadingOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.eplay_img_loading)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .displayer(new FadeInBitmapDisplayer(FADE_IN_MS))
            .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();

        // Shows a light grey colour resource while loading and has no fade-in displayer.
        headerOptions = new DisplayImageOptions.Builder()
            .showImageForEmptyUri(R.drawable.eplay_img_header)
            .showImageOnFail(R.drawable.eplay_img_header)
            .showImageOnLoading(R.color.eplay_color_light_grey)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();

        // RoundedFadeInDisplayer takes the place of the plain fade-in for this style.
        roundOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.eplay_img_loading)
            .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .displayer(new RoundedFadeInDisplayer())
            .build();

        // The plain style only turns scaling off, so images decode at full size; caching and
        // placeholders are left unset.
        plainOptions = new DisplayImageOptions.Builder()
            .imageScaleType(ImageScaleType.NONE)
            .build();

    }
    
    /**
     * clear options
     */
    public static void clearOptions() {
        avatarOptions = null;
        loadingOptions = null;
        headerOptions = null;
        roundOptions = null;
    }
}
