/*
 * Runs a one-tap login through the JVerification SDK and falls back to PhoneLoginActivity.
 * oneKeyLogin and oneKeyLoginFragment request READ_PHONE_STATE and open the one-tap page through
 * oneKeyJiGuang only when the permission is granted, the SDK reports init success and verification
 * is enabled; every other case calls loginPhone. oneKeyJiGuang shows a loading dialog, installs
 * the page built by uiConfig and starts loginAuth; a 6000 result passes the token to tokenLogin on
 * a worker thread, which posts it to the server, saves the user and posts LoginSuccess. The
 * singleton holds the privacy flag, overlay view and dialog shared by these steps.
 */
package com.mellevex.app.jverification;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import cn.jiguang.verifysdk.api.AuthPageEventListener;
import cn.jiguang.verifysdk.api.JVerificationInterface;
import cn.jiguang.verifysdk.api.JVerifyUIClickCallback;
import cn.jiguang.verifysdk.api.JVerifyUIConfig;
import cn.jiguang.verifysdk.api.LoginSettings;
import cn.jiguang.verifysdk.api.PreLoginListener;
import cn.jiguang.verifysdk.api.RequestCallback;
import cn.jiguang.verifysdk.api.VerifyListener;

import com.google.gson.Gson;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.mellevex.app.R;
import com.mellevex.app.activities.PhoneLoginActivity;
import com.mellevex.app.api.HzMzwApi;
import com.mellevex.app.bean.OnLoginBean;
import com.mellevex.app.bean.UserInfo;
import com.mellevex.app.manager.UserInfoManager;
import com.raldevan.base.app.app.ProjectInit;
import com.raldevan.base.app.events.LoginSuccess;
import com.raldevan.base.app.net.RetrofitHelper;
import com.raldevan.base.app.utils.IntentUtil;
import com.raldevan.base.app.utils.MyLog;
import com.raldevan.base.app.utils.ToastUtil;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class JVerificationManager {
    /**
     * Content type for the JSON body that tokenLogin posts.
     */
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * Volatile, so the double-checked locking in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile JVerificationManager instance;
    /**
     * Overlay view that uiConfig creates anew on each one-tap attempt; the page event listener
     * shows it while the privacy box is unchecked and hides it once checked.
     */
    private TextView transBtn;
    public static JVerificationManager getInstance() {
        if (instance == null) {
            synchronized (JVerificationManager.class) {
                if (instance == null) {
                    instance = new JVerificationManager();
                }
            }
        }
        return instance;
    }

    /**
     * Mirrors the privacy checkbox: set false at the start of each attempt and on events 2 and 7,
     * true on event 6; the overlay click reads it.
     */
    private boolean checked = false;
    /**
     * The loading dialog currently tracked; showLoadingDialog replaces it and dismissLoadingDialog
     * clears it.
     */
    private AlertDialog alertDialog;

    /**
     * Warms up the SDK when no user is logged in: once the permission is fully granted it clears
     * any cached pre-login result and requests a fresh one with a 5000 ms timeout. The result is
     * only formatted into a local string, so nothing here depends on it.
     */
    public void preLogin(Activity activity){
        //认证登陆
        if (UserInfoManager.getInstance().isLogin()) {
            return;
        }

        XXPermissions.with(activity)
                .permission("android.permission.READ_PHONE_STATE")
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        if (all) {
                            JVerificationInterface.clearPreLoginCache();
                            JVerificationInterface.preLogin(ProjectInit.getApplicationContext(), 5000, new PreLoginListener() {
                                @Override
                                public void onResult(final int code, final String content) {
                                    String message = "[" + code + "]message=" + content;
                                }
                            });
                        }
                    }
                });


    }

    /**
     * Every path ends in either the one-tap page or PhoneLoginActivity; the one-tap page needs all
     * three of full permission grant, isInitSuccess and checkVerifyEnable. For example, permission
     * granted but checkVerifyEnable false goes straight to phone login, as does a denial.
     */
    public void oneKeyLogin(final Activity activity, final Bundle bundle){
        XXPermissions.with(activity)
                .permission("android.permission.READ_PHONE_STATE")
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        if (all) {
                            boolean jiGuang = JVerificationInterface.isInitSuccess();
                            if (jiGuang) {
                                boolean verifyEnable = JVerificationInterface.checkVerifyEnable(ProjectInit.getApplicationContext());
                                if (!verifyEnable) {
                                    loginPhone(activity, bundle);
                                } else {
                                    // The null fragment makes every later fallback inside
                                    // oneKeyJiGuang use the activity overload of loginPhone.
                                    oneKeyJiGuang(activity, null,bundle);
                                }
                            } else {
                                loginPhone(activity, bundle);
                            }
                        } else {
                            loginPhone(activity, bundle);
                        }

                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        loginPhone(activity, bundle);
                    }
                });
    }


    /**
     * Same decision as oneKeyLogin, but the fragment is carried through so PhoneLoginActivity is
     * started from it and its result returns to that fragment.
     */
    public void oneKeyLoginFragment(final Activity activity,final Fragment fragment, final Bundle bundle){
        XXPermissions.with(activity)
                .permission("android.permission.READ_PHONE_STATE")
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        if (all) {
                            boolean jiGuang = JVerificationInterface.isInitSuccess();
                            if (jiGuang) {
                                boolean verifyEnable = JVerificationInterface.checkVerifyEnable(ProjectInit.getApplicationContext());
                                if (!verifyEnable) {
                                    loginPhone(activity, fragment, bundle);
                                } else {
                                    oneKeyJiGuang(activity,fragment, bundle);
                                }
                            } else {
                                loginPhone(activity, fragment,bundle);
                            }
                        } else {
                            loginPhone(activity,fragment, bundle);
                        }

                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        loginPhone(activity,fragment, bundle);
                    }
                });
    }

    /**
     * Starts PhoneLoginActivity from the fragment with request code 10086 and the caller's bundle
     * as extras; the transition override follows the start so the bottom slide animations apply to
     * it.
     */
    final void loginPhone(final Activity activity, final Fragment fragment, final Bundle bundle) {
        Intent intent = new Intent();
        intent.setClass(activity, PhoneLoginActivity.class);
        intent.putExtras(bundle);
        fragment.startActivityForResult(intent, 10086);
        activity.overridePendingTransition(R.anim.bottom_in, R.anim.bottom_out);
    }

    /**
     * Activity variant; it uses the same request code 10086, so callers handle the result the same
     * way whichever overload ran.
     */
    final void loginPhone(final Activity activity , final Bundle bundle ) {
        IntentUtil.startActivityForResult(activity,PhoneLoginActivity.class,bundle,10086);
        activity.overridePendingTransition(R.anim.bottom_in, R.anim.bottom_out);
    }


    //极光认证
    public void oneKeyJiGuang(final  Activity activity, final Fragment fragment, final Bundle bundle) {
        // Reset because the privacy box starts unchecked on every new auth page
        // (setPrivacyState(false) in uiConfig).
        checked =false;
        showLoadingDialog(activity);
        // uiConfig runs before loginAuth because it creates transBtn, which the page event
        // listener below touches, and registers the custom page layout.
        uiConfig(activity,fragment,bundle);
        //设置授权
        LoginSettings settings = new LoginSettings();

        // With auto-finish off the auth page stays open after a result. It is closed explicitly
        // after a successful server login, on 6001 and 6002, and from the "其他方式登录" view.
        settings.setAutoFinish(false);
        //授权超时时间
        settings.setTimeout(15 * 1000);
        // Page events drive the overlay: 6 marks the box checked and hides transBtn so taps reach
        // the real login button, 7 marks it unchecked and shows transBtn again, 2 clears the flag
        // without touching the view, and 1 removes the loading dialog.
        settings.setAuthPageEventListener(new AuthPageEventListener() {
            @Override
            public void onEvent(int cmd, String msg) {
                MyLog.d("=====cmd=====>:" + cmd + "====msg====>:" + msg);
                if (cmd == 6) {
                    checked = true;
                    transBtn.setVisibility(View.GONE);

                } else if (cmd == 7) {
                    checked = false;
                    transBtn.setVisibility(View.VISIBLE);
                } else if (cmd == 2) {
                    checked = false;
                } else if (cmd == 1) {
                    dismissLoadingDialog();
                }

            }
        });

        JVerificationInterface.loginAuth(ProjectInit.getApplicationContext(), settings, new VerifyListener() {
            @Override
            public void onResult(final int code, final String content, final String operator) {
                //在主线程中处理结果
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        MyLog.d("code=" + code + " ,operator=" + operator);

                        // The loading dialog is removed before any branch, so every result code
                        // leaves it closed.
                        dismissLoadingDialog();
                        //请求成功，code为6000
                        if (code == 6000) {
                            MyLog.d("code=" + code + " ,operator=" + operator);
                            // The server call starts from a new thread rather than the UI thread;
                            // tokenLogin is synchronized on this manager, so two overlapping
                            // results build their requests one after the other.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    tokenLogin(activity,content);
                                }
                            }).start();

                        } else if (code == 6001) {
                            // 6001 closes the auth page before falling back, 6002 (closed by the
                            // user) closes it once more, and every other code falls back to phone
                            // login without closing the page here.
                            JVerificationInterface.dismissLoginAuthActivity();
                            MyLog.e("tag", "code=" + code + ", message=" + content);
                            if (fragment != null) {
                                loginPhone(activity, fragment,bundle);
                            } else {
                                loginPhone(activity, bundle);
                            }
                        } else if (code == 6002) {
                            // 6002：用户已关闭授权页
                            // Its callback also removes the loading dialog. dismissLoadingDialog
                            // tolerates repeated calls, so this path, cmd 1 and the verify result
                            // can all reach it.
                            JVerificationInterface.dismissLoginAuthActivity(true, new RequestCallback<String>() {
                                @Override
                                public void onResult(int i, String s) {
                                    MyLog.i("tag", "[dismissLoginAuthActivity] code = " + i + " desc = " + s);
                                    dismissLoadingDialog();
                                }
                            });
                        }else {
                            // Any code other than 6000, 6001 and 6002 is logged with its content
                            // and operator, then falls back to phone login.
                            MyLog.e("code=" + code + ", token=" + content + " ,operator=" + operator);
                            if (fragment != null) {
                                loginPhone(activity, fragment,bundle);
                            } else {
                                loginPhone(activity, bundle);
                            }
                        }
                    }
                });
            }
        });
    }
    /**
     * Exchanges the one-tap token for a user session: builds a Retrofit client on the shared
     * OkHttp client, posts {"loginToken": token, "mz_app_type": "92"} to oneClickLogin and handles
     * the reply asynchronously. Success needs both HTTP 200 and a body code of 200; HTTP 200 with
     * body code 500, for example, only shows the failure toast. Since auto-finish is off, the auth
     * page stays open on every failure path.
     */
    final synchronized void tokenLogin(final Activity activity , String loginToken) {
        try {
            HzMzwApi mzwApi = new Retrofit.Builder()
                    .client(RetrofitHelper.getOkHttpClient())
                    .baseUrl("https://api.example/mz/")
                    .addConverterFactory(GsonConverterFactory.create(new Gson()))
                    .build().create(HzMzwApi.class);

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("loginToken", loginToken);
            jsonObject.put("mz_app_type", "92");
            String json = jsonObject.toString();
            RequestBody body = RequestBody.create(JSON, json);
            mzwApi.oneClickLogin(body).enqueue(new Callback<OnLoginBean>() {
                @Override
                public void onResponse(@NonNull Call<OnLoginBean> call, @NonNull Response<OnLoginBean> response) {
                    if (response.body() != null && response.code() == 200) {
                        if (response.body().getCode() == 200) {
                            UserInfo userInfo = response.body().getData();
                            // On success the user is saved before LoginSuccess is posted, and the
                            // auth page is closed last.
                            UserInfoManager.getInstance().saveUsInfo(userInfo);
                            EventBus.getDefault().post(new LoginSuccess());
                            JVerificationInterface.dismissLoginAuthActivity();
                        } else {
                            ToastUtil.toastShort("登录失败，请使用其他方式登录");
                        }

                    } else {
                        ToastUtil.toastShort("登录失败，请使用其他方式登录");
                    }
                }

                @Override
                public void onFailure(@NonNull Call<OnLoginBean> call, @NonNull Throwable t) {

                    ToastUtil.toastShort("登录失败，请使用其他方式登录");
                    t.printStackTrace();
                }
            });
        } catch (Exception e) {
            // Reached by failures while building the client or the JSON body, such as a
            // JSONException from put; network failures arrive in onFailure instead.
            ToastUtil.toastShort("登录失败，请使用其他方式登录");
            e.printStackTrace();
        }
    }

    /**
     * Builds the custom auth page: logo, number, slogan, login button and privacy row drawn by the
     * SDK, plus two views added here, the "其他方式登录" link and the transBtn overlay, then registers
     * it all with setCustomUIWithConfig.
     */
    private void uiConfig(final Activity activity, final Fragment fragment, final Bundle bundle) {
        //自定义授权布局
        JVerifyUIConfig.Builder builder = new JVerifyUIConfig.Builder();
        //设置导航栏颜色
        builder.setNavColor(Color.WHITE);
        //设置导航栏图标返回
        builder.setNavReturnImgPath("login_close_icon");
        //导航栏是否透明
        builder.setNavTransparent(false);
        //设置logo图片
        builder.setLogoImgPath("login_logo_icon");
        //设置logo图片宽度
        builder.setLogoWidth(169);
        builder.setLogoHeight(67);
        //设置logo距离顶部位置
        builder.setLogoOffsetY(80);
        //设置手机号码字体颜色
        builder.setNumberColor(Color.BLACK);
        //设置手机号码y轴偏移量
        builder.setNumFieldOffsetY(200);
        //设置slogan字体颜色
        builder.setSloganTextColor(0xFF999999);
        builder.setSloganOffsetY(235);
        //设置一键登陆按钮图片
        builder.setLogBtnImgPath("gradient_login_green");
        builder.setLogBtnTextColor(Color.WHITE);
        builder.setLogBtnText("一键登录");
        builder.setLogBtnOffsetY(300);
        builder.setLogBtnWidth(250);
        builder.setLogBtnHeight(45);
        builder.setLogBtnTextColor(Color.WHITE);
        //设置隐私栏选中框是否默认勾选
        builder.setPrivacyState(false);
        //设置隐私栏选中框图片
        builder.setUncheckedImgPath("icon_agree_none");
        builder.setCheckedImgPath("icon_agree");
        //设置隐私栏选中框图片的大小
        builder.setPrivacyCheckboxSize(14);
        //设置隐私栏字体颜色(第一个颜色为文字颜色，第二个为协议名称颜色)
        builder.setAppPrivacyColor(0xFF999999, 0xFF4EACF5);
        //设置条款内容
        builder.setPrivacyText("登录即同意《", "》并授权示例专利申请APP获取本机号码");
        builder.setPrivacyTextCenterGravity(false);
        builder.setPrivacyTextSize(11);
        builder.setPrivacyCheckboxInCenter(false);
        builder.setPrivacyOffsetX(30);
        //设置隐私的协议界面的导航栏
        builder.setPrivacyNavColor(Color.WHITE);
        //设置隐私条款协议导航栏的文字颜色
        builder.setPrivacyNavTitleTextColor(Color.BLACK);

        //设置原生隐私页是否沉浸式
        builder.setPrivacyStatusBarColorWithNav(false);
        builder.setPrivacyNavReturnBtnPath("login_close_icon");

        // Places the alternative-login link centered at the bottom with a 90 dp bottom margin.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 0, 0, dp2Pix(ProjectInit.getApplicationContext(), 90));
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);

        TextView tvPhoneLogin = new TextView(ProjectInit.getApplicationContext());
        tvPhoneLogin.setText("其他方式登录");
        tvPhoneLogin.setTextColor(Color.parseColor("#09DFA1"));
        tvPhoneLogin.setLayoutParams(layoutParams);
        // Tapping the link opens phone login, from the fragment when one was given, and then
        // closes the auth page.
        builder.addCustomView(tvPhoneLogin, false, new JVerifyUIClickCallback() {
            @Override
            public void onClicked(Context context, View view) {
                MyLog.d("=========tvPhoneLogin======>:");
                if (fragment != null) {
                    loginPhone(activity, fragment, bundle);
                } else {
                    loginPhone(activity, bundle);
                }
                JVerificationInterface.dismissLoginAuthActivity();
            }
        });
        // The overlay reuses the login button's numbers (width 250, height 45, offset 300) through
        // dp2Pix so it lies over that button; keep these in step with setLogBtnWidth,
        // setLogBtnHeight and setLogBtnOffsetY or it will drift off the button.
        RelativeLayout.LayoutParams layoutParamsTrans = new RelativeLayout.LayoutParams(dp2Pix(ProjectInit.getApplicationContext(), 250), dp2Pix(ProjectInit.getApplicationContext(), 45));

        layoutParamsTrans.setMargins(0, dp2Pix(ProjectInit.getApplicationContext(), 300), 0, 0);
        layoutParamsTrans.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);

        // 覆盖在登录按钮上, 未勾选条款时拦截点击
        transBtn = new TextView(ProjectInit.getApplicationContext());

        transBtn.setBackgroundColor(activity.getResources().getColor(R.color.green_B6));
        transBtn.setLayoutParams(layoutParamsTrans);
        // When the box is checked the overlay is already hidden by event 6, so this click only
        // matters while unchecked: it shows a toast and the real button is never reached.
        builder.addCustomView(transBtn, false, new JVerifyUIClickCallback() {
            @Override
            public void onClicked(Context context, View view) {
                if (!checked) {
                    ToastUtil.toastShort("请勾选认证服务条款");
                }

            }
        });

        JVerificationInterface.setCustomUIWithConfig(builder.build());
    }

    /**
     * Dismisses any previous dialog first so only one is tracked. setContentView comes after
     * show() because an AlertDialog installs its own layout when first shown, which would replace
     * one set earlier; the transparent background and full-screen window let common_dialog cover
     * the screen.
     */
    public  void showLoadingDialog(Activity context) {
        dismissLoadingDialog();
        alertDialog = new AlertDialog.Builder(context).create();

        // 保证点击空白区域可以正常关闭dialog
        alertDialog.setCancelable(true);
        alertDialog.show();
        alertDialog.setContentView(R.layout.common_dialog);
        alertDialog.setCanceledOnTouchOutside(true);

        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.getWindow().setLayout(android.view.WindowManager.LayoutParams.MATCH_PARENT, android.view.WindowManager.LayoutParams.MATCH_PARENT);


    }

    /**
     * Clears the reference only when the dialog is still showing; a dialog the user already closed
     * keeps its reference until the next showLoadingDialog, and further calls do nothing.
     */
    public  void dismissLoadingDialog() {
        if (alertDialog != null) {
            if (alertDialog.isShowing()) {
                alertDialog.dismiss();
                alertDialog = null;
            }
        }
    }


    /**
     * Converts dp to pixels, rounding to nearest by adding 0.5 before truncation: 90 dp at density
     * 2.75 gives 247.5 + 0.5 = 248. If the resources cannot be read, it returns the dp value
     * unscaled.
     */
    private int dp2Pix(Context context, float dp) {
        float density;
        try {
            density = context.getResources().getDisplayMetrics().density;
        } catch (Exception e) {
            return (int) dp;
        }
        return (int) (dp * density + 0.5f);
    }
}
