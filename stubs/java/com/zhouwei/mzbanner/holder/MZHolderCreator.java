// Stand-in for MZBannerView's MZHolderCreator: a new holder per page.
package com.zhouwei.mzbanner.holder;

public interface MZHolderCreator<VH extends MZViewHolder> {
    VH createViewHolder();
}
