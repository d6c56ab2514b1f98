/*
 * Shows each paired Bluetooth device as a row of its name and address and returns the tapped one
 * to the calling activity. The onCreate method fills two lists in the same loop, one of devices
 * and one of row texts, so a row's position also indexes its device. A tap puts that device's
 * address and name into the result intent under the two extra keys, sets RESULT_OK and finishes.
 */
package it.mahd.taxidriver.activity;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import it.mahd.taxidriver.R;
import it.mahd.taxidriver.app.DDApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the paired Bluetooth devices; the one tapped goes back to the caller with RESULT_OK.
 */
public class BluetoothActivity extends AppCompatActivity {
    /**
     * Key under which the caller reads the tapped device's address from the result intent.
     */
    public static final String EXTRA_DEVICE_ADDRESS = "device_address";
    public static final String EXTRA_DEVICE_NAME = "device_name";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(((DDApplication) getApplication()).getRequestedOrientation());
        setContentView(R.layout.activity_bluetooth);

        final List<BluetoothDevice> devices = new ArrayList<>();
        List<String> rows = new ArrayList<>();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // getDefaultAdapter gives null on hardware without Bluetooth; then both lists stay empty
        // and the screen shows no rows.
        if (adapter != null) {
            for (BluetoothDevice device : adapter.getBondedDevices()) {
                devices.add(device);
                rows.add(device.getName() + "\n" + device.getAddress());
            }
        }
        ListView listDevices = (ListView) findViewById(R.id.list_paired_devices);
        listDevices.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
        listDevices.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent result = new Intent();
                // The position fits devices because rows was filled in the same order, one entry
                // per device.
                result.putExtra(EXTRA_DEVICE_ADDRESS, devices.get(position).getAddress());
                result.putExtra(EXTRA_DEVICE_NAME, devices.get(position).getName());
                setResult(RESULT_OK, result);
                finish();
            }
        });
    }
}
