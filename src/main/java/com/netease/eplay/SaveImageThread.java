/*
 * Writes a bitmap as a JPEG file in a fixed folder on external storage off the calling thread,
 * then asks the media scanner to index it. Each exit path sets the error field, or leaves it null
 * on success, and then calls notifyResult, which posts a message to the handler: what 0 for
 * success, 1 with the SaveError for failure. One thread writes one file and reports once.
 */
package com.netease.eplay;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Random;

class SaveImageThread extends Thread {
    /**
     * Highest JPEG quality, so saved copies lose as little as the format allows.
     */
    private static final int JPEG_QUALITY = 100;
    private Bitmap bitmap;
    private SaveError error;
    private Handler handler;

    public SaveImageThread(Bitmap bitmap, Handler resultHandler) {
        this.bitmap = bitmap;
        this.handler = resultHandler;
    }

    /**
     * 通知UI线程
     */
    private void notifyResult(){

        // The error field, set before this call, decides which message is sent.
        Message msg = new Message();
        if(error == null){
            msg.what = 0;
            handler.sendMessage(msg);
        }else{
            msg.what = 1;
            msg.obj = error;
            handler.sendMessage(msg);
        }
    }

    @Override
    public void run() {

        String sdState = Environment.getExternalStorageState();
        // Storage mounted read-only gets SD_READ_ONLY; any other state that is not mounted, such
        // as removed or shared, gets SD_ABNORMAL.
        if(!sdState.equals(Environment.MEDIA_MOUNTED)){ // 不是挂载状态,无法写入
            if(sdState.equals(Environment.MEDIA_MOUNTED_READ_ONLY)){
                error = new SaveError(SaveErrorType.SD_READ_ONLY);
            }else {
                error = new SaveError(SaveErrorType.SD_ABNORMAL);
            }
            notifyResult();
            return;
        }

        // create dir
        String dir = Environment.getExternalStorageDirectory().getAbsolutePath();
        // Files go to netease/eplay/Eplay under the external storage root; mkdirs also creates
        // missing parent folders.
        dir += "/netease/eplay/Eplay/";
        File dirFile = new File(dir);
        if(!dirFile.exists()){
            if(!dirFile.mkdirs()) {
                error = new SaveError(SaveErrorType.DIR_CREATE_FAILED);
                notifyResult();
                return;
            }
        }

        /*
         * 生成文件名，看是否重复，重复的话加上随机数重新生成
         */
        String fileName = FileNameUtil.generate();
        File file = new File(dir+fileName+".jpg");
        int retry = 0;
        Random random = new Random();
        // A taken name gets a random suffix, such as name_12345.jpg, and is checked again; each
        // try draws a fresh number below Integer.MAX_VALUE.
        while(file.exists() && retry < 100){
            int randomInt = random.nextInt(Integer.MAX_VALUE);
            String candidateName = fileName+"_"+randomInt;
            file = new File(dir+candidateName+".jpg");
            retry++;
        }

        // The loop stops at a free name or after 100 tries; a count of 100 reports
        // FILE_NAME_REPEAT.
        if(retry == 100){ // 重试次数达到最大
            error = new SaveError(SaveErrorType.FILE_NAME_REPEAT);
            notifyResult();
            return;
        }

        // A null bitmap is detected only after the folder and name are settled, so the folder may
        // exist even when nothing is written.
        if(bitmap == null){
            error = new SaveError(SaveErrorType.IMAGE_IS_NULL);
            notifyResult();
            return;
        }

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file); // 打开大图文件相关流

            bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, fos); // 保存大图文件
            // Flush and close come before the broadcast so the scanner reads a complete file.
            fos.flush();
            fos.close();

            // 通知系统媒体扫描
            Uri uri = Uri.fromFile(file);
            Context context = AppContext.getCurrentActivity();
            Intent scanIntent =
                    new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
            context.sendBroadcast(scanIntent);

            notifyResult();
        } catch (Exception e) {
            // Any exception after opening, including one from the media-scan broadcast, closes the
            // stream if open and reports UNKNOWN_FAILED, so a file already written can still be
            // reported as failed.
            Logger.logException(e);
            try {
                if (fos != null) fos.close();
            } catch (IOException closeError) {
                Logger.logException(closeError);
            }
            error = new SaveError(SaveErrorType.UNKNOWN_FAILED);
            notifyResult();
        }

    }

}
