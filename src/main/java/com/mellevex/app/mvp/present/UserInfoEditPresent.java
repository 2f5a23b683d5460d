/*
 * Saves member profile fields and passes the member returned by the server to editUserInfoSuccess.
 */
package com.mellevex.app.mvp.present;

import android.content.Context;

import com.mellevex.app.mvp.view.UserInfoEditView;

import java.util.Map;

public class UserInfoEditPresent extends ApiPresent<UserInfoEditView> {

    public void editUserInfo(Context context, Map<String, String> map) {
        request(api.saveMemberInfo(map), data -> getView().editUserInfoSuccess(data), null);
    }
}
