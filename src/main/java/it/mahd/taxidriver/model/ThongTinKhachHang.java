package it.mahd.taxidriver.model;

/**
 * A ride offer: pickup and destination, the estimated money and distance (metres) and the note.
 */
public class ThongTinKhachHang {
    private ThongTinDinhVi location;
    private ThongTinDinhVi end;
    private double money;
    private double distance;
    private String note;
    private boolean tungDiem;

    public ThongTinDinhVi getLocation() {
        return location;
    }

    public ThongTinDinhVi getEnd() {
        return end;
    }

    public double getMoney() {
        return money;
    }

    public double getDistance() {
        return distance;
    }

    public String getNote() {
        return note;
    }

    public boolean isTungDiem() {
        return tungDiem;
    }
}
