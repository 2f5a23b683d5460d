/*
 * Shows service names from a string array in a plain list. A tap hands the integer at the same
 * position in a parallel int array to ServiceJumpUtil, which opens that service. The title bar
 * with its back button shows only when the isShow argument is true.
 */
package com.mellevex.app.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.mellevex.app.R;
import com.mellevex.app.util.ServiceJumpUtil;

/**
 * 综合服务：商标、版权、专利、维权、企业与设计服务，点击打开对应的服务网页。
 * 参数 isShow 为 true 时（更多服务页）显示带返回的标题栏。
 */
public class IntegratedServicesFragment extends Fragment {

    public static IntegratedServicesFragment newInstance() {
        return new IntegratedServicesFragment();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_integrated_services, container, false);
        // Missing arguments count as false, so a fragment from newInstance(), which sets no
        // bundle, hides the title bar.
        boolean isShow = getArguments() != null && getArguments().getBoolean("isShow", false);
        view.findViewById(R.id.services_title_bar).setVisibility(isShow ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.services_back).setOnClickListener(v -> requireActivity().finish());
        // service_ids and service_names must keep the same order and length. The tapped position
        // indexes ids directly, so a shorter ids array throws ArrayIndexOutOfBoundsException.
        int[] ids = getResources().getIntArray(R.array.service_ids);
        ListView listView = view.findViewById(R.id.services_list);
        listView.setAdapter(new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1,
                getResources().getStringArray(R.array.service_names)));
        listView.setOnItemClickListener((parent, item, position, id) -> ServiceJumpUtil.jump(requireActivity(), ids[position]));
        return view;
    }
}
