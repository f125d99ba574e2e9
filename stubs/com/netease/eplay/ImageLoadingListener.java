// Stands in for Universal Image Loader's ImageLoadingListener under the name the code uses: a
// listener of this type is handed to UIL as it is.
package com.netease.eplay;

public interface ImageLoadingListener extends com.nostra13.universalimageloader.core.listener.ImageLoadingListener {
}
