/*
 * Screen that puts the day-history fragment into its container.
 */
package it.mahd.taxidriver.history;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import it.mahd.taxidriver.R;
import it.mahd.taxidriver.app.DDApplication;

/**
 * The history screen: hosts DayHistory.
 */
public class HistoryActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(((DDApplication) getApplication()).getRequestedOrientation());
        setContentView(R.layout.activity_history);
        // On recreation the fragment manager restores the fragment by itself. Adding it only when
        // savedInstanceState is null keeps a second copy from being stacked on top.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.history_container, new DayHistory())
                    .commit();
        }
    }
}
