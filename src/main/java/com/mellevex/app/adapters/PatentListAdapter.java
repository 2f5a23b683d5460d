/*
 * Binds one HomeRecommend per row for either brands or patents by falling back between their
 * fields: title else name, no else reg_no.
 */
package com.mellevex.app.adapters;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mellevex.app.R;
import com.mellevex.app.bean.HomeRecommend;
import com.raldevan.base.app.utils.Arith;

/**
 * 专利或商标的列表（名称、申请号/注册号、价格）
 */
public class PatentListAdapter extends BaseQuickAdapter<HomeRecommend, BaseViewHolder> {

    public PatentListAdapter() {
        super(R.layout.item_patent);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeRecommend item) {
        // The price shows as 面议 when its rvZeroAndDot form is empty or "0", and with a ¥ prefix
        // otherwise.
        String price = Arith.rvZeroAndDot(item.getPrice());
        helper.setText(R.id.patent_name, TextUtils.isEmpty(item.getTitle()) ? item.getName() : item.getTitle())
                .setText(R.id.patent_no, TextUtils.isEmpty(item.getNo()) ? item.getReg_no() : item.getNo())
                .setText(R.id.patent_price, TextUtils.isEmpty(price) || "0".equals(price) ? "面议" : "¥" + price);
    }
}
