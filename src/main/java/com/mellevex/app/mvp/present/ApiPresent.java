/*
 * Base presenter for the app. Each instance gets an API proxy from RetrofitHelper and the
 * leave-phone request that several screens share.
 */
package com.mellevex.app.mvp.present;

import android.content.Context;

import com.mellevex.app.api.HzMzwApi;
import com.raldevan.base.app.mvp.BasePresent;
import com.raldevan.base.app.net.RetrofitHelper;
import com.raldevan.base.app.utils.ToastUtil;

import java.util.Map;

/**
 * 本项目 presenter 的基类：持有接口实例，提供各界面共用的留电话请求
 */
public class ApiPresent<V> extends BasePresent<V> {
    protected final HzMzwApi api = RetrofitHelper.getApi(HzMzwApi.class);

    /**
     * 留下电话等待顾问联系（Action=leavePhone）
     */
    public void leavePhone(Context context, Map<String, String> map) {
        // Only success gives feedback, a toast. No error handler is passed.
        request(api.submit(map), data -> ToastUtil.toastShort("提交成功，顾问会尽快与您联系"), null);
    }
}
