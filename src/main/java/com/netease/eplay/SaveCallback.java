/*
 * Receives the result of ImageSaver.saveImage: success, or a SaveError.
 */
package com.netease.eplay;

public interface SaveCallback {
    void onSaved();
    void onError(SaveError err);
}
