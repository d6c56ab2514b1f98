package it.mahd.taxidriver.history;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import it.mahd.taxidriver.R;
import it.mahd.taxidriver.StandIn;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.DispatchServer;

@RunWith(RobolectricTestRunner.class)
public class DayHistoryTest {
    /**
     * Fixed-width fields from year down to second make text order equal time order, which both
     * expected() and the server's range check rely on.
     */
    private final SimpleDateFormat serverTime = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
    /**
     * Grouping follows the default locale, so expected strings are built with money.format rather
     * than written as literals.
     */
    private final DecimalFormat money = new DecimalFormat("#,##0");
    /**
     * Keyed by the formatted time, so a second trip at the same minute would replace the first
     * here while the server keeps both.
     */
    private final Map<String, Double> trips = new LinkedHashMap<>();
    private DispatchServer server;
    private Activity activity;

    /** Today minus daysAgo, at hour:minute. */
    private static Calendar at(int daysAgo, int hour, int minute) {
        // Milliseconds are left as they are, but serverTime drops them when formatting; add()
        // rolls back across month and year ends.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, -daysAgo);
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        c.set(Calendar.SECOND, 0);
        return c;
    }

    private void trip(int daysAgo, int hour, int minute, double amount) {
        String time = serverTime.format(at(daysAgo, hour, minute).getTime());
        trips.put(time, amount);
        // The server gets the same string that is recorded locally, so both sides filter on
        // identical values.
        server.addTrip(time, amount);
    }

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
        // Added out of order: the screen must sort them.
        trip(0, 8, 5, 50000);
        // Trips are added before the activity is built, so its first load already sees them; the
        // trip 40 days ago always falls before the first of the month, which is at most 30 days
        // back.
        trip(2, 6, 15, 30000);
        trip(40, 7, 0, 90000);
        trip(1, 9, 0, 70000);
        trip(0, 17, 30, 120000);
        trip(2, 12, 0, 40000);
        trip(8, 11, 0, 60000);
        activity = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        // waitForLoading needs a dialog to have been shown; with none, getLatestDialog gives null.
        waitForLoading();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void waitForLoading() throws Exception {
        Dialog loading = ShadowDialog.getLatestDialog();
        StandIn.waitFor(() -> !loading.isShowing());
    }

    private void click(int id) throws Exception {
        // If the click shows no new loading dialog, waitForLoading checks whichever dialog was
        // shown last instead.
        activity.findViewById(id).performClick();
        waitForLoading();
    }

    private void pick(int button, Calendar c) {
        activity.findViewById(button).performClick();
        // Calendar months are 0-based, as DatePicker.updateDate expects, so they pass through
        // unchanged.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((DatePicker) dialog.findViewById(R.id.date_picker)).updateDate(
                c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        TimePicker time = dialog.findViewById(R.id.time_picker);
        time.setCurrentHour(c.get(Calendar.HOUR_OF_DAY));
        time.setCurrentMinute(c.get(Calendar.MINUTE));
        dialog.findViewById(R.id.btn_set_date_time).performClick();
    }

    private static String text(View view) {
        if (view instanceof TextView) return ((TextView) view).getText().toString();
        // Any view that is neither a TextView nor a ViewGroup fails this cast; only the first two
        // children are read, so a trip row reads as its time, a space, then its amount.
        ViewGroup group = (ViewGroup) view;
        return text(group.getChildAt(0)) + " " + text(group.getChildAt(1));
    }

    /** txtSum, then each row of cardList as the user reads it. */
    private List<String> shown() {
        RecyclerView list = activity.findViewById(R.id.cardList);
        RecyclerView.Adapter adapter = list.getAdapter();
        List<String> rows = new ArrayList<>();
        rows.add(text(activity.findViewById(R.id.txtSum)));
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // A fresh holder is bound for each position rather than reading laid-out children, so
            // rows off-screen are read too; the view type keeps headers and trip rows apart.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            rows.add(text(holder.itemView));
        }
        return rows;
    }

    /** What shown() should read for the trips from..to: newest first, a header per day. */
    private List<String> expected(Calendar from, Calendar to) {
        List<String> in = new ArrayList<>();
        for (String t : trips.keySet()) {
            // Both ends are inclusive, matching the server's check.
            if (t.compareTo(serverTime.format(from.getTime())) >= 0
                    && t.compareTo(serverTime.format(to.getTime())) <= 0) in.add(t);
        }
        // Reverse text order is newest first, because of the fixed-width format.
        Collections.sort(in, Collections.reverseOrder());
        List<String> rows = new ArrayList<>();
        double sum = 0;
        String day = "";
        for (String t : in) {
            // Characters 0 to 10 are the date; day starts empty, so the first trip always gets a
            // header.
            if (!t.substring(0, 10).equals(day)) {
                day = t.substring(0, 10);
                // The yyyy-MM-dd date is reordered into day/month/year for the header.
                rows.add("Ngày " + t.substring(8, 10) + "/" + t.substring(5, 7) + "/" + t.substring(0, 4));
            }
            // Characters 11 to 16 are HH:mm.
            rows.add(t.substring(11, 16) + " " + money.format(trips.get(t)) + " đ");
            sum += trips.get(t);
        }
        // The summary goes in front only after the loop, once the count and sum are known.
        rows.add(0, in.size() + " Cuốc, " + money.format(sum) + " đồng");
        return rows;
    }

    @Test
    public void openingListsTodaysTripsNewestFirstWithTheirTotal() {
        String today = new SimpleDateFormat("dd/MM/yyyy").format(Calendar.getInstance().getTime());
        // 17:30 comes before 08:05 because newest is first; 120000 + 50000 = 170000.
        assertEquals(Arrays.asList("2 Cuốc, " + money.format(170000) + " đồng", "Ngày " + today,
                "17:30 " + money.format(120000) + " đ", "08:05 " + money.format(50000) + " đ"), shown());
    }

    @Test
    public void monthAndWeekTabsAskFromTheirFirstDayAndGroupByDay() throws Exception {
        Calendar first = at(0, 0, 0);
        // Midnight on the first day of this month, the begin the month tab should send.
        first.set(Calendar.DAY_OF_MONTH, 1);
        click(R.id.btnThang);
        assertEquals(serverTime.format(first.getTime()), server.getHistoryBegin());
        assertEquals(expected(first, at(0, 23, 59)), shown());

        Calendar monday = at(0, 0, 0);
        while (monday.get(Calendar.DAY_OF_WEEK) != Calendar.MONDAY) monday.add(Calendar.DAY_OF_MONTH, -1);
        click(R.id.btnTuan);
        assertEquals(serverTime.format(monday.getTime()), server.getHistoryBegin());
        assertEquals(expected(monday, at(0, 23, 59)), shown());
    }

    @Test
    public void customTabChecksTheRangeAndListsItsTrips() throws Exception {
        // Kept so its visibility can be checked after the empty range.
        View cardList = activity.findViewById(R.id.cardList);
        click(R.id.btnKhac);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.llSetTime).getVisibility());

        pick(R.id.btnSetStartTime, at(7, 0, 0));
        click(R.id.btn_xem_history);
        assertEquals("Vui lòng chọn đầy đủ ngày bắt đầu và ngày kết thúc.", ShadowToast.getTextOfLatestToast());

        // 7 days ago at 00:00 to today at 12:00 spans 7 days 12 hours, over one week.
        pick(R.id.btnSetEndTime, at(0, 12, 0));
        click(R.id.btn_xem_history);
        assertEquals("Vui lòng chọn khoảng thời gian không quá 1 tuần.", ShadowToast.getTextOfLatestToast());

        // Just under 7 days: today, 1 and 2 days ago, not the trip 8 days ago.
        pick(R.id.btnSetStartTime, at(6, 0, 0));
        pick(R.id.btnSetEndTime, at(0, 22, 0));
        click(R.id.btn_xem_history);
        assertEquals(expected(at(6, 0, 0), at(0, 22, 0)), shown());
        // 9 = 1 summary + 3 day headers + 5 trips (2 today, 1 yesterday, 2 two days ago).
        assertEquals(9, shown().size());

        // 20 to 15 days ago holds none of the trips, which lie 0, 1, 2, 8 and 40 days back.
        pick(R.id.btnSetStartTime, at(20, 0, 0));
        pick(R.id.btnSetEndTime, at(15, 0, 0));
        click(R.id.btn_xem_history);
        assertEquals(View.GONE, cardList.getVisibility());
        assertEquals("Không có dữ liệu trong thời gian trên.", ShadowToast.getTextOfLatestToast());
    }
}
