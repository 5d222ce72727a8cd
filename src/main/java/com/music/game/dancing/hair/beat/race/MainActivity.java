/*
 * Hosts the Unity player: it locks portrait orientation, writes ad consent metadata and starts the
 * ad SDK on create. It also exposes public methods for notch info, permissions, SIM and locale
 * country checks, free disk space, a pinned home-screen shortcut and lists of mp3 paths. The mp3
 * list lives in the static musics field. getimages walks a chosen storage root through
 * recursionFile and appends to it, MediaStore replaces it with audio query results, and listcount
 * and getMusic read it by index. musics, images and firstTime are static, so their state outlives
 * any one activity instance.
 */
package com.music.game.dancing.hair.beat.race;

import android.Manifest;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.AdaptiveIconDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.PermissionChecker;
import androidx.core.content.pm.ShortcutInfoCompat;
import androidx.core.content.pm.ShortcutManagerCompat;
import androidx.core.graphics.drawable.IconCompat;

import com.dorvedor.MyApplication;
import com.smarx.notchlib.INotchScreen;
import com.smarx.notchlib.NotchScreenManager;
import com.unity3d.ads.metadata.MetaData;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;

import sg.bigo.ads.BigoAdSdk;
import sg.bigo.ads.api.AdConfig;

public class MainActivity extends UnityPlayerActivity {
    public MainActivity() {
    }

    /**
     * Starts true and is cleared by the first GetPermission call that finds storage read missing,
     * which lets that call return 0 rather than -1.
     */
    public static Boolean firstTime;
    /**
     * Shared mp3 path list: getimages and recursionFile append to whatever it holds, while
     * MediaStore swaps in a fresh list.
     */
    public static ArrayList<String> musics;
    /**
     * Read by index through getImage and by size through imagecount.
     */
    public static ArrayList<String> images;
    private NotchScreenManager notchScreenManager = NotchScreenManager.getInstance();
    /**
     * Set only by the notch callback in InitScreen; stays false until that callback reports a
     * notch.
     */
    private boolean hasNotch;
    /**
     * Height in pixels of a notch rectangle reported to InitScreen; 0 until then.
     */
    private int heightNotch;

    private String appId="YOUR_BIGO_APP_ID";
    static {
        firstTime = true;
        musics = new ArrayList();
        images = new ArrayList();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.d("Unity", "MainActivity On Create");
        //手机竖屏设置
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);

        // Consent metadata is written first, then the ad SDK is started with appId.
        SetUnityAdMetaData();

        VerveOffest();
        InitBigoAds();

    }

    public void InitBigoAds(){
        Log.d("Unity", "222InitBigoAds");
        AdConfig.Builder builder = new AdConfig.Builder();
        builder.setAppId(appId);
        Log.d("Unity", "3333InitBigoAds");
        AdConfig config = builder.build();
        Log.d("Unity", "1111InitBigoAds");
        // The listener only logs, and nothing in this class waits for onInitialized.
        BigoAdSdk.InitListener listener = new BigoAdSdk.InitListener() {
            @Override
            public void onInitialized() {
                // 初始化成功
                Log.d("Unity", "InitBigoAds");
            }
        };
        BigoAdSdk.initialize(getApplicationContext(), config,listener);
    }
    public void SetUnityAdMetaData() {
        //设置VideoAd在GDPR情况的认定
        MetaData gdprMetaData = new MetaData(this);
        // The same value, true, is written under both consent keys, and each MetaData object is
        // committed on its own.
        Boolean consent=true;
        gdprMetaData.set("privacy.consent", consent);
        gdprMetaData.commit();
        //设置VideoAd在pipl的情况的认定
        MetaData piplMetaData = new MetaData(this);
        piplMetaData.set("pipl.consent", consent);
        piplMetaData.commit();
    }
    public void VerveOffest(){
    }
    /**
     * True only when the upper-cased SIM country ISO is CN, so "cn" matches as well.
     */
    public boolean HaveSimtogetIP(){
        TelephonyManager telephonyManager = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
        String simCountryIso = telephonyManager.getSimCountryIso().toUpperCase();
        if("CN".equals(simCountryIso)){
            return true;
        }
        return false;
    }

    /**
     * Uses the configuration locale's country instead of the SIM, so the answer follows the device
     * language settings.
     */
    public boolean DeviceTogetIP(){
        Resources resources = this.getResources();
        String localeCountry =resources.getConfiguration().locale.getCountry();
        if("CN".equals(localeCountry)){
            return true;
        }
        return false;
    }

    public boolean HasNotch() {
        return hasNotch;
    }

    public  void SetOpenAdIsShow(boolean isShow){
        if (!isShow) {
            MyApplication.appOpenManager.SetVipTrue();
        }
    }
    public void SetOpenAdWaitTime(int waitSecond){
        MyApplication.appOpenManager.adWaitSeconds = waitSecond;
    }


    /**
     * Requests full screen and drawing into the notch, then asks for notch info. The callback
     * fills hasNotch and heightNotch, which HasNotch and GetNotchHeight report.
     */
    public void InitScreen() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        notchScreenManager.setDisplayInNotch(this);
        notchScreenManager.getNotchInfo(this, new INotchScreen.NotchScreenCallback() {
            @Override
            public void onResult(INotchScreen.NotchScreenInfo notchScreenInfo) {
                Log.i("Unity Notch", "Is this screen notch? " + notchScreenInfo.hasNotch);
                if (notchScreenInfo.hasNotch) {
                    // With several notch rectangles, heightNotch ends up holding the height of the
                    // last one.
                    for (Rect rect : notchScreenInfo.notchRects) {
                        Log.i("Unity Notch", "notch screen Rect =  " + rect.toShortString());
                        heightNotch = rect.height();
                    }
                    hasNotch = true;
                }
            }
        });

    }

    public void creatShortCut() {
        addShortCutCompact(this, getClass());
    }

    /**
     * Does nothing when the launcher cannot pin shortcuts. Otherwise the shortcut opens clz with
     * ACTION_VIEW and shows the icon from getBitmap and the label from getAppName. Its id is
     * always "app icon", so repeated requests name the same shortcut.
     */
    public static void addShortCutCompact(Context context, Class clz) {
        if (ShortcutManagerCompat.isRequestPinShortcutSupported(context)) {
            Intent intent = new Intent(context, clz);//设置需要跳转的界面
            intent.setAction(Intent.ACTION_VIEW);

            IconCompat icon = IconCompat.createWithBitmap(getBitmap(context));
            ShortcutInfoCompat shortcut = new ShortcutInfoCompat.Builder(context, "app icon")
                    .setIcon(icon)
                    .setShortLabel(getAppName(context))
                    .setIntent(intent)
                    .build();

            // requestPinShortcut takes an IntentSender for its callback, and this one wraps an
            // empty Intent with request code 0. Any exception from the request is swallowed.
            PendingIntent shortcutCallbackIntent = PendingIntent.getBroadcast(context, 0, new Intent(), PendingIntent.FLAG_UPDATE_CURRENT);

            try {
                ShortcutManagerCompat.requestPinShortcut(context, shortcut,
                        shortcutCallbackIntent.getIntentSender());
            } catch (Exception e) {

            }


        }
    }

    /**
     * Falls back to "short cut" when the package lookup throws NameNotFoundException.
     */
    private static synchronized String getAppName(Context context) {
        PackageManager packageManager = context.getPackageManager();
        String appName = "short cut";
        try {
            appName = packageManager.getPackageInfo(context.getPackageName(), 0).applicationInfo.loadLabel(packageManager).toString();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return appName;
    }

    public int GetNotchHeight() {
        return heightNotch;
    }

    /**
     * Renders the app icon into a bitmap. On API 26 and later, an adaptive icon's background and
     * foreground are stacked in a LayerDrawable and drawn onto a new ARGB_8888 bitmap of the
     * layer's intrinsic size. Any other icon is cast to BitmapDrawable and its bitmap is returned
     * as is.
     */
    public static synchronized Bitmap getBitmap(Context context) {
        PackageManager pm = null;
        ApplicationInfo applicationInfo = null;
        try {
            pm = context.getApplicationContext().getPackageManager();
            applicationInfo = pm.getApplicationInfo(context.getPackageName(), 0);


        } catch (PackageManager.NameNotFoundException e) {

        }
        Drawable icon = pm.getApplicationIcon(applicationInfo);
        Bitmap bitmap;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (icon instanceof AdaptiveIconDrawable) {
                Drawable backgroundDr = ((AdaptiveIconDrawable) icon).getBackground();
                Drawable foregroundDr = ((AdaptiveIconDrawable) icon).getForeground();
                Drawable[] layers = new Drawable[2];
                layers[0] = backgroundDr;
                layers[1] = foregroundDr;
                // Index 0 is drawn first, so the background sits beneath the foreground.
                LayerDrawable layerDrawable = new LayerDrawable(layers);

                int width = layerDrawable.getIntrinsicWidth();
                int height = layerDrawable.getIntrinsicHeight();

                bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

                Canvas canvas = new Canvas(bitmap);
                // The bounds match the canvas, so the layers fill the whole bitmap.
                layerDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                layerDrawable.draw(canvas);

            } else {

                BitmapDrawable bd = (BitmapDrawable) icon;
                bitmap = bd.getBitmap();
            }
        } else {
            BitmapDrawable bd = (BitmapDrawable) icon;
            bitmap = bd.getBitmap();
        }

        return bitmap;
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.e("pkpkpk", "dd: " + requestCode);
        // Only request code 102, which myRequestPersmission uses, is acted on; grants made under
        // code 100 from RequestPersmission get no handling here. Only the first result is checked,
        // since that request asks for a single permission.
        if (grantResults != null && grantResults.length > 0 && requestCode == 102) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Once storage read is granted, this tells the UIRoot object to run
                // OpenDIYSearchWndDirect.
                UnityPlayer.UnitySendMessage("UIRoot", "OpenDIYSearchWndDirect", "ss");
            }
        }

    }

    /**
     * Asks for storage read under code 102 only when it is not yet granted; the answer comes back
     * in onRequestPermissionsResult.
     */
    public void myRequestPersmission() {
        Log.e("whyyyyyyyyyyyyyyyyyyyyy", "myRequestPersmission: ");
        if (PermissionChecker.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 102);
        }
    }

    public boolean CheckPeimission(String permission) {
        return PermissionChecker.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Asks for the given permission under code 100 only when it is not yet granted.
     */
    public void RequestPersmission(String permission) {
        if (PermissionChecker.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{permission}, 100);
        }
    }

    /**
     * Returns 1 when storage read is granted. Without it, the first call clears firstTime and
     * returns 0, and later calls return 0 while the system wants a rationale shown. A later call
     * with no rationale to show returns -1.
     */
    public int GetPermission() {
        Log.e("GetPermission", "GetPermission");
        Boolean ispermission = PermissionChecker.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        if (ispermission) {
            return 1;
        } else {
            if (!firstTime && !ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                return -1;
            }

            firstTime = false;

        }
        return 0;


    }

    /**
     * Makes the same grant check as GetPermission but leaves firstTime unchanged.
     */
    public boolean GetPermission1() {
        Log.e("GetPermission1", "GetPermission1");
        Boolean ispermission = PermissionChecker.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;


        return ispermission;


    }

    public static int listcount() {

        return musics.size();
    }

    /**
     * getimages appends to musics and returns that same list, so this assignment keeps earlier
     * entries.
     */
    public void LoadMusic(int location) throws IOException {

        musics = getimages(location);
    }

    /**
     * Throws IndexOutOfBoundsException for an id outside 0 to size minus 1; the same holds for
     * getImage.
     */
    public static String getMusic(int id) {

        return musics.get(id);

    }

    public void newclip() throws IOException {

        // Replaces musics with the media store result, dropping any earlier entries.
        musics = MediaStore(getApplicationContext());
    }

    public static String getImage(int id) {
        return images.get(id);
    }

    public int imagecount() throws IOException {
        return images.size();
    }

    /**
     * Location 0 maps to the data directory, 1 to the public Music folder, 2 to the external
     * storage root and 3 to the system root. Any other value leaves filedir null and returns
     * musics unchanged.
     */
    public static ArrayList<String> getimages(int location) throws IOException {
        File filedir = null;
        // 获取根目录下所有文件
        switch (location) {
            // 手机存储
            case 0:
                filedir = Environment.getDataDirectory();
                break;
            // 扩展存储上的指定目录
            case 1:
                filedir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC);
                Log.e("di", filedir.getName());
                break;
            // 扩展存储
            case 2:
                filedir = Environment.getExternalStorageDirectory();
                Log.e("di", filedir.getName());
                break;
            // 根目录
            case 3:
                filedir = Environment.getRootDirectory();
                Log.e("di", filedir.getName());
                break;
        }
        if (filedir != null) {
            recursionFile(filedir);
        }
        return musics;
    }

    /**
     * Walks the tree depth first and adds the absolute path of every file whose name ends in
     * ".mp3" and whose size passes isdax. A directory that cannot be listed, where listFiles
     * returns null, is skipped.
     */
    public static void recursionFile(File directory) throws IOException {

        File[] files = directory.listFiles();
        if (files == null) return;
        Log.e("filepath", String.valueOf(files.length));
        for (File file : files) {

            if (file.isDirectory()) {
                // 递归调用

                recursionFile(file);
            } else {

                Log.e("filename", file.getName());
                // 获取以指定后缀结尾的文件
                if (file.getName().endsWith(".mp3") && isdax(file.length())) {
                    musics.add(file.getAbsolutePath());
                    Log.e("path", musics.size() + "  " + file.getAbsolutePath());
                }

            }

        }

    }

    /**
     * Takes the text FormetFileSize produces, keeps the part before the first dot and accepts the
     * file when that number is 20 or less, whatever the unit. 5242880 bytes gives "5.00.M", so 5
     * is accepted; 716800 bytes gives "700.00.K", so 700 is rejected; 500 bytes gives "500.00.B"
     * and is rejected, while 15 bytes passes.
     */
    public static Boolean isdax(long length) {
        Log.e("\ufffd\ufffd\ufffd\ufffd", Integer.toString(FormetFileSize(length).split("\\.").length));
        Log.e("\ufffd\ufffd\u0421", FormetFileSize(length));
        if (Integer.parseInt(FormetFileSize(length).split("\\.")[0]) <= 20)
            return true;
        else
            return false;

    }

    /**
     * SIM states UNKNOWN and ABSENT count as no SIM and every other state counts as having one.
     * The result is the upper-cased SIM country ISO, or "ERROR" without a SIM.
     */
    public String GetSimCountryCode() {
        TelephonyManager telManager = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);

        boolean hasSIM = false;
        switch (telManager.getSimState()) {
            case TelephonyManager.SIM_STATE_UNKNOWN:
            case TelephonyManager.SIM_STATE_ABSENT:
                break;

            default:
                hasSIM = true;
                break;
        }
        Log.d("GetSimCountryCode SIM", hasSIM ? "有SIM卡" : "无SIM卡" );

        String countrycode = "ERROR";
        if (hasSIM) {
            //获取运营商所在的国家代码
            countrycode = telManager.getSimCountryIso().toUpperCase();
        }
        Log.d("GetSimCountryCode Java", countrycode);
        return countrycode;
    }
    //文件大小格式化方法
    public static String FormetFileSize(long fileSize) {// 转换文件大小
        // Chooses the unit from powers of 1024 and writes the value with two decimals, a dot, then
        // the unit letter, so 1536 bytes gives "1.50.K" and 1073741824 gives "1.00.G", in any locale.
        DecimalFormat df = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
        String fileSizeString = "";
        if (fileSize < 1024) {
            fileSizeString = df.format(fileSize) + ".B";
        } else if (fileSize < 1048576) {
            fileSizeString = df.format((double) fileSize / 1024) + ".K";
        } else if (fileSize < 1073741824) {
            fileSizeString = df.format((double) fileSize / 1048576) + ".M";
        } else {
            fileSizeString = df.format((double) fileSize / 1073741824) + ".G";
        }
        return fileSizeString;
    }

    /**
     * Replaces musics with a new list of the mp3 paths in the external audio table, ordered by
     * title key, with each path read from the DATA column. A null cursor leaves the new list
     * empty.
     */
    public static ArrayList<String> MediaStore(Context context) throws IOException {
        musics = new ArrayList<String>();
        ContentResolver resolver = context.getContentResolver();
        String sortOrder = MediaStore.Audio.Media.TITLE_KEY;
        Cursor cursor = resolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, null, null, sortOrder);

        if (null != cursor) {
            while (cursor.moveToNext()) {

                String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA));
                if (path.endsWith(".mp3")) {
                    musics.add(path);
                }
            }
            cursor.close();
        }

        return musics;
    }

    /**
     * Returns the available bytes on the data partition in whole megabytes, rounded down by
     * integer division, so 1610612736 bytes gives 1536. Returns -1 if StatFs throws.
     */
    public long GetFreeDiskSpace() {
        try {
            StatFs fs = new StatFs(Environment.getDataDirectory().getPath());
            return fs.getAvailableBytes() / (1024 * 1024);
        }
        catch (Throwable e)
        {
            return -1;
        }
    }

}
