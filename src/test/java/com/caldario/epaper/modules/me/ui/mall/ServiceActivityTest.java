/*
 * Checks the service purchase screen and the views it is built from: service cards in a slide
 * show, a promotion countdown, and a price list with discounts. It also covers the ways into the
 * screen from a bookcase book, from paid homework, and from adding a book. Screen tests sign in
 * against the server and follow the started intents. View tests instead bind Service objects
 * parsed from JSON straight into ItemRemainTime, ItemServiceInfo and ItemServiceBrief, hosted by a
 * bare activity. The prices helper lays the price list out at a fixed 480 by 800 so its rows exist
 * before they are read.
 */
package com.caldario.epaper.modules.me.ui.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.Gallery;
import android.widget.TextView;

import com.caldario.epaper.Await;
import com.caldario.epaper.DrawableRes;
import com.caldario.epaper.IdRes;
import com.caldario.epaper.application.EApplication;
import com.caldario.epaper.modules.epaper.api.EpaperApi;
import com.caldario.epaper.modules.epaper.bean.EpaperInfo;
import com.caldario.epaper.modules.epaper.ui.AddBookActivity;
import com.caldario.epaper.modules.me.bean.MyWork;
import com.caldario.epaper.modules.me.bean.Service;
import com.caldario.epaper.modules.me.bean.ServiceDetail;
import com.caldario.epaper.ui.MainActivity;
import com.google.gson.Gson;
import com.google.gson.JsonArray;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import server.StandInServer;

/** The service screen: its cards, countdown and prices, and the service checks that lead to it. */
@RunWith(RobolectricTestRunner.class)
public class ServiceActivityTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private MainActivity main(int userId) {
        Await.signIn(server, userId);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The price rows of the screen's price list, laid out. */
    private static RecyclerView prices(View info) {
        // A RecyclerView creates no child rows until it is measured and laid out, so exact bounds
        // are given each time; calling it again after a click makes the rows rebind.
        RecyclerView rows = (RecyclerView) info.findViewById(IdRes.rv_price);
        rows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 480, 800);
        return rows;
    }

    private static Service service(String json) {
        return new Gson().fromJson(json, Service.class);
    }

    @Test
    public void bookcaseExpiryDialogOpensTheServiceWithCountdownAndPrices() {
        MainActivity main = main(1001);
        Gallery gallery = (Gallery) main.findViewById(IdRes.bookcase_gallery);
        // The bookcase and the service details both load asynchronously, and the dialog depends on
        // the details, so both are awaited.
        Await.until(() -> gallery.getCount() == 2 && EApplication.getInstance().getServiceDetailList() != null
                && !EApplication.getInstance().getServiceDetailList().isEmpty());
        // Gallery order is not assumed: this picks whichever position holds package 102, which is
        // 0 if the first book is it and 1 otherwise.
        int paid = "102".equals(((EpaperInfo) gallery.getItemAtPosition(0)).getPackageId()) ? 0 : 1;
        gallery.performItemClick(null, paid, paid);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(ServiceActivity.class.getName(), intent.getComponent().getClassName());
        // The dialog's positive button passes type 1 to the service screen.
        assertEquals(1, intent.getIntExtra("INTENT_FLAG_TYPE", 0));

        ServiceActivity screen = Robolectric.buildActivity(ServiceActivity.class, intent).setup().get();
        ViewPager pager = (ViewPager) screen.findViewById(IdRes.viewPager);
        Await.until(() -> pager.getAdapter() != null);
        assertEquals(1, pager.getAdapter().getCount());
        // briefViews is read as a field of SlideShowView to reach the first card directly.
        View card = ((SlideShowView) screen.findViewById(IdRes.slide_show_view)).briefViews.get(0);
        assertEquals("同步练习", text(card, IdRes.tv_service_name));
        assertEquals("6.7折", text(card, IdRes.tv_discoint_sale));
        View remain = screen.findViewById(IdRes.item_remain_time);
        assertEquals(View.VISIBLE, remain.getVisibility());
        // The countdown depends on the current clock, so it is matched by pattern: any number of
        // days, then hours and minutes of two digits each.
        assertTrue(text(remain, IdRes.tv_on_sale_remain_time).matches("\\d+天\\d\\d时\\d\\d分"));

        View info = screen.findViewById(IdRes.item_service_info);
        RecyclerView rows = prices(info);
        // Two price rows are shown. The first is selected by default, so the selected-price line
        // shows its month count and sale price.
        assertEquals(2, rows.getChildCount());
        assertEquals("1个月/20.00元（￥30.00)", text(rows.getChildAt(0), IdRes.money_singn_sale));
        assertEquals("7.0折", text(rows.getChildAt(1), IdRes.tv_discoint_sale));
        assertEquals("已选：1个月，￥20.00", text(info, IdRes.tv_selected_price));
        // Clicking the second row moves the single selection there: its checkbox checks, the first
        // one unchecks, and the selected line follows. The list is laid out again so the rows are
        // rebound.
        rows.getChildAt(1).findViewById(IdRes.item_service).performClick();
        rows = prices(info);
        assertFalse(((CheckBox) rows.getChildAt(0).findViewById(IdRes.select_button)).isChecked());
        assertTrue(((CheckBox) rows.getChildAt(1).findViewById(IdRes.select_button)).isChecked());
        assertEquals("已选：3个月，￥56.00", text(info, IdRes.tv_selected_price));
    }

    @Test
    public void paidHomeworkIsRefusedAndTheServiceScreenBuysNothing() {
        MainActivity main = main(1001);
        main.findViewById(IdRes.tab_homework).performClick();
        ExpandableListView works = (ExpandableListView) main.findViewById(IdRes.my_work_exlistv);
        Await.until(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // All four homework groups and the service details must be loaded before a group's
            // service type can be read.
            return works.getExpandableListAdapter() != null && works.getExpandableListAdapter().getGroupCount() == 4
                    && EApplication.getInstance().getServiceDetailList() != null;
        });
        int paidWork = -1;
        // Scans the four groups and keeps the last one whose service type is 1.
        for (int i = 0; i < 4; i++) {
            if (((MyWork) works.getExpandableListAdapter().getGroup(i)).getServiceType() == 1) {
                paidWork = i;
            }
        }
        // The first child of that group is clicked by its flat position, which counts group
        // headers and expanded children above it.
        int row = works.getFlatListPosition(ExpandableListView.getPackedPositionForChild(paidWork, 0));
        works.performItemClick(null, row, 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(1, intent.getIntExtra("INTENT_FLAG_TYPE", 0));

        ServiceActivity screen = Robolectric.buildActivity(ServiceActivity.class, intent).setup().get();
        Await.until(() -> ((ViewPager) screen.findViewById(IdRes.viewPager)).getAdapter() != null);
        ((SlideShowView) screen.findViewById(IdRes.slide_show_view)).briefViews.get(0).performClick();
        screen.finish();
        // Finishing the screen without buying leaves the result at RESULT_CANCELED.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
        Await services = new Await();
        EpaperApi.getInstance().getServiceList(1001, services);
        // The service list is fetched again through the API. Every detail with a nonzero service
        // type reports expired and type 0 reports not expired, so nothing was bought.
        for (ServiceDetail detail : (List<ServiceDetail>) services.result().data) {
            assertEquals(detail.getServiceType() != 0, detail.isbExpired());
        }
    }

    @Test
    public void countdownStopsAtItsEnd() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ItemRemainTime remain = new ItemRemainTime(host);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        // The promotion ends three seconds from now, in the pattern the view parses. The hour's
        // ones digit reads 0 at once.
        remain.bind(service("{ispromo:true,promotion:{endTime:'"
                + format.format(new Date(System.currentTimeMillis() + 3000)) + "'}}"));
        assertEquals("0", text(remain, IdRes.tv_remain_hour2));
        // Ten idled seconds pass the end, so every digit reads 0 and the ticker runnable is no
        // longer queued on the view's handler.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        for (int id : new int[] {IdRes.tv_remain_hour1, IdRes.tv_remain_min2, IdRes.tv_remain_second1, IdRes.tv_remain_second2}) {
            assertEquals("0", text(remain, id));
        }
        assertFalse(remain.handler.hasCallbacks(remain.ticker));

        // An end time long past binds straight to zero and leaves no tick scheduled.
        remain.bind(service("{ispromo:true,promotion:{endTime:'2000-01-01 00:00:00'}}"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("0", text(remain, IdRes.tv_remain_second2));
        assertFalse(remain.handler.hasCallbacks(remain.ticker));

        remain.bind(service("{ispromo:true,promotion:{endTime:'"
                + format.format(new Date(System.currentTimeMillis() + 90 * 3600000L + 30000)) + "'}}"));
        assertEquals(View.VISIBLE, remain.findViewById(IdRes.handle_count_down).getVisibility());
        assertEquals("9", text(remain, IdRes.tv_remain_hour1));
        remain.bind(service("{ispromo:true,promotion:{endTime:'"
                + format.format(new Date(System.currentTimeMillis() + 100 * 3600000L)) + "'}}"));
        // 100 hours minus the milliseconds already elapsed is 4 days, 3 hours and 59 minutes plus
        // seconds, so the text starts with 04天03时59分.
        assertTrue(text(remain, IdRes.tv_on_sale_remain_time).startsWith("04天03时59分"));
        remain.bind(service("{ispromo:false}"));
        // Without a promotion the whole countdown view is hidden.
        assertEquals(View.GONE, remain.getVisibility());
    }

    @Test
    public void pricesShowDiscountsToATenthWithTheOriginalPriceStruckThrough() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ItemServiceInfo info = new ItemServiceInfo(host);
        // The discount is dprice*10/oprice to one decimal: 57*10/100 gives 5.7 and 56*10/100 gives
        // 5.6. Each row shows the months, the sale price and the original price in full-width
        // brackets.
        info.bind(service("{name:'a',ispromo:true,promotion:{endTime:'2099-01-01 00:00:00',"
                + "price:[{oprice:100,dprice:57,month:6},{oprice:100,dprice:56,month:12}]}}"));
        RecyclerView rows = prices(info);
        TextView price = (TextView) rows.getChildAt(0).findViewById(IdRes.money_singn_sale);
        assertEquals("6个月/57.00元（￥100.00)", price.getText().toString());
        Spanned spanned = (Spanned) price.getText();
        // Only the original price carries the strikethrough; the span's range is cut out and
        // compared.
        StrikethroughSpan strike = spanned.getSpans(0, spanned.length(), StrikethroughSpan.class)[0];
        assertEquals("￥100.00", spanned.subSequence(spanned.getSpanStart(strike), spanned.getSpanEnd(strike)).toString());
        assertEquals("5.7折", text(rows.getChildAt(0), IdRes.tv_discoint_sale));
        assertEquals("5.6折", text(rows.getChildAt(1), IdRes.tv_discoint_sale));

        ItemServiceBrief brief = new ItemServiceBrief(host);
        // The brief card works out the same 5.7 discount and has a strikethrough covering the
        // start of its original-price text.
        brief.bind(service("{name:'a',promotion:{endTime:'2099-01-01 00:00:00',price:[{oprice:100,dprice:57}]}}"));
        assertEquals("5.7折", text(brief, IdRes.tv_discoint_sale));
        assertTrue(((Spanned) ((TextView) brief.findViewById(IdRes.money_singn1_sale)).getText())
                .getSpans(0, 1, StrikethroughSpan.class).length == 1);

        // Without a promotion, a row reads the unit months and price with no original price and an
        // empty discount. The first row stays the default selection at 40.00.
        info.bind(service("{name:'b',ispromo:false,price:[{price:40,unit:1},{price:100,unit:3}]}"));
        rows = prices(info);
        assertEquals("3个月/100.00元", text(rows.getChildAt(1), IdRes.money_singn_sale));
        assertEquals("", text(rows.getChildAt(1), IdRes.tv_discoint_sale));
        assertEquals("已选：1个月，￥40.00", text(info, IdRes.tv_selected_price));

        // With sign 1 the single row drops the month prefix and uses a half-width bracket, while
        // the selected line still names the 2 months.
        info.bind(service("{name:'c',sign:1,ispromo:true,promotion:{endTime:'2099-01-01 00:00:00',"
                + "price:[{oprice:30,dprice:20,month:2}]}}"));
        rows = prices(info);
        assertEquals(1, rows.getChildCount());
        assertEquals("20.00元(￥30.00)", text(rows.getChildAt(0), IdRes.money_singn_sale));
        assertEquals("已选：2个月，￥20.00", text(info, IdRes.tv_selected_price));
    }

    @Test
    public void addBookWithoutServicesGoesToTheShopOfAllServices() {
        // serviceTypes is set to an empty array before sign-in, which is what leads the add-book
        // screen to offer the button to the shop.
        server.state.add("serviceTypes", new JsonArray());
        MainActivity main = main(1001);
        Await.until(() -> EApplication.getInstance().getServiceDetailList() != null);
        main.findViewById(IdRes.right_add_book_btn).performClick();
        AddBookActivity add = Robolectric.buildActivity(AddBookActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        Await.until(() -> add.findViewById(IdRes.btn_go_to_bookdesk).isShown());
        add.findViewById(IdRes.btn_go_to_bookdesk).performClick();
        Intent intent = shadowOf(add).getNextStartedActivity();
        ServiceActivity screen = Robolectric.buildActivity(ServiceActivity.class, intent).setup().get();
        SlideShowView slides = (SlideShowView) screen.findViewById(IdRes.slide_show_view);
        Await.until(() -> slides.viewPager.getAdapter() != null);
        // The shop reached this way shows both services: two pages and two indicator dots.
        assertEquals(2, slides.viewPager.getAdapter().getCount());
        ViewGroup dots = (ViewGroup) slides.findViewById(IdRes.linearlayout);
        assertEquals(2, dots.getChildCount());
        // Moving to page 1 darkens its dot and lightens the other, checked by the drawable each
        // background was created from.
        slides.viewPager.setCurrentItem(1);
        assertEquals(DrawableRes.dot_dark_gray, shadowOf(dots.getChildAt(1).getBackground()).getCreatedFromResId());
        assertEquals(DrawableRes.dot_light_gray, shadowOf(dots.getChildAt(0).getBackground()).getCreatedFromResId());
        // Clicking the second card switches the info block to that service. It has no promotion,
        // so the countdown is gone and the price has no original part.
        slides.briefViews.get(1).performClick();
        View info = screen.findViewById(IdRes.item_service_info);
        assertEquals("听说训练", text(info, IdRes.tv_service_name));
        assertEquals(View.GONE, screen.findViewById(IdRes.item_remain_time).getVisibility());
        assertEquals("1个月/40.00元", text(prices(info).getChildAt(0), IdRes.money_singn_sale));
    }
}
