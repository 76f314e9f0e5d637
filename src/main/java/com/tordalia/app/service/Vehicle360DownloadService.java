/*
 * Downloads the not-yet-downloaded 360-degree pictures for one product and color, one background
 * task per picture. Outstanding tasks are tracked per "productId-color" key in cacheMap. When a
 * key's last task reports back, the key is dropped and a CarType event is posted for that product
 * and color, and the service stops once no keys remain. Callers start it through
 * startServiceWithData. The static helpers read picture records and write download status in a
 * single ActiveAndroid transaction. Files land in a "productId-colorName" folder under the chosen
 * cache directory, named after each picture's orderId.
 */
package com.tordalia.app.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.activeandroid.ActiveAndroid;
import com.tordalia.app.bean.CarType;
import com.tordalia.app.bean.Vechicle360picModel;
import com.tordalia.oxygen.util.Logs;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import xcoding.commons.util.OptionalExecutorTask;

public class Vehicle360DownloadService extends Service {

    /**
     * Maps "productId-color" to weak references of that key's unfinished tasks. A key is present
     * only while its downloads run, which lets a repeated start for the same key be ignored.
     */
    private HashMap<String, LinkedList<WeakReference<DownloadTask>>> cacheMap = new HashMap<>();

    private static  final  String TAG="Vehicle360DownloadServi";

    private static final String KEY_PRODUCT = "PRODUCT";
    private static final String KEY_COLOR = "COLOR";

    @Nullable @Override public IBinder onBind (Intent intent) {
        return null;
    }

    @Override public int onStartCommand (Intent intent,  int flags, int startId) {

        // A sticky restart brings a null intent.
        if (intent != null) {
            delaLogic(intent);
        }
        // With nothing downloading, the started service has no more work.
        if (cacheMap.isEmpty()) {
            stopSelf();
        }
        return  super.onStartCommand(intent, flags, startId);
    }

    private void delaLogic (Intent intent){
        String productId = intent.getStringExtra(KEY_PRODUCT);
        String color = intent.getStringExtra(KEY_COLOR);
        // The key is built from the raw extras, so product "A12" with color "red" gives "A12-red",
        // and a missing color gives "A12-null".
        final String key = productId + "-" + color;
        if (TextUtils.isEmpty(productId)) {
            return;
        }

        List<Vechicle360picModel> data = getUnDownload(productId, color);

        // Returns when nothing is left to download or this key's downloads are already running, so
        // no duplicate tasks start.
        if (data == null || data.isEmpty() || cacheMap.containsKey(key)) {
            return;
        }
        final LinkedList<WeakReference<DownloadTask>> cachelist = new LinkedList<>();
            cacheMap .put(key, cachelist);

        for (final Vechicle360picModel model : data){
            DownloadTask dowork = new DownloadTask(getApplicationContext(), model);
            final WeakReference<DownloadTask> weak = new WeakReference<>(dowork);
            dowork.setListener(new DownloadListener() {
                @Override public void onDownCallBack (String filepath, boolean isexist) {
                    Logs.e(TAG,"DOWNLOAD complete  " + filepath + "-- exits?" + isexist);
                    // WeakReference does not override equals, so only this task's own reference is
                    // removed.
                    cachelist.remove(weak);
                    if (cachelist.isEmpty()){
                        cacheMap.remove(key);
                        // Posted once per key, when its last outstanding task has reported.
                        EventBus.getDefault().post(new CarType(productId,color));
                        if (cacheMap.isEmpty()){
                            Logs.e(TAG, "all DOWNLOAD complete  stop service");
                            stopSelf();
                        }
                    }
                }
            });
            dowork.start();
            cachelist.add(weak);
        }
    }

    private List<Vechicle360picModel> getUnDownload (String productId, String colorName) {
        return Vechicle360picModel.getUndownloadData(productId, colorName);
    }

    public static List<Vechicle360picModel> checkPicList (String productId, String colorName) {
        return Vechicle360picModel.getData(productId, colorName);
    }

    /**
     * A null or empty list writes nothing. Otherwise every model gets the status and is saved
     * within one transaction.
     */
    public static void updateDownloadStatus (List<Vechicle360picModel> dataList,  int status) {
        if (dataList == null || dataList.isEmpty()) {
            return;
        }

        ActiveAndroid.beginTransaction();
        for (Vechicle360picModel m : dataList){
            m.downloadStatus = status;
            m.save();
        }
        ActiveAndroid.setTransactionSuccessful();
        ActiveAndroid.endTransaction();
    }

    /**
     * The two extras are read back by delaLogic, and a missing product id makes that start do
     * nothing.
     */
    public static void startServiceWithData (Context ctx, String code, String color ) {
        Intent intent = new Intent(ctx, Vehicle360DownloadService.class);
        intent.putExtra(KEY_PRODUCT, code);
        intent.putExtra(KEY_COLOR, color);
        ctx.startService(intent);
    }

    /**
     * Downloads one picture. Success is judged afterwards only by whether the target file exists,
     * so a failed read deletes it.
     */
    static class DownloadTask extends OptionalExecutorTask<Object, Object, Object>{
       Vechicle360picModel model;
       File filePath;
       DownloadListener listener;

        public DownloadTask (Context context, Vechicle360picModel dataModel){
            model = dataModel;
            // The model must be assigned first, because createFilePath reads the product and color
            // from the field.
            filePath = createFilePath(context, dataModel);
        }

        public void setListener (DownloadListener listener) {
            this.listener = listener;
        }

        @Override protected Object doInBackground (Object... params) {
            Logs.d(TAG,"DO IN BACKGROUND path" + filePath.getAbsolutePath());
            URL url;
            HttpURLConnection con = null;
            InputStream is = null;
            FileOutputStream fos = null;
            try {
                url = new URL(model.url);
                con = (HttpURLConnection) url.openConnection();
                is = con.getInputStream();
                fos = new FileOutputStream(filePath);
                con.connect();
                // A status of 400 or above ends the task without copying the body.
                if (con.getResponseCode() >= 400) {
                    return null;
                }
                // Copies the body in 256-byte chunks until read returns -1.
                final byte[] buf = new byte[256];
                final int contentLength = con.getContentLength();
                int len = 0;
                while ((len = is.read(buf)) != -1) {
                    fos.write(buf, 0, len);
                }

            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
                // A download broken off leaves a partial file, which must not count as downloaded.
                filePath.delete();
            } finally {
                // Runs on every path, disconnecting and closing both streams even after an early
                // return or an exception.
                if (con != null) {
                    con.disconnect();
                }
                try {
                    if (fos != null) {
                        fos.close();
                    }
                    if (is != null) {
                        is.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }


            return null;
        }

        public void start(){
            this.execute();
        }

        @Override protected void onPostExecute (Object o) {
            File temp = new File(filePath.getAbsolutePath());
            // The download status is recorded only when the file exists, and the listener gets the
            // same existence check.
            if (temp.exists()){
                model.updateDownStatus(filePath.getAbsolutePath());
            }
            if (listener != null) {
                listener.onDownCallBack(filePath.getAbsolutePath(), temp.exists());
            }
        }

        private File createFilePath(Context context,Vechicle360picModel dataModel){
            // For product "A12", color "red" and orderId 3, the file becomes
            // <cacheDir>/A12-red/3.jpg.
            File base = new File(getCacheDirectory(context).getAbsolutePath() + "/" + model.productId + "-" + model.colorName);
            if (!base.exists()) {
                base.mkdirs();
            }
            File file = new File(base, dataModel.orderId + ".jpg");
            // Any earlier copy is removed, so later existence checks reflect only this download.
            if (file.exists()){
                file.delete();
            }
            return file;
        }

        /**
         * Prefers the "vehiclePic" folder and falls back to the app's external cache directory,
         * then, when external storage is unavailable, to its internal one.
         */
        public static File getCacheDirectory(Context context) {
            File appCacheDir = null;
            String externalStorageState = Environment.getExternalStorageState();
            // The app-specific folder is tried only when external storage is mounted for reading
            // and writing.
            if (externalStorageState.equals(Environment.MEDIA_MOUNTED)) {
                appCacheDir = getExternalCacheDir(context,"vehiclePic");
            }
            if (appCacheDir == null) {
                appCacheDir = context.getExternalCacheDir();
            }
            if (appCacheDir == null) {
                appCacheDir = context.getCacheDir();
            }

            return appCacheDir;
        }

        private static File getExternalCacheDir(Context context ,String... dirs) {
            // Builds <external storage>/Android/data/<package>/<dirs[0]>. Only the first name
            // passed is used.
            File baseDir =  new File(Environment.getExternalStorageDirectory(),"Android");
            baseDir = new File(baseDir,"data");
            File cacheDir = new File(new File(baseDir, context.getPackageName()), dirs[0]);
            if (!cacheDir.exists()) {
                if (!cacheDir.mkdirs()) {
                    // A failed mkdirs returns null, so getCacheDirectory falls back to the next
                    // directory.
                    cacheDir = null;
                } else {
                    try {
                        // The empty ".nomedia" file tells the media scanner to skip these
                        // pictures.
                        new File(cacheDir, ".nomedia").createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

            }
            return cacheDir;
        }
    }

    /**
     * Called from onPostExecute with the target file's absolute path and whether that file exists.
     */
    public interface DownloadListener{
        void onDownCallBack(String filepath, boolean isexist);
    }
}
