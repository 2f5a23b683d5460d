/*
 * Fetches version info for the about screen and passes no error handler, so the view only ever
 * hears of success.
 */
package com.mellevex.app.mvp.present;

import android.content.Context;

import com.mellevex.app.mvp.view.AboutView;

import java.util.Map;

public class AboutPresent extends ApiPresent<AboutView> {

    public void getVersion(Context context, Map<String, Object> map) {
        request(api.getVersion(map), data -> getView().getVersionSuccess(data), null);
    }
}
