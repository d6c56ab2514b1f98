package it.mahd.taxidriver;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import it.mahd.taxidriver.activity.NhanDiemActivityKDV;
import it.mahd.taxidriver.app.DDApplication;
import it.mahd.taxidriver.engine.StringPrefs;

import java.util.concurrent.Callable;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.RuntimeEnvironment;

import standin.DispatchServer;

/**
 * Test support: starts the stand-in server with the app pointed at it and logged in, and waits
 * for the app's background requests by running the main looper.
 */
public class StandIn {
    public static final String TOKEN = "token-1";
    public static final String PASSWORD = "123456";

    public static DispatchServer start() throws Exception {
        // EventBus and the offer screen's flag outlive each test's application.
        EventBus.getDefault().removeAllStickyEvents();
        NhanDiemActivityKDV.isRunning = false;
        DispatchServer server = new DispatchServer(TOKEN, PASSWORD);
        DDApplication app = app();
        new StringPrefs(app, "AppConfig_from_resource", "").setValue("{\"routeUrl\":\"" + server.url() + "\"}");
        app.Token.setValue(TOKEN);
        return server;
    }

    public static DDApplication app() {
        return (DDApplication) RuntimeEnvironment.getApplication();
    }

    /** The text a screen's TextView shows. */
    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Runs the main looper until the condition holds, for about 10 seconds at most. The loop is
     * counted, as Robolectric's clock stands still between idles.
     */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; !condition.call(); i++) {
            if (i == 500) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
