/*
 * Gives the pixel size to request for each image type: a fixed base size multiplied by a screen
 * scale bucket of 1.0, 1.5 or 2.0, computed once from the screen size against a 1080x1920
 * reference. Types without a base size get null.
 */
package com.netease.eplay;

public class ImageSizeConfig {

    private static final int SCREEN_WIDTH_BASE = 1080;
    private static final int SCREEN_HEIGHT_BASE = 1920;
    private static final ImageSize SIZE_SMALL = new ImageSize(100, 100);
    private static final ImageSize SIZE_PORTRAIT = new ImageSize(300, 400);
    private static final ImageSize SIZE_LANDSCAPE = new ImageSize(500, 300);
    private static final ImageSize SIZE_SQUARE_SMALL = new ImageSize(200, 200);
    private static final ImageSize SIZE_SQUARE_MEDIUM = new ImageSize(300, 300);
    /**
     * Constants with equal dimensions, such as the three 300x300 ones, are still separate objects.
     */
    private static final ImageSize SIZE_SQUARE_ALT = new ImageSize(300, 300);
    private static final ImageSize SIZE_SQUARE_TINY = new ImageSize(200, 200);
    private static final ImageSize SIZE_SQUARE_LARGE = new ImageSize(300, 300);
    /**
     * Zero means not yet computed; once set, the bucket is reused for the life of the process.
     */
    private static double screenScale = 0;

    /**
     * compute the scale of current screen
     */
    private static double computeScreenScale() {
        if(screenScale == 0) {
            ImageSize screenSize = DisplayManager.getScreenSize();
            double horizontalScale = (double)screenSize.getWidth() / SCREEN_WIDTH_BASE;
            double verticalScale = (double)screenSize.getHeight() / SCREEN_HEIGHT_BASE;
            // The larger ratio decides: a 1440x2560 screen gives 1.333 on both axes and falls in
            // the 1.5 bucket, while 720x1280 gives 0.667 and stays at 1.0.
            double maxScale = horizontalScale > verticalScale ? horizontalScale : verticalScale;
            if (maxScale < 1.3) {
                screenScale = 1.0;
            } else if (maxScale < 1.8) {
                screenScale = 1.5;
            } else {
                screenScale = 2.0;
            }
        }
        return screenScale;
    }

    public static ImageSize getImageSize(int imageType) {
        ImageSize size = getBaseSize(imageType);
        // Types 8, 11 and above, and negative values have no base size and return null here.
        if(size == null) return null;

        return size.scale(computeScreenScale());
    }
    
    private static ImageSize getBaseSize(int imageType) {
        ImageSize size = null;
        switch (imageType) {
            case 0:
            case 1:
                size = SIZE_SMALL;
                break;
            case 2:
            case 5:
                size = SIZE_SQUARE_SMALL;
                break;
            case 3:
                size = SIZE_PORTRAIT;
                break;
            case 4:
                size = SIZE_LANDSCAPE;
                break;
            case 6:
                size = SIZE_SQUARE_TINY;
                break;
            case 7:
                size = SIZE_SQUARE_LARGE;
                break;
            case 9:
                size = SIZE_SQUARE_MEDIUM;
                break;
            case 10:
                size = SIZE_SQUARE_ALT;
                break;
            default:
                size = null;
                break;
        }
        
        return size;
    }
}
