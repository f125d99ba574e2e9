/*
 * Packs an image id with an optional requested size and format into one string, and splits such
 * strings back apart. A sized uri has four parts joined by "@_@", as in "abc@_@200@_@300@_@jpg"; a
 * bare id is one part. Each method throws IllegalAccessError for null or malformed input instead
 * of returning a default.
 */
package com.netease.eplay;

/**
 * Utility class to manipulate the image uri
 */
public class ImageUriUtil {
    private static final String SEPARATOR = "@_@";

    /**
     * get image id from the specified image uri
     */
    public static String getImageId(String uri) {
        if(uri == null)
            throw new IllegalAccessError("image uri is null");

        // String.split takes a regex, but "@_@" holds no special characters, so it splits
        // literally; trailing empty parts are dropped, so "abc@_@1@_@2@_@" yields three parts and
        // is rejected.
        String[] sections = uri.split(SEPARATOR);
        if(sections == null || (sections.length != 1 && sections.length != 4))
            throw new IllegalAccessError("split image uri failed");

        return sections[0];
    }
    
    /**
     * build image uri specified by "id, size and format"
     */
    public static String buildImageUri(String id, ImageSize size, String format) {
        if(id == null) throw new IllegalAccessError("id is null");

        // An id holding the separator would split into extra parts and break the parsers.
        if(id.contains(SEPARATOR))
            throw new IllegalAccessError("id contains special chars");

        // Size and format must be given together or both left out; only with both null is the bare
        // id returned.
        if(size == null && format != null) 
            throw new IllegalAccessError("size is null and format is not null");

        if(size != null && format == null)
            throw new IllegalAccessError("size is not null and format is null");

        if(size == null || format == null)
            return id;

        StringBuilder builder = new StringBuilder(id);
        builder.append(SEPARATOR);
        builder.append(size.getWidth());
        builder.append(SEPARATOR);
        builder.append(size.getHeight());
        builder.append(SEPARATOR);
        builder.append(format);
        return builder.toString();
    }

    /**
     * parse image size from the specified uri
     */
    public static ImageSize parseImageSize(String uri) {
        if(uri == null)
            throw new IllegalAccessError("image uri is null");

        String[] sections = uri.split(SEPARATOR);
        if(sections == null || (sections.length != 1 && sections.length != 4))
            throw new IllegalAccessError("split image uri failed");

        ImageSize imageSize = null;
        if(sections.length != 1) {
            // Non-numeric width or height text throws NumberFormatException here;
            // "abc@_@200@_@300@_@jpg" gives 200x300, and a bare id gives null.
            int width = Integer.parseInt(sections[1]);
            int height = Integer.parseInt(sections[2]);
            imageSize = new ImageSize(width, height);
        }

        return imageSize;
    }

    /**
     * parse image format from the specified uri
     */
    public static String parseImageFormat(String uri) {
        if(uri == null)
            throw new IllegalAccessError("image uri is null");

        String[] sections = uri.split(SEPARATOR);
        if(sections == null || (sections.length != 1 && sections.length != 4)) {
            throw new IllegalAccessError("split image uri failed");
        }

        String format = null;
        if(sections.length != 1) {
            format = sections[3];
        }

        return format;
    }
}
