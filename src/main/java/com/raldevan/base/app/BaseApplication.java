/*
 * Application-wide setup that runs once per process. attachBaseContext installs multidex, then
 * onCreate initializes the project config, toasts, image loading and MMKV. JPush, JVerification
 * and Bugly are initialized only when the stored "agree_user_private" flag is true. Because
 * initJPush is public, it can also be invoked later, once the user accepts the agreement.
 */
package com.raldevan.base.app;

import android.content.Context;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import cn.jiguang.verifysdk.api.JVerificationInterface;
import cn.jiguang.verifysdk.api.RequestCallback;
import cn.jpush.android.api.JPushInterface;

import com.hjq.toast.ToastUtils;
import com.raldevan.base.app.app.ProjectInit;
import com.raldevan.base.app.image.GlideImageLoader;
import com.raldevan.base.app.image.ImageLoaderPresenter;
import com.raldevan.base.app.utils.AppUtil;
import com.raldevan.base.app.utils.MyLog;
import com.raldevan.base.app.utils.SpUtils;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.mmkv.MMKV;

public class BaseApplication extends MultiDexApplication {

    @Override
    public void onCreate() {
        super.onCreate();

        //项目初始化
        ProjectInit.init(this).configure();

        //初始化弹吐司
        ToastUtils.init(this);

        //初始化加载图片
        ImageLoaderPresenter.init(new GlideImageLoader());

        //初始化MMKV
        MMKV.initialize(this);

        //同意协议后再初始化三方
        boolean isAgree = SpUtils.getInstance().getBooleanValue("agree_user_private", false);
        if (isAgree) {
            //初始化极光服务
            initJPush();
            //腾讯Bugly
            initCrashReport();
        }


    }

    @Override
    protected void attachBaseContext(Context base) {
        //初始化分包
        MultiDex.install(this);
        // MultiDex.install runs here rather than in onCreate because attachBaseContext precedes
        // onCreate, so secondary dex classes are loadable by the time any SDK initializer runs.
        super.attachBaseContext(base);
    }

    /*===============极光===================*/
    public void initJPush() {
        //关闭日志
        JPushInterface.setDebugMode(false);
        JVerificationInterface.setDebugMode(false);
        // 初始化 JPush
        JPushInterface.init(this);
        // 初始化sdk
        JVerificationInterface.init(this, new RequestCallback<String>() {
            @Override
            public void onResult(int code, String s) {
                MyLog.d("======code===>" + code + "=======s====>:" + s);
                // Only result code 8000 is logged as success; every other code takes the failure
                // branch, and nothing besides logging depends on the result.
                if (code == 8000) {
                    MyLog.d("=====极光认证成功======>" + s);
                } else {
                    MyLog.d("=====极光认证失败======>" + s);
                }
            }
        });
    }

    /**
     * 初始化BUGLY
     */
    private void initCrashReport() {
        Context context = getApplicationContext();
        // 获取当前包名
        String packageName = context.getPackageName();
        // 获取当前进程名
        String processName = AppUtil.getProcessName(android.os.Process.myPid());
        // 创建CrashReport策略实例
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(context);
        // 如果当前进程为空，或者等于包名。则为开启上传进程
        strategy.setUploadProcess(processName == null || processName.equals(packageName));
        /**
         * appId	腾讯bugly申请的appId
         * applicationContext context
         * APP是否处于调试模式：true表示处于调试模式;false表示非调试模式
         * strategy 设置的APP策略
         */
        CrashReport.initCrashReport(context, "YOUR_BUGLY_APP_ID", false, strategy);
    }
    /**
     * 退出应用程序
     */
    public static void exitApp() {
        // Ends the app by killing the current process by its pid and then calling System.exit(0);
        // activities get no further lifecycle callbacks.
        System.gc();
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }
}
