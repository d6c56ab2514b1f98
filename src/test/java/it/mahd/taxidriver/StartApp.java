package it.mahd.taxidriver;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import it.mahd.taxidriver.activity.NhanDiemActivityKDV;
import it.mahd.taxidriver.activity.SplashScreenActivity;
import it.mahd.taxidriver.app.AdsunService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.DispatchServer;

/**
 * The app's start in Robolectric, its host here (README): the launcher against the stand-in
 * server holding one ride offer. Prints what the offer screen shows, accepts it, and prints what
 * the server counted. Not part of the test run: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        DispatchServer server = StandIn.start();
        server.addOffer("{\"location\":{\"addr\":\"12 Tràng Tiền\"},\"end\":{\"addr\":\"Sân bay Nội Bài\"},"
                + "\"money\":250000,\"distance\":27400,\"note\":\"Hai vali\"}");
        StandIn.app().Setting.setValue("{\"user\":\"0901000000\",\"userKdv\":\"0901000000\"}");
        Robolectric.buildActivity(SplashScreenActivity.class).setup();
        Robolectric.buildService(AdsunService.class, shadowOf(StandIn.app()).getNextStartedService()).create();
        StandIn.waitFor(() -> shadowOf(StandIn.app()).peekNextStartedActivity() != null);
        Intent intent = shadowOf(StandIn.app()).getNextStartedActivity();
        Activity offer = Robolectric.buildActivity(NhanDiemActivityKDV.class, intent).setup().get();
        for (int id : new int[]{R.id.txt_diem_don, R.id.txt_diem_den, R.id.txt_estimates_money_dialog,
                R.id.txt_estimates_distance_dialog, R.id.txtNote}) {
            System.out.println(offer.getResources().getResourceEntryName(id) + ": "
                    + ((TextView) offer.findViewById(id)).getText());
        }
        offer.findViewById(R.id.btn_nhan_cuoc).performClick();
        StandIn.waitFor(() -> server.getSoCuocNhan() == 1);
        System.out.println("Accepted; the server counts " + server.getSoCuocNhan() + " accepted offer(s).");
        server.stop();
    }
}
