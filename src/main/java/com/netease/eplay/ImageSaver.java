/*
 * Starts saving a bitmap to external storage on a background thread after checking the arguments,
 * duplicate requests and the write permission. savingPaths, shared with SaveHandler, holds the
 * paths whose save is in progress: saveImage adds one and SaveHandler removes it when the thread
 * reports back. The path serves only as that key, since SaveImageThread picks its own file name.
 */
package com.netease.eplay;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;

public class ImageSaver {

    /**
     * Raw list of in-progress path strings; contains compares with equals, so the same path text
     * counts as a duplicate.
     */
    static ArrayList savingPaths = new ArrayList();

    @SuppressLint("NewApi")
    public static void saveImage(String imagePath,Bitmap image, SaveCallback callback) {
        if(imagePath == null || image == null) {
            if(callback != null) {
                callback.onError(new SaveError(SaveErrorType.INVALID_PARA));
            }
            return;
        }

        if(savingPaths.contains(imagePath)){
            if(callback != null) {
                callback.onError(new SaveError(SaveErrorType.IMAGE_IS_SAVEING));
            }
            return;
        }

        // runtime permission check on Android 6.0 and above
        if(Build.VERSION.SDK_INT >= 23 && !hasWritePermission()) {
            // Both branches request the permission, but only when no rationale is to be shown does
            // the callback get NO_EXTERNAL_WRITE_PERMISSION; otherwise the call returns without a
            // callback.
            if(AppContext.getCurrentActivity().shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)){
                requestWritePermission();
            } else {
                requestWritePermission();
                if(callback != null) {
                    callback.onError(new SaveError(SaveErrorType.NO_EXTERNAL_WRITE_PERMISSION));
                }
            }
            return;
        }

        // The handler binds to the calling thread's Looper. Its result, and the removal from
        // savingPaths, run there, after the add below.
        Handler handler = new SaveHandler(imagePath,callback);
        new SaveImageThread(image, handler).start();
        savingPaths.add(imagePath);
    }

    /**
     * Returns 0 when the package info cannot be read, which hasWritePermission then treats as a
     * target below 23 and so as granted.
     */
    private final static int getTargetSdkVersion(){
        int version = 0;
        String packageName = AppContext.getCurrentActivity().getPackageName();
        try{
            ApplicationInfo info = AppContext.getCurrentActivity().getPackageManager().getApplicationInfo(packageName, 0);
            if(info != null){
                version = info.targetSdkVersion;
            }
        }catch(Exception err){
            Logger.logException(err);
        }
        return version;
    }

    private final static boolean hasWritePermission(){
        // Apps targeting or running below API 23 receive the permission at install time, so no
        // runtime check applies.
        if(getTargetSdkVersion() < 23 || Build.VERSION.SDK_INT < 23) return true;

        return ContextCompat.checkSelfPermission(AppContext.getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) ==
                PackageManager.PERMISSION_GRANTED;
    }

    private final static void requestWritePermission(){
        ActivityCompat.requestPermissions(AppContext.getCurrentActivity(),
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                123
        );
    }
}
