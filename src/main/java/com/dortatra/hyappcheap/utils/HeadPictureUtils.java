/*
 * Keeps one head picture as a file at a fixed external-storage path, downloads it over HTTP with
 * xUtils when it is missing, and shows it in ImageViews. displayFile prefers the cached file: it
 * decodes it and posts setImageBitmap to the UI thread. Otherwise it starts a thread that calls
 * download, and download's success callback decodes the saved file and posts it the same way.
 * download reports to a DownloadImageListener and, on error or cancel, removes a zero-length file
 * so it is not taken for a cached picture. A single instance comes from a lazily loaded holder
 * class, while the existence check and decoding are static.
 */
package com.dortatra.hyappcheap.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import com.dortatra.hyappcheap.interfaces.DownloadImageListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.xutils.common.Callback;
import org.xutils.common.task.PriorityExecutor;
import org.xutils.common.util.IOUtil;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class HeadPictureUtils {
    private static final String TAG = "HeadPictureUtils";
    /**
     * This path is shared by every method that checks, downloads, decodes or deletes the picture,
     * and it is fixed once when the class loads.
     */
    private static final String HEAD_PICTURE = Environment.getExternalStorageDirectory().getPath()+"/headpicture.jpg";


    private HeadPictureUtils(){}



    public static boolean hasHeadPicture(){
        File file = new File(HEAD_PICTURE);
        return file.exists();
    }


    /**
     * The holder class is loaded, and the instance built, only on the first call; JVM class
     * initialisation makes this lazy creation thread-safe.
     */
    public static HeadPictureUtils getInstance(){
        return SingletonInstance.instance;
    }

    private static class SingletonInstance{
        private static final HeadPictureUtils instance = new HeadPictureUtils();
    }


    /**
     * The URL is used only when no cached file exists, so a changed URL has no effect until
     * removeHeadPicture deletes the file; a null or empty URL then does nothing.
     */
    public void displayFile(String strHeadPictureURL , final ImageView imageView, final Activity activity){
        String strFilePath = HEAD_PICTURE;

        if (fileExists(strFilePath)){
            // Decoding happens on the calling thread, and only the view update is posted to the UI
            // thread, so this may be called from a worker thread.
            final Bitmap bitmap = getLoacalBitmap(strFilePath);
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    imageView.setImageBitmap(bitmap);
                }
            });
            return;
        }else {
            if (TextUtils.isEmpty(strHeadPictureURL))
                return;

            final String finalStrHeadPictureURL = strHeadPictureURL;
            // The download is started from a new thread, and the callback below posts the view
            // update back through runOnUiThread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    download(finalStrHeadPictureURL, HEAD_PICTURE, new DownloadImageListener() {
                        @Override
                        public void onSuccess(final String strFileName) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // strFileName is the savePath given to download, which here is
                                    // HEAD_PICTURE.
                                    imageView.setImageBitmap(getLoacalBitmap(strFileName));
                                }
                            });
                        }

                        @Override
                        public void onError(String str) {
                            // A failure is only logged, and the view keeps whatever it showed
                            // before.
                            Log.e(TAG,"===download head picture error:"+str);
                        }
                    });




                }
            }).start();



        }

    }

    /**
     * Decodes and sets the image on the calling thread, so it must be called on the UI thread; str
     * is a local file path.
     */
    public void displayImage(String str, ImageView imageView){

        Bitmap bitmap = getLoacalBitmap(str);
        imageView.setImageBitmap(bitmap);


    }




    /**
     * After deletion, the next displayFile falls through to the URL and downloads again.
     */
    public void removeHeadPicture(){
        File file = new File(HEAD_PICTURE);
        if (file.exists())
            file.delete();
    }



    /**
     * Recycles the bitmap behind a BitmapDrawable, but the view still holds it, so the caller must
     * not let the view draw it again; other drawable types are left alone.
     */
    public void recycle(ImageView imgBackgroup) {
        if (imgBackgroup != null) {
            Drawable d = imgBackgroup.getDrawable();
            if (d != null && d instanceof BitmapDrawable) {
                if (((BitmapDrawable) imgBackgroup.getDrawable()).getBitmap() != null)
                    ((BitmapDrawable) imgBackgroup.getDrawable()).getBitmap().recycle();
            }
        }
    }





    /**
     * Returns at once, and the outcome reaches the caller only through the listener.
     */
    public void downloadHeadPicture(final String strFileUrl, final DownloadImageListener downloadImageListener){
        new Thread(new Runnable() {
            @Override
            public void run() {
                download(strFileUrl, HEAD_PICTURE, downloadImageListener);
            }
        }).start();

    }



    /**
     * createNewFile pre-creates an empty file, and a failure there is only printed while the
     * request still runs.
     */
    private  void download(final String url, final String savePath, final DownloadImageListener downloadImageListener){

        File file = new File(savePath);
        try {
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        //下载的地址
        RequestParams params = new RequestParams(url);
        params.setSaveFilePath(savePath);
        // With auto-rename off, the file lands exactly at savePath, which is the path onSuccess
        // reports back.
        params.setAutoRename(false);
        params.setAutoResume(true);//设置是否在下载是自动断点续传
        params.setExecutor(new PriorityExecutor(2, true));
        // 设置是否快速取消
        params.setCancelFast(true);
        x.http().get(params, new Callback.ProgressCallback<File>() {
            @Override
            public void onWaiting() {
                System.out.println("等待下载onWaiting");
            }
            @Override
            public void onStarted() {
                System.out.println("开始开始下载");
                Log.e(TAG, "开始开始下载");
            }
            @Override
            public void onLoading(long total, long current, boolean b) {
                System.out.println("真实长度"+total);
                Log.e(TAG, "真实长度"+total);
            }
            @Override
            public void onSuccess(File file) {
                System.out.print("下载成功.onSuccess");
                Log.e(TAG, "下载成功.onSuccess");
                // The listener gets savePath rather than the File argument.
                downloadImageListener.onSuccess(savePath);
            }
            @Override
            public void onError(Throwable throwable, boolean b) {
                System.out.print("下载错误"+throwable.getMessage());
                Log.e(TAG, "下载错误"+throwable.getMessage());
                // An empty file left by createNewFile or an early failure is removed so
                // hasHeadPicture and displayFile do not treat it as cached; a partial non-empty
                // file stays for auto-resume to continue.
                deleteIfEmpty(savePath);
                // String.valueOf turns a null message into the text "null".
                downloadImageListener.onError(String.valueOf(throwable.getMessage()));
            }
            @Override
            public void onCancelled(Callback.CancelledException e) {
                System.out.print("取消下载.onCancelled");
                Log.e(TAG, "取消下载.onCancelled");
                deleteIfEmpty(savePath);
                // Cancellation is reported through onError with the text "cancelled".
                downloadImageListener.onError("cancelled");
            }
            @Override
            public void onFinished() {
                System.out.print("下载完成.onFinished");
                Log.e(TAG, "下载完成.onFinished"+savePath);
            }
        });

    }



    /**
     * Takes a file path despite the parameter name; returns null when the file is missing or
     * cannot be decoded, and closeQuietly runs on every path, including when fis is null.
     */
    public static Bitmap getLoacalBitmap(String url) {
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(url);
            return BitmapFactory.decodeStream(fis);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } finally {
            IOUtil.closeQuietly(fis);
        }
    }

    /**
     * Only a zero-length file is deleted, so a partly downloaded file survives.
     */
    private static void deleteIfEmpty(String path) {
        File f = new File(path);
        if (f.exists() && f.length() == 0)
            f.delete();
    }

    /** 保存方法 */
    private static void saveBitmap(String strFileName, Bitmap b, Context context)  {
        // Writes b as a JPEG at quality 80 into images under external storage; when that folder is
        // missing, this call only creates it and writes nothing.
        Log.d("Save Bitmap", "Ready to save picture");
        String strPath = Environment.getExternalStorageDirectory().getPath() + "/images/";
        Log.d("Save Bitmap", "Save Path=" + strPath);
        File tempFile = new File(strPath);

        if (!tempFile.exists()) {
            tempFile.mkdirs();
            Log.d("Save Bitmap", "TargetPath isn't exist");
        } else {
            File file = new File(strPath, strFileName);
            try {
                FileOutputStream fos = new FileOutputStream(file);
                b.compress(Bitmap.CompressFormat.JPEG, 80, fos);
                fos.flush();
                fos.close();
                Log.d("Save Bitmap", "The picture is save to your phone!");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


    private boolean fileExists(String strFileUrl) {
        File file = new File(strFileUrl);
        return file.exists();
    }



}
