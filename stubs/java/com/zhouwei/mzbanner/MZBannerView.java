// Stand-in for MZBannerView: a ViewPager banner with indicator dots and an optional timed loop.
package com.zhouwei.mzbanner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zhouwei.mzbanner.holder.MZHolderCreator;
import com.zhouwei.mzbanner.holder.MZViewHolder;

import java.util.ArrayList;
import java.util.List;

public class MZBannerView<T> extends RelativeLayout {
    private final ViewPager viewPager;
    private final LinearLayout indicatorContainer;
    private final List<ImageView> dots = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable advance = this::step;
    private List<View> pages = new ArrayList<>();
    private int unSelectRes;
    private int selectRes;
    private boolean canLoop = true;
    private int delayedTime = 3000;
    private BannerPageClickListener pageClickListener;

    public interface BannerPageClickListener {
        void onPageClick(View view, int position);
    }

    public MZBannerView(Context context) {
        this(context, null);
    }

    public MZBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        viewPager.setId(View.generateViewId());
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectDot(position);
            }
        });

        RelativeLayout indicatorParent = new RelativeLayout(context);
        LayoutParams parentParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        parentParams.addRule(ALIGN_PARENT_BOTTOM);
        addView(indicatorParent, parentParams);

        indicatorContainer = new LinearLayout(context);
        indicatorContainer.setGravity(Gravity.CENTER_VERTICAL);
        LayoutParams containerParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        containerParams.addRule(CENTER_HORIZONTAL);
        indicatorParent.addView(indicatorContainer, containerParams);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public void setPages(List<T> data, MZHolderCreator creator) {
        final List<View> views = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            MZViewHolder holder = creator.createViewHolder();
            View page = holder.createView(getContext());
            holder.onBind(getContext(), i, data.get(i));
            int position = i;
            page.setOnClickListener(v -> {
                if (pageClickListener != null) {
                    pageClickListener.onPageClick(v, position);
                }
            });
            views.add(page);
        }
        pages = views;
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // Exactly one pager page per item here; the library's looping adapter reports many
                // times the item count, so manual swipes there run on past the last page, while
                // here they stop at both ends.
                return views.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(views.get(position));
                return views.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        viewPager.setCurrentItem(0, false);
        buildDots();
    }

    public void setIndicatorVisible(boolean visible) {
        indicatorContainer.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setIndicatorRes(int unSelectRes, int selectRes) {
        this.unSelectRes = unSelectRes;
        this.selectRes = selectRes;
        buildDots();
    }

    public void setCanLoop(boolean canLoop) {
        this.canLoop = canLoop;
        if (!canLoop) {
            pause();
        }
    }

    public void setDelayedTime(int delayedTime) { this.delayedTime = delayedTime; }

    // Drops any pending step first, so repeated calls never run two loops.
    public void start() {
        pause();
        if (canLoop && pages.size() > 1) {
            handler.postDelayed(advance, delayedTime);
        }
    }

    public void pause() { handler.removeCallbacks(advance); }

    private void step() {
        if (pages.size() > 1) {
            int next = (viewPager.getCurrentItem() + 1) % pages.size();
            // From the last page this jumps straight back to page 0 without animation; the
            // library's looping pager keeps scrolling forward onto the next copy of the first
            // page.
            viewPager.setCurrentItem(next, next != 0);
        }
        handler.postDelayed(advance, delayedTime);
    }

    public void setBannerPageClickListener(BannerPageClickListener listener) { pageClickListener = listener; }

    public LinearLayout getIndicatorContainer() { return indicatorContainer; }

    public ViewPager getViewPager() { return viewPager; }

    private void buildDots() {
        indicatorContainer.removeAllViews();
        dots.clear();
        int margin = Math.round(4 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < pages.size(); i++) {
            ImageView dot = new ImageView(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.setMargins(margin, margin, margin, margin);
            indicatorContainer.addView(dot, params);
            dots.add(dot);
        }
        selectDot(viewPager.getCurrentItem());
    }

    private void selectDot(int position) {
        for (int i = 0; i < dots.size(); i++) {
            dots.get(i).setImageResource(i == position ? selectRes : unSelectRes);
        }
    }
}
