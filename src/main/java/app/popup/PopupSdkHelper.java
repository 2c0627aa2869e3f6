/*
 * Static Android helpers that other SDK classes call, grouped around one private preferences file,
 * "popuserinfo", which most methods read or write through the get/put user helpers. Attribution,
 * payment, support and ad flows each pull their keys and account data from that store and push
 * events to the Kochava tracker and to PopApi. startPaymentWall and startPaymentWallTest save the
 * order id and price before launching the checkout activity, so that onPaymentResult can read them
 * back when the same request code returns. The static fields facebookLogger, logListener and
 * rewardedAd are shared state that must be set, or are set by initRewardedAd, before the methods
 * that read them do anything. The file also holds utilities for cache directories, stream copying
 * with cancellation, file deletion, hashing, hex encoding and named thread pools.
 */
package app.popup;

import app.ads.max.RewardAdListener;
import app.net.LogUtil;
import app.net.UiMessageRunnable;
import app.pay.PopApi;
import app.popup.queue.QueueType;
import app.popup.queue.lifo.LifoBlockingQueue;
import app.popup.cache.CacheFactory;
import app.popup.cache.DefaultCacheFactory;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.DecelerateInterpolator;
import android.webkit.WebSettings;

import com.applovin.mediation.ads.MaxRewardedAd;
import com.facebook.appevents.AppEventsLogger;
import com.kochava.base.Tracker;
import com.paymentwall.pwunifiedsdk.core.PaymentSelectionActivity;
import com.paymentwall.pwunifiedsdk.core.UnifiedRequest;
import com.safedk.android.utils.Logger;
import com.sdk.listener.ADListener;
import com.sdk.listener.LogListener;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import net.aihelp.config.ConversationConfig;
import net.aihelp.config.UserConfig;
import net.aihelp.config.enums.ConversationIntent;
import net.aihelp.init.AIHelpSupport;

import org.json.JSONException;
import org.json.JSONObject;

import app.image.ImageLog;
import app.image.ProgressListener;

/**
 * Every member is static and no instance is ever created here; shared state lives only in the
 * static fields further down.
 */
public class PopupSdkHelper {
    /**
     * Tries three locations in order: the app's external cache when asked and when storage is
     * mounted and writable, then the internal cache, then a path built from the package name. The
     * result is never null, but the last fallback is not created on disk.
     */
    public static  File getCacheDirectory(Context context, boolean preferExternal) {
        File appCacheDir = null;
        String externalStorageState;
        try {
            // If the storage state cannot be read, the empty string fails the MEDIA_MOUNTED check
            // below, so external storage is skipped rather than the call failing.
            externalStorageState = Environment.getExternalStorageState();
        } catch (NullPointerException | IncompatibleClassChangeError e) {
            externalStorageState = "";
        }
        if (preferExternal && Environment.MEDIA_MOUNTED.equals(externalStorageState) && hasExternalStoragePermission(context)) {
            appCacheDir = getExternalCacheDir(context);
        }
        // getExternalCacheDir returns null when it cannot create the directory, so this covers
        // both that case and preferExternal being false.
        if (appCacheDir == null) {
            appCacheDir = context.getCacheDir();
        }
        if (appCacheDir == null) {
            // The fallback is only a path. Callers must create the directory themselves if they
            // need it to exist.
            String cacheDirPath = "/data/data/" + context.getPackageName() + "/cache/";
            ImageLog.log(Log.WARN, null, "Can't define system cache directory! '%s' will be used.", new Object[]{cacheDirPath});
            appCacheDir = new File(cacheDirPath);
        }
        return appCacheDir;
    }

    /**
     * Granted only if the calling process or this app holds WRITE_EXTERNAL_STORAGE. Any other
     * result counts as no permission.
     */
    private static boolean hasExternalStoragePermission(Context context) {
        int perm = context.checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return perm == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Builds <external storage>/Android/data/<package>/cache and creates it when missing. The
     * result is null only when mkdirs fails. A failure to write the .nomedia marker is logged, but
     * the directory is still returned.
     */
    private static  File getExternalCacheDir(Context context) {
        File dataDir = new File(new File(Environment.getExternalStorageDirectory(), "Android"), "data");
        File appCacheDir = new File(new File(dataDir, context.getPackageName()), "cache");
        if (!appCacheDir.exists()) {
            if (appCacheDir.mkdirs()) {
                try {
                    // An empty ".nomedia" file tells Android media scanners to skip the cached
                    // files in this directory.
                    new File(appCacheDir, ".nomedia").createNewFile();
                } catch (IOException e) {
                    ImageLog.log(Log.INFO, null, "Can't create \".nomedia\" file in application external cache directory",
                            new Object[0]);
                }
            } else {
                ImageLog.log(Log.WARN, null, "Unable to create external cache directory", new Object[0]);
                return null;
            }
        }
        return appCacheDir;
    }

    /**
     * Copies in chunks of bufferSize and reports progress before the first read and after each
     * chunk. It returns false as soon as isProgressBelowThreshold asks to stop, leaving os
     * unflushed, and true after end of stream and a flush. Neither stream is closed here.
     */
    public static  boolean copyStream(InputStream is, OutputStream os, ProgressListener progressListener, int bufferSize) throws IOException {
        long total = 0;
        int count;
        // available() is only an estimate and may be 0. In that case 512000 is used as the total,
        // so a 100000-byte copy reports 19 percent.
        int available = is.available();
        if (available <= 0) {
            available = 512000;
        }
        byte[] bytes = new byte[bufferSize];
        // The check before any read lets a task that is already cancelled stop with nothing
        // copied, because 0 percent is always under the cut-off.
        if (isProgressBelowThreshold(progressListener, 0, available)) return false;
        while ((count = is.read(bytes, 0, bufferSize)) != -1) {
            os.write(bytes, 0, count);
            total += count;
            // The estimated total can be smaller than the real size, so the percentage can pass
            // 100. Once it reaches 75 or more, a stop request is ignored and the copy runs to the
            // end.
            if (isProgressBelowThreshold(progressListener, (int) total, available)) return false;
        }
        os.flush();
        return true;
    }

    // True when the task stops reporting progress while less than 75% has been copied
    public static  boolean isProgressBelowThreshold(ProgressListener progressListener, int current, int total) {
        // A null listener never stops a copy. A non-null one must be a LoadTask, because the cast
        // throws ClassCastException for anything else.
        if (progressListener != null) {
            LoadTask task = (LoadTask) progressListener;
            boolean shouldContinue;
            // Synchronous loads always continue. Asynchronous ones continue only while the task is
            // neither interrupted nor outdated, and then post a ProgressUpdateTask through the
            // task's handler and engine if it has a progress listener.
            if (!task.syncLoading) {
                if (!task.isTaskInterrupted() && !task.isTaskNotActual()) {
                    if (task.progressListener != null) {
                        LoadTask.runTask(new ProgressUpdateTask(task, current, total), false, task.handler, task.engine);
                    }
                    shouldContinue = true;
                } else {
                    shouldContinue = false;
                }
            } else {
                shouldContinue = true;
            }
            // Integer maths: with total 512000, current 300000 gives 58 and stops the copy, while
            // current 400000 gives 78 and lets it finish. copyStream never passes a total of zero
            // or less.
            if (!shouldContinue && current * 100 / total < 75) return true;
        }
        return false;
    }

    /**
     * A file that does not exist is a no-op. Only a failed delete of an existing file throws.
     */
    public static  void deleteFile(File file) throws IOException {
        if (file.exists() && !file.delete()) {
            throw new IOException(String.format("File %s can't be deleted", file.getAbsolutePath()));
        }
    }

    /**
     * Empties a directory depth-first but leaves the directory itself in place. When listFiles
     * returns null, because the path is not a directory or cannot be read, it returns quietly. The
     * first failed delete throws and leaves the remaining entries untouched.
     */
    public static  void deleteRecursively(File file) throws IOException {
        if (!file.exists()) return;
        final File[] files = file.listFiles();
        if (files == null) return;

        for (File child : files) {
            // Anything that is not an existing plain file is treated as a directory: its contents
            // are cleared first, then deleteFile removes it.
            if (child.isFile() && child.exists()) {
                deleteFile(child);
            } else {
                deleteRecursively(child);
                deleteFile(child);
            }
        }
    }

    /**
     * Returns the raw digest bytes of text encoded in the platform default charset. An unknown
     * algorithm name throws NoSuchAlgorithmException. Pair it with bytesToHex for a printable
     * form.
     */
    public static  byte[] hashWithAlgorithm(String text, String algorithm)
            throws NoSuchAlgorithmException {
        MessageDigest mdigest = MessageDigest.getInstance(algorithm);
        byte[] bytes = text.getBytes();
        mdigest.update(bytes);
        return mdigest.digest();
    }

    /**
     * Each byte becomes exactly two lowercase hex digits, so the output length is twice the input
     * length. For example, 0x0A gives "0a" and -1 gives "ff".
     */
    public static  String bytesToHex(byte[] bytes) {
        StringBuffer result = new StringBuffer();
        for (int i = 0; i < bytes.length; ++i) {
            // Masking with 0xFF turns a negative signed byte into its 0 to 255 value before
            // formatting.
            String hex = Integer.toHexString(0xFF & bytes[i]);
            // toHexString drops leading zeros, so single-digit values are padded to keep two
            // characters per byte.
            if (hex.length() == 1) {
                result.append("0");
            }
            result.append(hex);
        }
        return result.toString();
    }

    /**
     * Encodes the string as UTF-8 and returns a 32-character lowercase hex MD5. On either checked
     * exception it returns the empty string instead of throwing.
     */
    public static  String md5(String string) {
        try {
            MessageDigest m = MessageDigest.getInstance("MD5");
            m.update(string.getBytes("UTF-8"));
            byte s[] = m.digest();
            String result = "";
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < s.length; i++) {
                // Same two-digit padding rule as bytesToHex, applied inline.
                if (Integer.toHexString(0xFF & s[i]).length() == 1) {
                    sb.append("0").append(Integer.toHexString(0xFF & s[i]));
                } else {
                    sb.append(Integer.toHexString(0xFF & s[i]));
                }
            }
            result = sb.toString();
            return result;
        } catch (NoSuchAlgorithmException e) {
            return "";
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }

    /**
     * Produces non-daemon threads in the creator's thread group, named prefix + pool number +
     * "-thread-" + thread number. The first factory built with "uil-pool-" yields
     * "uil-pool-1-thread-1", then "uil-pool-1-thread-2".
     */
    public static  class NamedThreadFactory implements ThreadFactory {
        /**
         * Shared by every factory and bumped once per constructor call, so two factories with the
         * same prefix still get distinct names.
         */
        public static final AtomicInteger poolNumber = new AtomicInteger(1);
        public final ThreadGroup group;
        /**
         * Counts threads per factory, starting at 1. getAndIncrement keeps names unique even when
         * the pool asks for threads concurrently.
         */
        public final AtomicInteger threadNumber = new AtomicInteger(1);
        public final String namePrefix;
        public final int priority;

        public NamedThreadFactory(int threadPriority, String threadNamePrefix) {
            priority = threadPriority;
            // The group is taken from the thread that builds the factory, not from the thread that
            // later asks for new threads.
            group = Thread.currentThread().getThreadGroup();
            namePrefix = threadNamePrefix + poolNumber.getAndIncrement() + "-thread-";
        }

        @Override
        public Thread newThread(Runnable r) {
            // A stack size of 0 asks the VM to use its default.
            Thread t = new Thread(group, r, namePrefix + threadNumber.getAndIncrement(), 0);
            // New threads inherit daemon status from the thread creating them. Clearing it means
            // pool threads can keep the process alive.
            if (t.isDaemon()) t.setDaemon(false);
            // setPriority throws IllegalArgumentException outside MIN_PRIORITY to MAX_PRIORITY,
            // and the value is capped at the group's maximum priority.
            t.setPriority(priority);
            return t;
        }
    }

    /**
     * Every put and get helper uses the same private "popuserinfo" file. apply() makes the value
     * visible to readers in this process at once but writes it to disk in the background.
     */
    public static  void putUserString(Context context, String key, String value) {
        SharedPreferences preferences = context.getSharedPreferences("popuserinfo", context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, value);
        editor.apply();
    }

    /**
     * Returns true only the first time usable attribution is stored, that is, when the saved value
     * is empty or "popsdkfail". A payload marked attribution "false", a repeat after storage, an
     * empty string or malformed JSON all return false. Only the "false" case and the first storage
     * send events.
     */
    public static  boolean handleKochavaAttribution(Context context,String rawData) {
        try {
            String result = "";

            if(!"".equals(rawData)){
                JSONObject jsonObject = new JSONObject(rawData);

                LogUtil.showLog("Kochava-putSDKServerData-onAttributionReceived2:" + rawData);
                // optString returns "" for a missing key and converts a boolean false to "false",
                // so only a false attribution value takes this branch.
                if (jsonObject.optString("attribution")!= null) {
                    if ("false".equals(jsonObject.optString("attribution").toString())) {
                        LogUtil.showLog("Kochava-putSDKServerData-onAttributionReceived3:" + jsonObject.get("attribution").toString());
                        trackCustomEvent(context, "Session Begin", "");
                        return false;
                    }
                }

                String kochava = getUserString(context, "kochavaAttributionData");
                LogUtil.showLog("Kochava-putSDKServerData-kochavaAttributionData:" + kochava);
                // An existing stored payload is never overwritten unless it is the "popsdkfail"
                // marker, so duplicate callbacks after the first are ignored.
                if ("".equals(kochava) || "popsdkfail".equals(kochava)) {


                    SharedPreferences preferences = context.getSharedPreferences("popuserinfo", context.MODE_PRIVATE);
                    final SharedPreferences.Editor editor = preferences.edit();
                    // The raw payload is saved before the nested parsing below. If that parsing
                    // throws, the payload still counts as stored, later calls skip this branch,
                    // and the install events are not sent.
                    editor.putString("kochavaAttributionData", rawData);
                    editor.apply();

                    // Uploads the full raw payload to PopApi under the tag "kochava", keyed by the
                    // default user id.
                    PopApi.getInstance().uploadCrashLog(context, LogUtil.getDefaultUserId(context), new StringBuffer(rawData), "kochava");

                    // Walks install, then meta, then origination_ip. A missing level defaults to
                    // "{}" and a missing ip gives "", so absent sections do not throw.
                    result = jsonObject.optString("install", "{}");


                    jsonObject = new JSONObject(result);
                    result = jsonObject.optString("meta", "{}");


                    String ua = "";
                    jsonObject = new JSONObject(result);
                    result = jsonObject.optString("origination_ip");
                    String originIp = result;


                    // The user agent is first stored as "". It is replaced only on API levels
                    // above 16, where WebSettings.getDefaultUserAgent exists.
                    preferences = context.getSharedPreferences("popuserinfo", context.MODE_PRIVATE);
                    SharedPreferences.Editor editor11 = preferences.edit();
                    editor11.putString("kochava_device_ua", ua);
                    editor11.apply();

                    if(Build.VERSION.SDK_INT>Build.VERSION_CODES.JELLY_BEAN){
                        String userAgent = WebSettings.getDefaultUserAgent(context);
                        ua = userAgent;
                        preferences = context.getSharedPreferences("popuserinfo", context.MODE_PRIVATE);
                        editor11 = preferences.edit();
                        editor11.putString("kochava_device_ua", ua);
                        editor11.apply();
                    }



                    // The remaining fields are read from the top level of the raw payload, not
                    // from install/meta. Each missing one is stored as "" under its own "kochava_"
                    // key.
                    jsonObject = new JSONObject(rawData);

                    result = jsonObject.optString("ip_address");
                    String ipAddress = result;

                    preferences = context.getSharedPreferences("popuserinfo", context.MODE_PRIVATE);
                    editor11 = preferences.edit();
                    editor11.putString("kochava_ip_address", ipAddress);
                    editor11.apply();

                    jsonObject = new JSONObject(rawData);

                    result = jsonObject.optString("network");
                    String network = result;

                    preferences = context.getSharedPreferences("popuserinfo", context.MODE_PRIVATE);
                    editor11 = preferences.edit();
                    editor11.putString("kochava_network", network);
                    editor11.apply();

                    jsonObject = new JSONObject(rawData);

                    result = jsonObject.optString("campaign_id");
                    String campaignId = result;

                    preferences = context.getSharedPreferences("popuserinfo", context.MODE_PRIVATE);
                    editor11 = preferences.edit();
                    editor11.putString("kochava_campaign_id", campaignId);
                    editor11.apply();

                    jsonObject = new JSONObject(rawData);

                    result = jsonObject.optString("campaign");
                    String campaign = result;

                    preferences = context.getSharedPreferences("popuserinfo", context.MODE_PRIVATE);
                    editor11 = preferences.edit();
                    editor11.putString("kochava_campaign", campaign);
                    editor11.apply();

                    jsonObject = new JSONObject(rawData);

                    result = jsonObject.optString("tracker");
                    String tracker = result;

                    preferences = context.getSharedPreferences("popuserinfo", context.MODE_PRIVATE);
                    editor11 = preferences.edit();
                    editor11.putString("kochava_tracker", tracker);
                    editor11.apply();

                    jsonObject = new JSONObject(rawData);

                    result = jsonObject.optString("tracker_id");
                    String trackerId = result;

                    preferences = context.getSharedPreferences("popuserinfo", context.MODE_PRIVATE);
                    editor11 = preferences.edit();
                    editor11.putString("kochava_tracker_id", trackerId);
                    editor11.apply();

                    jsonObject = new JSONObject(rawData);

                    result = jsonObject.optString("site_id");
                    String siteId = result;

                    preferences = context.getSharedPreferences("popuserinfo", context.MODE_PRIVATE);
                    editor11 = preferences.edit();
                    editor11.putString("kochava_site_id", siteId);
                    editor11.apply();

                    jsonObject = new JSONObject(rawData);

                    result = jsonObject.optString("creative_id");
                    String creativeId = result;

                    preferences = context.getSharedPreferences("popuserinfo", context.MODE_PRIVATE);
                    editor11 = preferences.edit();
                    editor11.putString("kochava_creative_id", creativeId);
                    editor11.apply();

                    jsonObject = new JSONObject(rawData);

                    result = jsonObject.optString("country");
                    String country = result;

                    preferences = context.getSharedPreferences("popuserinfo", context.MODE_PRIVATE);
                    editor11 = preferences.edit();
                    editor11.putString("kochava_country", country);
                    editor11.apply();

                    jsonObject = new JSONObject(rawData);

                    result = jsonObject.optString("device_ver");
                    String deviceVer = result;

                    preferences = context.getSharedPreferences("popuserinfo", context.MODE_PRIVATE);
                    editor11 = preferences.edit();
                    editor11.putString("kochava_device_ver", deviceVer);
                    editor11.apply();

                    preferences = context.getSharedPreferences("popuserinfo", context.MODE_PRIVATE);
                    editor11 = preferences.edit();
                    editor11.putString("kochava_origination_ip", originIp);
                    editor11.apply();



                    // The install report to PopApi comes first. The two custom events that follow
                    // each also report their names to PopApi through trackCustomEvent.
                    PopApi.getInstance().reportKochavaEvent(context, "install");

                    trackCustomEvent(context, "Activate", "");
                    trackCustomEvent(context, "Session Begin", "");

                    return  true;
                }
            }else{
                // Reached only for an empty payload, which is logged and returns false with
                // nothing stored.
                LogUtil.showLog("Kochava-putSDKServerData-other:" + rawData);
            }
        }catch(JSONException e){
            LogUtil.showLog("Kochava-putSDKServerData-exception:"+e.getMessage());
            return false;
        }
        return false;
    }

    /**
     * mContext must be an Activity or the cast throws. runOnUiThread runs the message at once when
     * already on the main thread, and queues it otherwise.
     */
    public static  void postToUiThread(Context mContext, final String data) {
        Activity mActivity = (Activity) mContext;
        mActivity.runOnUiThread(new UiMessageRunnable(mContext,data));
    }

    /**
     * Sends one Kochava event whose name is eventName and whose custom key is also eventName with
     * eventData as its value. It then reports the same name to PopApi.
     */
    public static void trackCustomEvent(final Context mContext, final String eventName, final String eventData) {
        LogUtil.showLog("Kochava-CustomEvents:" + eventName);

        Tracker.sendEvent(new Tracker.Event(eventName)
                .addCustom(eventName,eventData)
                .setName(eventName));

        PopApi.getInstance().reportKochavaEvent(mContext,eventName);
    }

    /**
     * True when the previous call was at most 5000 ms ago. The timestamp is updated on every call,
     * including rapid ones. With calls at 0, 3000 and 9000 ms after a first call, the results are
     * false, true, false. The very first call is false because lastCallTime starts at 0.
     */
    public static synchronized boolean isRapidCall() {
        long time = System.currentTimeMillis();
        boolean isCheck = time - lastCallTime <= 5000;
        lastCallTime = time;
        return isCheck;
    }

    /**
     * Read and written inside isRapidCall under the class lock.
     */
    public static long lastCallTime = 0;

    /**
     * Null is ignored, and any Exception thrown by close is swallowed, so the caller cannot tell
     * whether the close succeeded.
     */
    public static  void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Each call returns a new DefaultCacheFactory, so callers do not share one instance through
     * this method.
     */
    public static  CacheFactory createCacheFactory() {
        return new DefaultCacheFactory();
    }

    /**
     * Saves the order id and price first, for onPaymentResult to read back. It then builds a
     * live-mode request from stored project key, secret, account and registration date, and starts
     * the checkout with request code 0x2505. mContext must be an Activity.
     */
    public static void startPaymentWall(Context mContext,final String orderId,final String productId,final String price,final String description){

        String registrationDate = getUserString(mContext, "PaymentWallRegistrationDate");
        LogUtil.showLog("PaymentWall-startPayment-orderId:"+orderId+"productId:"+productId+"-------price:"+price+"" +
                "------description:"+description+"-------registrationDate:"+registrationDate);


        SharedPreferences preferences = mContext.getSharedPreferences("popuserinfo", mContext.MODE_PRIVATE);
        final SharedPreferences.Editor editor10 = preferences.edit();
        editor10.putString("paymentWallOrderId", orderId);
        editor10.apply();

        SharedPreferences preferences2 = mContext.getSharedPreferences("popuserinfo", mContext.MODE_PRIVATE);
        final SharedPreferences.Editor editor11 = preferences2.edit();
        editor11.putString("paymentWallPrice", price);
        editor11.apply();

        UnifiedRequest uniReq = new UnifiedRequest();
        uniReq.setPwProjectKey(getUserString(mContext,"paymentwallProjectKey")); //set your key
        uniReq.setPwSecretKey(getUserString(mContext,"paymentwallSecretKey")); //set your secret

        // A price that is not numeric throws NumberFormatException here. At that point the order
        // id and price are already saved, but no activity is started.
        uniReq.setAmount(Double.parseDouble(price));
        uniReq.setCurrency("USD");
        uniReq.setItemName(description);
        uniReq.setItemId(orderId);

        //用户相关信息
        uniReq.setUserId(getUserString(mContext,"game_account"));

        //其他配置信息（可选）
        uniReq.setTimeout(30 * 1000);
        uniReq.setSignVersion(3);

        uniReq.setTestMode(false);
        uniReq.addPwLocal();
        uniReq.addPwlocalParams("product_id", productId);
        uniReq.addPwlocalParams("lang", "en");

        uniReq.addPwlocalParams("product_name",description);
        uniReq.addPwlocalParams("default_goodsid",orderId);
        uniReq.addPwlocalParams("default_goodsid",orderId);

        uniReq.addPwlocalParams("success_url","https://www.sample-shop.example/confirm/paymentwall");
        uniReq.addPwlocalParams("failure_url","https://www.sample-shop.example/confirm/paymentwall");

        // getUserString yields "" for any of these keys never saved, so the request is still built
        // with empty values rather than failing.
        uniReq.addPwlocalParams("uid",getUserString(mContext,"game_account"));
        uniReq.addPwlocalParams("amount",price);
        uniReq.addPwlocalParams("currency","USD");
        uniReq.addPwlocalParams("history[registration_date]",registrationDate);
        uniReq.addPwlocalParams("widget","p1");
        uniReq.addPwlocalParams("evaluation","1");

        uniReq.addPwlocalParams("ps","cc");

        //SDK启动
        Intent pwIntent = new Intent(mContext, PaymentSelectionActivity.class);
        pwIntent.putExtra("request_message", uniReq);

        // onPaymentResult recognises the result only by this same request code, so both must be
        // changed together.
        startActivityForResultLogged((Activity) mContext,pwIntent, 0x2505);
    }

    /**
     * Same flow as startPaymentWall, except that the request is in test mode, ps is "test", widget
     * is "pw", and there is no evaluation parameter.
     */
    public static void startPaymentWallTest(Context mContext,final String orderId,final String productId,final String price,final String description){

        String registrationDate = getUserString(mContext, "PaymentWallRegistrationDate");
        LogUtil.showLog("PaymentWall-startPayment-orderId:"+orderId+"productId:"+productId+"-------price:"+price+"" +
                "------description:"+description+"-------registrationDate:"+registrationDate);


        SharedPreferences preferences = mContext.getSharedPreferences("popuserinfo", mContext.MODE_PRIVATE);
        final SharedPreferences.Editor editor10 = preferences.edit();
        editor10.putString("paymentWallOrderId", orderId);
        editor10.apply();

        SharedPreferences preferences2 = mContext.getSharedPreferences("popuserinfo", mContext.MODE_PRIVATE);
        final SharedPreferences.Editor editor11 = preferences2.edit();
        editor11.putString("paymentWallPrice", price);
        editor11.apply();

        UnifiedRequest uniReq = new UnifiedRequest();
        uniReq.setPwProjectKey(getUserString(mContext,"paymentwallProjectKey")); //set your key
        uniReq.setPwSecretKey(getUserString(mContext,"paymentwallSecretKey")); //set your secret

        uniReq.setAmount(Double.parseDouble(price));
        uniReq.setCurrency("USD");
        uniReq.setItemName(description);
        uniReq.setItemId(orderId);

        //用户相关信息
        uniReq.setUserId(getUserString(mContext,"game_account"));

        //其他配置信息（可选）
        uniReq.setTimeout(30 * 1000);
        uniReq.setSignVersion(3);

        uniReq.setTestMode(true);
        uniReq.addPwLocal();
        uniReq.addPwlocalParams("product_id", productId);
        uniReq.addPwlocalParams("lang", "en");

        uniReq.addPwlocalParams("product_name",description);
        uniReq.addPwlocalParams("default_goodsid",orderId);
        uniReq.addPwlocalParams("default_goodsid",orderId);

        uniReq.addPwlocalParams("success_url","https://www.sample-shop.example/confirm/paymentwall");
        uniReq.addPwlocalParams("failure_url","https://www.sample-shop.example/confirm/paymentwall");

        uniReq.addPwlocalParams("uid",getUserString(mContext,"game_account"));
        uniReq.addPwlocalParams("amount",price);
        uniReq.addPwlocalParams("currency","USD");
        uniReq.addPwlocalParams("history[registration_date]",registrationDate);
        uniReq.addPwlocalParams("ps","test");
        uniReq.addPwlocalParams("widget","pw");

        //SDK启动
        Intent pwIntent = new Intent(mContext, PaymentSelectionActivity.class);
        pwIntent.putExtra("request_message", uniReq);

        // Uses the same request code as the live flow, so onPaymentResult handles results from
        // both.
        startActivityForResultLogged((Activity) mContext,pwIntent, 0x2505);
    }

    /**
     * Ignores other request codes. Result 1 reads back the order id and price saved at launch and
     * records the purchase with Facebook and Kochava. Every other code, listed or not, reports
     * -2000013 with the code to logListener when one is set.
     */
    public static  void onPaymentResult(Activity mActivity, int requestCode, int resultCode) {
        if(requestCode == 0x2505){
            switch (resultCode){
                case 1:
                    LogUtil.showLog("The payment is successful");

                    String orderId = getUserString(mActivity,"paymentWallOrderId");
                    String price = getUserString(mActivity,"paymentWallPrice");

                    // Flag "1" makes logFacebookPurchase log the purchase amount. "paymentwall
                    // purchase" is not "google", so no spent-credits event is sent.
                    logFacebookPurchase(orderId,price,"1","paymentwall purchase");
                    // The stored price must be numeric, or Float.parseFloat throws. This happens
                    // when no price was saved by a launch, because the stored value is then "".
                    trackPurchase(mActivity,"paymentwall purchase",Float.parseFloat(price),orderId);

                    String productId = getUserString(mActivity,"productId");
                    break;
                case 2:
                    if(logListener != null){
                        logListener.onPayError(-2000013,"paymentwall-code:"+resultCode);
                    }
                    LogUtil.showLog("There is an error with the payment");
                    break;
                case 3:
                    if(logListener != null){
                        logListener.onPayError(-2000013,"paymentwall-code:"+resultCode);
                    }
                    LogUtil.showLog("The payment was failed");
                    break;
                case 5:
                    if(logListener != null){
                        logListener.onPayError(-2000013,"paymentwall-code:"+resultCode);
                    }
                    LogUtil.showLog("User cancels the payment");
                    break;
                default:
                    if(logListener != null){
                        logListener.onPayError(-2000013,"paymentwall-code:"+resultCode);
                    }
                    break;
            }
        }
    }

    /**
     * Pushes the stored account, role name and server id to AIHelp before opening the
     * conversation, so the chat carries the current user. It then opens straight into human
     * support with that button hidden on the bot page.
     */
    public static  void showAiHelp(Activity mActivity) {
        LogUtil.showLog("AIHelp-clickShow-UserName:" + getUserString(mActivity, "userOnlineRoleName") +
                "------------game_account:" + getUserString(mActivity, "game_account") + "--------------ServerId:" + getUserString(mActivity, "userOnlineServerId"));

        JSONObject customData = new JSONObject();
        try {
            // If put throws, the error is only printed, and the custom data is sent as an empty
            // JSON object.
            customData.put("server_id", getUserString(mActivity, "userOnlineServerId"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        AIHelpSupport.updateUserInfo(new UserConfig.Builder()
                .setUserId(getUserString(mActivity, "game_account"))
                .setUserName(getUserString(mActivity, "userOnlineRoleName"))
                .setCustomData(customData.toString())
                .build());

        ConversationConfig.Builder builder = new ConversationConfig.Builder();
        builder.setAlwaysShowHumanSupportButtonInBotPage(false);

        builder.setConversationIntent(ConversationIntent.HUMAN_SUPPORT);

        AIHelpSupport.showConversation(builder.build());
    }
    /**
     * Sends a Kochava event carrying the Google Play receipt and signature, the price, and the
     * stored currency ("" if never saved). It then reports "Purchase" to PopApi. trackPurchase
     * uses the same numeric event type.
     */
    public static  void trackGooglePlayPurchase(final Context mContext, float price, String purchaseData, String signature) {
        LogUtil.showLog("Kochava-onGooglePlayPurchaseResult");

        String currency = getUserString(mContext,"currency");
        Tracker.sendEvent( new Tracker.Event(6)
                .setGooglePlayReceipt(purchaseData, signature)
                .setPrice(price)
                .setCurrency(currency)
                .setName("in app purchase"));
        PopApi.getInstance().reportKochavaEvent(mContext,"Purchase");
    }

    /**
     * productId becomes the event name and transactionId the order id. The user id and currency
     * come from stored values, which are "" when unset.
     */
    public static  void trackPurchase(final Context mContext, String productId, float price, String transactionId) {
        LogUtil.showLog("Kochava-purchase");


        String currency = getUserString(mContext,"currency");

        String user_id = getUserString(mContext,"game_account");
        Tracker.sendEvent(new Tracker.Event(6)
                .setName(productId)
                .setUserId(user_id)
                .setCurrency(currency)
                .setPrice(price)
                .setOrderId(transactionId));
        PopApi.getInstance().reportKochavaEvent(mContext,"Purchase");
    }

    /**
     * Builds a fixed pool with threadPoolSize core and maximum threads, which must be at least 1
     * or ThreadPoolExecutor throws. LIFO mode runs the newest queued task first. Any other type
     * uses an unbounded FIFO LinkedBlockingQueue, where extra tasks wait rather than being
     * rejected.
     */
    public static  Executor createExecutor(int threadPoolSize, int threadPriority, QueueType tasksProcessingType) {
        boolean lifo = tasksProcessingType == QueueType.LIFO;
        BlockingQueue<Runnable> taskQueue = lifo ? new LifoBlockingQueue<Runnable>() : new LinkedBlockingQueue<Runnable>();
        return new ThreadPoolExecutor(threadPoolSize, threadPoolSize, 0L, TimeUnit.MILLISECONDS, taskQueue,
                new PopupSdkHelper.NamedThreadFactory(threadPriority, "uil-pool-"));
    }

    /**
     * The cached pool creates threads on demand, reuses idle ones, and lets a thread end after 60
     * seconds idle. Thread names start with "uil-pool-d-".
     */
    public static  Executor createCachedExecutor() {
        int threadPriority = Thread.NORM_PRIORITY;
        return Executors
                .newCachedThreadPool(new PopupSdkHelper.NamedThreadFactory(threadPriority, "uil-pool-d-"));
    }

    public static  void putUserBoolean(Context context, String key, boolean value) {
        SharedPreferences preferences = context.getSharedPreferences("popuserinfo", context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    public static  void putUserInt(Context context, String key, int value) {
        SharedPreferences preferences = context.getSharedPreferences("popuserinfo", context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    /**
     * An empty attribution string means nothing is available yet and is skipped. The boolean from
     * handleKochavaAttribution is not used here.
     */
    public static  void checkAttribution(Context mContext) {
        String sdks = Tracker.getAttribution();
        LogUtil.showLog("Kochava-" + "attribution:" + sdks);

        if (!sdks.isEmpty()) {
            handleKochavaAttribution(mContext,sdks);
        }
    }



    /**
     * Picks the first "Rewarded" entry in the stored ad list whose adid is not in the
     * comma-separated "IronsourceAdsRewardVideoString" list, saves that id, and loads a MAX
     * rewarded ad for it. A missing or "fail" list records a reason and calls fetchAds instead.
     * For entries A and B with "A," stored, B is chosen.
     */
    public static  void initRewardedAd(Context mContext) {
        String data = getUserString(mContext,"cAdsDataList");
        LogUtil.showLog("ApplovinMaxRVAD-init-json:"+data);

        String ironsourceRewardVideoAdUnitId = "";

        if("fail".equals(data)||LogUtil.isEmpty(data)){
            SharedPreferences preferences12 = mContext.getSharedPreferences("popuserinfo", mContext.MODE_PRIVATE);
            final SharedPreferences.Editor editor12 = preferences12.edit();
            editor12.putString("IronsourceRewardVideoErrorCode","reward data is null");
            editor12.apply();
            PopApi.getInstance().fetchAds(mContext);
        }else{
            List<Map<String, Object>> dataList = LogUtil.parseJsonList(data);
            if(dataList == null || dataList.size()<=0){
                SharedPreferences preferences12 = mContext.getSharedPreferences("popuserinfo", mContext.MODE_PRIVATE);
                final SharedPreferences.Editor editor12 = preferences12.edit();
                editor12.putString("IronsourceRewardVideoErrorCode","reward list is null");
                editor12.apply();
                PopApi.getInstance().fetchAds(mContext);
            }else{
                String rewardVideoStr = getUserString(mContext,"IronsourceAdsRewardVideoString");
                // Splitting "" gives one empty piece, and empty pieces are skipped below, so an
                // unset exclusion list excludes nothing.
                String[] rewardVideoArr = rewardVideoStr.split(",");

                for(int i=0;i<dataList.size();i++){
                    // Each entry must carry a "type" key, and Rewarded entries an "adid" key, or
                    // toString on the missing value throws NullPointerException.
                    String type = dataList.get(i).get("type").toString();
                    if("Rewarded".equals(type)){
                        boolean flag = false;
                        for(int j=0;j<rewardVideoArr.length;j++){
                            if(!"".equals(rewardVideoArr[j])){
                                if(dataList.get(i).get("adid").toString().equals(rewardVideoArr[j])){
                                    flag = true;
                                }
                            }
                        }
                        LogUtil.showLog("ApplovinMaxRVAD-init-flag:"+flag+"-----i:"+i+"-------adid"+dataList.get(i).get("adid").toString());

                        if(flag == false){
                            ironsourceRewardVideoAdUnitId = dataList.get(i).get("adid").toString();
                            LogUtil.showLog("ApplovinMaxRVAD-init-adid:"+ironsourceRewardVideoAdUnitId);

                            SharedPreferences preferencesR1 = mContext.getSharedPreferences("popuserinfo", mContext.MODE_PRIVATE);
                            final SharedPreferences.Editor editorR1 = preferencesR1.edit();
                            editorR1.putString("ironsourceRewardVideoAdUnitId", ironsourceRewardVideoAdUnitId);
                            editorR1.apply();

                            // Stops at the first eligible id. When every Rewarded id is excluded,
                            // none is saved, no fetch is made, and the early return below skips
                            // loading.
                            break;
                        }
                    }
                }
            }
        }

        if (LogUtil.isEmpty(ironsourceRewardVideoAdUnitId)) {
            // No ad unit yet (the ads are being fetched) or every one has failed: nothing to load.
            return;
        }
        // mContext must be an Activity. The instance is kept in the static rewardedAd field, and
        // its listener is attached before loadAd so load callbacks are not missed.
        rewardedAd = MaxRewardedAd.getInstance( ironsourceRewardVideoAdUnitId, (Activity) mContext );
        rewardedAd.setListener( new RewardAdListener(mContext) );
        rewardedAd.loadAd();
    }

    public static MaxRewardedAd rewardedAd;

    public static  ADListener adListener;

    /**
     * When set, onPaymentResult sends it each failed or unknown payment result. When null, those
     * results are only logged.
     */
    public static  LogListener logListener;

    /**
     * Null until assigned elsewhere. Until then, logFacebookPurchase returns without logging
     * anything.
     */
    public static AppEventsLogger facebookLogger = null;

    /**
     * Flag "1" logs a USD purchase whose value is price parsed as a double, so the price must be
     * numeric. googleFlag "google" logs spent credits. Every call that gets past the null check
     * logs add-payment-info with fb_success set to flag.
     */
    public static  void logFacebookPurchase(String id,String price,String flag,String googleFlag){
        if(facebookLogger == null){
            return;
        }
        LogUtil.showLog("showPurchased-facebook-amount:"+id+"   price:"+price+"  flag:"+flag+" googleFlag:"+googleFlag);
        if("1".equals(flag)){
            LogUtil.showLog("showPurchased-facebook-1");
            Bundle fbParam = new Bundle();
            fbParam.putString("fb_num_items",price);
            fbParam.putString("fb_content_type", "product");
            fbParam.putString("fb_content_id", id);
            fbParam.putString("fb_currency","USD");
            facebookLogger .logEvent("fb_mobile_purchase",//AppEventsConstants.EVENT_NAME_PURCHASED
                    Double.parseDouble(price),
                    fbParam
            );
        }

        if("google".equals(googleFlag)){
            LogUtil.showLog("showPurchased-facebook-google");
            Bundle fbParam = new Bundle();
            fbParam.putString("fb_content_type", "product");
            fbParam.putString("fb_content_id", id);
            facebookLogger .logEvent("fb_mobile_spent_credits", fbParam);
        }

        Bundle fbParamAdd = new Bundle();
        fbParamAdd.putString("fb_success",flag);
        facebookLogger .logEvent("fb_mobile_add_payment_info", fbParamAdd);
    }

    /**
     * A missing key gives -1. The 0 fallback applies only if getSharedPreferences returns null. A
     * key stored with another type throws ClassCastException.
     */
    public static  float getUserFloat(Context context,String key){
        SharedPreferences preferences = context.getSharedPreferences("popuserinfo",context.MODE_PRIVATE);
        if (preferences != null) {
            return preferences.getFloat(key,-1);
        }
        return 0;
    }

    /**
     * A missing key and the null-preferences case both give -1, so callers cannot tell a stored -1
     * from an absent value.
     */
    public static  int getUserInt(Context context,String key){
        SharedPreferences preferences = context.getSharedPreferences("popuserinfo",context.MODE_PRIVATE);
        if(preferences!=null){
            return preferences.getInt(key,-1);
        }
        return -1;
    }

    /**
     * A missing key gives false. The result is boxed, but neither branch returns null.
     */
    public static  Boolean getUserBoolean(Context context,String key){
        SharedPreferences preferences = context.getSharedPreferences("popuserinfo", context.MODE_PRIVATE);
        if(preferences!=null){
            return preferences.getBoolean(key,false);
        }
        return false;
    }

    /**
     * A missing key gives "". Callers such as handleKochavaAttribution and initRewardedAd treat ""
     * as "never stored".
     */
    public static  String getUserString(Context context,String key){
        SharedPreferences preferences = context.getSharedPreferences("popuserinfo",context.MODE_PRIVATE);
        if(preferences!=null){
            return preferences.getString(key,"");
        }
        return "";
    }

    // Converts dp to pixels
    public static  int dpToPx(Context mContext, float dps) {
        final float scale = mContext.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel for positive values: with
        // density 2.625 and 10 dp, 26.25 + 0.5 = 26.75, which becomes 26.
        int pixels = (int) (dps * scale + 0.5f);
        return pixels;
    }

    /**
     * A null view is ignored. The view animation fades drawing from transparent to opaque over
     * duration milliseconds, easing out, without changing the view's own alpha property.
     */
    public static  void fadeIn(View view, int duration){
        if(view == null){
            return;
        }
        AlphaAnimation anim = new AlphaAnimation(0f, 1f);
        anim.setDuration(duration);
        anim.setInterpolator(new DecelerateInterpolator());
        view.startAnimation(anim);
    }

    public static void startActivityForResultLogged(Activity p0,Intent p1, int p2)
    {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivityForResult(Landroid/content/Intent;I)V");
        // A null intent is logged but not started, and no error is raised.
        if(p1 == null)
            return;
        p0.startActivityForResult(p1, p2);
    }

    // The "code" sent with app/activate and game/login next to imei=adid
    public static String createCode(String adid) {
        // The same adid always yields the same 32-character lowercase hex code. If MD5 or UTF-8 is
        // unavailable, the code is the empty string.
        return md5(adid);
    }
}
