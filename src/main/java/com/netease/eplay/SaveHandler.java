/*
 * Delivers a SaveImageThread result to the SaveCallback on the thread whose Looper the handler was
 * created on.
 */
package com.netease.eplay;

import android.os.Handler;
import android.os.Message;

class SaveHandler extends Handler {

    private final String imagePath;
    private final SaveCallback callback;

    SaveHandler(String imagePath,SaveCallback callback) {
        super();
        this.imagePath = imagePath;
        this.callback = callback;
    }

    @Override
    public void handleMessage(Message msg) {
        // Removed before the null check so the path can be saved again even without a callback.
        ImageSaver.savingPaths.remove(imagePath);

        if(callback == null) return;

        // what 0 means saved; what 1 passes the SaveError from obj, or null if obj holds something
        // else; other values do nothing.
        switch(msg.what) {
            case 0:
                callback.onSaved();
                break;
            case 1:
                SaveError error = null;
                if(msg.obj != null && msg.obj instanceof SaveError) {
                    error = (SaveError)msg.obj;
                }
                callback.onError(error);
                break;
        }
    }

}
