/*
 * Gson-mapped holder for settings read from a JSON config. Url.getBaseApiUrl parses the stored
 * config string into it and uses only routeUrl; the other flags and the map settings are reached
 * through plain getters and setters.
 */
package it.mahd.taxidriver.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AppConfig {

    /**
     * Defaults to true, so a JSON object that omits this key still yields true, because Gson runs
     * the field initializer through the default constructor.
     */
    @SerializedName("IsNhapSDTKhiThanhToan")
    @Expose
    private boolean isNhapSDTKhiThanhToan = true;

    @SerializedName("IsHienThiNhapSDTKhiXacNhan")
    @Expose
    private boolean isHienThiNhapSDTKhiXacNhan;

    @SerializedName("MapAPI")
    @Expose
    private MapAPIConfig mapAPIConfig;
    @SerializedName("HienThiDialogXacNhanTienTruocKhiThanhToan")
    @Expose
    private boolean hienThiDialogXacNhanTienTruocKhiThanhToan;
    @SerializedName("routeUrl")
    @Expose
    private String routeUrl;

    public boolean getNhapSDTKhiThanhToan() {
        return isNhapSDTKhiThanhToan;
    }

    /**
     * Takes a boxed Boolean but stores it in a primitive, so passing null throws
     * NullPointerException on unboxing; the other Boolean setters behave the same way.
     */
    public void setNhapSDTKhiThanhToan(Boolean nhapSDTKhiThanhToan) {
        isNhapSDTKhiThanhToan = nhapSDTKhiThanhToan;
    }

    public Boolean getHienThiNhapSDTKhiXacNhan() {
        return isHienThiNhapSDTKhiXacNhan;
    }

    public void setHienThiNhapSDTKhiXacNhan(Boolean hienThiNhapSDTKhiXacNhan) {
        isHienThiNhapSDTKhiXacNhan = hienThiNhapSDTKhiXacNhan;
    }

    public MapAPIConfig getMapAPIConfig() {
        return mapAPIConfig;
    }

    public void setMapAPIConfig(MapAPIConfig mapAPIConfig) {
        this.mapAPIConfig = mapAPIConfig;
    }

    public Boolean getHienThiDialogXacNhanTienTruocKhiThanhToan() {
        return hienThiDialogXacNhanTienTruocKhiThanhToan;
    }

    public void setHienThiDialogXacNhanTienTruocKhiThanhToan(Boolean hienThiDialogXacNhanTienTruocKhiThanhToan) {
        this.hienThiDialogXacNhanTienTruocKhiThanhToan = hienThiDialogXacNhanTienTruocKhiThanhToan;
    }


    public String getRouteUrl() {
        return routeUrl;
    }
    public void setRouteUrl(String routeUrl) {
        this.routeUrl = routeUrl;
    }

}
