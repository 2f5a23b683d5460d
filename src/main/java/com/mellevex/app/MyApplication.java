/*
 * When the process starts, binds the push alias through TagAliasOperatorHelper only if the stored
 * agree_user_private flag is true; the flag defaults to false when it was never saved.
 */
package com.mellevex.app;

import com.mellevex.app.jpush.TagAliasOperatorHelper;
import com.raldevan.base.app.BaseApplication;
import com.raldevan.base.app.utils.SpUtils;

public class MyApplication extends BaseApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        boolean agreePrivacy = SpUtils.getInstance().getBooleanValue("agree_user_private",false);
        if (agreePrivacy){
            // 绑定极光别名
            TagAliasOperatorHelper.getInstance().setAlias();
        }
    }
}
