package it.mahd.taxidriver.model;

/**
 * A position with its address.
 */
public class ThongTinDinhVi {
    private String addr;

    public String getAddr() {
        return addr;
    }
}
