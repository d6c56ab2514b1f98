package it.mahd.taxidriver.network;

/**
 * The base of the server's replies.
 */
public class TaxiModel {
    private boolean error;

    public boolean isError() {
        return error;
    }
}
