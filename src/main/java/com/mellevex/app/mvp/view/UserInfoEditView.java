/*
 * Callbacks that deliver the saved member after an avatar upload or a profile edit.
 */
package com.mellevex.app.mvp.view;

import com.mellevex.app.bean.MemberInfo;

public interface UserInfoEditView {
    void uploadAvatarSuccess(MemberInfo memberInfo);

    void editUserInfoSuccess(MemberInfo memberInfo);
}
