/*
 * Hosts the app's five bottom tabs, each a fragment held by a FragmentTabAdapter that swaps them
 * inside containerContent. Taps on the tab layouts, an "index" extra on a new intent and
 * ChangeBottomTabEvent posts from EventBus all go through setCurrentFragment. The adapter's
 * tab-change callback then clears every tab's selected state, selects the active one and sets the
 * status bar style for it. A tap on the third tab launches a service screen instead of switching
 * fragments. The EventBus subscription opened while fetching the layout is closed in onDestroy,
 * and a back press exits the whole app only when repeated within two seconds.
 */
package com.mellevex.app;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.mellevex.app.adapters.FragmentTabAdapter;
import com.mellevex.app.fragments.ChatFragment;
import com.mellevex.app.fragments.EmptyFragment;
import com.mellevex.app.fragments.HomeFragment;
import com.mellevex.app.fragments.IntegratedServicesFragment;
import com.mellevex.app.fragments.MyFragment;
import com.mellevex.app.jverification.JVerificationManager;
import com.mellevex.app.util.ServiceJumpUtil;
import com.raldevan.base.app.BaseApplication;
import com.raldevan.base.app.base.BaseActivity;
import com.raldevan.base.app.events.ChangeBottomTabEvent;
import com.raldevan.base.app.utils.ToastUtil;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.jetbrains.annotations.NotNull;

public class MainActivity extends BaseActivity implements View.OnClickListener {
    private FragmentTabAdapter tabAdapter;
    private TextView tvTabOne, tvTabTwo, tvTabThree,tvTabFour,tvTabFive;
    private ImageView ivTabOne, ivTabTwo, ivTabThree, ivTabFour, ivTabFive;
    /**
     * Time in milliseconds of the last back press that showed the exit hint; it starts at 0, so
     * the first press always falls outside the two-second window.
     */
    private long firstTime;

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {

    }

    @Override
    protected int getLayoutId() {
        BaseActivity.setStatusBarColorWhite(MainActivity.this);
        // Registers this activity so changeTab receives ChangeBottomTabEvent; onDestroy removes
        // the registration.
        EventBus.getDefault().register(this);
        return R.layout.activity_main;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        tvTabOne = findViewById(R.id.tvTabOne);
        tvTabTwo = findViewById(R.id.tvTabTwo);
        tvTabThree = findViewById(R.id.tvTabThree);
        tvTabFour = findViewById(R.id.tvTabFour);
        tvTabFive = findViewById(R.id.tvTabFive);
        ivTabOne = findViewById(R.id.ivTabOne);
        ivTabTwo = findViewById(R.id.ivTabTwo);
        ivTabThree = findViewById(R.id.ivTabThree);
        ivTabFour = findViewById(R.id.ivTabFour);
        ivTabFive = findViewById(R.id.ivTabFive);
        // The list order fixes the tab indices used everywhere else: 0 HomeFragment, 1
        // IntegratedServicesFragment, 2 EmptyFragment, 3 ChatFragment, 4 MyFragment.
        ArrayList<Fragment> list = new ArrayList<>();
        list.add(HomeFragment.newInstance());
        list.add(IntegratedServicesFragment.newInstance());
        list.add(EmptyFragment.newInstance());
        list.add(ChatFragment.newInstance());
        list.add(MyFragment.newInstance());
        tabAdapter = new FragmentTabAdapter(this, list, R.id.containerContent);
        initListener();
        // Tab one's label and icon are marked selected directly here rather than through
        // OnTabChanged.
        tvTabOne.setSelected(true);
        ivTabOne.setSelected(true);

        //一键登录预取号
        JVerificationManager.getInstance().preLogin(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Bundle extras = intent.getExtras();
        if (extras != null) {
            // A missing "index" extra falls back to 0, so an intent that has other extras but no
            // index returns the user to the first tab.
            int index = extras.getInt("index", 0);
            tabAdapter.setCurrentFragment(index);
        }
    }

    protected void initListener() {
        findViewById(R.id.llTabOne).setOnClickListener(this);
        findViewById(R.id.llTabTwo).setOnClickListener(this);
        findViewById(R.id.llTabThree).setOnClickListener(this);
        findViewById(R.id.llTabFour).setOnClickListener(this);
        findViewById(R.id.llTabFive).setOnClickListener(this);
        tabAdapter.setOnTabChangeListener(new FragmentTabAdapter.OnTabChangeListener() {
            @Override
            public void OnTabChanged(int index) {
                // All ten flags are cleared first so exactly one label and icon pair stays
                // selected. Index 2 leaves the status bar as it was, and an index outside 0 to 4
                // leaves every tab unselected.
                tvTabOne.setSelected(false);
                ivTabOne.setSelected(false);
                tvTabTwo.setSelected(false);
                ivTabTwo.setSelected(false);
                tvTabThree.setSelected(false);
                ivTabThree.setSelected(false);
                tvTabFour.setSelected(false);
                ivTabFour.setSelected(false);
                tvTabFive.setSelected(false);
                ivTabFive.setSelected(false);
                switch (index) {
                    case 0:
                        BaseActivity.setStatusBarWhiteColor(MainActivity.this);
                        tvTabOne.setSelected(true);
                        ivTabOne.setSelected(true);
                        break;
                    case 1:
                        BaseActivity.setStatusBarGreenColor(MainActivity.this);
                        tvTabTwo.setSelected(true);
                        ivTabTwo.setSelected(true);
                        break;
                    case 2:
                        tvTabThree.setSelected(true);
                        ivTabThree.setSelected(true);
                        break;
                    case 3:
                        BaseActivity.setStatusBarTransparentColor(MainActivity.this);
                        tvTabFour.setSelected(true);
                        ivTabFour.setSelected(true);
                        break;
                    case 4:
                        BaseActivity.setStatusBarTransparentColor(MainActivity.this);
                        tvTabFive.setSelected(true);
                        ivTabFive.setSelected(true);
                        break;
                }
            }
        });
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        // Tabs 0, 1, 3 and 4 switch fragments. The third layout calls ServiceJumpUtil.jumpPatent
        // with 0 instead, so the fragment at index 2 is reached only through an index from an
        // intent or an event.
        switch (v.getId()) {
            case R.id.llTabOne:
                tabAdapter.setCurrentFragment(0);
                break;
            case R.id.llTabTwo:
                tabAdapter.setCurrentFragment(1);
                break;
            case R.id.llTabThree:
                ServiceJumpUtil.jumpPatent(this, 0);
                break;
            case R.id.llTabFour:
                tabAdapter.setCurrentFragment(3);
                break;
            case R.id.llTabFive:
                BaseActivity.setStatusBarTransparentColor(MainActivity.this);
                tabAdapter.setCurrentFragment(4);
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Example: a press at 10000 ms sets firstTime to 10000. A second press at 11500 ms gives
        // 1500, under 2000, so the app exits. A press at 12500 ms instead shows the hint again and
        // restarts the window.
        long secondTime = System.currentTimeMillis();
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (secondTime - firstTime < 2000) {
                BaseApplication.exitApp();
            } else {
                ToastUtil.toastShort("再按一次退出应用");
                firstTime = System.currentTimeMillis();
            }
            // Returning true consumes every back key, so the default handler never finishes this
            // activity.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Subscribe
    public void changeTab(ChangeBottomTabEvent event) {
        // The event's index is passed to the adapter without a range check.
        tabAdapter.setCurrentFragment(event.getIndex());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onSaveInstanceState(@NonNull @NotNull Bundle outState) {
        // 不调用父类实现，不保存状态
    }
}
