/*
 * Covers the message centre's paging, its failure and retry, end of list, refresh and empty state,
 * and the patent detail with its fields, tag colours, monitoring toggle and counts. It also checks
 * login from the detail screen, the applicant's related patents, and adding a monitored patent
 * from search while a detail screen is open. openDetail starts PatentDetailActivity with a key_id,
 * and show() skips the server by passing a Gson-parsed PatentDetail to getPatentDetail. A network
 * failure is produced by pointing the mz.api system property at an unreachable local port and then
 * restoring host.api().baseUrl().
 */
package com.mellevex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.mellevex.app.activities.AddMonitorPatentActivity;
import com.mellevex.app.activities.LookOverAllPatentActivity;
import com.mellevex.app.activities.MessageCenterActivity;
import com.mellevex.app.activities.PatentDetailActivity;
import com.mellevex.app.activities.PatentMonitorActivity;
import com.mellevex.app.activities.PhoneLoginActivity;
import com.mellevex.app.bean.MessageBean;
import com.mellevex.app.bean.MessageResult;
import com.mellevex.app.bean.PatentDetail;
import com.mellevex.app.manager.UserInfoManager;
import com.raldevan.base.app.events.NumChangeEvent;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Message centre, patent detail with smart monitoring, related patents, adding a monitored patent. */
public class PatentTest extends AppTest {

    private PatentDetailActivity openDetail(String id) {
        top().startActivity(new Intent(top(), PatentDetailActivity.class).putExtra("key_id", id));
        host.pump();
        return (PatentDetailActivity) top();
    }

    /**
     * Gson leaves fields missing from the JSON at their defaults, so a partial record tests how
     * empty fields are shown.
     */
    private void show(String json) {
        ((PatentDetailActivity) top()).getPatentDetail(new Gson().fromJson(json, PatentDetail.class));
    }

    private int color(int id) {
        return ((TextView) top().findViewById(id)).getCurrentTextColor();
    }

    /**
     * Uses patent_recycler if the top screen has one, otherwise top_recycler. It scrolls and pumps
     * first so the holder at that position exists.
     */
    private void clickItem(int position) {
        RecyclerView list = top().findViewById(R.id.patent_recycler) != null
                ? top().findViewById(R.id.patent_recycler) : top().findViewById(R.id.top_recycler);
        list.scrollToPosition(position);
        host.pump();
        click(list.findViewHolderForAdapterPosition(position).itemView);
    }

    @Test
    public void messageCentrePagesMarksReadAndOpensPatents() throws Exception {
        loginSeeded();
        startAgreed();
        click(R.id.message_layout);
        MessageCenterActivity centre = (MessageCenterActivity) top();
        RecyclerView list = centre.findViewById(R.id.top_recycler);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
        assertEquals(20, adapter.getData().size());
        // Port 1 on loopback refuses the connection, so the next page load fails with the network
        // toast and a load-failed footer.
        System.setProperty("mz.api", "http://127.0.0.1:1/");
        list.scrollToPosition(adapter.getItemCount() - 1);
        host.pump();
        assertEquals("网络开小差了，请稍后再试", toast());
        // The base URL is restored before the footer is clicked, so the retry loads the second
        // page and reaches 25 items.
        System.setProperty("mz.api", host.api().baseUrl());
        assertTrue(host.screenText().contains("加载失败，点击重试"));
        // The failure footer is the adapter's last item.
        clickItem(adapter.getItemCount() - 1);
        assertEquals(25, adapter.getData().size());
        // The server has no third page, so the scrolls add nothing and the footer switches to its
        // no-more text.
        list.scrollToPosition(adapter.getItemCount() - 1);
        host.pump();
        list.scrollToPosition(adapter.getItemCount() - 1);
        host.pump();
        assertEquals(25, adapter.getData().size());
        assertTrue(host.screenText().contains("没有更多了"));
        ((SmartRefreshLayout) centre.findViewById(R.id.smartRefreshLayout)).autoRefresh();
        host.pump();
        assertEquals(20, adapter.getData().size());
        @SuppressWarnings("unchecked")
        List<MessageBean> messages = (List<MessageBean>) adapter.getData();
        // Each search scans for the first message of a type and throws IndexOutOfBoundsException
        // if none exists, so the seeded messages must include both types.
        int trademark = 0;
        while (!"trademark".equals(messages.get(trademark).getMonitorType())) {
            trademark++;
        }
        clickItem(trademark);
        // Tapping a trademark message leaves the centre on top, while a patent message opens its
        // detail with monitorPk as key_id.
        assertTrue(top() instanceof MessageCenterActivity);
        int patent = 0;
        while (!"patent".equals(messages.get(patent).getMonitorType())) {
            patent++;
        }
        clickItem(patent);
        assertEquals(messages.get(patent).getMonitorPk(), top().getIntent().getStringExtra("key_id"));
        top().finish();
        host.pump();
        // An empty list fed through myMessage brings up the empty-state text.
        centre.myMessage(new Gson().fromJson("{\"list\":[]}", MessageResult.class), true);
        host.pump();
        assertTrue(host.screenText().contains("暂无数据"));
        centre.finish();
        host.pump();
        // On leaving the centre, home's badge is hidden.
        assertEquals(View.GONE, top().findViewById(R.id.message_num).getVisibility());
    }

    @Test
    public void detailShowsTheRecordAndTogglesMonitoring() throws Exception {
        loginSeeded();
        startAgreed();
        openDetail("p1");
        assertEquals("图像识别", text(R.id.mingcheng));
        assertEquals("申  请  号：CN202010123456.7", text(R.id.shenqinghao));
        assertEquals("示例科技有限公司", text(R.id.sqr_name));
        // Checks the tag colour for p1's type, and the seeded monitor count of 1.
        assertEquals(Color.parseColor("#00D396"), color(R.id.type));
        assertEquals("1", text(R.id.monitor_num));
        // Adding raises the count from 1 to 2 and shows the monitoring label. Removing asks for
        // confirmation: cancel keeps the state, and confirm reverts the button and the count to 1.
        click(R.id.monitor_btn);
        assertEquals("取消智能监测", text(R.id.monitor_btn));
        assertEquals("2", text(R.id.monitor_num));
        assertTrue(top().findViewById(R.id.monitoring_tv).isShown());
        click(R.id.monitor_btn);
        Dialog confirm = ShadowDialog.getLatestDialog();
        click(confirm.findViewById(R.id.dialog_cancel));
        assertEquals("取消智能监测", text(R.id.monitor_btn));
        click(R.id.monitor_btn);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_sure));
        assertEquals("加入智能监测", text(R.id.monitor_btn));
        assertEquals("1", text(R.id.monitor_num));
        click(R.id.right_btn);
        // get(0) assumes this is the first leave-phone request in the test; it carries the
        // member's number and the patent name.
        assertEquals(MOBILE, host.api().leavePhoneRequests().get(0).get("mobile"));
        assertTrue(host.api().leavePhoneRequests().get(0).get("need").contains("图像识别"));
    }

    @Test
    public void detailTagStylesCountBadgeAndEmptyFields() throws Exception {
        loginSeeded();
        startAgreed();
        // Unknown id p999: tapping the inventor group before any record arrives gives the
        // data-error toast.
        openDetail("p999");
        click(R.id.famingren_group);
        assertEquals("获取数据异常，请关闭页面重试", toast());
        // Each type and case-status value gets its own text colour, and the same colour can serve
        // different fields.
        show("{\"type\":\"实用\",\"anjianzhuangtai\":\"申请中\"}");
        assertEquals(Color.parseColor("#FFA337"), color(R.id.type));
        assertEquals(Color.parseColor("#419AFF"), color(R.id.anjianzhuangtai));
        show("{\"type\":\"外观\",\"anjianzhuangtai\":\"无效\"}");
        assertEquals(Color.parseColor("#419AFF"), color(R.id.type));
        assertEquals(Color.parseColor("#606266"), color(R.id.anjianzhuangtai));
        // The record shown last has no inventor, so tapping the group toasts that the name is
        // empty.
        click(R.id.famingren_group);
        assertEquals("发明人名称为空", toast());
        // NumChangeEvent makes the screen reread the count from UserInfoManager: 120 shows as the
        // capped text, and 0 hides the badge.
        UserInfoManager.getInstance().setMonitorPatentNum(120);
        EventBus.getDefault().post(new NumChangeEvent());
        assertEquals("99+", text(R.id.monitor_num));
        UserInfoManager.getInstance().setMonitorPatentNum(0);
        EventBus.getDefault().post(new NumChangeEvent());
        assertEquals(View.GONE, top().findViewById(R.id.monitor_num).getVisibility());
    }

    @Test
    public void loggedOutActionsLogInAndReload() {
        startAgreed();
        // Declines the permission so the detail opens with no login prompt, and logged out it
        // shows no count.
        answerPermission(false);
        openDetail("p2");
        assertEquals(View.GONE, top().findViewById(R.id.monitor_num).getVisibility());
        // With no device number, the monitor button goes to SMS login. After logging in, the
        // detail screen is back on top and shows the monitored state with a count of 1.
        phone(null);
        click(R.id.monitor_btn);
        assertTrue(top() instanceof PhoneLoginActivity);
        type(R.id.et_phone, MOBILE);
        click(R.id.tv_send_msg);
        type(R.id.et_code_code, host.api().lastSmsCode(MOBILE));
        click(R.id.tv_login);
        assertTrue(top() instanceof PatentDetailActivity);
        assertEquals("取消智能监测", text(R.id.monitor_btn));
        assertEquals("1", text(R.id.monitor_num));
    }

    @Test
    public void relatedPatentsOfTheApplicant() throws Exception {
        startAgreed();
        openDetail("p1");
        // Tapping the applicant lists their patents under a title naming them. There are 4
        // entries, and the second opens p2.
        click(R.id.shenqingren);
        assertTrue(top() instanceof LookOverAllPatentActivity);
        assertEquals("申请人：示例科技有限公司", text(R.id.tv_title));
        RecyclerView list = top().findViewById(R.id.patent_recycler);
        assertEquals(4, ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size());
        clickItem(1);
        assertEquals("p2", top().getIntent().getStringExtra("key_id"));
    }

    @Test
    public void addingAMonitoredPatentUpdatesAnOpenDetail() throws Exception {
        loginSeeded();
        startAgreed();
        openDetail("p3");
        // p3 starts unmonitored. The flow goes from detail to the monitor list, to search, and
        // back.
        assertEquals("加入智能监测", text(R.id.monitor_btn));
        click(R.id.monitor_ll);
        assertTrue(top() instanceof PatentMonitorActivity);
        click(R.id.add_monitor_patent);
        assertTrue(top() instanceof AddMonitorPatentActivity);
        click(R.id.tv_search);
        // An empty keyword is rejected with a toast before any search.
        assertEquals("请输入申请号或专利名称", toast());
        type(R.id.et_keyword, "CN202120345678.9");
        click(R.id.tv_search);
        // Taps the first search result, which adds it, toasts and returns to
        // PatentMonitorActivity.
        clickItem(0);
        assertEquals("已加入智能监测", toast());
        assertTrue(top() instanceof PatentMonitorActivity);
        // Going back to the still-open detail shows p3 monitored and the count at 2 without
        // reopening it, so the open screen must pick up the change.
        click(R.id.back);
        assertEquals("取消智能监测", text(R.id.monitor_btn));
        assertEquals("2", text(R.id.monitor_num));
    }
}
