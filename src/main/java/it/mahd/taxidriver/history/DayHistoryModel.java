/*
 * Holds one history row's time and phone as strings and its distance and money as ints, all filled
 * through setters.
 */
package it.mahd.taxidriver.history;

/**
 * A sample history row, as DayHistory.createList builds it.
 */
public class DayHistoryModel {
    private String time;
    private String phone;
    private int distance;
    private int money;

    public void setTime(String time) {
        this.time = time;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public void setMoney(int money) {
        this.money = money;
    }
}
