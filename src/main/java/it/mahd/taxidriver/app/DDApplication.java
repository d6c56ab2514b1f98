/*
 * Holds app-wide state that is set up once in onCreate: preference-backed token and settings
 * strings, a distance flag and the log file, plus the in-memory server config and offer timing.
 * getSetting and getSettingUser parse the stored JSON with Gson on each call. When the stored
 * string is empty they return a fresh default object, not null. Application.onCreate runs before
 * any activity or service, so the preference fields exist by the time they are read.
 */
package it.mahd.taxidriver.app;

import android.app.Application;
import android.content.pm.ActivityInfo;

import com.google.gson.Gson;

import it.mahd.taxidriver.engine.BooleanPrefs;
import it.mahd.taxidriver.engine.LogFile;
import it.mahd.taxidriver.engine.StringPrefs;
import it.mahd.taxidriver.model.ConfigServer;
import it.mahd.taxidriver.model.SettingMode;
import it.mahd.taxidriver.model.SettingUserModel;

/**
 * The app's shared state: the stored token and settings, the log, and what AdsunService last
 * received from the server.
 */
public class DDApplication extends Application {
    public StringPrefs Token;
    public StringPrefs Setting;
    public StringPrefs SettingUser;
    public BooleanPrefs IsCheckDistance;
    public LogFile Logs;

    /**
     * Starts as an empty ConfigServer, so reads made before the first server reply get an object
     * rather than null; setConfigServer replaces it.
     */
    private ConfigServer configServer = new ConfigServer();
    private long progressCurrentCuoc;
    private long progDieuxe;

    @Override
    public void onCreate() {
        super.onCreate();
        Token = new StringPrefs(this, "Token", "");
        Setting = new StringPrefs(this, "Setting", "");
        SettingUser = new StringPrefs(this, "SettingUser", "");
        IsCheckDistance = new BooleanPrefs(this, "IsCheckDistance", false);
        Logs = new LogFile(this, "taxidriver.log");
    }

    public SettingMode getSetting() {
        // Gson returns null for the empty default string, which is why the fallback below is
        // needed.
        SettingMode setting = new Gson().fromJson(Setting.getValue(), SettingMode.class);
        return setting != null ? setting : new SettingMode();
    }

    public SettingUserModel getSettingUser() {
        SettingUserModel settingUser = new Gson().fromJson(SettingUser.getValue(), SettingUserModel.class);
        return settingUser != null ? settingUser : new SettingUserModel();
    }

    /**
     * The settings hold a KDV login.
     */
    public boolean isKDV() {
        String userKdv = getSetting().getUserKdv();
        // A null login and an empty login both count as no KDV login.
        return userKdv != null && !userKdv.isEmpty();
    }

    public int getRequestedOrientation() {
        // The value is fixed to portrait, and each activity shown here applies it in onCreate.
        return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    }

    public ConfigServer getConfigServer() {
        return configServer;
    }

    public void setConfigServer(ConfigServer configServer) {
        this.configServer = configServer;
    }

    /**
     * When the current offer arrived, in ms.
     */
    public long getProgressCurrentCuoc() {
        return progressCurrentCuoc;
    }

    public void setProgressCurrentCuoc(long progressCurrentCuoc) {
        this.progressCurrentCuoc = progressCurrentCuoc;
    }

    /**
     * The offer screen's remaining ms.
     */
    public void setProgDieuxe(long progDieuxe) {
        this.progDieuxe = progDieuxe;
    }
}
