/*
 * Extends TaxiModel with extra per-driver and per-trip values: counters, balances, a vote score,
 * flags, elapsed timing, and nested customer, location, server-config and image-message objects.
 * It holds no logic, and every member is a plain getter or setter over one field, so callers share
 * state only by passing the same instance around.
 */
package it.mahd.taxidriver.model;

import it.mahd.taxidriver.network.TaxiModel;

/**
 * TaxiModel with additional fields
 */

public class TaxiModelNew extends TaxiModel {
    private int IdBangGiaTuyen;
    private String Data;

    private boolean isDataFrom;

    private MessageImageModel messageImageModel;

    private double viTien;
    private double viTien2;
    private double vote;

    private int soCuocNhan;
    private int soCuocHuy;
    // số cuốc được điều từ tổng đài
    private int soCuocDuocDieu;

    private ConfigServer configServer;

    private ThongTinKhachHang thongTinKhachHang;

    /**
     * Starts as a fresh instance, so getThongTinDinhVi is non-null on a new object, unlike
     * thongTinKhachHang, configServer and messageImageModel, which stay null until set;
     * setThongTinDinhVi(null) undoes this.
     */
    private ThongTinDinhVi thongTinDinhVi = new ThongTinDinhVi();

    private boolean MatDongHo;

    /**
     * Defaults to 0 like the other numeric fields, and no unit or range is enforced, so the setter
     * accepts any long.
     */
    private long timingStartToEnd;

    public ThongTinKhachHang getThongTinKhachHang() {
        return thongTinKhachHang;
    }
    public void setThongTinKhachHang(ThongTinKhachHang thongTinKhachHang) {
        this.thongTinKhachHang = thongTinKhachHang;
    }

    public ThongTinDinhVi getThongTinDinhVi() {
        return thongTinDinhVi;
    }

    public void setThongTinDinhVi(ThongTinDinhVi thongTinDinhVi) {
        this.thongTinDinhVi = thongTinDinhVi;
    }

    public MessageImageModel getMessageImageModel() {
        return messageImageModel;
    }

    public void setMessageImageModel(MessageImageModel messageImageModel) {
        this.messageImageModel = messageImageModel;
    }

    public boolean isDataFrom() {
        return isDataFrom;
    }

    public void setDataFrom(boolean dataFrom) {
        isDataFrom = dataFrom;
    }

    public ConfigServer getConfigServer() {
        return configServer;
    }

    public void setConfigServer(ConfigServer configServer) {
        this.configServer = configServer;
    }

    public int getIdBangGiaTuyen() {
        return IdBangGiaTuyen;
    }

    public void setIdBangGiaTuyen(int idBangGiaTuyen) {
        IdBangGiaTuyen = idBangGiaTuyen;
    }

    public String getData() {
        return Data;
    }

    public void setData(String data) {
        Data = data;
    }

    public double getViTien() {
        return viTien;
    }

    /**
     * The boxed parameter is unboxed into a primitive double, so null throws NullPointerException;
     * setVote and setViTien2 behave the same way.
     */
    public void setViTien(Double viTien) {
        this.viTien = viTien;
    }

    /**
     * Returns a Double boxed from a primitive field, so the result is never null and is 0.0 until
     * set; getViTien2 does the same, while getViTien returns the primitive.
     */
    public Double getVote() {
        return vote;
    }

    public void setVote(Double vote) {
        this.vote = vote;
    }

    public Double getViTien2() {
        return viTien2;
    }

    public void setViTien2(Double viTien2) {
        this.viTien2 = viTien2;
    }

    public int getSoCuocNhan() {
        return soCuocNhan;
    }

    public void setSoCuocNhan(int soCuocNhan) {
        this.soCuocNhan = soCuocNhan;
    }

    public int getSoCuocHuy() {
        return soCuocHuy;
    }

    public void setSoCuocHuy(int soCuocHuy) {
        this.soCuocHuy = soCuocHuy;
    }

    public int getSoCuocDuocDieu() {
        return soCuocDuocDieu;
    }

    public void setSoCuocDuocDieu(int soCuocDuocDieu) {
        this.soCuocDuocDieu = soCuocDuocDieu;
    }

    public boolean isMatDongHo() {
        return MatDongHo;
    }

    public void setMatDongHo(boolean matDongHo) {
        MatDongHo = matDongHo;
    }

    public long getTimingStartToEnd() {
        return timingStartToEnd;
    }

    public void setTimingStartToEnd(long timingStartToEnd) {
        this.timingStartToEnd = timingStartToEnd;
    }

}
