/*
 * Checks how Url builds request addresses from the config JSON kept in preferences: a valid
 * routeUrl becomes the base, while an unparsable one, a missing one or non-JSON config falls back
 * to the built-in address. It also checks that GET parameters are encoded and appended.
 */
package it.mahd.taxidriver.network;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.binmobile.network.util.HttpParamsList;

import it.mahd.taxidriver.engine.StringPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UrlTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private void storeConfig(String json) {
        // Written under the same key that DispatchServer.url() names for routeUrl.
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
        // Nothing is stored yet in this test, so the built-in address is used.
        assertEquals("http://api.example/device/doipass", Url.getChangePass(context));
        storeConfig("{\"routeUrl\":\"not a url\"}");
        assertEquals("http://api.example/device/doipass", Url.getChangePass(context));
        storeConfig("{\"MapAPI\":{}}");
        assertEquals("http://api.example/device/doipass", Url.getChangePass(context));
        storeConfig("not json");
        assertEquals("http://api.example/device/doipass", Url.getChangePass(context));
    }

    @Test
    public void getUrlParameterValuesAreEncoded() {
        HttpParamsList params = new HttpParamsList();
        params.put("note", "Hồ Gươm & co=2");
        params.put("begin", "2017-04-18T00:00:00");
        // Values are UTF-8 percent-encoded with spaces as '+', and '&', '=' and ':' escaped;
        // parameters join the existing query with '&', in the order they were put.
        assertEquals("http://127.0.0.1/x?a=1&note=H%E1%BB%93+G%C6%B0%C6%A1m+%26+co%3D2&begin=2017-04-18T00%3A00%3A00",
                Url.createHttpGETUrl("http://127.0.0.1/x?a=1", params));
    }
}
