/*
 * Driver contact details that DDApplication parses from its SettingUser JSON string with Gson,
 * which matches the keys by these field names.
 */
package it.mahd.taxidriver.model;

/**
 * The driver's own contact details and how an offer is accepted (0 accept button, 1 tap anywhere).
 */
public class SettingUserModel {
    private String name;
    private String address;
    private String email;
    private String subSDT;
    /**
     * This field has only a getter, so its value comes from the stored JSON; a missing key reads
     * as 0.
     */
    private int cachNhanDiem;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getSubSDT() {
        return subSDT;
    }

    public void setSubSDT(String subSDT) {
        this.subSDT = subSDT;
    }

    public int getCachNhanDiem() {
        return cachNhanDiem;
    }
}
