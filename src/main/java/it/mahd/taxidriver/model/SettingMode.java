/*
 * Settings model that DDApplication stores with Gson as one preference string and parses back in
 * getSetting. Gson maps each field by its name, so renaming a field loses the value already stored
 * under the old name on the next read. Keys missing from the JSON leave Java defaults: null
 * strings, 0 and false. Fields without setters, such as driverName, the KDV values and the car
 * details, only get their values from parsed JSON.
 */
package it.mahd.taxidriver.model;

/**
 * The device's settings, kept as JSON in DDApplication.Setting: the car and its driver's login,
 * Wi-Fi, Bluetooth and the admin switches.
 */
public class SettingMode {
    private String sotai;
    /**
     * macongty has a setter but no getter here, so it leaves this object only through the stored
     * JSON.
     */
    private String macongty;
    private String nameWifi;
    private String passWifi;
    private int selectUpdateGPS;
    private boolean useBluetooth;
    private String bluetoothName;
    /**
     * bluetoothAddress is likewise write-only here and is read back only as part of the JSON.
     */
    private String bluetoothAddress;
    private boolean checkBluetooth;
    private boolean userSettingBT;
    private boolean userSetSoTai;
    private boolean soundNoti;
    private boolean hardScreenBrightess;
    private String user;
    private String driverName;
    private String sotaiKdv;
    private String bs;
    private String model;
    private int socho;
    /**
     * When this is null or empty, DDApplication.isKDV reports that there is no KDV login.
     */
    private String userKdv;

    public String getSotai() {
        return sotai;
    }

    public void setSotai(String sotai) {
        this.sotai = sotai;
    }

    public void setMacongty(String macongty) {
        this.macongty = macongty;
    }

    public String getNameWifi() {
        return nameWifi;
    }

    public void setNameWifi(String nameWifi) {
        this.nameWifi = nameWifi;
    }

    public String getPassWifi() {
        return passWifi;
    }

    public void setPassWifi(String passWifi) {
        this.passWifi = passWifi;
    }

    public int getSelectUpdateGPS() {
        return selectUpdateGPS;
    }

    public void setSelectUpdateGPS(int selectUpdateGPS) {
        this.selectUpdateGPS = selectUpdateGPS;
    }

    public boolean isUseBluetooth() {
        return useBluetooth;
    }

    public void setUseBluetooth(boolean useBluetooth) {
        this.useBluetooth = useBluetooth;
    }

    public String getBluetoothName() {
        return bluetoothName;
    }

    public void setBluetoothName(String bluetoothName) {
        this.bluetoothName = bluetoothName;
    }

    public void setBluetoothAddress(String bluetoothAddress) {
        this.bluetoothAddress = bluetoothAddress;
    }

    public boolean isCheckBluetooth() {
        return checkBluetooth;
    }

    public void setCheckBluetooth(boolean checkBluetooth) {
        this.checkBluetooth = checkBluetooth;
    }

    public boolean isUserSettingBT() {
        return userSettingBT;
    }

    public void setUserSettingBT(boolean userSettingBT) {
        this.userSettingBT = userSettingBT;
    }

    public boolean isUserSetSoTai() {
        return userSetSoTai;
    }

    public void setUserSetSoTai(boolean userSetSoTai) {
        this.userSetSoTai = userSetSoTai;
    }

    public boolean isSoundNoti() {
        return soundNoti;
    }

    public void setSoundNoti(boolean soundNoti) {
        this.soundNoti = soundNoti;
    }

    public boolean isHardScreenBrightess() {
        return hardScreenBrightess;
    }

    public void setHardScreenBrightess(boolean hardScreenBrightess) {
        this.hardScreenBrightess = hardScreenBrightess;
    }

    public String getUser() {
        return user;
    }

    public String getDriverName() {
        return driverName;
    }

    public String getSotaiKdv() {
        return sotaiKdv;
    }

    public String getBs() {
        return bs;
    }

    public String getModel() {
        return model;
    }

    public int getSocho() {
        return socho;
    }

    public String getUserKdv() {
        return userKdv;
    }
}
