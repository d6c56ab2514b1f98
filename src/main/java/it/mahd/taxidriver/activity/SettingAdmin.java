/*
 * Lets an admin edit the device settings held in a SettingMode loaded from getApp().getSetting().
 * The switches, the Bluetooth checkbox and the device picker change that in-memory object at once,
 * and the GPS spinner keeps its index in selected. Only the check-distance switch writes straight
 * to IsCheckDistance. Save copies the text fields and selected into the object, stores its Gson
 * JSON through Setting, stops AdsunService and restarts the app from SplashScreenActivity in a
 * cleared task. Leaving through the up arrow skips Save, so the object's changes never reach
 * Setting.setValue.
 */
package it.mahd.taxidriver.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;

import it.mahd.taxidriver.R;
import it.mahd.taxidriver.app.AdsunService;
import it.mahd.taxidriver.app.DDApplication;
import it.mahd.taxidriver.model.SettingMode;

public class SettingAdmin extends AppCompatActivity implements CompoundButton.OnCheckedChangeListener,
        AdapterView.OnItemSelectedListener {
    private Button btnSaveSetting;
    private EditText edtMaCongTy, edtSoTai, edtNameWifi, edtPassWifi;
    private CheckBox cbUseBluetooth;
    private LinearLayout llBluetooth, llBluetoothSW;
    private RelativeLayout llCheckBluetooth;
    private Spinner spinnerSelectUpdteGPS;
    private ImageButton btnSearchBT;
    private SwitchCompat swCheckBluetooth, swCheckDistance, swSoundNoti,
            swUserSettingBT, swUserSetSoTai, swHardScreenBrightess;
    private TextView txtBluetoothName;
    /**
     * Index of the chosen GPS update option in R.array.select_update_gps. It is set from the
     * stored setting, updated by onItemSelected and written by the Save button.
     */
    private int selected;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(getApp().getRequestedOrientation());
        setContentView(R.layout.setting_admin);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Cài đặt admin");

        edtMaCongTy = (EditText) findViewById(R.id.edt_congty_setting);
        edtSoTai = (EditText) findViewById(R.id.edt_sotai_setting);
        edtNameWifi = (EditText) findViewById(R.id.edt_name_wifi_setting);
        edtPassWifi = (EditText) findViewById(R.id.edt_pass_wifi_setting);
        txtBluetoothName = (TextView) findViewById(R.id.txt_bluetooth);
        llBluetooth = (LinearLayout) findViewById(R.id.ll_bluetooth_setting);
        llCheckBluetooth = (RelativeLayout) findViewById(R.id.ll_check_bluetooth);
        llBluetoothSW = (LinearLayout) findViewById(R.id.ll_bluetooth_sw);
        cbUseBluetooth = (CheckBox) findViewById(R.id.cb_use_bluetooth_setting);

        swCheckBluetooth = (SwitchCompat) findViewById(R.id.sw_check_bluetooth);
        swCheckDistance = (SwitchCompat) findViewById(R.id.sw_check_distance);
        swSoundNoti = (SwitchCompat) findViewById(R.id.sw_sound_noti);
        swUserSettingBT = (SwitchCompat) findViewById(R.id.sw_user_bluetooth);
        swUserSetSoTai = (SwitchCompat) findViewById(R.id.sw_user_set_sotai);
        swHardScreenBrightess = (SwitchCompat) findViewById(R.id.sw_hard_screen_brightess);

        btnSaveSetting = (Button) findViewById(R.id.btn_save_setting);
        btnSaveSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing when settingMode is null. settingMode is assigned later in
                // onCreate, before the screen can take clicks.
                if (settingMode != null) {
                    // The company code and number are stored untrimmed, while the Wi-Fi name and
                    // password are trimmed.
                    settingMode.setMacongty(edtMaCongTy.getText().toString());
                    settingMode.setSotai(edtSoTai.getText().toString());
                    settingMode.setNameWifi(edtNameWifi.getText().toString().trim());
                    settingMode.setPassWifi(edtPassWifi.getText().toString().trim());
                    settingMode.setSelectUpdateGPS(selected);
                    getApp().Setting.setValue(new Gson().toJson(settingMode));

                    Toast.makeText(SettingAdmin.this, "Lưu thông tin thành công", Toast.LENGTH_LONG).show();
                    // Restart the service and app so the new settings take effect
                    stopService(new Intent(getApplicationContext(),
                            AdsunService.class));
                    // NEW_TASK together with CLEAR_TASK clears the existing task before the splash
                    // screen starts, so no old activity stays on the back stack.
                    Intent i = new Intent(getApplicationContext(), SplashScreenActivity.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(i);
                    finish();
                }
            }
        });
        cbUseBluetooth.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Writes into settingMode immediately, so settingMode must be assigned before the
                // setChecked call below, which can fire this listener.
                settingMode.setUseBluetooth(isChecked);
                if (isChecked) {
                    llBluetooth.setVisibility(View.VISIBLE);
                    llBluetoothSW.setVisibility(View.VISIBLE);
                } else {
                    llBluetooth.setVisibility(View.GONE);
                    llBluetoothSW.setVisibility(View.GONE);
                }
            }
        });
        btnSearchBT = (ImageButton) findViewById(R.id.btn_bluetooth);
        btnSearchBT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getApplicationContext(), BluetoothActivity.class);
                // The request code is matched in onActivityResult, which takes the chosen device's
                // name and address.
                startActivityForResult(i, REQUEST_CONNECT_DEVICE_LOGIN);
            }
        });


        // The stored index is applied with setSelection. The spinner's own selection callback then
        // also sets selected to that position.
        selected = getApp().getSetting().getSelectUpdateGPS();
        ArrayAdapter<String> adapterSelectUpdateGPS = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, getResources().getStringArray(
                R.array.select_update_gps));
        // Dropdown rows use the single-choice layout, so the current option shows as chosen.
        adapterSelectUpdateGPS.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
        spinnerSelectUpdteGPS = (Spinner) findViewById(R.id.selectUpdateGPS);
        spinnerSelectUpdteGPS.setAdapter(adapterSelectUpdateGPS);
        spinnerSelectUpdteGPS.setOnItemSelectedListener(this);
        spinnerSelectUpdteGPS.setSelection(selected);


        settingMode = getApp().getSetting();
        edtMaCongTy.setText("BF05");
        edtSoTai.setText(settingMode.getSotai());
        edtNameWifi.setText(settingMode.getNameWifi());
        edtPassWifi.setText(settingMode.getPassWifi());
        txtBluetoothName.setText(settingMode.getBluetoothName());
        cbUseBluetooth.setChecked(settingMode.isUseBluetooth());
        if (settingMode.isUseBluetooth()) {
            llBluetooth.setVisibility(View.VISIBLE);
            llBluetoothSW.setVisibility(View.VISIBLE);
        } else {
            llBluetooth.setVisibility(View.GONE);
            llBluetoothSW.setVisibility(View.GONE);
        }
        // The initial states are set before the shared listener is attached below. Restoring them
        // therefore does not call onCheckedChanged or rewrite any value.
        swCheckBluetooth.setChecked(settingMode.isCheckBluetooth());
        swCheckDistance.setChecked(getApp().IsCheckDistance.getValue());
        swUserSettingBT.setChecked(settingMode.isUserSettingBT());
        swHardScreenBrightess.setChecked(settingMode.isHardScreenBrightess());
        swUserSetSoTai.setChecked(settingMode.isUserSetSoTai());
        swSoundNoti.setChecked(settingMode.isSoundNoti());

        swCheckDistance.setOnCheckedChangeListener(this);
        swCheckBluetooth.setOnCheckedChangeListener(this);
        swUserSettingBT.setOnCheckedChangeListener(this);
        swHardScreenBrightess.setOnCheckedChangeListener(this);
        swUserSetSoTai.setOnCheckedChangeListener(this);
        swSoundNoti.setOnCheckedChangeListener(this);

    }

    /**
     * Request code for the BluetoothActivity device picker.
     */
    public static final int REQUEST_CONNECT_DEVICE_LOGIN = 1;
    private SettingMode settingMode;

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    public DDApplication getApp() {
        return (DDApplication) getApplication();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CONNECT_DEVICE_LOGIN:
                // Only a RESULT_OK return is used, and data is read only in that case. The name
                // and address change settingMode and the label, but they reach Setting only when
                // Save runs.
                if (resultCode == RESULT_OK) {
                    String address = data.getStringExtra(BluetoothActivity.EXTRA_DEVICE_ADDRESS);
                    String name = data.getStringExtra(BluetoothActivity.EXTRA_DEVICE_NAME);

                    txtBluetoothName.setText(name);
                    settingMode.setBluetoothName(name);
                    settingMode.setBluetoothAddress(address);
                }
                break;
        }
    }


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Routes each switch by its view id to one field. sw_check_distance is the exception: it
        // is written straight to IsCheckDistance, so it applies without Save.
        switch (buttonView.getId()) {
            case R.id.sw_check_bluetooth:
                settingMode.setCheckBluetooth(isChecked);
                break;
            case R.id.sw_user_bluetooth:
                settingMode.setUserSettingBT(isChecked);
                break;
            case R.id.sw_check_distance:
                getApp().IsCheckDistance.setValue(isChecked);
                break;
            case R.id.sw_user_set_sotai:
                settingMode.setUserSetSoTai(isChecked);
                break;
            case R.id.sw_sound_noti:
                settingMode.setSoundNoti(isChecked);
                break;
            case R.id.sw_hard_screen_brightess:
                settingMode.setHardScreenBrightess(isChecked);
                break;

        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        Spinner spinner = (Spinner) parent;
        // Only the GPS spinner is wired to this listener. Its position is kept until Save.
        switch (spinner.getId()) {
            case R.id.selectUpdateGPS:
                selected = position;
                break;
        }
    }

    /**
     * selected keeps its previous value when nothing is chosen.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }


}
