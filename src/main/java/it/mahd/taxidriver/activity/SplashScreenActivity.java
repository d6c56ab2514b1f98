/*
 * Starts the polling service and closes at once, so the splash layout is shown only briefly.
 */
package it.mahd.taxidriver.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import it.mahd.taxidriver.R;
import it.mahd.taxidriver.app.AdsunService;
import it.mahd.taxidriver.app.DDApplication;

/**
 * The launcher: starts AdsunService, which brings the ride offers, then closes.
 */
public class SplashScreenActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(((DDApplication) getApplication()).getRequestedOrientation());
        setContentView(R.layout.activity_splash);
        // The service is started before finish, so it goes on polling after this screen is gone.
        startService(new Intent(getApplicationContext(), AdsunService.class));
        finish();
    }
}
