/*
 * Uploads one or more images in the background, one after another. Each source is compressed and
 * sent as a blocking upload message with a fresh UUID sequence, and the returned image id is kept
 * together with its size. The first failure ends the loop and records an UploadError. Back on the
 * main thread, the loader's listener gets either every collected item or that error, and gets
 * nothing if the task was cancelled.
 */
package com.netease.eplay;

import android.net.Uri;
import android.os.AsyncTask;

import com.netease.eplay.content.ImageItem;

import java.util.ArrayList;
import java.util.UUID;

class ImageUploadTask extends AsyncTask<Void, Void, Boolean>
{
    /**
     * One loader per image, uploaded in list order.
     */
    private ArrayList<BitmapLoader> sources;

    /**
     * Grows by one item per finished image; when an upload fails, the items already collected are
     * not reported.
     */
    private ArrayList<ImageItem> uploadedImages;
    private UploadError error;
    final ImageTaskLoader owner;

    public ImageUploadTask(ImageTaskLoader loader, Uri uri)
    {
        owner = loader;
        sources = new ArrayList<BitmapLoader>();
        sources.add(new BitmapLoader(loader.context, uri));
        uploadedImages = new ArrayList<ImageItem>();
    }

    public ImageUploadTask(ImageTaskLoader loader, BitmapLoader bitmapLoader)
    {
        owner = loader;
        sources = new ArrayList<BitmapLoader>();
        sources.add(bitmapLoader);
        uploadedImages = new ArrayList<ImageItem>();
    }

    public ImageUploadTask(ImageTaskLoader loader, ArrayList<Uri> uris)
    {
        owner = loader;
        sources = new ArrayList<BitmapLoader>();
        for (int i = 0; i < uris.size(); i++) {
            sources.add(new BitmapLoader(loader.context, uris.get(i)));
        }
        uploadedImages = new ArrayList<ImageItem>();
    }

    protected Boolean uploadImages(Void ... params) {
        // Stores the worker thread's id on the shared loader before any check runs, so it is set
        // even when validation then fails.
        owner.taskId = Thread.currentThread().getId();

        // Every constructor assigns sources, so in practice this check rejects a missing context
        // or listener.
        if (owner.context == null || sources == null || owner.listener == null) {
            error = new UploadError(UploadErrorType.INVALID_PARAMS);
            return false;
        }

        // Only the list constructor can leave this empty, when it is given an empty uri list.
        if (sources.size() == 0) {
            error = new UploadError(UploadErrorType.NO_IMAGE_TO_UPLOAD);
            return false;
        }

        for (int i = 0; i < sources.size(); i++) {
            // Cancellation is checked only between images, so an upload already sent runs to its
            // end.
            if (isCancelled()) {
                return false;
            }

            BitmapLoader bitmapLoader = sources.get(i);

            // The same ImageSize object goes to compressWithSize, to the request and to the stored
            // ImageItem.
            ImageSize imageSize = new ImageSize();
            byte[] bytes = bitmapLoader.compressWithSize(imageSize);
            if (bytes == null) {
                error = new UploadError(UploadErrorType.FILE_IO_ERROR);
                return Boolean.FALSE;
            }

            String seq = UUID.randomUUID().toString();
            UploadImageMessage request = new UploadImageMessage(seq, bytes, imageSize);
            // Blocks this worker thread until a reply arrives; a null reply counts as a network
            // error.
            UploadImageResponse response = (UploadImageResponse) AsyncTaskManager.getInstance().sendMessageSync(request);
            if (response == null) {
                error = new UploadError(UploadErrorType.NET_IO_ERROR);
                return false;
            }

            // Any result other than 0 counts as an error reply.
            if (response.result != 0) {
                error = new UploadError(UploadErrorType.RECV_ERROR_MESSAGE);
                return false;
            }

            String imageId = response.imageId;
            // A missing or empty id fails the whole batch, even if earlier images were uploaded.
            if (imageId == null || imageId.length() == 0) {
                error = new UploadError(UploadErrorType.EMPTY_IMAGE_ID);
                return false;
            }
            uploadedImages.add(new ImageItem(imageId, imageSize));
        }
        return Boolean.TRUE;
    }

    protected void notifyResult(Boolean result) {
        // A cancelled task calls neither listener method.
        if (isCancelled()) {
            return;
        }

        if (result.booleanValue()) {
            if (owner.listener != null) {
                owner.listener.onUploadSuccess(uploadedImages);
            }
        } else {
            if (owner.listener != null) {
                owner.listener.onUploadFailed(error);
            }
        }
    }

    @Override
    protected Boolean doInBackground(Void... params)
    {
        return uploadImages(params);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        notifyResult(result);
    }
}
