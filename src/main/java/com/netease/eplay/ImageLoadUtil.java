package com.netease.eplay;

import android.text.TextUtils;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * Load and display image according to the pre-defined image types.
 */
public class ImageLoadUtil {
    
    /**
     * Load and display image with the specified image type and image id.
     * 
     * @param imageType  image type
     * @param imageId  image id
     * @param imageView  used to display the image
     */
    public static void display(int imageType, String imageId, ImageView imageView) {
        // Same as displayWithListener, with no listener.
        displayWithListener(imageType, imageId, imageView, null);
    }
    
    /**
     * Load and display image with the specified image type and image.
     * 
     * @param imageType  image type
     * @param imageId  image id
     * @param imageView  used to display the image
     * @param l  the listener to listen to the image loading
     */
    public static void displayWithListener(int imageType, String imageId, ImageView imageView,
            ImageLoadingListener l) {

        // an empty image id gives an empty uri
        String uri = "";
        // A type with no base size must also have a null format, otherwise buildImageUri throws.
        if (!TextUtils.isEmpty(imageId)) {
            uri = ImageUriUtil.buildImageUri(
                    imageId,
                    ImageSizeConfig.getImageSize(imageType),
                    ImageFormatConfig.getFormat(imageType)
                    );
        }

        // Null for an unknown type, or before DisplayOptionsHolder.initOptions has run.
        DisplayImageOptions displayOptions = DisplayOptionsHolder.getOptions(imageType);
        ImageLoader.getInstance().displayImage(uri, imageView, displayOptions, l);
    }

    /**
     * Loads without a view. A null id or listener returns without any notice. Unlike
     * displayWithListener, an empty id is not filtered here and is still built into a uri.
     */
    public static void loadWithListener(int imageType, String imageId, ImageLoadingListener l) {
        if (imageId == null || l == null) return;

        String uri = ImageUriUtil.buildImageUri(
                imageId,
                ImageSizeConfig.getImageSize(imageType),
                ImageFormatConfig.getFormat(imageType)
                );
        DisplayImageOptions displayOptions = DisplayOptionsHolder.getOptions(imageType);
        ImageLoader.getInstance().loadImage(uri, displayOptions, l);
    }

}
