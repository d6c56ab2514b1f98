/*
 * Runs one HTTP exchange on a background thread through AsyncTask. doInBackground builds the URL
 * from the first argument and params, sets the timeouts, method and headers, writes the form body
 * for POST and reads the whole reply as UTF-8 text. onPostExecute then hands that text, or null,
 * to the listener. AsyncTask lets an instance execute only once, so each request needs a new
 * RequestServer.
 */
package it.mahd.taxidriver.network;

import android.os.AsyncTask;

import com.binmobile.network.util.HttpParam;
import com.binmobile.network.util.HttpParamsList;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Sends one request to the server in the background and hands the reply text to the listener on
 * the main thread, or null on any failure. Method 1 is POST and 0 GET; params go into the URL,
 * header pairs become request headers and body pairs are sent form-encoded.
 */
public class RequestServer extends AsyncTask<String, Void, String> {
    /**
     * 15 seconds, used for both the connect timeout and the read timeout.
     */
    private static final int DEFAULT_TIMEOUT = 15000;

    private final int method;
    private final HttpParamsList header, params, body;
    private final int timeout;
    private final ResultServerInterface listener;

    public interface ResultServerInterface {
        void OnResultListener(String result);
    }

    public RequestServer(int method, HttpParamsList header, HttpParamsList params, HttpParamsList body,
                         ResultServerInterface listener) {
        this(method, header, params, body, DEFAULT_TIMEOUT, listener);
    }

    public RequestServer(int method, HttpParamsList header, HttpParamsList params, HttpParamsList body,
                         int timeout, ResultServerInterface listener) {
        this.method = method;
        this.header = header;
        this.params = params;
        this.body = body;
        this.timeout = timeout;
        this.listener = listener;
    }

    @Override
    protected String doInBackground(String... urls) {
        HttpURLConnection connection = null;
        try {
            // Only urls[0] is used. Url.createHttpGETUrl puts params into it, so params end up in
            // the query even for a POST.
            connection = (HttpURLConnection) new URL(Url.createHttpGETUrl(urls[0], params)).openConnection();
            connection.setConnectTimeout(timeout);
            connection.setReadTimeout(timeout);
            // Any method value other than 1, such as 0 or 2, gives GET.
            connection.setRequestMethod(method == 1 ? "POST" : "GET");
            if (header != null) {
                for (HttpParam param : header) connection.setRequestProperty(param.getKey(), param.getValue());
            }
            // A GET never sends the body pairs, and a POST with a null body sends no content.
            if (method == 1 && body != null) {
                StringBuilder form = new StringBuilder();
                for (HttpParam param : body) {
                    // Pairs are joined with &, and each key and value is URL-encoded as UTF-8; the
                    // pairs a=1 and b=2 become a=1&b=2.
                    if (form.length() > 0) form.append('&');
                    form.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
                            .append(URLEncoder.encode(param.getValue(), "UTF-8"));
                }
                // Output has to be enabled before getOutputStream is called, or the connection
                // will not accept a body.
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(form.toString().getBytes("UTF-8"));
                }
            }
            // Any status outside 200 to 299, such as 404 or 500, gives null, which is the same
            // result as a network error.
            if (connection.getResponseCode() / 100 != 2) return null;
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[4096];
                // read returns -1 at the end of the stream, which ends the loop.
                for (int n; (n = in.read(buffer)) > 0; ) reply.write(buffer, 0, n);
            }
            return reply.toString("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // Runs on both the success path and the failure path, so the connection is always
            // released.
            if (connection != null) connection.disconnect();
        }
    }

    @Override
    protected void onPostExecute(String result) {
        // Runs on the main thread, so the listener can work with views and with state owned by
        // that thread.
        listener.OnResultListener(result);
    }
}
