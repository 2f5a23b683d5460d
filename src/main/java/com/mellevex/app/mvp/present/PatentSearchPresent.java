/*
 * Searches patents and adds a chosen result to monitoring. Both requests report success only.
 */
package com.mellevex.app.mvp.present;

import android.content.Context;

import com.mellevex.app.mvp.view.PatentSearchView;

import java.util.Map;

public class PatentSearchPresent extends ApiPresent<PatentSearchView> {

    public void searchPatent(Context context, Map<String, String> map) {
        request(api.searchPatent(map), data -> getView().searchSuccess(data), null);
    }

    public void addMonitor(Context context, Map<String, Object> map) {
        request(api.addMonitor(map), data -> getView().addMonitorSuccess(), null);
    }
}
