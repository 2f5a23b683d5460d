/*
 * Binds each HomeRecommendItem to a row of two cards of the same category. convert shows the
 * header section only on the first row, wires the advert and more views, and fills both cards
 * through bindCard with the row's itemType. Every tap goes to the one OnItemChildClick callback,
 * which must be set before any tap because the listeners call it without a null check.
 */
package com.mellevex.app.adapters;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mellevex.app.R;
import com.mellevex.app.bean.HomeRecommend;
import com.mellevex.app.bean.HomeRecommendItem;
import com.raldevan.base.app.image.ImageLoaderPresenter;
import com.raldevan.base.app.utils.Arith;
import com.raldevan.base.app.utils.BaseUtils;

import java.util.List;

/**
 * 首页推荐：每行左右两张卡片（type 0 商标，1 专利），第一行上方是广告图与“更多”
 */
public class HomeRecommendAdapter extends BaseQuickAdapter<HomeRecommendItem, BaseViewHolder> {
    private final Activity activity;
    private OnItemChildClick onItemChildClick;

    public interface OnItemChildClick {
        void onItemClick(HomeRecommend data, int type);

        void queryPrice(HomeRecommend data, int type);

        void contactSeller(HomeRecommend data, int type);

        void onItemAdv(int type);

        void more();
    }

    public HomeRecommendAdapter(Activity activity, List<HomeRecommendItem> data) {
        super(R.layout.item_home_recommend, data);
        this.activity = activity;
    }

    public void setOnItemChildClick(OnItemChildClick onItemChildClick) {
        this.onItemChildClick = onItemChildClick;
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeRecommendItem item) {
        int type = item.getItemType();
        // Position comes from indexOf on the data list; setGone also hides the header again on
        // recycled rows.
        helper.setGone(R.id.recommend_section, getData().indexOf(item) != 0);
        helper.getView(R.id.recommend_adv).setOnClickListener(v -> onItemChildClick.onItemAdv(type));
        helper.getView(R.id.recommend_more).setOnClickListener(v -> onItemChildClick.more());
        bindCard(helper.getView(R.id.recommend_left), item.getLeft(), type);
        bindCard(helper.getView(R.id.recommend_right), item.getRight(), type);
    }

    private void bindCard(View card, HomeRecommend data, int type) {
        if (data == null) {
            // INVISIBLE rather than GONE keeps the empty card's space, so the other card keeps its
            // place in the row.
            card.setVisibility(View.INVISIBLE);
            return;
        }
        card.setVisibility(View.VISIBLE);
        String price = data.getPrice();
        // A price counts only when it is non-empty and its rvZeroAndDot form is not "0". Otherwise
        // the card shows 面议 and the button reads 查询价格 instead of 立即砍价.
        boolean priced = !TextUtils.isEmpty(price) && !TextUtils.equals(Arith.rvZeroAndDot(price), "0");
        ((TextView) card.findViewById(R.id.card_name)).setText(type == 0 ? data.getName() : data.getTitle());
        ((TextView) card.findViewById(R.id.card_no)).setText(type == 0 ? data.getReg_no() : data.getNo());
        ((TextView) card.findViewById(R.id.card_price)).setText(priced ? "¥" + Arith.rvZeroAndDot(price) : "面议");
        TextView priceBtn = card.findViewById(R.id.card_query_price);
        priceBtn.setText(priced ? "立即砍价" : "查询价格");
        // Type 0 cards use the brand fields name, reg_no and logo_path, and other types use title,
        // no and img; the image gets 4 dp rounded corners.
        ImageLoaderPresenter.getInstance().loadRoundedImage(activity, type == 0 ? data.getLogo_path() : data.getImg(),
                R.color.banner_placeholder, card.findViewById(R.id.card_image), BaseUtils.dp2px(4, activity));
        // Each callback gets this card's data and the row type, so the handler can tell brand from
        // patent.
        card.setOnClickListener(v -> onItemChildClick.onItemClick(data, type));
        priceBtn.setOnClickListener(v -> onItemChildClick.queryPrice(data, type));
        card.findViewById(R.id.card_contact).setOnClickListener(v -> onItemChildClick.contactSeller(data, type));
    }
}
