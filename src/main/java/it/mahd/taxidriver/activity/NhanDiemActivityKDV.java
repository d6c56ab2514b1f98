/*
 * Full-screen lock-screen screen that shows an incoming ride offer and lets the driver accept,
 * reject or skip it before a countdown runs out. The offer list arrives as a sticky EventBus event
 * on the main thread, and each new list reruns setup, which shows the last entry, wires the
 * buttons and restarts the timer. Every outcome goes through pushServerCommand, which posts a
 * sticky ServiceEvent carrying a numeric command, cancels the timer and closes the screen. The
 * remaining time is derived from the application's stored offer progress against the server
 * countdown, and each timer tick writes the remaining milliseconds back into the application.
 */
package it.mahd.taxidriver.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.lujun.androidtagview.TagContainerLayout;

import com.binmobile.util.Log;

import it.mahd.taxidriver.R;
import it.mahd.taxidriver.app.DDApplication;
import it.mahd.taxidriver.event.ServiceEvent;
import it.mahd.taxidriver.model.ThongTinKhachHang;
import it.mahd.taxidriver.util.BlinkTextView;
import it.mahd.taxidriver.util.Util;
import it.mahd.taxidriver.util.UtilView;
import it.mahd.taxidriver.util.circleprogress.ArcProgress;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NhanDiemActivityKDV extends AppCompatActivity {
    private static final String TAG = NhanDiemActivityKDV.class.getSimpleName();

    private boolean isShowingNhandiem = false;

    private Button btnTuChoi;
    private CountDownTimer countTimer;
    /**
     * Seconds left for the current offer; seeded from the server config in onCreate and recomputed
     * by setup from the time already spent.
     */
    private int countdown;
    private LinearLayout llSoCuocDieu;

    private BlinkTextView txtTip;
    /**
     * Starts empty rather than null, so the setup call from onCreate shows no offer and starts no
     * timer until the sticky list is delivered.
     */
    private ArrayList<ThongTinKhachHang> arrayCuoc = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        setRequestedOrientation(getApp().getRequestedOrientation());

        setContentView(R.layout.activity_nhan_diem_kdv);
        View decorView = getWindow().getDecorView();
        int uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN;
        decorView.setSystemUiVisibility(uiOptions);

        // These flags wake the device, keep the screen on and show the offer above the keyguard,
        // so a locked phone still displays it.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);

        btnTuChoi = ((Button) findViewById(R.id.btn_tuchoi_dialog));
        btnTuChoi.setVisibility(View.GONE);
        llSoCuocDieu = ((LinearLayout) findViewById(R.id.ll_socuoc_dieu));
        txtTip = (BlinkTextView) findViewById(R.id.txt_tip);
        txtTip.setFadingDuration(300);
        isRunning = true;

        // Only a seed value; setup overwrites it with the remaining time or closes the screen.
        countdown = getApp().getConfigServer().getCountdown();
        setup();

    }

    private DDApplication getApp() {
        return (DDApplication) getApplication();
    }

    /**
     * Accept sends 100 or 6, reject sends 101, and skip or timeout sends 107. The event is posted
     * sticky, so a subscriber that registers later still gets the latest command. Cancelling the
     * timer here stops onFinish from sending a second 107 after the screen has already closed.
     */
    public void pushServerCommand(int cmd) {
        ServiceEvent event = new ServiceEvent();
        event.setCommand(cmd);
        event.setRunning(null);
        EventBus.getDefault().postSticky(event);
        if (countTimer != null) countTimer.cancel();
        getApp().Logs.writeLog(TAG, "pushServerCommand",
                "User: " + getApp().getSetting().getUser() + " truyen xuong service");
        finish();
    }


    private void setup() {
        // Remaining seconds for the current ride offer, or close if it already expired
        if (Util.getTimeoutCuoc(getApp().getProgressCurrentCuoc()) <
                getApp().getConfigServer().getCountdown()) {
            // Example: countdown 30 and elapsed 12 gives 18 seconds. If elapsed is 30 or more, the
            // screen closes before any view is wired.
            countdown = getApp().getConfigServer().getCountdown() - Util.getTimeoutCuoc(getApp().getProgressCurrentCuoc());
        } else {
            finish();
            return;
        }

        final ArcProgress progress = (ArcProgress) findViewById(R.id.arc_store);
        final TextView txtDienDon = (TextView) findViewById(R.id.txt_diem_don);
        final TextView txtDiemDen = (TextView) findViewById(R.id.txt_diem_den);
        final TextView txtEstMoney = (TextView) findViewById(R.id.txt_estimates_money_dialog);
        final TextView txtEstDistance = (TextView) findViewById(R.id.txt_estimates_distance_dialog);
        TagContainerLayout tagContainerLayout = (TagContainerLayout) findViewById(R.id.tag_layout);
        // The tag container is styled but left hidden; no tags are added anywhere in setup.
        tagContainerLayout.setTheme(-1);
        tagContainerLayout.setTagBackgroundColor(0);
        tagContainerLayout.setBackgroundColor(0);
        tagContainerLayout.setTagBackgroundColor(getResources().getColor(R.color.md_green_500));
        tagContainerLayout.setTagTextColor(getResources().getColor(R.color.white));
        tagContainerLayout.setTagBorderColor(0);
        tagContainerLayout.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER);
        tagContainerLayout.setVisibility(View.GONE);

        if (arrayCuoc != null && arrayCuoc.size() > 0) {
            // Only the newest offer, the last list entry, is shown; the size of the whole list is
            // shown further down in txt_socuoc_dieu.
            ThongTinKhachHang tkh = arrayCuoc.get(arrayCuoc.size() - 1);

            if (tkh != null) {
                if (tkh.getLocation() != null && tkh.getLocation().getAddr() != null)
                    txtDienDon.setText(tkh.getLocation().getAddr());
                if (tkh.getEnd() != null && tkh.getEnd().getAddr() != null)
                    txtDiemDen.setText(tkh.getEnd().getAddr());
                // Price and distance appear only when isKDV holds and the value is non-zero;
                // otherwise the view is hidden.
                if (getApp().isKDV() && tkh.getMoney() != 0) {
                    txtEstMoney.setVisibility(View.VISIBLE);
                    txtEstMoney.setText(UtilView.getFormatNumble().format(Math.round(tkh.getMoney())) + "đ");
                } else {
                    txtEstMoney.setVisibility(View.GONE);
                }
                if (getApp().isKDV() && tkh.getDistance() != 0) {
                    txtEstDistance.setVisibility(View.VISIBLE);
                    // The distance is divided by 1000 and rounded to whole units before the Km
                    // suffix, so 2600 shows as 3Km and 400 as 0Km.
                    txtEstDistance.setText(UtilView.getFormatNumble().format(Math.round(tkh.getDistance() / 1000d)) + "Km");
                } else {
                    txtEstDistance.setVisibility(View.GONE);
                }
                TextView txtNote = ((TextView) findViewById(R.id.txtNote));
                txtNote.setVisibility(View.GONE);
                if (tkh.getNote() != null && !tkh.getNote().isEmpty()) {
                    txtNote.setText("Ghi chú: " + tkh.getNote());
                    txtNote.setVisibility(View.VISIBLE);
                } else {
                    txtNote.setVisibility(View.GONE);
                }

                // The offer's own isTungDiem flag chooses the negative action: such offers show
                // the count row and a skip that sends 107, while the others show a reject that
                // sends 101.
                if (tkh.isTungDiem()) {
                    llSoCuocDieu.setVisibility(View.VISIBLE);
                    ((Button) findViewById(R.id.btn_tuchoi_dialog)).setText("BỎ QUA");
                    ((Button) findViewById(R.id.btn_tuchoi_dialog)).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            UtilView.showDialogComfirm(NhanDiemActivityKDV.this, "Thông báo", "Bạn chắc chắn muốn bỏ qua cuốc xe này?", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    if (i == DialogInterface.BUTTON_POSITIVE) {
                                        Log.e(TAG, "da nhan vao tu choi");
                                        getApp().Logs.writeLog(TAG, "dieuXeDialog",
                                                "User: " + getApp().getSetting().getUser() + " bo qua cuoc xe tung diem");
                                        isShowingNhandiem = false;
                                        countTimer.cancel();
                                        // The stored progress is cleared before pushServerCommand
                                        // closes the screen.
                                        getApp().setProgDieuxe(0);
                                        pushServerCommand(107);
                                    }
                                }
                            });
                        }
                    });

                } else {
                    llSoCuocDieu.setVisibility(View.GONE);
                    ((Button) findViewById(R.id.btn_tuchoi_dialog)).setText("TỪ CHỐI");
                    ((Button) findViewById(R.id.btn_tuchoi_dialog)).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            UtilView.showDialogComfirm(NhanDiemActivityKDV.this, "Thông báo", "Bạn chắc chắn muốn từ chối cuốc xe này?", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    if (i == DialogInterface.BUTTON_POSITIVE) {
                                        Log.e(TAG, "da nhan vao tu choi");
                                        getApp().Logs.writeLog(TAG, "dieuXeDialog",
                                                "User: " + getApp().getSetting().getUser() + " tu choi nhan cuoc xe quet xe");
                                        pushServerCommand(101);
                                        isShowingNhandiem = false;
                                        countTimer.cancel();
                                        getApp().setProgDieuxe(0);
                                    }
                                }
                            });
                        }
                    });
                }

                // The arc is scaled to tenths of a second so that it matches the tick handler's
                // millis/100. With a countdown of 30 and 18 seconds left, the max is 300 and the
                // start is 180.
                progress.setMax(getApp().getConfigServer().getCountdown() * 10);
                progress.setProgress(countdown * 10);
                Log.d("testViewDialog", "ma code 0");


                // Setting value 1 makes a tap anywhere on the content root accept the offer and
                // shows the blinking tip. Value 0 shows a dedicated accept button instead. Any
                // other value wires no accept path, leaving only the negative action or the
                // timeout.
                if (getApp().getSettingUser().getCachNhanDiem() == 1) {
                    findViewById(android.R.id.content).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            countTimer.cancel();
                            Log.e(TAG, "da nhan vao nhan diem");
                            getApp().Logs.writeLog(TAG, "dieuXeDialog",
                                    "User: " + getApp().getSetting().getUser() + " nhan nhan cuoc xe");

                            // The accept command follows the server config tungdiem flag, not the
                            // offer's isTungDiem: 100 when it is set, 6 otherwise.
                            if (getApp().getConfigServer().getTungdiem())
                                pushServerCommand(100);
                            else
                                pushServerCommand(6);
                            isShowingNhandiem = false;
                            finish();
                        }
                    });
                    txtTip.setVisibility(View.VISIBLE);
                } else if (getApp().getSettingUser().getCachNhanDiem() == 0) {

                    final Button btnNhanDiem = (Button) findViewById(R.id.btn_nhan_cuoc);
                    btnNhanDiem.setVisibility(View.VISIBLE);
                    btnNhanDiem.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            countTimer.cancel();
                            Log.e(TAG, "da nhan vao nhan diem");
                            getApp().Logs.writeLog(TAG, "dieuXeDialog",
                                    "User: " + getApp().getSetting().getUser() + " nhan nhan cuoc xe");

                            if (getApp().getConfigServer().getTungdiem())
                                pushServerCommand(100);
                            else
                                pushServerCommand(6);
                            isShowingNhandiem = false;
                            finish();
                        }
                    });
                    txtTip.setVisibility(View.GONE);
                }
                // setup reruns for every new list, so the previous timer is cancelled first. Two
                // live timers would both tick and both send 107.
                if (countTimer != null) {
                    countTimer.cancel();
                    countTimer = null;
                }
                // Total length is countdown seconds, with a tick every 100 ms, which matches the
                // tenths-of-a-second arc scale.
                countTimer = new CountDownTimer(countdown * 1000, 100) {
                    @Override
                    public void onTick(final long millisUntilFinished) {
                        // Publishes the remaining milliseconds to the application. Every exit path
                        // (reject, skip, timeout, onStop) resets this value to 0.
                        getApp().setProgDieuxe(millisUntilFinished);
                        final Handler handler = new Handler();
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                Log.d(TAG, "gia tri cua prog " + (int) millisUntilFinished / 100);
                                // The cast applies before the division, so 17950 ms becomes
                                // progress 179.
                                progress.setProgress((int) millisUntilFinished / 100);
                            }
                        });
                    }

                    @Override
                    public void onFinish() {
                        // Timeout clears the shared list instance, resets the progress and sends
                        // the same 107 as a skip.
                        isShowingNhandiem = false;
                        arrayCuoc.clear();
                        getApp().setProgDieuxe(0);
                        getApp().Logs.writeLog(TAG, "dieuXeDialog",
                                "User: " + getApp().getSetting().getUser() + " het thoi gian diem nguoc tai xe ko nhan cuoc");
                        pushServerCommand(107);
                    }
                };
                TextView txtSoCuocDieu = (TextView) findViewById(R.id.txt_socuoc_dieu);
                // Shows how many offers the delivered list holds, even though only the last one is
                // displayed.
                txtSoCuocDieu.setText(String.valueOf(arrayCuoc.size()));

                Log.d("testViewDialog", "ma code 1");

                if (countTimer != null) {
                    countTimer.start();  // Start count down timer
                }
            }
        }
    }

    /**
     * Because the subscription is sticky, a list posted before onStart registers this screen is
     * delivered right after registration. The identity check skips a redelivery of the same list
     * instance, for example after stop and start, so the timer is not restarted and the countdown
     * keeps its place.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(ArrayList<ThongTinKhachHang> arrayCuoc) {
        if (arrayCuoc != this.arrayCuoc) {
            this.arrayCuoc = arrayCuoc;
            // The reference is replaced before setup runs, because setup reads the field rather
            // than the parameter.
            setup();
            Log.d(TAG, "thong tin cuoc cap nhat: " + arrayCuoc.toString());
        }
    }

    private void updateView(ArrayList<ThongTinKhachHang> arrayCuoc) {

    }


    @Override
    public void onStart() {
        super.onStart();
        // Registration here is paired with unregistering in onStop, so events are received only
        // while the screen is visible.
        EventBus.getDefault().register(this);
    }

    /**
     * Back is swallowed, so the driver must choose an action or wait for the timeout.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Closes the screen if the offer's elapsed time passed the countdown while it was in the
        // background.
        if (Util.getTimeoutCuoc(getApp().getProgressCurrentCuoc()) >
                getApp().getConfigServer().getCountdown())
            finish();
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
        // Resets the published progress whenever the screen leaves the foreground, even if the
        // timer is still counting.
        getApp().setProgDieuxe(0);

    }

    @Override
    protected void onPause() {
        super.onPause();
        // isRunning is true from onCreate until the first pause; onResume does not set it back.
        isRunning = false;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A timer left running would keep this closed screen alive and later send 107.
        if (countTimer != null) countTimer.cancel();
        isRunning = false;
    }

    /**
     * Static, so other classes can check it without a reference to the screen; it is set in
     * onCreate and cleared in onPause and onDestroy.
     */
    public static boolean isRunning = false;
}
