/*
 * Loads a monitored patent's detail and adds or cancels monitoring. Each call reports only
 * success; no error handler is passed.
 */
package com.mellevex.app.mvp.present;

import android.content.Context;

import com.mellevex.app.mvp.view.PatentDetailView;

import java.util.Map;

public class PatentDetailPresent extends ApiPresent<PatentDetailView> {

    public void getMonitorPatentDetail(Context context, Map<String, Object> map) {
        request(api.getMonitorPatentDetail(map), data -> getView().getPatentDetail(data), null);
    }

    public void addMonitor(Context context, Map<String, Object> map) {
        request(api.addMonitor(map), data -> getView().addMonitorSuccess(), null);
    }

    public void cancelMonitor(Context context, Map<String, Object> map) {
        request(api.cancelMonitor(map), data -> getView().cancelSuccess(), null);
    }
}
