/*
 * Drives the home tab of MainActivity under Robolectric, covering the auto-scrolling banner, the
 * recommended-patent cards and their leave-phone dialog, the header shortcuts, the mall list, the
 * unread-message badge, the scroll-linked search bar and the update dialog. Each test starts the
 * app through startAgreed from AppTest, clicks views, then calls host.pump so posted work and
 * newly started activities settle before it asserts on top(). Submitted phone numbers are checked
 * against the request log kept by host.api(). Some tests call HomeFragment methods directly to
 * feed results the server would not return.
 */
package com.mellevex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import cn.jpush.android.api.JPushInterface;

import com.mellevex.app.activities.MallActivity;
import com.mellevex.app.activities.MessageCenterActivity;
import com.mellevex.app.activities.PatentDetailActivity;
import com.mellevex.app.activities.PatentSearchActivity;
import com.mellevex.app.activities.PhoneLoginActivity;
import com.mellevex.app.fragments.HomeFragment;
import com.raldevan.base.app.events.LoginOut;
import com.raldevan.base.app.events.LoginSuccess;
import com.raldevan.base.app.events.ReadMsgEvent;
import com.zhouwei.mzbanner.MZBannerView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Home: banners, recommended patents, unread badge, update check, leave-phone, mall. */
public class HomeTest extends AppTest {

    /**
     * Casts top() to MainActivity and takes the first fragment of its manager as the home
     * fragment, so it only works while MainActivity is on top and home is that first fragment;
     * otherwise the cast throws.
     */
    private HomeFragment home() {
        return (HomeFragment) ((MainActivity) top()).getSupportFragmentManager().getFragments().get(0);
    }

    /** A card of the recommended list (row from 1, the header being row 0). */
    private View card(int row, int side) {
        // Uses the home list's shared id. It scrolls first because
        // findViewHolderForAdapterPosition returns null for rows not laid out, and pump lets that
        // layout run. Row 1 is the first card row; side picks a child such as the left card, the
        // right card or the more button.
        RecyclerView list = top().findViewById(R.id.base_recyclerView);
        list.scrollToPosition(row);
        host.pump();
        return list.findViewHolderForAdapterPosition(row).itemView.findViewById(side);
    }

    /**
     * Returns the newest recorded request and throws IndexOutOfBoundsException if none was made,
     * so call it only after a submit.
     */
    private Map<String, String> lastLeavePhone() {
        List<Map<String, String>> requests = host.api().leavePhoneRequests();
        return requests.get(requests.size() - 1);
    }

    /**
     * Works on whichever dialog showed last, so it must follow the click that opened the phone
     * dialog.
     */
    private void submitPhone(String phone) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.dialog_phone)).setText(phone);
        click(dialog.findViewById(R.id.dialog_sure));
    }

    /**
     * Two banners load. With two pages, (page + 1) % 2 sends page 0 to 1 and page 1 back to 0
     * after one auto-scroll step. While another screen covers home, the page must stay put and
     * then resume once home is visible again.
     */
    @Test
    public void bannersLoopPauseAndOpenTheirLink() {
        startAgreed();
        MZBannerView<?> banner = top().findViewById(R.id.banner);
        ViewPager pager = banner.getViewPager();
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(2, banner.getIndicatorContainer().getChildCount());
        int page = pager.getCurrentItem();
        // Six seconds of main-looper time is enough for exactly one auto-scroll step.
        ShadowLooper.shadowMainLooper().idleFor(Duration.ofSeconds(6));
        assertEquals((page + 1) % 2, pager.getCurrentItem());
        click(R.id.home_search_layout);
        assertTrue(top() instanceof PatentSearchActivity);
        int paused = pager.getCurrentItem();
        // Thirteen seconds would be two steps if the loop were running, so an unchanged page shows
        // it is paused while PatentSearchActivity is on top.
        ShadowLooper.shadowMainLooper().idleFor(Duration.ofSeconds(13));
        assertEquals(paused, pager.getCurrentItem());
        top().finish();
        host.pump();
        ShadowLooper.shadowMainLooper().idleFor(Duration.ofSeconds(6));
        assertEquals((paused + 1) % 2, pager.getCurrentItem());
        // getChildAt picks views by index in the pager's group, not by adapter position. The view
        // at index 1 leaves MainActivity on top, while index 0 opens the web screen with its
        // title.
        click(pager.getChildAt(1));
        assertTrue(top() instanceof MainActivity);
        click(pager.getChildAt(0));
        assertEquals("新春活动", text(R.id.web_title));
        top().finish();
        host.pump();
        // An empty banner list fed straight to the fragment hides the whole banner section, not
        // just the pager.
        home().getBannerTopList(new ArrayList<>());
        assertEquals(View.GONE, top().findViewById(R.id.banner_layout).getVisibility());
    }

    /**
     * The first card row holds patent p1; its id travels to the detail screen as key_id. The price
     * and contact buttons open the phone dialog while logged out, and the request's need field
     * carries the patent name. After login the member's own number is sent with no dialog, and the
     * row's more button opens the mall on its patent tab.
     */
    @Test
    public void recommendedPatentsOpenDetailAndLeavePhone() throws Exception {
        startAgreed();
        TextView name = card(1, R.id.recommend_left).findViewById(R.id.card_name);
        assertEquals("图像识别", name.getText().toString());
        click(card(1, R.id.recommend_left));
        assertTrue(top() instanceof PatentDetailActivity);
        assertEquals("p1", top().getIntent().getStringExtra("key_id"));
        top().finish();
        host.pump();
        // The card is looked up again after returning from the detail screen because the old
        // holder may have been rebound.
        click(card(1, R.id.recommend_left).findViewById(R.id.card_query_price));
        submitPhone("13955556666");
        assertEquals("13955556666", lastLeavePhone().get("mobile"));
        assertTrue(lastLeavePhone().get("need").contains("图像识别"));
        click(card(1, R.id.recommend_right).findViewById(R.id.card_contact));
        // A six-digit number fails the phone check, so a toast appears and no new request is
        // logged.
        submitPhone("139555");
        assertEquals("请输入正确的手机号", toast());
        loginSeeded();
        // No submitPhone follows here: once logged in, the request carries the stored MOBILE
        // directly.
        click(card(1, R.id.recommend_right).findViewById(R.id.card_contact));
        assertEquals(MOBILE, lastLeavePhone().get("mobile"));
        click(card(1, R.id.recommend_more));
        assertTrue(top() instanceof MallActivity);
        assertTrue(top().findViewById(R.id.mall_tab_patent).isSelected());
    }

    @Test
    public void headerCardsOpenTheirScreens() {
        startAgreed();
        // Each header shortcut is tried in turn, and every opened screen is finished and pumped so
        // home is back on top before the next click.
        click(R.id.attach_layout);
        assertEquals("发明申请", text(R.id.web_title));
        top().finish();
        host.pump();
        click(R.id.patent_layout);
        assertTrue(top() instanceof PatentSearchActivity);
        top().finish();
        host.pump();
        // The advert image opens the same phone dialog as the cards.
        click(R.id.adv_image);
        submitPhone("13966667777");
        assertEquals("13966667777", lastLeavePhone().get("mobile"));
        click(R.id.contractLayout);
        assertTrue(top() instanceof MallActivity);
    }

    /**
     * The mall shows 20 items on its first page, and scrolling to the last item loads one more
     * page for 25 in total. The brand tab replaces the data with 5 brands, and the first brand
     * opens a web page whose URL ends in its regNo query.
     */
    @Test
    public void mallPagesBrandsAndPatents() {
        startAgreed();
        click(R.id.contractLayout);
        RecyclerView list = top().findViewById(R.id.mall_recycler);
        // The same adapter instance serves both tabs, so its data size always reflects the
        // selected tab.
        com.chad.library.adapter.base.BaseQuickAdapter<?, ?> adapter = (com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) list.getAdapter();
        assertEquals(20, adapter.getData().size());
        list.scrollToPosition(adapter.getItemCount() - 1);
        host.pump();
        assertEquals(25, adapter.getData().size());
        click(R.id.mall_tab_brand);
        assertEquals(5, adapter.getData().size());
        click(list.findViewHolderForAdapterPosition(0).itemView);
        assertEquals("云帆", text(R.id.web_title));
        assertTrue(shadowOf((WebView) top().findViewById(R.id.web_view)).getLastLoadedUrl().endsWith("regNo=12345678"));
    }

    /**
     * The seeded member has 5 unread messages. A read event hides the badge, and each push
     * notification or login fetches the count again.
     */
    @Test
    public void unreadBadgeFollowsLoginReadAndPush() throws Exception {
        loginSeeded();
        startAgreed();
        assertEquals("5", text(R.id.message_num));
        EventBus.getDefault().post(new ReadMsgEvent());
        assertEquals(View.GONE, top().findViewById(R.id.message_num).getVisibility());
        // Counts are fed straight in: 120 is over the two-digit cap and shows as the capped text,
        // and 0 hides the badge.
        home().unReadMsgCountSuccess(120);
        assertEquals("99+", text(R.id.message_num));
        home().unReadMsgCountSuccess(0);
        assertEquals(View.GONE, top().findViewById(R.id.message_num).getVisibility());
        // A notification broadcast makes home ask the server again, which restores the count of 5.
        pushSends(JPushInterface.TYPE_NOTIFICATION, new Intent());
        host.pump();
        assertEquals("5", text(R.id.message_num));
        // Logging out hides the badge without a request, and logging in fetches the count again.
        EventBus.getDefault().post(new LoginOut());
        assertEquals(View.GONE, top().findViewById(R.id.message_num).getVisibility());
        EventBus.getDefault().post(new LoginSuccess());
        host.pump();
        assertEquals("5", text(R.id.message_num));
        click(R.id.message_layout);
        assertTrue(top() instanceof MessageCenterActivity);
    }

    @Test
    public void messageIconLoggedOutStartsLogin() {
        startAgreed();
        // With phone set to null, the message icon sends a logged-out user to PhoneLoginActivity
        // instead of the message centre.
        phone(null);
        click(R.id.message_layout);
        assertTrue(top() instanceof PhoneLoginActivity);
    }

    @Test
    public void backToTopAndSearchBarFade() {
        startAgreed();
        RecyclerView list = top().findViewById(R.id.base_recyclerView);
        // A 2000-pixel scroll brings up the back-to-top button and fades the search bar fully in;
        // tapping that button returns to the top, where the bar is fully transparent again and the
        // logo shows.
        list.scrollBy(0, 2000);
        host.pump();
        assertEquals(View.VISIBLE, top().findViewById(R.id.back_top_iv).getVisibility());
        assertEquals(1f, top().findViewById(R.id.home_search_layout).getAlpha(), 0f);
        click(R.id.back_top_iv);
        assertEquals(0f, top().findViewById(R.id.home_search_layout).getAlpha(), 0f);
        assertEquals(View.VISIBLE, top().findViewById(R.id.top_logo_iv).getVisibility());
    }

    @Test
    public void updateDialogShowsWhenAnUpdateIsOut() {
        // Set before start so the launch-time version check sees 1.2.0. The true flag goes with
        // the cancel button being hidden, and the about test passes false and can cancel.
        host.api().setLatestVersion("1.2.0", true);
        startAgreed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("发现新版本 V1.2.0", ((TextView) dialog.findViewById(R.id.tv_update_version)).getText().toString());
        assertEquals(View.GONE, dialog.findViewById(R.id.tv_update_cancel).getVisibility());
        dialog.findViewById(R.id.tv_update_sure).performClick();
        // peekNextStartedActivity reads the view intent that the confirm button started, without
        // consuming it.
        assertEquals("https://portal.example/download/app.apk", shadowOf(top()).peekNextStartedActivity().getDataString());
    }

    @Test
    public void aboutShowsVersionAgreementsAndChecksForUpdates() {
        startAgreed();
        click(R.id.llTabFive);
        click(R.id.my_about);
        // Opens the profile tab, then the about screen, which shows the installed version.
        assertEquals("V:1.0.0", text(R.id.tvVersion));
        click(R.id.tvCheckUpgrade);
        // With no newer version set, checking gives a toast instead of a dialog.
        assertEquals("已是最新版本", toast());
        // A newer version with the false flag shows the dialog with its cancel button, and
        // cancelling dismisses it.
        host.api().setLatestVersion("1.1.0", false);
        click(R.id.tvCheckUpgrade);
        Dialog dialog = ShadowDialog.getLatestDialog();
        click(dialog.findViewById(R.id.tv_update_cancel));
        assertFalse(dialog.isShowing());
        click(R.id.tvPrivacyPolicy);
        assertEquals("隐私政策", text(R.id.web_title));
        assertEquals("https://app.example/index.html#/PrivacyPolicy",
                shadowOf((WebView) top().findViewById(R.id.web_view)).getLastLoadedUrl());
    }
}
