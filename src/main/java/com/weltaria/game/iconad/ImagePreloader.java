/*
 * Downloads a list of images one after another with Volley and writes each to its save path as a
 * PNG. preload hands a DownloadTask to UserApp's thread pool; the task requests only the first
 * item, and each response or error callback moves index forward and requests the next, so each
 * task has at most one request in flight. A failed download saves nothing, and the chain still
 * moves on to the next item.
 */
package com.weltaria.game.iconad;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleySingleton;
import com.android.volley.toolbox.ImageRequest;
import com.weltaria.common.UserApp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;

public class ImagePreloader {

    private Context context;

    public ImagePreloader(Context context) {
        this.context = context;
    }

    /**
     * 依次下载图片并保存到本地，每项为 {保存路径, 图片地址}
     */
    public void preload(List<String[]> urls) {
        // Without a pool from UserApp the task is dropped and nothing is downloaded.
        ExecutorService threadPool = UserApp.curApp().getThreadPool();
        DownloadTask task = new DownloadTask(urls);
        if (threadPool != null) {
            threadPool.execute(task);
        }
    }

    /**
     * Empty body, so every message passed in is discarded.
     */
    private static final void log(String msg) {
    }

    /**
     * Extends TimerTask but is only run here as a Runnable on the executor.
     */
    private class DownloadTask extends TimerTask {

        private List<String[]> urls;
        /**
         * Index of the item in flight; advanced only from the Volley callbacks, never in run.
         */
        private int index;

        public DownloadTask(List<String[]> urls) {
            this.urls = urls;
            this.index = 0;
        }

        @Override
        public void run() {
            // Only the first item starts here; each later item starts from the previous result
            // callback. An empty list downloads nothing.
            if (urls.isEmpty()) {
                return;
            }
            download(urls.get(index));
        }

        /**
         * 单个图片下载
         */
        private void download(String[] url) {

            // An invalid entry issues no request, so no callback fires and the entries after it
            // are never fetched.
            if (null == url || url.length < 2) {
                return;
            }

            final String savePath = url[0];
            final String adUrl = url[1];

            log("开始下载：" + adUrl);

            try {
                Response.Listener<Bitmap> listener = new Response.Listener<Bitmap>() {
                    @SuppressLint("NewApi")
                    @Override
                    public void onResponse(Bitmap response) {
                        handleBitmap(response);
                    }

                    @SuppressLint("NewApi")
                    public void handleBitmap(Bitmap bitmap) {
                        log("下载成功：" + adUrl + ",即将保存到:" + savePath);
                        saveBitmap(bitmap, savePath);

                        // Stops after the last entry; for a list of 2 the chain runs index 0, then
                        // 1, then ends.
                        if (index < urls.size() - 1) {
                            index++;
                            download(urls.get(index));
                        }
                    }
                };

                Response.ErrorListener listener1 = new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        log("下载失败：" + adUrl);

                        // Errors advance the same way as successes, so one bad URL does not stop
                        // the rest.
                        if (index < urls.size() - 1) {
                            index++;
                            download(urls.get(index));
                        }
                    }
                };

                // A max width and height of 0 ask Volley to keep the decoded image at full size,
                // so the scale type does not resize it.
                ImageRequest imageRequest = new ImageRequest(adUrl, listener, 0, 0, ImageView.ScaleType.CENTER, Bitmap.Config.ARGB_8888, listener1);
                // 5000 ms initial timeout and up to 3 retries, with the default backoff multiplier
                // growing the timeout between tries.
                imageRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 3, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                VolleySingleton.getInstance(context).addToRequestQueue(imageRequest);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        private void saveBitmap(Bitmap bm, String savePath) {// 创建文件夹
            try {
                File file = new File(savePath);
                // Parent folders are created only for a new file; an existing file is overwritten
                // by the stream below.
                if (!file.exists()) {
                    file.getParentFile().mkdirs();
                    file.createNewFile();
                }

                FileOutputStream out = new FileOutputStream(file);
                // PNG is lossless, so the quality of 100 has no effect; the format matches the
                // .png name that AdConfig.buildPath gives.
                bm.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.flush();
                out.close();

                log("保存成功：" + savePath);
            } catch (IOException e) {
                log("保存失败：" + savePath);
                e.printStackTrace();
            }
        }


    }


}
