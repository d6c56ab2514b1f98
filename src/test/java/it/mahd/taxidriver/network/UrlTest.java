package it.mahd.taxidriver.network;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import it.mahd.taxidriver.engine.StringPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UrlTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private void storeConfig(String json) {
        new StringPrefs(context, "AppConfig_from_resource", "").setValue(json);
    }

    @Test
    public void validRouteUrlIsUsedForRequestUrls() {
        storeConfig("{\"routeUrl\":\"http://127.0.0.1:8123\"}");
        assertEquals("http://127.0.0.1:8123/device/taxiVer4", Url.getDataUrl(context));
        assertEquals("http://127.0.0.1:8123/device/history", Url.getHistory(context));
    }

    @Test
    public void invalidOrMissingRouteUrlFallsBackToBuiltInAddress() {
        assertEquals("http://api.example/device/doipass", Url.getChangePass(context));
        storeConfig("{\"routeUrl\":\"not a url\"}");
        assertEquals("http://api.example/device/doipass", Url.getChangePass(context));
        storeConfig("{\"MapAPI\":{}}");
        assertEquals("http://api.example/device/doipass", Url.getChangePass(context));
        storeConfig("not json");
        assertEquals("http://api.example/device/doipass", Url.getChangePass(context));
    }
}
