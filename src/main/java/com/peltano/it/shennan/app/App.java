/*
 * Base Application that, from onCreate, records itself as the global instance and runs one startup
 * sequence: it logs device and version details, sets the network image view defaults, configures
 * the shared image loader's memory and disk caches, starts the map SDK, and initialises location
 * tracking and HTTP headers. Subclasses supply the login screen and handle location changes, and
 * may override the protected hooks afterOnCreate, appInit and afterOnTerminate to wrap or skip
 * steps. onTerminate tears down the image loader, the location utilities and the database, in that
 * order.
 */
package com.peltano.it.shennan.app;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.baidu.mapapi.SDKInitializer;
import com.peltano.it.shennan.activity.ui.NetImageView;
import com.peltano.it.shennan.common.R;
import com.peltano.it.shennan.common.bdmap.LocationUtils;
import com.nostra13.universalimageloader.cache.disc.impl.TotalSizeLimitedDiscCache;
import com.nostra13.universalimageloader.cache.memory.impl.LRULimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.peltano.it.shennan.common.imageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.peltano.it.shennan.common.protocol.HttpHeadMgr;
import com.peltano.it.shennan.common.util.DirManager;
import com.peltano.it.shennan.db.DataBaseManager;

import java.io.File;

public abstract class App extends Application
{
    // -------------- DEBUG config -------------------
    public static final boolean DEBUG_ENABLED = false;
    public static final boolean ALWAYSLOGIN = false;
    public static final boolean DEBUG_STATIC = false;                                                      ///快速静态页面的数据
    public static final boolean DEBUG_IMGURL = false;                                                      ///调试的自定义图片地址
    public static final boolean DEBUG_QUICK_LOCATION_MODE = false; ///调试位置更新周期
    public static final boolean DEBUG_USERID = true;                                                     ///调试用,用于输入登录的用户（userid）
    public static final boolean DEBUG_STATIC_SHOP = false;                                                  ///快速静态商家页面
    public static final boolean DEBUG_GPRS_MODE = false;   ///调试模式，模拟手机不支持WIFI，只提供移动信号的情况
    public static final boolean DEBUG_SIGNORDER = true;            ///调试签收订单
    
    // ------------- DEBUG config end -----------------
    public static final boolean AutoLogin = true;
	protected static final String TAG = "App";
    /**
     * Set in afterOnCreate before appInit runs, so getInstance returns null until then, and in any
     * process where a subclass skips afterOnCreate.
     */
    public static App myApp;
    public static App getInstance() {
        return myApp;
    }
    /**
     * ActivityManager reports the per-app heap limit in megabytes; setupImageLoader sizes its
     * memory cache from it.
     */
    protected static int getMemoryClass(Context context) {    //获取最大堆内存
        return ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();
    }
    
    public abstract Class<? extends Activity> getLoginActivity(); //登录Activity
    public abstract void locationChanged(double aLatitude, double aLongitude); //位置改变
    
    @Override
    public void onCreate() {
        super.onCreate();
        this.afterOnCreate();       
    }
    
    @Override
    public void onTerminate() {
        super.onTerminate();
         // Android calls onTerminate only in emulated process environments, not on production
         // devices, so cleanup placed in afterOnTerminate may never run.
         afterOnTerminate();
    }
    
    @Override
    public void onLowMemory() {
        super.onLowMemory();
        AppLog.w(TAG, "onLowMemory");
    }

    /**
     * Returns null when the package manager is missing or the lookup of this app's own package
     * fails; the failure is only logged, so callers must check for null.
     */
    public PackageInfo getAppPackageInfo() {
        PackageManager pm = getPackageManager();
        PackageInfo pi = null;
        if(pm != null) {
            try
            {
                pi = pm.getPackageInfo(getPackageName(), 0);
            }
            catch (PackageManager.NameNotFoundException e)
            {
                AppLog.printStackTrace(TAG, e);
            }
        }
        return pi;
    }
    
    // --------- protected ------------
    protected void afterOnTerminate()
    {
        ImageLoader.getInstance().destroy();
        LocationUtils.getInstance().destroy();
        
        DataBaseManager.destroy();
    }
    
    protected void afterOnCreate()
    {
        // Assigned before appInit so that code run during initialisation can already reach the app
        // through getInstance.
        myApp = this;
        appInit();
    }
    /**
     * Finds the running process whose pid equals this one and returns its name, or null when no
     * listed process matches.
     */
    protected String getCurProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager mActivityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager
                .getRunningAppProcesses()) {
            if (appProcess.pid == pid) {
                return appProcess.processName;
            }
        }        
        return null;
    }
    
    /**
     * Each step runs synchronously on the thread that calls onCreate; afterOnTerminate destroys
     * the image loader and location utilities set up here, plus the database that ShenNanApp
     * creates before calling this method.
     */
    protected void appInit() {
        initAppEnvironmentInfo();        
        NetImageView.loadPoorFlow(getApplicationContext());
        NetImageView.setPoorFlowDefaultImage(R.drawable.longpress_loadimage);        
        setupImageLoader();
        initBaiduMapSDK();

        LocationUtils.getInstance().init(getApplicationContext());
        HttpHeadMgr.getHeadMgr().init(getApplicationContext());
        
    }
    protected void initBaiduMapSDK() {        
    	SDKInitializer.initialize(this);
    }
    
    
    protected void setupImageLoader() {
        int memClass = getMemoryClass(this);  
        
        // Read only for the startup log line below; it does not affect the cache limits.
        long maxMemory = Runtime.getRuntime().maxMemory();
        
        ImageLoaderConfiguration.Builder imgCfgBuilder = new ImageLoaderConfiguration.Builder(this);
        
        // A quarter of the heap class in bytes: with a memory class of 64 this is 64 × 1,048,576 /
        // 4 = 16,777,216 bytes, logged as 16.
        int memLimit = memClass * 1024 * 1024 / 4;
        imgCfgBuilder.memoryCache(new LRULimitedMemoryCache(memLimit));
        
        // Disk cache is capped at 150 × 1024 × 1024 = 157,286,400 bytes in the directory
        // DirManager reports for images.
        imgCfgBuilder.discCache(new TotalSizeLimitedDiscCache(new File(DirManager.imageDirectory()), 150*1024*1024));
        
        // LIFO makes the most recently queued image requests load first.
        imgCfgBuilder.tasksProcessingOrder(QueueProcessingType.LIFO);
        AppLog.i(TAG, String.format("memory:%d,max:%d,img_load_max:%d", memClass,maxMemory,memLimit/1024/1024 ));
        
        DisplayImageOptions.Builder imgOptionsBuilder = new DisplayImageOptions.Builder();
        // These options become the loader's defaults, so every display call without its own
        // options caches in memory and on disk and shows the loading and failure placeholders.
        imgOptionsBuilder.cacheInMemory(true)
        .cacheOnDisc(true)
        
        .showImageOnLoading(R.drawable.loading_iamge) ///图片载入中配图
        .showImageOnFail(R.drawable.download_fail_hint); //图片加载失败配图
        imgCfgBuilder.defaultDisplayImageOptions(imgOptionsBuilder.build());
        
        // Installs the built configuration into the shared loader that afterOnTerminate later
        // destroys.
        ImageLoader.getInstance().init(imgCfgBuilder.build());
    }   
    
    protected void initAppEnvironmentInfo() {
        String info =  "MODEL: " + android.os.Build.MODEL + "\n" +     // 设备型号
                                "BOARD: " + android.os.Build.BOARD + "\n" +    // 主板
                                "BRAND: " + android.os.Build.BRAND + "\n" +    // android系统定制商
                                "DEVICE: " + android.os.Build.DEVICE + "\n" +    // 驱动
                                "PRODUCT: " + android.os.Build.PRODUCT + "\n" +     // 手机产品名 
                                "DISPLAY: " + android.os.Build.DISPLAY + "\n" +
                                "HOST: " + android.os.Build.HOST + "\n" +
                                "ID: " + android.os.Build.ID + "\n" +
                                "USER: " + android.os.Build.USER + "\n" +
                                "CPU_ABI: " + android.os.Build.CPU_ABI + "\n" +    // cpu指令集
                                "CPU_ABI2: " + android.os.Build.CPU_ABI2 + "\n" ;     // cpu指令集
        
        // Version details are appended only when package info is available.
        PackageInfo pi = getAppPackageInfo();        
        if(pi != null) {
            String VerName = pi.versionName;
            int verCode = pi.versionCode;
            // %04d pads the code to four digits: versionName 1.2 with versionCode 12 yields
            // AppVersion:(1.2)(0012).
            info += String.format("AppVersion:(%s)(%04d)", VerName, verCode); 
        }
        
        AppLog.i(TAG, info);
    }
}
