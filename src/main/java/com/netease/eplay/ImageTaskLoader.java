/*
 * Runs one ImageUploadTask at a time for a Uri, a BitmapLoader or a list, all reporting to the
 * same listener; each load cancels the running task before starting its own.
 */
package com.netease.eplay;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;

import java.util.ArrayList;

public class ImageTaskLoader {
    UploadListener listener;
    Context context;
    private ImageUploadTask task;
    
    long taskId;
    
    public ImageTaskLoader(Context context, UploadListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * cancel current task
     */
    public void cancelTask() {
        // Only a running task not yet cancelled is stopped, both in AsyncTaskManager by taskId and
        // as an AsyncTask; otherwise the field is kept.
        if (task != null && task.getStatus() == AsyncTask.Status.RUNNING && !task.isCancelled()) {
            AsyncTaskManager.getInstance().cancel(taskId);
            task.cancel(true);
            task = null;
        }
    }

    /**
     * start a task for the uri
     * Note: the task will cancel the origin task firstly
     */
    public void loadUri(Uri uri) {
        cancelTask();
        task = new ImageUploadTask(this, uri);
        task.execute();
    }
    
    public void loadBitmap(BitmapLoader loader) {
        cancelTask();
        task = new ImageUploadTask(this, loader);
        task.execute();
    }

    public void loadList(ArrayList list) {
        cancelTask();
        task = new ImageUploadTask(this, list);
        task.execute();
    }

    @Override
    protected void finalize() {
        cancelTask();
    }
}
