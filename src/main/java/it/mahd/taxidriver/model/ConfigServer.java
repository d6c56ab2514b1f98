package it.mahd.taxidriver.model;

/**
 * The server's settings for ride offers: the countdown in seconds and whether accepting sends 100.
 */
public class ConfigServer {
    private int countdown;
    private boolean tungdiem;

    public int getCountdown() {
        return countdown;
    }

    public boolean getTungdiem() {
        return tungdiem;
    }
}
