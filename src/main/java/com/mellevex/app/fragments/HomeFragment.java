package com.mellevex.app.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.mellevex.app.R;
import com.mellevex.app.activities.MallActivity;
import com.mellevex.app.activities.MessageCenterActivity;
import com.mellevex.app.activities.PatentSearchActivity;
import com.mellevex.app.adapters.HomeRecommendAdapter;
import com.mellevex.app.bean.AppVersion;
import com.mellevex.app.bean.BannerInfo;
import com.mellevex.app.bean.HomeRecommend;
import com.mellevex.app.bean.HomeRecommendItem;
import com.mellevex.app.bean.HomeRecommendResult;
import com.mellevex.app.bean.MallDetailBean;
import com.mellevex.app.jverification.JVerificationManager;
import com.mellevex.app.manager.UserInfoManager;
import com.mellevex.app.mvp.present.HomePresent;
import com.mellevex.app.mvp.view.HomeView;
import com.mellevex.app.util.BannerJumpUtil;
import com.mellevex.app.util.MallDetailJumpUtil;
import com.mellevex.app.util.ServiceJumpUtil;
import com.mellevex.app.view.AppUpdateDialog;
import com.mellevex.app.view.CustomLoadMoreView;
import com.mellevex.app.view.MyBottomSheetDialog;
import com.raldevan.base.app.app.ProjectInit;
import com.raldevan.base.app.events.LoginOut;
import com.raldevan.base.app.events.LoginSuccess;
import com.raldevan.base.app.events.ReadMsgEvent;
import com.raldevan.base.app.events.ReceiveMsgEvent;
import com.raldevan.base.app.image.ImageLoaderPresenter;
import com.raldevan.base.app.listener.OnMultiClickListener;
import com.raldevan.base.app.mvp.MvpFragment;
import com.raldevan.base.app.statusbar.StatusBarUtil;
import com.raldevan.base.app.utils.Arith;
import com.raldevan.base.app.utils.BaseUtils;
import com.raldevan.base.app.utils.DensityUtil;
import com.raldevan.base.app.utils.IntentUtil;
import com.raldevan.base.app.utils.JsonUtil;
import com.raldevan.base.app.utils.MyLog;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.zhouwei.mzbanner.MZBannerView;
import com.zhouwei.mzbanner.holder.MZHolderCreator;
import com.zhouwei.mzbanner.holder.MZViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.jetbrains.annotations.NotNull;

/**
 * description:首页
 */

public class HomeFragment extends MvpFragment<HomeView, HomePresent> implements HomeView {

    private MZBannerView mMZBanner;
    private LinearLayout banner_layout, home_search_layout;
    private TextView message_num;
    private RecyclerView recyclerView;
    private HomeRecommendAdapter mAdapter;
    private int mNextRequestPage = 1;
    private SmartRefreshLayout smartRefreshLayout;
    private boolean hasMore;
    private int totalScrollY = 0;
    private ImageView back_top_iv, top_logo_iv;
    private final int maxDistance = DensityUtil.dp2px(ProjectInit.getApplicationContext(), 50);
    private long lastSyncTime = 0;

    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    @Override
    protected int getLayoutId() {
        EventBus.getDefault().register(this);
        return R.layout.fragment_home;
    }

    @Override
    protected void initView(View view) {
        //填充状态栏
        view.findViewById(R.id.top_layout).setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, StatusBarUtil.getStatusBarHeight(getActivity())));
        message_num = view.findViewById(R.id.message_num);
        top_logo_iv = view.findViewById(R.id.top_logo_iv);
        view.findViewById(R.id.home_scan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        home_search_layout = view.findViewById(R.id.home_search_layout);
        smartRefreshLayout = view.findViewById(R.id.smartRefreshLayout);
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                getReFresh();
            }
        });
        recyclerView = view.findViewById(R.id.base_recyclerView);
        mAdapter = new HomeRecommendAdapter(getActivity(), null);
        mAdapter.setLoadMoreView(new CustomLoadMoreView());
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                if (hasMore) {
                    hasMore = false;
                } else {
                    mAdapter.loadMoreEnd();
                }
            }
        }, recyclerView);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(mAdapter);
        mAdapter.disableLoadMoreIfNotFullPage();
        mAdapter.setPreLoadNumber(5);
        initHeadView();
        mAdapter.setOnItemChildClick(new HomeRecommendAdapter.OnItemChildClick() {
            @Override
            public void onItemClick(HomeRecommend data, int type) {
                MallDetailBean bean = new MallDetailBean();
                if (type == 0) {
                    bean.setId(data.getReg_no());
                    bean.setNo(data.getReg_no());
                    bean.setLogo(data.getLogo_path());
                    bean.setType("Brand");
                    bean.setName(data.getName());
                } else {
                    bean.setId(data.getId());
                    bean.setNo(data.getNo());
                    bean.setLogo(data.getImg());
                    bean.setType("Patent");
                    bean.setName(data.getTitle());
                }
                MallDetailJumpUtil.jumpMailDetail(getActivity(), bean);
            }

            @Override
            public void queryPrice(HomeRecommend data, int type) {
                boolean isLogin = UserInfoManager.getInstance().isLogin();
                String phone = UserInfoManager.getInstance().getPhone();
                if (type == 0) {
                    if (isLogin) {
                        leavePhone(data, phone, type);
                    } else {
                        login();
                    }
                } else if (type == 1) {
                    if (isLogin) {
                        leavePhone(data, phone, type);
                    } else {
                        String title;
                        if (!TextUtils.isEmpty(data.getPrice()) && !TextUtils.equals(Arith.rvZeroAndDot(data.getPrice()), "0")) {
                            title = "立即砍价";
                        } else {
                            title = "查询价格";
                        }
                        showPriceDialog(data, title, type);
                    }
                }

            }

            @Override
            public void contactSeller(HomeRecommend data, int type) {
                boolean isLogin = UserInfoManager.getInstance().isLogin();
                String phone = UserInfoManager.getInstance().getPhone();
                if (type == 0) {
                    if (isLogin) {
                        leavePhone(data, phone, type);
                    } else {
                        showContactSellerDialog(data, type);
                    }
                } else if (type == 1) {
                    if (isLogin) {
                        leavePhone(data, phone, type);
                    } else {
                        showContactSellerDialog(data, type);
                    }
                }
            }

            @Override
            public void onItemAdv(int type) {
                boolean isLogin = UserInfoManager.getInstance().isLogin();
                String phone = UserInfoManager.getInstance().getPhone();
                if (isLogin) {
                    leavePhone(null, phone, type);
                } else {
                    login();
                }
            }

            @Override
            public void more() {
                Bundle bundle = new Bundle();
                bundle.putInt("selectIndex", 1);
                IntentUtil.startActivity(getActivity(), MallActivity.class, bundle);
            }
        });
        back_top_iv = view.findViewById(R.id.back_top_iv);
        back_top_iv.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                recyclerView.scrollToPosition(0);
                top_logo_iv.setVisibility(View.VISIBLE);
                home_search_layout.setAlpha(0.0f);
                top_logo_iv.setAlpha(1f);
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NotNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NotNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                totalScrollY += dy;
                if (totalScrollY <= 0) {
                    home_search_layout.setAlpha(0.0f);
                    top_logo_iv.setAlpha(1f);
                    top_logo_iv.setVisibility(View.VISIBLE);
                } else if (totalScrollY <= maxDistance) {
                    home_search_layout.setAlpha(totalScrollY / (maxDistance * 1.0f));
                    top_logo_iv.setVisibility(View.GONE);
                } else {
                    home_search_layout.setAlpha(1.0f);
                    top_logo_iv.setVisibility(View.GONE);
                    top_logo_iv.setAlpha(0f);
                }
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (layoutManager == null) {
                    return;
                }
                int firstPosition = layoutManager.findFirstVisibleItemPosition();
                View firstView = layoutManager.findViewByPosition(firstPosition);
                if (firstView != null) {
                    if (firstPosition * firstView.getHeight() - firstView.getTop() != 0) {
                        back_top_iv.setVisibility(View.VISIBLE);
                    } else {
                        back_top_iv.setVisibility(View.GONE);
                        home_search_layout.setAlpha(0.0f);
                        top_logo_iv.setAlpha(1f);
                        top_logo_iv.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        home_search_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                IntentUtil.startActivity(getActivity(), PatentSearchActivity.class);
            }
        });
        view.findViewById(R.id.message_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserInfoManager.getInstance().isLogin()) {
                    IntentUtil.startActivity(getActivity(), MessageCenterActivity.class);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("type", "type");
                    bundle.putString("content", "content");
                    JVerificationManager.getInstance().oneKeyLoginFragment(getActivity(), HomeFragment.this, bundle);
                }
            }


        });
    }


    private void initHeadView() {
        View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.header_recommend, null);
        banner_layout = headerView.findViewById(R.id.banner_layout);
        mMZBanner = headerView.findViewById(R.id.banner);
        headerView.findViewById(R.id.attach_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ServiceJumpUtil.jumpPatent(getActivity(), 0);
            }
        });
        headerView.findViewById(R.id.contractLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putInt("selectIndex", 1);
                IntentUtil.startActivity(getActivity(), MallActivity.class, bundle);

            }
        });
        headerView.findViewById(R.id.patent_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putInt("selectIndex", 1);
                IntentUtil.startActivity(getActivity(), PatentSearchActivity.class, bundle);
            }
        });
        headerView.findViewById(R.id.adv_image).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                consultingDialog(1);
            }
        });
        mAdapter.setHeaderView(headerView);
    }

    private void login() {
        Bundle bundle = new Bundle();
        JVerificationManager.getInstance().oneKeyLoginFragment(getActivity(), HomeFragment.this, bundle);
    }

    @Override
    public HomePresent createPresent() {
        return new HomePresent();
    }

    @Override
    public void getNetData() {
        checkUpdate();
        getReFresh();
    }

    private void getReFresh() {
        getBannerTopList();
        loadData(true);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                unReadMsgCount();
            }
        }, 1000);
    }


    private void initBanner(List<BannerInfo> carouselList) {
        if (carouselList == null || carouselList.isEmpty()) {
            banner_layout.setVisibility(View.GONE);
            return;
        }
        banner_layout.setVisibility(View.VISIBLE);
        mMZBanner.setIndicatorVisible(true);
        int width = mMZBanner.getWidth();
        MyLog.d("=====width===>:" + width);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, (int) (width * 0.554));
        layoutParams.setMargins(0, DensityUtil.dp2px(getActivity(), 10), 0, 0);
        banner_layout.setLayoutParams(layoutParams);
        mMZBanner.setIndicatorRes(R.drawable.indicator_normal, R.drawable.indicator_cur);
        mMZBanner.setCanLoop(true);
        mMZBanner.setDelayedTime(6000);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ((RelativeLayout) mMZBanner.getIndicatorContainer().getParent()).getLayoutParams();
        params.setMargins(0, 0, 0, 10);
        mMZBanner.setBannerPageClickListener(new MZBannerView.BannerPageClickListener() {
            @Override
            public void onPageClick(View view, int i) {
                BannerInfo info = carouselList.get(i);
                BannerJumpUtil.bannerJump(getActivity(), info);
            }
        });
        mMZBanner.setPages(carouselList, new MZHolderCreator<BannerViewHolder>() {
            @Override
            public BannerViewHolder createViewHolder() {
                return new BannerViewHolder();
            }
        });
        mMZBanner.start();
    }

    public static class BannerViewHolder implements MZViewHolder<BannerInfo> {
        private ImageView mImageView;

        @Override
        public View createView(Context context) {
            // 返回页面布局
            View view = LayoutInflater.from(context).inflate(R.layout.banner_item, null);
            mImageView = view.findViewById(R.id.banner_image);
            return view;
        }

        @Override
        public void onBind(Context context, int i, BannerInfo data) {
            ImageLoaderPresenter.getInstance().loadRoundedImage((Activity) context, data.getImgUrl(), R.color.banner_placeholder, mImageView, BaseUtils.dp2px(8, context));

        }
    }

    private void getBannerTopList() {
        Map<String, String> map = new ArrayMap<>();
        map.put("appCode", "3");
        getPresent().getBannerTopList(map);
    }

    //读取消息未读数
    private void unReadMsgCount() {
        String memberId = UserInfoManager.getInstance().getMemberId();
        if (TextUtils.isEmpty(memberId)) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("userId", memberId);
        map.put("memberId", "" + memberId);
        getPresent().unReadMsgCount(getActivity(), map);
    }

    @Override
    public void getBannerTopList(List<BannerInfo> response) {
        smartRefreshLayout.finishRefresh();
        initBanner(response);
    }

    @Override
    public void getFailed(String errorMsg) {
        smartRefreshLayout.finishRefresh();
    }

    @Override
    public void unReadMsgCountSuccess(double response) {
        try {
            if (response <= 0) {
                message_num.setVisibility(View.GONE);
            } else {
                String countStr;
                if (response > 99) {
                    countStr = "99+";
                } else {
                    long count = (long) response;
                    countStr = count + "";
                }
                message_num.setText(countStr);
                message_num.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mMZBanner != null) {
            mMZBanner.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mMZBanner != null) {
            mMZBanner.start();
        }
    }

    @Subscribe
    public void loginLoginSuccess(LoginSuccess loginSuccess) {
        mAdapter.notifyDataSetChanged();
        unReadMsgCount();
    }

    @Subscribe
    public void loginLoginOut(LoginOut loginOut) {
        mAdapter.notifyDataSetChanged();
        message_num.setText("");
        message_num.setVisibility(View.GONE);
    }

    @Subscribe
    public void receiveMsgEvent(ReceiveMsgEvent event) {
        synUnReadMsgCount();
    }

    private synchronized void synUnReadMsgCount() {
        long now = System.currentTimeMillis();
        long second = (now - lastSyncTime) / 1000;
        if (second > 3) {
            lastSyncTime = System.currentTimeMillis();
            unReadMsgCount();
        }
    }

    @Subscribe
    public void readMsg(ReadMsgEvent event) {
        message_num.setText("");
        message_num.setVisibility(View.GONE);
    }

    private void loadData(boolean isFirst) {
        getPatentList(isFirst);
    }

    private void getBrandList(final boolean isRefresh) {
        if (isRefresh) {
            mNextRequestPage = 1;
            mAdapter.setEnableLoadMore(false);
        }
        Map<String, String> map = new HashMap<>();
        map.put("Action", "brandList");
        map.put("page_size", 20 + "");
        map.put("page", mNextRequestPage + "");
        MyLog.d("=====json======>:" + JsonUtil.map2json(map));
        getPresent().getBrandList(map, isRefresh);
    }

    @Override
    public void getBrandList(HomeRecommendResult response, boolean isRefresh) {
        smartRefreshLayout.finishRefresh();
        mAdapter.setEnableLoadMore(true);
        if (response == null) {
            mAdapter.loadMoreFail();
            hasMore = false;
            return;
        }
        List<HomeRecommend> list = response.getBrands();
        if (list == null) {
            mAdapter.loadMoreEnd();
            hasMore = false;
            return;
        }
        MyLog.d("====list.size() <===>" + list.size());
        for (HomeRecommend recommend : list) {
            recommend.setItemType(0);
        }
        hasMore = false;
        mAdapter.loadMoreEnd();
        if (isRefresh) {
            mAdapter.setNewData(wrapData(list, 0));
        } else {
            mAdapter.addData(wrapData(list, 0));
        }
        mNextRequestPage++;
    }

    private List<HomeRecommendItem> wrapData(List<HomeRecommend> list, int type) {
        List<HomeRecommendItem> listItem = new ArrayList<>();
        int itemCount = 0;
        if (list.size() % 2 == 0) {
            itemCount = list.size() / 2;
        } else {
            itemCount = list.size() / 2 + 1;
        }
        for (int i = 0; i < itemCount; i++) {
            HomeRecommendItem item = new HomeRecommendItem();
            item.setItemType(type);
            item.setLeft(list.get(i * 2));
            if (i * 2 + 1 < list.size()) {
                item.setRight(list.get(i * 2 + 1));
            }
            listItem.add(item);
        }
        return listItem;
    }


    private void getPatentList(final boolean isRefresh) {
        if (isRefresh) {
            mNextRequestPage = 1;
            mAdapter.setEnableLoadMore(false);
        }
        Map<String, String> map = new HashMap<>();
        map.put("Action", "patentList");
        map.put("page_size", 20 + "");
        map.put("page", mNextRequestPage + "");
        MyLog.d("=====json======>:" + JsonUtil.map2json(map));
        getPresent().getPatentList(map, isRefresh);
    }

    @Override
    public void getPatentList(HomeRecommendResult response, boolean isRefresh) {
        smartRefreshLayout.finishRefresh();
        mAdapter.loadMoreComplete();
        if (response == null) {
            mAdapter.loadMoreFail();
            hasMore = false;
            return;
        }
        List<HomeRecommend> list = response.getPatents();
        if (list == null) {
            mAdapter.loadMoreEnd();
            hasMore = false;
            return;
        }
        if (list.size() < 30) {
            hasMore = false;
            mAdapter.loadMoreEnd();
        } else {
            mAdapter.loadMoreComplete();
            hasMore = true;
        }
        if (isRefresh) {
            mAdapter.setNewData(wrapData(list, 1));
        } else {
            mAdapter.addData(wrapData(list, 1));
        }
        mNextRequestPage++;
    }

    private void leavePhone(HomeRecommend data, String phoneNumber, int type) {
        String remark = "";
        String infoType = "";
        if (type == 0) {
            //品牌
            if (data != null) {
                remark = "云帆专利申请APP中查看了商标," + "商标名称:" + data.getName() + ",注册号:" + data.getReg_no();
            }
            infoType = "1.00";
        } else {
            if (data != null) {
                remark = "云帆专利申请APP中查看了专利," + "专利名称:" + data.getTitle() + ",申请号:" + data.getNo();
            } else {
                remark = " 云帆专利申请APP，用户查询能否申请专利！";
            }
            infoType = "5.00";
        }

        Map<String, String> map1 = new HashMap<>();
        map1.put("Action", "leavePhone");
        map1.put("visit_type", "7");
        map1.put("mobile", phoneNumber);
        map1.put("info_type", infoType);
        map1.put("need", remark);
        getPresent().leavePhone(getActivity(), map1);
    }

    private void showPriceDialog(HomeRecommend data, String title, int type) {
        MyBottomSheetDialog dialog = new MyBottomSheetDialog();
        dialog.getPriceDialog(getActivity(), title, new MyBottomSheetDialog.OnSureBack() {
            @Override
            public void onSure(String telephone) {
                leavePhone(data, telephone, type);
            }
        });
    }

    private void showContactSellerDialog(HomeRecommend data, int type) {
        MyBottomSheetDialog dialog = new MyBottomSheetDialog();
        dialog.contactSellerDialog(getActivity(), new MyBottomSheetDialog.OnSureBack() {
            @Override
            public void onSure(String telephone) {
                leavePhone(data, telephone, type);
            }
        });
    }


    private void checkUpdate() {
        if (getActivity() == null) {
            return;
        }
        Map<String, Object> map1 = new HashMap<>();
        map1.put("appPort", "1");
        map1.put("appCode", "3");
        map1.put("copyrightNo", BaseUtils.getVersionName(getActivity()));
        getPresent().getVersion(getActivity(), map1);
    }

    @Override
    public void getVersionSuccess(AppVersion response) {
        if (response.getUpdateType() != 0) {
            if (getActivity() != null) {
                AppUpdateDialog updateDialog = new AppUpdateDialog(getActivity());
                updateDialog.show();
                updateDialog.setData(response);
            }

        }
    }


    private void consultingDialog(int type) {
        MyBottomSheetDialog dialog = new MyBottomSheetDialog();
        dialog.consultingDialog(getActivity(), type, new MyBottomSheetDialog.OnSureBack() {
            @Override
            public void onSure(String telephone) {
                leavePhone(null, telephone, type);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
