package it.mahd.taxidriver.history;

/**
 * A trip as the server's history reply lists it. Gson fills the fields by their names.
 */
public class CuocHistoryModel {
    private String TimeBegin;
    private double Money;

    public String getTimeBegin() {
        return TimeBegin;
    }

    public double getMoney() {
        return Money;
    }
}
