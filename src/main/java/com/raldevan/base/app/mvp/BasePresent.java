/*
 * Base presenter that enqueues a Retrofit call and routes the BaseResponse back to the attached
 * view. Code 200 passes data to OnSuccess; any other code, a null body or a transport failure
 * shows a toast and then calls OnFailed. attachView and detachView bound the window in which these
 * callbacks fire: after detachView, no callback runs and no toast shows.
 */
package com.raldevan.base.app.mvp;

import android.text.TextUtils;

import com.raldevan.base.app.net.BaseResponse;
import com.raldevan.base.app.utils.ToastUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Presenter 基类：持有 view，发请求并把结果交回 view。
 * code 为 200 时交给 onSuccess；否则提示服务端的 msg（请求失败时提示网络异常）再交给 onFailed。
 * view 解绑（界面已关闭）后不再回调。
 */
public class BasePresent<V> {
    public static final String NET_ERROR = "网络开小差了，请稍后再试";
    private V view;

    public interface OnSuccess<T> {
        void onSuccess(T data);
    }

    public interface OnFailed {
        void onFailed(String msg);
    }

    public void attachView(V view) {
        this.view = view;
    }

    public void detachView() {
        view = null;
    }

    public V getView() {
        return view;
    }

    /**
     * failed may be null and is then skipped; success is called without a null check.
     */
    protected <T, R extends BaseResponse<T>> void request(Call<R> call, OnSuccess<T> success, OnFailed failed) {
        call.enqueue(new Callback<R>() {
            @Override
            public void onResponse(Call<R> call, Response<R> response) {
                R body = response.body();
                // A 200 reply whose data is null still counts as success and passes null on.
                if (body != null && body.getCode() == 200) {
                    if (view != null) {
                        success.onSuccess(body.getData());
                    }
                } else {
                    // The server's msg is preferred; a null body or an empty msg falls back to
                    // NET_ERROR.
                    fail(body != null && !TextUtils.isEmpty(body.getMsg()) ? body.getMsg() : NET_ERROR);
                }
            }

            @Override
            public void onFailure(Call<R> call, Throwable t) {
                fail(NET_ERROR);
            }

            private void fail(String msg) {
                // The view is checked when the reply arrives, not when the request starts, so
                // replies landing after the screen closed are dropped.
                if (view == null) {
                    return;
                }
                ToastUtil.toastShort(msg);
                if (failed != null) {
                    failed.onFailed(msg);
                }
            }
        });
    }
}
