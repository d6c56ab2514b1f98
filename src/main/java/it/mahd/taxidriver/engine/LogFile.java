package it.mahd.taxidriver.engine;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The app's own log: one dated line a call, appended to a file in the app's files folder.
 */
public class LogFile {
    private final File file;

    public LogFile(Context context, String name) {
        this.file = new File(context.getFilesDir(), name);
    }

    public synchronized void writeLog(String tag, String method, String message) {
        String time = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(new Date());
        try (FileWriter writer = new FileWriter(file, true)) {
            writer.write(time + " " + tag + "." + method + ": " + message + "\n");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
