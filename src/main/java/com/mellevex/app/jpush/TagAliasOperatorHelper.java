/*
 * Keeps the push alias in step with the stored mobile number and handles the SDK's tag, alias and
 * mobile-number results through one lazily created shared instance. setAlias reads "member_mobile"
 * from SpUtils and deletes the alias when the value is empty, or sets it otherwise, tagging each
 * request with the next value of a static counter. The result callbacks receive the JPushMessage
 * for those requests. A failed alias result posts a message to mHandler, which after 30 seconds
 * reads the stored number again and repeats the same set-or-delete choice with a new sequence.
 */
package com.mellevex.app.jpush;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.JPushMessage;

import com.raldevan.base.app.app.ProjectInit;
import com.raldevan.base.app.utils.MyLog;
import com.raldevan.base.app.utils.SpUtils;

/**
 * 对别名和标签回调的各种处理类
 */
public class TagAliasOperatorHelper {
    private static TagAliasOperatorHelper mInstance;
    private Context context;
    /**
     * Request counter shared by setAlias and the retry handler: each call passes the current value
     * and then increments it, so successive requests carry 1, 2, 3 and so on.
     */
    private static int sequence = 1;

    private TagAliasOperatorHelper() {

    }

    public static TagAliasOperatorHelper getInstance() {
        if (mInstance == null) {
            synchronized (TagAliasOperatorHelper.class) {
                if (mInstance == null) {
                    mInstance = new TagAliasOperatorHelper();
                }
            }
        }
        return mInstance;
    }

    /**
     * Stores the application context from ProjectInit whatever context is passed; every result
     * callback calls this first.
     */
    public void init(Context context) {
        this.context = ProjectInit.getApplicationContext();
    }

    /**
     * Example: an empty stored number with the counter at 1 sends deleteAlias with sequence 1 and
     * leaves the counter at 2; a non-empty number is sent as the alias with the next sequence
     * instead.
     */
    public void setAlias() {
        String alias = SpUtils.getInstance().getStringValue("member_mobile", "");

        MyLog.d("JIGUANG-TagAliasHelper", "============>:" + alias);
        if (TextUtils.isEmpty(alias)) {
            JPushInterface.deleteAlias(ProjectInit.getApplicationContext(), sequence++);
        } else {
            JPushInterface.setAlias(ProjectInit.getApplicationContext(), sequence++, alias);
        }
    }

    /**
     * 处理tag相关的操作结果
     */
    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
        // This local shadows the static counter: it is the sequence the SDK echoes back,
        // identifying which earlier request the result belongs to.
        int sequence = jPushMessage.getSequence();
        String logs = "action - onTagOperatorResult, sequence:" + sequence + ",tags:" + jPushMessage.getTags();
        String tags = "tags size:" + jPushMessage.getTags().size();
        init(context);

        if (jPushMessage.getErrorCode() == 0) {
            logs = "action - modify tag Success,sequence:" + sequence;

        } else {
            logs = "Failed to modify tags";
            // Error 6018 extends the text, e.g. "Failed to modify tags, tags is exceed limit need
            // to clean, errorCode:6018"; other codes give only the prefix and the code.
            if (jPushMessage.getErrorCode() == 6018) {
                //tags exceed limit
                logs += ", tags is exceed limit need to clean";
            }
            logs += ", errorCode:" + jPushMessage.getErrorCode();
        }

    }

    /**
     * 查询某个tag与当前用户的绑定状态的操作结果
     */
    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
        int sequence = jPushMessage.getSequence();
        String logs = "action - onCheckTagOperatorResult, sequence:" + sequence + ",checktag:" + jPushMessage.getCheckTag();
        init(context);

        if (jPushMessage.getErrorCode() == 0) {
            logs = "modify tag " + jPushMessage.getCheckTag() + " bind state success,state:" + jPushMessage.getTagCheckStateResult();

        } else {
            logs = "Failed to modify tags, errorCode:" + jPushMessage.getErrorCode();
        }

    }

    /**
     * 处理设置/删除alias的返回结果
     * 失败时30秒后重试
     */
    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        int sequence = jPushMessage.getSequence();
        String logs = "action - onAliasOperatorResult, sequence:" + sequence + ",alias:" + jPushMessage.getAlias();
        init(context);

        if (jPushMessage.getErrorCode() == 0) {
            logs = "action - modify alias Success,sequence:" + sequence;

        } else {
            logs = "Failed to modify alias, errorCode:" + jPushMessage.getErrorCode();

            MyLog.e("JIGUANG-TagAliasHelper", "===onAliasOperatorResult errorCode====" + jPushMessage.getErrorCode());
            // Each failed alias result schedules one retry with what = 100 after 30 * 1000 = 30000
            // ms; a retry that fails again comes back through this branch and schedules another.
            Message tMsg = Message.obtain();
            tMsg.what = 100;
            mHandler.sendMessageDelayed(tMsg, 30 * 1000);
        }

    }

    /**
     * Built with the no-argument constructor, so it runs on the looper of the thread that creates
     * the singleton. Only what == 100 is acted on, and the number is re-read from SpUtils at that
     * moment, so a change made during the delay is used.
     */
    @SuppressLint("HandlerLeak")
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 100) {
                String alias = SpUtils.getInstance().getStringValue("member_mobile", "");
                MyLog.d("===alias====>:" + alias);
                //调用设置alias接口
                if (TextUtils.isEmpty(alias)) {
                    //别名为空删除别名
                    JPushInterface.deleteAlias(ProjectInit.getApplicationContext(), sequence++);
                } else {
                    JPushInterface.setAlias(ProjectInit.getApplicationContext(), sequence++, alias);
                }
            }
        }
    };

    /**
     * 设置手机号码应答
     */
    public void onMobileNumberOperatorResult(Context context, JPushMessage jPushMessage) {
        // Same pattern as the other callbacks for the mobile-number result: error code 0 counts as
        // success, any other value as failure.
        int sequence = jPushMessage.getSequence();
        String logs = "action - onMobileNumberOperatorResult, sequence:"
                + sequence + ",mobileNumber:" + jPushMessage.getMobileNumber();
        init(context);
        if (jPushMessage.getErrorCode() == 0) {
            logs = "action - set mobile number Success,sequence:" + sequence;

        } else {
            logs = "Failed to set mobile number, errorCode:" + jPushMessage.getErrorCode();
        }

    }

}
