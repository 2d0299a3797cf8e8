/*
 * Robolectric tests of the order list (JieDanActivity), the waybill list with its search and
 * detail page, and the fence map, all against the local server. Replies arrive asynchronously, so
 * each test waits with waitFor until an adapter, a visibility, a toast or a dialog shows the
 * result. CAR and PHONE sign in a truck that has orders, waybills and fences. EMPTY_CAR and
 * EMPTY_PHONE sign in one that has none. rowText reads one TextView of a bound RecyclerView row.
 */
package com.velsarix.ihycDriver.view.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.velsarix.ihycDriver.AppTestBase;
import com.velsarix.ihycDriver.R;
import com.velsarix.ihycDriver.model.bean.ViewLocationBean;
import com.velsarix.ihycDriver.model.utils.TokenManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.plugins.RxJavaPlugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Orders, waybills and the fence map, each loaded from the server stand-in for a logged-in truck.
 */
public class ListScreensTest extends AppTestBase {

    /**
     * A wrong id gives a ClassCastException or NullPointerException here rather than a failed
     * assertion.
     */
    private static String rowText(RecyclerView list, int position, int id) {
        return ((TextView) row(list, position).findViewById(id)).getText().toString();
    }

    @Test
    public void ordersAreListedTakenOnceAndEmptyForATruckWithNone() throws Exception {
        // The server knows no token "expired", answers 401, and the activity toasts the message it
        // sends.
        TokenManager.getInstance().setToken("expired");
        Robolectric.buildActivity(JieDanActivity.class).setup();
        waitFor(() -> "登录已失效，请重新登录".equals(ShadowToast.getTextOfLatestToast()));

        login(CAR, PHONE);
        JieDanActivity orders = Robolectric.buildActivity(JieDanActivity.class).setup().get();
        RecyclerView list = orders.findViewById(R.id.order_rec);
        waitFor(() -> list.getAdapter() != null);
        // CAR has two entrusts; the second has an empty hm field and is not yet taken.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("日照钢铁", rowText(list, 0, R.id.kh));
        assertEquals("", rowText(list, 1, R.id.hm));
        assertEquals("未接单", rowText(list, 1, R.id.status));

        // Taking orders makes the activity reload and install a new adapter, so a different
        // adapter instance signals that the reload is done.
        RecyclerView.Adapter<?> before = list.getAdapter();
        click(orders, R.id.take_order);
        waitFor(() -> list.getAdapter() != before);
        assertEquals("接单成功", ShadowToast.getTextOfLatestToast());
        assertEquals("已接单", rowText(list, 1, R.id.status));
        // The server marks every open entrust as taken at once, so a second attempt finds none and
        // is refused with "没有可接的委托".
        click(orders, R.id.take_order);
        waitFor(() -> "没有可接的委托".equals(ShadowToast.getTextOfLatestToast()));

        login(EMPTY_CAR, EMPTY_PHONE);
        JieDanActivity none = Robolectric.buildActivity(JieDanActivity.class).setup().get();
        waitFor(() -> none.findViewById(R.id.none_text).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, none.findViewById(R.id.order_rec).getVisibility());
    }

    @Test
    public void waybillsAreListedSearchedAndEmptyForATruckWithNone() throws Exception {
        login(CAR, PHONE);
        WaybillActivity waybills = Robolectric.buildActivity(WaybillActivity.class).setup().get();
        RecyclerView list = waybills.findViewById(R.id.wayrec);
        RecyclerView found = waybills.findViewById(R.id.search_recycle);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("BD240611", rowText(list, 2, R.id.waytext));

        ((EditText) waybills.findViewById(R.id.edit_search)).setText("BD2405");
        click(waybills, R.id.button_search);
        waitFor(() -> found.getAdapter() != null);
        assertEquals(View.VISIBLE, found.getVisibility());
        assertEquals(View.GONE, list.getVisibility());
        assertEquals(View.VISIBLE, row(found, 1).getVisibility());
        assertEquals(View.GONE, row(found, 2).getVisibility());

        ((EditText) waybills.findViewById(R.id.edit_search)).setText("");
        // The empty-search toast is asserted without waiting, since it comes before any reply; the
        // full list then returns.
        click(waybills, R.id.button_search);
        assertEquals("输入为空", ShadowToast.getTextOfLatestToast());
        waitFor(() -> list.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, found.getVisibility());

        login(EMPTY_CAR, EMPTY_PHONE);
        WaybillActivity none = Robolectric.buildActivity(WaybillActivity.class).setup().get();
        waitFor(() -> none.findViewById(R.id.none_text).getVisibility() == View.VISIBLE);
    }

    @Test
    public void aReplyThatArrivesAfterTheScreenIsClosedIsDropped() throws Exception {
        login(CAR, PHONE);
        ActivityController<WaybillActivity> waybills = Robolectric.buildActivity(WaybillActivity.class).setup();
        waitFor(() -> ((RecyclerView) waybills.get().findViewById(R.id.wayrec)).getAdapter() != null);
        ((EditText) waybills.get().findViewById(R.id.edit_search)).setText("BD2405");
        waybills.get().findViewById(R.id.button_search).performClick();
        // Sleeps in 20 ms steps, up to 500 times (10 s), until the main looper has work queued, so
        // the destroy below falls between the reply being posted and being handled.
        for (int i = 0; i < 500 && shadowOf(Looper.getMainLooper()).isIdle(); i++) {
            Thread.sleep(20);
        }
        waybills.pause().stop().destroy();
        List<Throwable> crashes = new ArrayList<>();
        // Errors RxJava can't deliver go to this global handler, turning a late crash into a test
        // failure; reset() in finally restores the default for later tests.
        RxJavaPlugins.setErrorHandler(crashes::add);
        try {
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            RxJavaPlugins.reset();
        }
        // Comparing with an empty list rather than calling isEmpty makes a failure print the
        // collected throwables.
        assertEquals(new ArrayList<Throwable>(), crashes);
    }

    @Test
    public void tappedWaybillShowsItsDetailWithTwoDecimalWeights() throws Exception {
        login(CAR, PHONE);
        WaybillActivity waybills = Robolectric.buildActivity(WaybillActivity.class).setup().get();
        RecyclerView list = waybills.findViewById(R.id.wayrec);
        waitFor(() -> list.getAdapter() != null);
        row(list, 0).performClick();
        Intent toDetail = shadowOf(waybills).getNextStartedActivity();
        // Built from the intent the row-0 click started, so the detail shows what that intent
        // carries.
        DetailpageActivity detail = Robolectric.buildActivity(DetailpageActivity.class, toDetail).setup().get();
        assertEquals("WT2024001", text(detail, R.id.detail_wth));
        assertEquals("ZY0001", text(detail, R.id.detail_zyh));
        // Weights show two decimals, and the expected figures agree: 48.76 − 15.20 = 33.56.
        assertEquals("15.20", text(detail, R.id.detail_jzl));
        assertEquals("48.76", text(detail, R.id.detail_czl));
        assertEquals("33.56", text(detail, R.id.detail_hz));
        assertEquals("鲁L12345", text(detail, R.id.detail_zycl));
        assertEquals("2024-05-01 08:30:00", text(detail, R.id.detail_zysj));
        click(detail, R.id.img_back);
        assertTrue(detail.isFinishing());
    }

    @Test
    public void fenceMapLoadsItsPointsOrTellsThereIsNone() throws Exception {
        login(CAR, PHONE);
        ViewLocationActivity map = Robolectric.buildActivity(ViewLocationActivity.class).setup().get();
        WebView web = map.findViewById(R.id.webview);
        waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
        // The four fence points appear as lon,lat pairs joined by commas, followed by an encoded
        // space (%20).
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("&markers=119.289802,35.077656,119.296303,35.080105,"
                + "119.295574,35.083187,119.288149,35.081475%20&"));

        login(EMPTY_CAR, EMPTY_PHONE);
        ViewLocationActivity none = Robolectric.buildActivity(ViewLocationActivity.class).setup().get();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("无数据，请返回首页", shadowOf(dialog).getMessage());
        assertEquals(View.GONE, none.findViewById(R.id.webview).getVisibility());
        // Success is called directly with a coordinate that is not JSON; the screen must load no
        // page and stay open.
        none.Success(new Gson().fromJson("{\"data\":[{\"coordinate\":\"not json\"}]}", ViewLocationBean.class));
        assertNull(shadowOf((WebView) none.findViewById(R.id.webview)).getLastLoadedUrl());
        assertFalse(none.isFinishing());
        // The positive button of the no-data dialog closes the empty map screen.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(none::isFinishing);
    }
}
