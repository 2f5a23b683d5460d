/*
 * Hosts IntegratedServicesFragment as the whole screen, passing it isShow set to true. It loads no
 * data of its own: getNetData and initData are empty.
 */
package com.mellevex.app.activities;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.mellevex.app.R;
import com.mellevex.app.fragments.IntegratedServicesFragment;
import com.mellevex.app.mvp.present.ServiceBuyPresent;
import com.mellevex.app.mvp.view.ServiceBuyView;
import com.raldevan.base.app.mvp.MvpActivity;

public class MoreServiceActivity extends MvpActivity<ServiceBuyView, ServiceBuyPresent> implements ServiceBuyView {


    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        Bundle bundle = new Bundle();
        // The fragment receives this bundle as its arguments before the transaction replaces
        // whatever is in the container.
        bundle.putBoolean("isShow", true);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        Fragment fragment = IntegratedServicesFragment.newInstance();
        fragment.setArguments(bundle);
        transaction.replace(R.id.container, fragment).commit();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_more_service;
    }

    @Override
    public void getNetData() {

    }

    @Override
    public ServiceBuyPresent createPresent() {
        return new ServiceBuyPresent();
    }


}
