package com.mellevex.app.bean;

import com.raldevan.base.app.net.BaseResponse;

/**
 * 登录接口的返回，data 为会员信息
 */
public class OnLoginBean extends BaseResponse<UserInfo> {
}
