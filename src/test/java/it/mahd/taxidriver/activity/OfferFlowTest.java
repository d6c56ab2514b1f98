/*
 * Robolectric tests of the ride-offer screen. The first test runs the whole path: two offers are
 * queued on the DispatchServer, the splash screen runs, AdsunService starts from the splash's
 * intent, and each offer screen the app then starts is checked for its text, the accept and the
 * timeout, and the commands the server records. The other tests build the screen directly from a
 * sticky offer list, a server config and an arrival time. They read the ServiceEvent the screen
 * posts sticky to see what it sent.
 */
package it.mahd.taxidriver.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static it.mahd.taxidriver.StandIn.text;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.google.gson.Gson;

import it.mahd.taxidriver.R;
import it.mahd.taxidriver.StandIn;
import it.mahd.taxidriver.app.AdsunService;
import it.mahd.taxidriver.app.DDApplication;
import it.mahd.taxidriver.event.ServiceEvent;
import it.mahd.taxidriver.model.ConfigServer;
import it.mahd.taxidriver.model.ThongTinKhachHang;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import standin.DispatchServer;

@RunWith(RobolectricTestRunner.class)
public class OfferFlowTest {
    /**
     * Pickup, money and note are filled in by each test; distance is fixed at 2600 metres, which
     * the screen shows as 3Km.
     */
    private static final String OFFER = "{\"location\":{\"addr\":\"%s\"},\"end\":{\"addr\":\"Sân bay\"},"
            + "\"money\":%s,\"distance\":2600,\"note\":\"%s\"}";

    private final DDApplication app = StandIn.app();
    private DispatchServer server;
    private ActivityController<NhanDiemActivityKDV> screen;

    @Before
    public void setUp() throws Exception {
        // Clears sticky events, resets the screen's running flag and points the app, logged in
        // with a token, at a fresh server.
        server = StandIn.start();
        app.Setting.setValue("{\"user\":\"0901\",\"userKdv\":\"0902\"}");
    }

    @After
    public void tearDown() {
        if (screen != null) screen.pause().stop().destroy();
        server.stop();
    }

    /**
     * Waits for the app to start an activity, checks that it is the offer screen and builds it
     * with that intent; keeping the controller in screen lets tearDown destroy it.
     */
    private NhanDiemActivityKDV nextOfferScreen() throws Exception {
        StandIn.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(NhanDiemActivityKDV.class.getName(), intent.getComponent().getClassName());
        screen = Robolectric.buildActivity(NhanDiemActivityKDV.class, intent).setup();
        return screen.get();
    }

    @Test
    public void offersFromTheServerAreShownAndAnswered() throws Exception {
        // 149600.4 checks that the money is shown without decimals, as 149,600đ.
        server.addOffer(String.format(OFFER, "Hồ Gươm", 149600.4, "Hai khách"));
        // An empty note, which hides the note field on the second screen.
        server.addOffer(String.format(OFFER, "Chợ Lớn", 80000, ""));
        Activity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        // The splash finishes at once and leaves the service it started queued for the next line.
        assertTrue(splash.isFinishing());
        ServiceController<AdsunService> service = Robolectric
                .buildService(AdsunService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        try {
            NhanDiemActivityKDV first = nextOfferScreen();
            assertEquals("Hồ Gươm", text(first, R.id.txt_diem_don));
            assertEquals("Sân bay", text(first, R.id.txt_diem_den));
            assertEquals("149,600đ", text(first, R.id.txt_estimates_money_dialog));
            assertEquals("3Km", text(first, R.id.txt_estimates_distance_dialog));
            assertEquals("Ghi chú: Hai khách", text(first, R.id.txtNote));
            assertEquals("1", text(first, R.id.txt_socuoc_dieu));

            first.findViewById(R.id.btn_nhan_cuoc).performClick();
            assertTrue(first.isFinishing());
            // Destroyed here because nextOfferScreen replaces screen, and tearDown only destroys
            // the last one.
            screen.pause().stop().destroy();

            // The reply to the accept brings the next offer, which times out.
            NhanDiemActivityKDV second = nextOfferScreen();
            assertEquals(1, server.getSoCuocNhan());
            assertEquals("Chợ Lớn", text(second, R.id.txt_diem_don));
            assertEquals(View.GONE, second.findViewById(R.id.txtNote).getVisibility());
            // Advances the main looper's clock by 31 seconds, enough for the second offer to time
            // out, as the next assertion shows.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
            assertTrue(second.isFinishing());
            StandIn.waitFor(() -> server.commands().size() == 2);
            // The server recorded exactly two commands, in order 6 and then 107, which is the same
            // code the countdown test sees on timeout.
            assertEquals(Arrays.asList(6, 107), server.commands());
        } finally {
            // In finally so the service is destroyed even when an assertion fails.
            service.destroy();
        }
    }

    /**
     * Shows one offer with money 0 without contacting the server: the config and driver settings
     * are set directly, the arrival time is arrivedMsAgo before now, and the offer reaches the
     * screen only through the sticky list, since the activity is built with no intent.
     */
    private NhanDiemActivityKDV showOffer(String config, String settingUser, long arrivedMsAgo) {
        app.setConfigServer(new Gson().fromJson(config, ConfigServer.class));
        app.SettingUser.setValue(settingUser);
        app.setProgressCurrentCuoc(System.currentTimeMillis() - arrivedMsAgo);
        ArrayList<ThongTinKhachHang> offers = new ArrayList<>();
        offers.add(new Gson().fromJson(String.format(OFFER, "Hồ Gươm", 0, ""), ThongTinKhachHang.class));
        EventBus.getDefault().postSticky(offers);
        screen = Robolectric.buildActivity(NhanDiemActivityKDV.class).setup();
        return screen.get();
    }

    /**
     * Null when nothing was posted, as StandIn.start clears sticky events before each test.
     */
    private static ServiceEvent sentEvent() {
        return EventBus.getDefault().getStickyEvent(ServiceEvent.class);
    }

    @Test
    public void tapAnywhereAcceptsWith100WhenTheServerCountsTungDiem() {
        // With tungdiem on and cachNhanDiem 1, the accept button and the money are hidden and a
        // tip is shown; a tap on the content view accepts with command 100.
        NhanDiemActivityKDV offer = showOffer("{\"countdown\":30,\"tungdiem\":true}", "{\"cachNhanDiem\":1}", 0);
        assertEquals(View.VISIBLE, offer.findViewById(R.id.txt_tip).getVisibility());
        assertEquals(View.GONE, offer.findViewById(R.id.btn_nhan_cuoc).getVisibility());
        assertEquals(View.GONE, offer.findViewById(R.id.txt_estimates_money_dialog).getVisibility());
        offer.findViewById(android.R.id.content).performClick();
        assertEquals(100, sentEvent().getCommand());
        assertTrue(offer.isFinishing());
    }

    @Test
    public void countdownRunsOnlyForTheTimeLeftThenSends107() {
        // The offer arrived 25 of 30 seconds ago, so 5 seconds remain: nothing is sent after 4
        // seconds, and 107 has been sent by 6.
        NhanDiemActivityKDV offer = showOffer("{\"countdown\":30}", "{}", 25000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertNull(sentEvent());
        assertFalse(offer.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(107, sentEvent().getCommand());
        assertTrue(offer.isFinishing());
    }

    @Test
    public void offerPastItsCountdownClosesTheScreenAndSendsNothing() {
        // 31 seconds ago is past the 30-second countdown, so the screen finishes at once and sends
        // nothing, even after another 31 seconds.
        assertTrue(showOffer("{\"countdown\":30}", "{}", 31000).isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertNull(sentEvent());
    }
}
