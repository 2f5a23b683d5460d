/*
 * Callbacks for the loaded detail and for adding or cancelling monitoring.
 */
package com.mellevex.app.mvp.view;

import com.mellevex.app.bean.PatentDetail;

public interface PatentDetailView {
    void getPatentDetail(PatentDetail response);

    void cancelSuccess();

    void addMonitorSuccess();
}
