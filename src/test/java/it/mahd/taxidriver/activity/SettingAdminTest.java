/*
 * Robolectric tests of the admin settings screen. One test loads a stored Setting JSON into the
 * form, edits it and saves. It then checks the saved JSON and the restart: AdsunService stopped,
 * the splash screen started and the screen finishing. Another test picks a paired Bluetooth device
 * through BluetoothActivity and checks that its name and address are saved. The last test checks
 * that the distance switch writes its own preference without a save.
 */
package it.mahd.taxidriver.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import it.mahd.taxidriver.R;
import it.mahd.taxidriver.StandIn;
import it.mahd.taxidriver.app.AdsunService;
import it.mahd.taxidriver.app.DDApplication;
import it.mahd.taxidriver.model.SettingMode;

import java.util.Collections;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class SettingAdminTest {
    /**
     * The application of the current Robolectric test, whose stored values the tests set and read.
     */
    private final DDApplication app = StandIn.app();

    @Before
    public void setUp() {
        // Sticky EventBus events outlive a test's application, so they are cleared first.
        EventBus.getDefault().removeAllStickyEvents();
    }

    private static SettingAdmin open() {
        return Robolectric.buildActivity(SettingAdmin.class).setup().get();
    }

    private static boolean checked(Activity activity, int id) {
        return ((CompoundButton) activity.findViewById(id)).isChecked();
    }

    @Test
    public void showsStoredSettingsAndSaveStoresEditsAndRestarts() {
        // userSetSoTai is absent, so its switch opens off; selectUpdateGPS 2 selects the spinner's
        // third item.
        app.Setting.setValue("{\"sotai\":\"101\",\"nameWifi\":\"TaxiNet\",\"passWifi\":\"pw123\","
                + "\"selectUpdateGPS\":2,\"useBluetooth\":true,\"bluetoothName\":\"Printer\","
                + "\"checkBluetooth\":true,\"soundNoti\":true}");
        SettingAdmin activity = open();
        EditText number = (EditText) activity.findViewById(R.id.edt_sotai_setting);
        assertEquals("101", number.getText().toString());
        assertEquals("TaxiNet", ((EditText) activity.findViewById(R.id.edt_name_wifi_setting)).getText().toString());
        assertEquals("pw123", ((EditText) activity.findViewById(R.id.edt_pass_wifi_setting)).getText().toString());
        assertEquals("Printer", ((TextView) activity.findViewById(R.id.txt_bluetooth)).getText().toString());
        assertTrue(checked(activity, R.id.cb_use_bluetooth_setting));
        assertTrue(checked(activity, R.id.sw_check_bluetooth));
        assertTrue(checked(activity, R.id.sw_sound_noti));
        assertFalse(checked(activity, R.id.sw_user_set_sotai));
        assertEquals(2, ((Spinner) activity.findViewById(R.id.selectUpdateGPS)).getSelectedItemPosition());

        // Unchecking Bluetooth hides both Bluetooth rows.
        activity.findViewById(R.id.cb_use_bluetooth_setting).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.ll_bluetooth_setting).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_bluetooth_sw).getVisibility());

        // Three edits: number 202, sound off and user-set number on; everything else is left as
        // loaded.
        number.setText("202");
        activity.findViewById(R.id.sw_sound_noti).performClick();
        activity.findViewById(R.id.sw_user_set_sotai).performClick();
        activity.findViewById(R.id.btn_save_setting).performClick();

        // Edited fields carry the new values, while untouched ones such as nameWifi and
        // checkBluetooth keep theirs, even with Bluetooth off.
        SettingMode saved = new Gson().fromJson(app.Setting.getValue(), SettingMode.class);
        assertEquals("202", saved.getSotai());
        assertEquals("TaxiNet", saved.getNameWifi());
        assertEquals(2, saved.getSelectUpdateGPS());
        assertFalse(saved.isUseBluetooth());
        assertFalse(saved.isSoundNoti());
        assertTrue(saved.isUserSetSoTai());
        assertTrue(saved.isCheckBluetooth());
        // Saving also restarts the app: the service is stopped and the splash screen is started.
        assertEquals(AdsunService.class.getName(),
                shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertEquals(SplashScreenActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pickedBluetoothDeviceIsShownAndSaved() {
        // Robolectric's Bluetooth shadows supply one bonded device, named Printer, with a fixed
        // address.
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothDevice device = adapter.getRemoteDevice("00:11:22:33:44:55");
        shadowOf(device).setName("Printer");
        shadowOf(adapter).setBondedDevices(Collections.singleton(device));
        // Bluetooth is turned on in the stored settings before the screen opens.
        app.Setting.setValue("{\"useBluetooth\":true}");
        SettingAdmin settingAdmin = open();

        settingAdmin.findViewById(R.id.btn_bluetooth).performClick();
        // The Bluetooth button starts BluetoothActivity for a result.
        ShadowActivity.IntentForResult started = shadowOf(settingAdmin).getNextStartedActivityForResult();
        assertEquals(BluetoothActivity.class.getName(), started.intent.getComponent().getClassName());

        // The picker is built with the same intent, as Robolectric does not start activities on
        // its own.
        BluetoothActivity picker = Robolectric.buildActivity(BluetoothActivity.class, started.intent).setup().get();
        ListView list = (ListView) picker.findViewById(R.id.list_paired_devices);
        assertEquals(1, list.getCount());
        // Each list entry is the name and the address on two lines.
        assertEquals("Printer\n00:11:22:33:44:55", list.getItemAtPosition(0));
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        assertTrue(picker.isFinishing());
        int resultCode = shadowOf(picker).getResultCode();
        Intent result = shadowOf(picker).getResultIntent();
        // Robolectric does not route the picker's result back on its own, so receiveResult hands
        // it to the settings screen with the original intent.
        shadowOf(settingAdmin).receiveResult(started.intent, resultCode, result);

        assertEquals("Printer", ((TextView) settingAdmin.findViewById(R.id.txt_bluetooth)).getText().toString());
        // The picked device shows at once, but only save writes it into Setting, with both name
        // and address.
        settingAdmin.findViewById(R.id.btn_save_setting).performClick();
        JsonObject saved = new Gson().fromJson(app.Setting.getValue(), JsonObject.class);
        assertEquals("Printer", saved.get("bluetoothName").getAsString());
        assertEquals("00:11:22:33:44:55", saved.get("bluetoothAddress").getAsString());
    }

    @Test
    public void distanceSwitchIsStoredAtOnce() {
        app.IsCheckDistance.setValue(true);
        SettingAdmin activity = open();
        assertTrue(checked(activity, R.id.sw_check_distance));
        // Toggling the switch writes IsCheckDistance at once, with no save; Setting is still
        // empty, so the switch does not go through the settings JSON.
        activity.findViewById(R.id.sw_check_distance).performClick();
        assertFalse(app.IsCheckDistance.getValue());
        assertEquals("", app.Setting.getValue());
    }
}
