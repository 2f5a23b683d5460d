/*
 * Shows one patent's detail page. The id from the launch extras is sent to the presenter along
 * with the member id. The returned PatentDetail is kept in the response field, bound to the
 * labels, and used to pick badge styles, the monitoring label and the logo image. Tapping the
 * inventor, applicant, agent or agency row opens a patent list searched by that name. The purchase
 * and monitoring actions fall back to one-key login when no user is signed in. Adding or
 * cancelling monitoring adjusts the cached monitored-patent count in UserInfoManager and posts an
 * EventBus change event, which this activity also receives and answers by reloading the detail.
 */
package com.mellevex.app.activities;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.mellevex.app.R;
import com.mellevex.app.bean.PatentDetail;
import com.mellevex.app.jverification.JVerificationManager;
import com.mellevex.app.manager.UserInfoManager;
import com.mellevex.app.mvp.present.PatentDetailPresent;
import com.mellevex.app.mvp.view.PatentDetailView;
import com.mellevex.app.view.MyBottomSheetDialog;
import com.raldevan.base.app.events.LoginSuccess;
import com.raldevan.base.app.events.MonitorPatentChangeEvent;
import com.raldevan.base.app.events.NumChangeEvent;
import com.raldevan.base.app.image.ImageLoaderPresenter;
import com.raldevan.base.app.listener.OnMultiClickListener;
import com.raldevan.base.app.mvp.MvpActivity;
import com.raldevan.base.app.utils.AppUtil;
import com.raldevan.base.app.utils.BaseUtils;
import com.raldevan.base.app.utils.DensityUtil;
import com.raldevan.base.app.utils.IntentUtil;
import com.raldevan.base.app.utils.SpUtils;
import com.raldevan.base.app.utils.ToastUtil;
import com.raldevan.base.app.utils.UUIDGenerator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Acts as its own view for the presenter and as the click listener for the rows registered with
 * this in initView.
 */
public class PatentDetailActivity extends MvpActivity<PatentDetailView, PatentDetailPresent> implements PatentDetailView, View.OnClickListener {

    private TextView diyidailiren, dailijigoumingcheng, fenleihao;
    private ImageView patent_logo, back_top_iv;
    private TextView mingcheng, type, anjianzhuangtai, shenqinghao, nianfeiJiaofeiJzr, famingren;
    private TextView sqr_name, shenqingri, gonggaori, gonggaohao, shouquangonggaori, dizhi, dizhiCurrent, zhaiyao;

    private TextView monitorTV;//加入智能监测按钮
    private TextView monitor_num;//被监测的专利数量
    private TextView monitoring_tv;
    private String id;//专利id
    /**
     * Last detail received. It stays null until the first non-null result arrives, and while it is
     * null onClick refuses every action except back.
     */
    private PatentDetail response;//专利详情响应
    /**
     * Most recent cancel-confirmation sheet, kept so onDestroy can dismiss it.
     */
    private BottomSheetDialog bottomSheetDialog;

    @Override
    protected int getLayoutId() {
        // The EventBus registration is made here and undone in onDestroy. The three Subscribe
        // methods below only receive events while it is in place.
        EventBus.getDefault().register(this);
        return R.layout.activity_patent_detail;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        findViewById(R.id.back).setOnClickListener(this);
        monitoring_tv = findViewById(R.id.monitoring_tv);
        patent_logo = findViewById(R.id.patent_logo);
        mingcheng = findViewById(R.id.mingcheng);
        type = findViewById(R.id.type);
        anjianzhuangtai = findViewById(R.id.anjianzhuangtai);
        shenqinghao = findViewById(R.id.shenqinghao);
        nianfeiJiaofeiJzr = findViewById(R.id.nianfeiJiaofeiJzr);
        findViewById(R.id.famingren_group).setOnClickListener(this);
        famingren = findViewById(R.id.famingren);
        findViewById(R.id.shenqingren).setOnClickListener(this);
        sqr_name = findViewById(R.id.sqr_name);
        findViewById(R.id.dailiren).setOnClickListener(this);
        diyidailiren = findViewById(R.id.diyidailiren);
        dailijigoumingcheng = findViewById(R.id.dailijigoumingcheng);
        findViewById(R.id.dailijigou).setOnClickListener(this);
        shenqingri = findViewById(R.id.shenqingri);
        gonggaori = findViewById(R.id.gonggaori);
        gonggaohao = findViewById(R.id.gonggaohao);
        shouquangonggaori = findViewById(R.id.shouquangonggaori);
        fenleihao = findViewById(R.id.fenleihao);
        dizhi = findViewById(R.id.dizhi);
        dizhiCurrent = findViewById(R.id.dizhiCurrent);
        zhaiyao = findViewById(R.id.zhaiyao);
        monitorTV = findViewById(R.id.monitor_btn);
        monitorTV.setOnClickListener(this);
        findViewById(R.id.right_btn).setOnClickListener(this);
        monitor_num = findViewById(R.id.monitor_num);
        findViewById(R.id.monitor_ll).setOnClickListener(this);

        // Scroll container whose position drives the back-to-top button below.
        NestedScrollView nestedScrollView = findViewById(R.id.parent_nsv);
        back_top_iv = findViewById(R.id.back_top_iv);
        back_top_iv.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Jumps straight to the top without animation.
                nestedScrollView.scrollTo(0, 0);
            }
        });
        nestedScrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // The back-to-top button appears only after scrolling more than 100 dp. On a
                // density-3 screen that is 300 px. Scrolling back to or below the threshold hides
                // it again.
                if (scrollY > DensityUtil.dp2px(PatentDetailActivity.this, 100)) {
                    back_top_iv.setVisibility(View.VISIBLE);
                } else {
                    back_top_iv.setVisibility(View.GONE);
                }
            }
        });

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Only the key_id extra is read. Without extras, id stays null and is still passed to
            // the detail request.
            id = bundle.getString("key_id");
        }
    }

    @Override
    public void getNetData() {
        // First load of the detail. Later reloads come from the login and monitoring events.
        getPatentDetail();
    }

    @Override
    public PatentDetailPresent createPresent() {
        return new PatentDetailPresent();
    }

    /**
     * Receives the detail result. A null result is ignored, leaving the previous response and
     * labels untouched.
     */
    @Override
    public void getPatentDetail(PatentDetail response) {
        if (response == null) {
            return;
        }
        //专利响应数据
        this.response = response;

        setData(response);
        // A signed-out user sees the add label whatever the server's monitor status is, and
        // monitoring_tv keeps its current visibility.
        if (UserInfoManager.getInstance().isLogin()) {
            //1表示添加了监测
            if (TextUtils.equals(response.getMonitorStatus(), "1")) {
                // A status of 1 means the patent is already monitored, so the button offers
                // cancelling. onClick later reads this text back to choose between add and cancel.
                monitorTV.setText("取消智能监测");
                monitoring_tv.setVisibility(View.VISIBLE);
            } else {
                monitorTV.setText("加入智能监测");
                monitoring_tv.setVisibility(View.GONE);
            }
        } else {
            monitorTV.setText("加入智能监测");
        }
        setMonitorNum();
        loadBigImage(response.getImgUrl());
    }

    /**
     * Copies each text field through AppUtil.isNullString, then styles the type and status badges.
     * The Chinese prefixes are fixed labels joined to each value.
     */
    @SuppressLint("SetTextI18n")
    private void setData(PatentDetail patentDetail) {

        if (patentDetail == null) {
            return;
        }
        mingcheng.setText(AppUtil.isNullString(patentDetail.getMingcheng()));
        anjianzhuangtai.setText(AppUtil.isNullString(patentDetail.getAnjianzhuangtai()));
        shenqinghao.setText("申  请  号：" + AppUtil.isNullString(patentDetail.getShenqinghao()));
        nianfeiJiaofeiJzr.setText("缴费截止日∶" + AppUtil.isNullString(patentDetail.getPaymentDeadLine()));
        famingren.setText(AppUtil.isNullString(patentDetail.getFamingren()));
        sqr_name.setText(AppUtil.isNullString(patentDetail.getSqrName()));
        diyidailiren.setText(AppUtil.isNullString(patentDetail.getDiyidailiren()));
        dailijigoumingcheng.setText(AppUtil.isNullString(patentDetail.getDailijigoumingcheng()));
        shenqingri.setText("申请日期：" + AppUtil.isNullString(patentDetail.getShenqingri()));
        gonggaori.setText("公告日期：" + AppUtil.isNullString(patentDetail.getGonggaori()));
        gonggaohao.setText("公  告  号：" + AppUtil.isNullString(patentDetail.getAnnouncementNo()));
        shouquangonggaori.setText("授权日期：" + AppUtil.isNullString(patentDetail.getShouquangonggaori()));
        fenleihao.setText(AppUtil.isNullString(patentDetail.getMainClassNum()));
        dizhi.setText(AppUtil.isNullString(patentDetail.getAddress()));
        dizhiCurrent.setText(AppUtil.isNullString(patentDetail.getDizhiCurrent()));
        zhaiyao.setText(AppUtil.isNullString(patentDetail.getZhaiyao()));

        type.setText(AppUtil.isNullString(patentDetail.getType()));
        // Each known type gets its own text colour and background drawable. Any other type falls
        // back to the same style as 发明.
        if (TextUtils.equals(patentDetail.getType(), "发明")) {
            type.setBackgroundResource(R.drawable.one_co);
            type.setTextColor(Color.parseColor("#00D396"));
        } else if (TextUtils.equals(patentDetail.getType(), "实用")) {
            type.setTextColor(Color.parseColor("#FFA337"));
            type.setBackgroundResource(R.drawable.two_co);
        } else if (TextUtils.equals(patentDetail.getType(), "外观")) {
            type.setTextColor(Color.parseColor("#419AFF"));
            type.setBackgroundResource(R.drawable.three_co);
        } else {
            type.setBackgroundResource(R.drawable.one_co);
            type.setTextColor(Color.parseColor("#00D396"));
        }
        anjianzhuangtai.setText(patentDetail.getAnjianzhuangtai());
        // 有效 and 申请中 each get their own style, while 无效 and any unrecognised status share the
        // five_co style.
        if (TextUtils.equals(patentDetail.getAnjianzhuangtai(), "有效")) {
            anjianzhuangtai.setTextColor(Color.parseColor("#00D396"));
            anjianzhuangtai.setBackgroundResource(R.drawable.one_co);
        } else if (TextUtils.equals(patentDetail.getAnjianzhuangtai(), "无效")) {
            anjianzhuangtai.setTextColor(Color.parseColor("#606266"));
            anjianzhuangtai.setBackgroundResource(R.drawable.five_co);
        } else if (TextUtils.equals(patentDetail.getAnjianzhuangtai(), "申请中")) {
            anjianzhuangtai.setTextColor(Color.parseColor("#419AFF"));
            anjianzhuangtai.setBackgroundResource(R.drawable.three_co);
        } else {
            anjianzhuangtai.setTextColor(Color.parseColor("#606266"));
            anjianzhuangtai.setBackgroundResource(R.drawable.five_co);
        }

    }


    /**
     * Shows the cached monitored count only when signed in and non-zero, and caps the text. For
     * example, 150 becomes 99+, 7 stays 7, and 0 hides the badge.
     */
    private void setMonitorNum() {
        boolean login = UserInfoManager.getInstance().isLogin();
        // Count comes from the local cache that addMonitorSuccess and cancelSuccess adjust, not
        // from the detail response.
        int monitorPatentNum = UserInfoManager.getInstance().getMonitorPatentNum();
        String num = "";
        if (login) {
            if (monitorPatentNum != 0) {
                monitor_num.setVisibility(View.VISIBLE);
                if (monitorPatentNum > 99) {
                    num = "99+";
                } else {
                    num = "" + monitorPatentNum;
                }
            } else {
                monitor_num.setVisibility(View.GONE);
            }
        } else {
            monitor_num.setVisibility(View.GONE);
        }
        // The text is set on every path, so a hidden badge is also left with empty text.
        monitor_num.setText(num);
    }

    /**
     * Tries a full-size image first and falls back to the given URL on failure or when no
     * full-size form can be derived.
     */
    @SuppressLint("CheckResult")
    private void loadBigImage(String url) {
        // An empty or null URL leaves patent_logo unchanged.
        if (!TextUtils.isEmpty(url)) {
            String bigImageUrl = "";
            // The full-size URL is derived by removing every occurrence of _thumb, so a_thumb.png
            // becomes a.png. A URL without _thumb leaves bigImageUrl empty.
            int index = url.indexOf("_thumb");
            if (index != -1) {
                bigImageUrl = url.replace("_thumb", "");
            }
            // Handler on the calling thread's looper, used to move the fallback load out of
            // Glide's failure callback.
            Handler handler = new Handler();
            if (!TextUtils.isEmpty(bigImageUrl)) {
                Glide.with(this)
                        .load(bigImageUrl)
                        .listener(new RequestListener() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
                                // Posting lets the failure callback return before a second load
                                // into the same patent_logo begins. The fallback loads the
                                // original URL with the default logo placeholder and 8 dp rounded
                                // corners.
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        ImageLoaderPresenter.getInstance().
                                                loadRoundedImageCenterInside(PatentDetailActivity.this,
                                                        url,
                                                        R.drawable.home_companys_logo,
                                                        patent_logo,
                                                        BaseUtils.dp2px(8, PatentDetailActivity.this));
                                    }
                                });
                                // Returning false lets Glide finish its normal failure handling
                                // for the target.
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                                // Returning false lets Glide put the loaded image into patent_logo
                                // itself.
                                return false;
                            }
                        })
                        .into(patent_logo);
            } else {
                // No thumbnail marker, so the given URL is loaded directly in the same rounded
                // style.
                ImageLoaderPresenter.getInstance().
                        loadRoundedImageCenterInside(PatentDetailActivity.this,
                                url,
                                R.drawable.home_companys_logo,
                                patent_logo,
                                BaseUtils.dp2px(8, PatentDetailActivity.this));
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Back is handled before the null check so the page can still close when loading failed.
        if (v.getId() == R.id.back) {
            finishActivity(this);
            return;
        }
        // Every other action needs the loaded detail.
        if (response == null) {
            ToastUtil.toastShort("获取数据异常，请关闭页面重试");
            return;
        }

        boolean login = UserInfoManager.getInstance().isLogin();
        // The four name rows share one pattern. An empty name shows a toast. Otherwise
        // LookOverAllPatentActivity opens with the name as searchText, the patent id as key_id,
        // and searchType 0 for applicant, 1 inventor, 2 agent or 3 agency.
        if (v.getId() == R.id.famingren_group) {//发明人
            if (TextUtils.isEmpty(response.getFamingren())) {
                ToastUtil.toastShort("发明人名称为空");
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putString("searchText", response.getFamingren());
            bundle.putInt("searchType", 1);
            bundle.putString("key_id", response.getPatentId());
            IntentUtil.startActivity(this, LookOverAllPatentActivity.class, bundle);
        } else if (v.getId() == R.id.shenqingren) {//申请人
            if (TextUtils.isEmpty(response.getSqrName())) {
                ToastUtil.toastShort("申请人名称为空");
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putString("searchText", response.getSqrName());
            bundle.putInt("searchType", 0);
            bundle.putString("key_id", response.getPatentId());
            IntentUtil.startActivity(this, LookOverAllPatentActivity.class, bundle);
        } else if (v.getId() == R.id.dailiren) {//代理人
            if (TextUtils.isEmpty(response.getDiyidailiren())) {
                ToastUtil.toastShort("代理人名称为空");
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putString("searchText", response.getDiyidailiren());
            bundle.putInt("searchType", 2);
            bundle.putString("key_id", response.getPatentId());
            IntentUtil.startActivity(this, LookOverAllPatentActivity.class, bundle);
        } else if (v.getId() == R.id.dailijigou) {//代理机构
            if (TextUtils.isEmpty(response.getDailijigoumingcheng())) {
                ToastUtil.toastShort("代理机构名称为空");
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putString("searchText", response.getDailijigoumingcheng());
            bundle.putInt("searchType", 3);
            bundle.putString("key_id", response.getPatentId());
            IntentUtil.startActivity(this, LookOverAllPatentActivity.class, bundle);
        } else if (v.getId() == R.id.right_btn) {//申请购买
            if (login) {
                // The purchase request text embeds the patent name and application number.
                leavePhone("新禾专利申请APP中查看了专利，专利名:" + response.getMingcheng() + "，申请号:" + response.getShenqinghao() + "，要购买该专利！");
            } else {
                // Signed-out users get one-key login instead, and the LoginSuccess subscriber
                // reloads the page afterwards.
                login();
            }
        } else if (v.getId() == R.id.monitor_btn) {//加入或者取消智能监测
            if (login) {
                // The button text doubles as state. The add label adds by the patent id, while any
                // other text asks for confirmation before cancelling by the detail's own id. An
                // empty id does nothing.
                if (TextUtils.equals(monitorTV.getText().toString(), "加入智能监测")) {
                    //加入监测
                    if (!TextUtils.isEmpty(response.getPatentId())) {
                        addMonitor(response.getPatentId());
                    }
                } else {
                    //取消监测
                    if (!TextUtils.isEmpty(response.getId())) {
                        showDialog(response.getId());
                    }
                }
            } else {
                login();
            }
        } else if (v.getId() == R.id.monitor_ll) {//被监测的专利数量
            if (login) {
                IntentUtil.startActivity(this, PatentMonitorActivity.class);
            } else {
                login();
            }
        }
    }


    /**
     * 获取专利详情
     */
    private void getPatentDetail() {
        // The id is sent as a string. userId and memberId are added only for a non-empty member
        // id, so a signed-out request omits them. Each request gets a fresh short UUID.
        HashMap<String, Object> params = new HashMap<>();
        params.put("id", "" + id);//专利id
        String memberId = UserInfoManager.getInstance().getMemberId();
        if (!TextUtils.isEmpty(memberId)) {
            params.put("userId", memberId);
            params.put("memberId", memberId);
        }
        params.put("uuid", UUIDGenerator.getUUIDShort());

        // API：获取专利详情
        getPresent().getMonitorPatentDetail(this, params);
    }

    private void login() {
        //一键登录
        Bundle bundle = new Bundle();
        // Starts one-key login with an empty bundle.
        JVerificationManager.getInstance().oneKeyLogin(this, bundle);
    }

    /**
     * 提交购买该专利的需求
     */
    private void leavePhone(String need) {
        // Fixed action, visit_type and info_type values go with the mobile number read from
        // SpUtils under member_mobile, which defaults to empty when nothing is stored.
        HashMap<String, String> params = new HashMap<>();
        params.put("Action", "leavePhone");
        params.put("visit_type", "7");
        params.put("mobile", SpUtils.getInstance().getStringValue("member_mobile", ""));
        params.put("info_type", "5.00");
        params.put("need", need);
        getPresent().leavePhone(this, params);
    }

    /**
     * 添加监测
     */
    private void addMonitor(String ptOrTkIds) {
        // The request takes a list of ids, so the single patent id is wrapped in a one-element
        // list.
        List<String> ids = new ArrayList<>();
        ids.add(ptOrTkIds);
        HashMap<String, Object> params = new HashMap<>(4);
        params.put("monitorType", "patent");
        params.put("ptOrTkIds", ids);
        String memberId = UserInfoManager.getInstance().getMemberId();
        params.put("userId", memberId);
        params.put("memberId", memberId);
        getPresent().addMonitor(this, params);
    }

    /**
     * 取消监测
     */
    private void cancelMonitor(String id) {
        // Called only from the confirmation sheet's confirm action, with the id captured when the
        // sheet was shown.
        HashMap<String, Object> params = new HashMap<>();
        params.put("id", id);
        String memberId = UserInfoManager.getInstance().getMemberId();
        params.put("userId", memberId);
        params.put("memberId", memberId);
        getPresent().cancelMonitor(this, params);
    }


    @Override
    public void cancelSuccess() {
        // Resets the button and hides monitoring_tv, then decrements the cached count.
        monitorTV.setText("加入智能监测");
        monitoring_tv.setVisibility(View.GONE);
        int monitorPatentNum = UserInfoManager.getInstance().getMonitorPatentNum();
        UserInfoManager.getInstance().setMonitorPatentNum(monitorPatentNum - 1);
        // Posts flag 0 with this patent's application number. This activity subscribes to that
        // event, so the post also triggers its own reload.
        EventBus.getDefault().post(new MonitorPatentChangeEvent(response.getShenqinghao(), 0));

    }

    @Override
    public void addMonitorSuccess() {
        // Only a loaded detail supplies the application number posted below.
        if (response == null) {
            return;
        }
        // Flips the button, increments the cached count and posts flag 1. The reload triggered by
        // the matching event then sets monitoring_tv from the server status and the badge from the
        // cached count.
        monitorTV.setText("取消智能监测");
        int monitorPatentNum = UserInfoManager.getInstance().getMonitorPatentNum();
        UserInfoManager.getInstance().setMonitorPatentNum(monitorPatentNum + 1);
        EventBus.getDefault().post(new MonitorPatentChangeEvent(response.getShenqinghao(),
                1));
    }

    /**
     * 智能监测专利发生变化
     */
    @Subscribe
    public void monitorChange(MonitorPatentChangeEvent event) {
        // Reacts to changes posted by this or any other screen. Only an event whose trimmed
        // application number equals this patent's triggers a reload.
        if (response == null) {
            return;
        }
        if (TextUtils.equals(response.getShenqinghao(), event.getApplicationNo().trim())) {
            getPatentDetail();
        }
    }


    /**
     * 监测的专利数量更新
     */
    @Subscribe
    public void monitorNumChange(NumChangeEvent event) {
        // Recomputes the badge from the cached count in UserInfoManager.
        setMonitorNum();
    }

    /**
     * 确认取消监测的弹窗
     */
    private void showDialog(String ids) {

        // A reference is kept so onDestroy can dismiss the dialog. Only the most recent dialog is
        // tracked.
        bottomSheetDialog = new MyBottomSheetDialog().show(this, "确定取消该专利监测服务？", () -> cancelMonitor(ids));

    }

    /**
     * Refetches after login so the request carries the member id and the monitor status reflects
     * the signed-in user.
     */
    @Subscribe
    public void loginSuccess(LoginSuccess event) {
        //登录成功刷新界面
        getPatentDetail();
    }


    @Override
    protected void onDestroy() {
        // Dismisses the dialog so it does not outlive the activity.
        if (bottomSheetDialog != null) {
            bottomSheetDialog.dismiss();
        }
        // Removes the subscription made in getLayoutId before the base teardown.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
