package it.mahd.taxidriver.app;

import android.app.Service;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.binmobile.network.util.HttpParamsList;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import it.mahd.taxidriver.activity.NhanDiemActivityKDV;
import it.mahd.taxidriver.event.ServiceEvent;
import it.mahd.taxidriver.model.TaxiModelNew;
import it.mahd.taxidriver.model.ThongTinKhachHang;
import it.mahd.taxidriver.network.RequestServer;
import it.mahd.taxidriver.network.Url;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Polls the server every few seconds with the driver's token and the last command the screens
 * gave, once, else 0. A good reply gives the app its ConfigServer and is posted sticky; an offer
 * in it joins the pending offers, which are posted as a new list and shown on the offer screen.
 */
public class AdsunService extends Service {
    private static final int POLL_MS = 3000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private ArrayList<ThongTinKhachHang> arrayCuoc = new ArrayList<>();
    private int command;
    private boolean destroyed;

    private final Runnable poll = new Runnable() {
        @Override
        public void run() {
            request(command);
            command = 0;
            handler.postDelayed(this, POLL_MS);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        EventBus.getDefault().register(this);
        handler.post(poll);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        destroyed = true;
        handler.removeCallbacks(poll);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private DDApplication getApp() {
        return (DDApplication) getApplication();
    }

    /**
     * A screen's answer: it is taken off the sticky events, sent at once, and the pending offers
     * are dropped.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(ServiceEvent event) {
        EventBus.getDefault().removeStickyEvent(event);
        arrayCuoc = new ArrayList<>();
        command = event.getCommand();
        handler.removeCallbacks(poll);
        handler.post(poll);
    }

    private void request(int cmd) {
        HttpParamsList header = new HttpParamsList();
        header.put("token", getApp().Token.getValue());
        HttpParamsList body = new HttpParamsList();
        body.put("command", String.valueOf(cmd));
        new RequestServer(1, header, null, body, new RequestServer.ResultServerInterface() {
            @Override
            public void OnResultListener(String result) {
                if (result != null && !destroyed) onData(result);
            }
        }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, Url.getDataUrl(this));
    }

    private void onData(String result) {
        TaxiModelNew taxiModel;
        try {
            taxiModel = new Gson().fromJson(result, TaxiModelNew.class);
        } catch (JsonSyntaxException e) {
            getApp().Logs.writeLog("AdsunService", "onData", "khong doc duoc: " + result);
            return;
        }
        if (taxiModel == null || taxiModel.isError()) return;
        if (taxiModel.getConfigServer() != null) getApp().setConfigServer(taxiModel.getConfigServer());
        EventBus.getDefault().postSticky(taxiModel);

        if (taxiModel.getThongTinKhachHang() != null) {
            // A new list instance: the offer screen only rebuilds for a list it has not seen.
            arrayCuoc = new ArrayList<>(arrayCuoc);
            arrayCuoc.add(taxiModel.getThongTinKhachHang());
            getApp().setProgressCurrentCuoc(System.currentTimeMillis());
            EventBus.getDefault().postSticky(arrayCuoc);
            if (!NhanDiemActivityKDV.isRunning) {
                startActivity(new Intent(this, NhanDiemActivityKDV.class)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        }
    }
}
