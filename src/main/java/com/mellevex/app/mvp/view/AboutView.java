/*
 * Callback through which the about presenter delivers fetched version info.
 */
package com.mellevex.app.mvp.view;

import com.mellevex.app.bean.AppVersion;

public interface AboutView {
    void getVersionSuccess(AppVersion response);
}
