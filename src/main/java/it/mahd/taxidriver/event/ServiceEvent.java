package it.mahd.taxidriver.event;

/**
 * A screen's command for AdsunService to send to the server.
 */
public class ServiceEvent {
    private int command;
    private Boolean running;

    public int getCommand() {
        return command;
    }

    public void setCommand(int command) {
        this.command = command;
    }

    public void setRunning(Boolean running) {
        this.running = running;
    }
}
