/*
 * Shows and edits the signed-in driver's account screen. onCreate fills the header and vehicle
 * labels from getApp().getSetting(), the editable fields from getApp().getSettingUser(), and the
 * avatar from external storage when that file exists. Save writes the edited fields back into the
 * user model and stores its Gson JSON through SettingUser. Trip statistics and rating arrive as a
 * sticky TaxiModelNew event, received only between onStart and onStop while the activity is
 * registered on the default EventBus. The change-password dialog checks its three fields, posts
 * the old and new passwords with the stored token, and reports the server's status in a toast.
 */
package it.mahd.taxidriver.activity;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.binmobile.network.util.HttpParamsList;
import com.google.gson.Gson;

import it.mahd.taxidriver.R;
import it.mahd.taxidriver.app.DDApplication;
import it.mahd.taxidriver.model.CircularImageView;
import it.mahd.taxidriver.model.SettingUserModel;
import it.mahd.taxidriver.model.TaxiModelNew;
import it.mahd.taxidriver.network.RequestServer;
import it.mahd.taxidriver.network.Url;
import it.mahd.taxidriver.util.UtilView;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class ProfileActivity extends AppCompatActivity{
    private CircularImageView avatar;
    private TextView userName, txtSoTai, txtTyLeNhan, txtTyLeHuy, txtStar;
    private Button btnSave, btnChangePass;
    private EditText edtName, edtAddress, edtEmail, edtSDT;
    private RatingBar ratingBar;
    /**
     * Loading dialog for the change-password request; it is a field so that the request callback
     * can find and dismiss it.
     */
    private Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Orientation comes from the app-wide setting and is applied before the layout is
        // inflated.
        setRequestedOrientation(getApp().getRequestedOrientation());
        setContentView(R.layout.activity_profile);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Enabling the up arrow makes the toolbar send android.R.id.home, which
        // onOptionsItemSelected turns into finish().
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Thông tin tài khoản");

        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Snackbar.make(view, "Replace with your own action", Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
            }
        });

        avatar = (CircularImageView) findViewById(R.id.picture_iv);
        userName = (TextView) findViewById(R.id.txtNameProfile);
        txtSoTai = (TextView) findViewById(R.id.txtSoTai);
        edtName = (EditText) findViewById(R.id.profile_name);
        edtAddress = (EditText) findViewById(R.id.profile_address);
        edtEmail = (EditText) findViewById(R.id.profile_email);
        edtSDT = (EditText) findViewById(R.id.profile_sdt);
        btnSave = (Button) findViewById(R.id.btn_profile_save);
        ratingBar = (RatingBar) findViewById(R.id.pt_rb);

        userName.setText(getApp().getSetting().getDriverName());
        // The number shown depends on isKDV: getSotaiKdv when it is true, getSotai otherwise. The
        // SĐT line below switches between getUserKdv and getUser the same way.
        txtSoTai.setText("Số tài: " + (!getApp().isKDV() ? getApp().getSetting().getSotai() : getApp().getSetting().getSotaiKdv()));

        // The editable fields start from the stored user model, so reopening the screen shows what
        // Save last wrote.
        edtName.setText(getApp().getSettingUser().getName());
        edtAddress.setText(getApp().getSettingUser().getAddress());
        edtEmail.setText(getApp().getSettingUser().getEmail());
        edtSDT.setText(getApp().getSettingUser().getSubSDT());
        txtTyLeNhan = (TextView) findViewById(R.id.txt_tylenhan);
        txtTyLeHuy = (TextView) findViewById(R.id.txt_tylehuy);
        txtStar = (TextView) findViewById(R.id.txtStar);


        ((TextView) findViewById(R.id.txt_bienso)).setText("Biển số : " + getApp().getSetting().getBs());
        ((TextView) findViewById(R.id.txt_model)).setText("Model xe : " + getApp().getSetting().getModel());
        ((TextView) findViewById(R.id.txt_socho)).setText("Số chổ : " + getApp().getSetting().getSocho() + " chổ");

        ((TextView) findViewById(R.id.usernameTool_txt)).setText("SĐT : " +
                (getApp().isKDV() ? getApp().getSetting().getUserKdv() : getApp().getSetting().getUser()));


        btnChangePass = (Button) findViewById(R.id.btn_change_pass);
        btnChangePass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialogChangePass();
            }
        });

        txtTyLeNhan = (TextView) findViewById(R.id.txt_tylenhan);
        txtTyLeHuy = (TextView) findViewById(R.id.txt_tylehuy);
        txtStar = (TextView) findViewById(R.id.txtStar);
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Edits the model returned by getSettingUser in place, trimming each field, then
                // passes its Gson JSON to SettingUser.setValue. The toast is shown right after
                // that call.
                SettingUserModel userModel = getApp().getSettingUser();
                userModel.setName(edtName.getText().toString().trim());
                userModel.setAddress(edtAddress.getText().toString().trim());
                userModel.setEmail(edtEmail.getText().toString().trim());
                userModel.setSubSDT(edtSDT.getText().toString().trim());
                getApp().SettingUser.setValue(new Gson().toJson(userModel));

                Toast.makeText(ProfileActivity.this, "Đã lưu thông tin thành công", Toast.LENGTH_LONG).show();
            }
        });

        // The avatar is read from TaxiAdsun/avatar.png under external storage. If the file is
        // absent, the image from the layout stays.
        File imgAvatar = new File(Environment.getExternalStorageDirectory() + "/TaxiAdsun/avatar.png");
        if (imgAvatar.exists()) {
            Bitmap myBitmap = BitmapFactory.decodeFile(imgAvatar.getAbsolutePath());
            avatar.setImageBitmap(myBitmap);
        }


    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering here and unregistering in onStop limits event delivery to the visible
        // period. Because onEvent is sticky, the last posted TaxiModelNew is delivered right after
        // registering, so the stats appear without waiting for a new post.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * MAIN thread mode delivers the event on the UI thread, which the view updates below require.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(TaxiModelNew taxiModel) {
        // Null models and models flagged isError are ignored, so the previous labels stay in
        // place.
        if (taxiModel != null && !taxiModel.isError()) {
            // Each ratio is shown as count/total. For example, getSoCuocHuy 3 and
            // getSoCuocDuocDieu 20 give 3/20.
            txtTyLeHuy.setText(taxiModel.getSoCuocHuy() + "/" + taxiModel.getSoCuocDuocDieu());
            txtTyLeNhan.setText(taxiModel.getSoCuocNhan() + "/" + taxiModel.getSoCuocDuocDieu());
            // The same getVote value drives the star bar and the numeric label, which is formatted
            // by UtilView.getFormatNumble1().
            ratingBar.setRating(taxiModel.getVote().floatValue());
            txtStar.setText(UtilView.getFormatNumble1().format(taxiModel.getVote()));
        }
    }

    private DDApplication getApp() {
        return (DDApplication) getApplication();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        // Only the up arrow is handled here. Any other item goes to the superclass, and its result
        // is returned.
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

    private void showDialogChangePass() {
        // A fresh dialog is built on each click, so the three fields always start empty. The
        // no-title feature must be requested before setContentView.
        final Dialog changePassDialog = new Dialog(this, R.style.MyAppCompatAlertDialogStyle);
        changePassDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        changePassDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        changePassDialog.setContentView(R.layout.change_password_dialog);
        changePassDialog.setCancelable(true);

        final EditText edtOldPass = (EditText) changePassDialog.findViewById(R.id.edt_old_pass);
        final EditText edtNewPass = (EditText) changePassDialog.findViewById(R.id.edt_new_pass);
        final EditText edtReNewPass = (EditText) changePassDialog.findViewById(R.id.edt_re_pass);
        Button btnChangePass = (Button) changePassDialog.findViewById(R.id.btn_change_pass);
        btnChangePass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All three fields must be non-empty. This test uses the raw text, while the
                // values sent below are trimmed.
                if (!edtOldPass.getText().toString().isEmpty() && !edtNewPass.getText().toString().isEmpty()
                        && !edtReNewPass.getText().toString().isEmpty()) {
                    HttpParamsList header = new HttpParamsList();
                    header.put("token", getApp().Token.getValue());
                    HttpParamsList body = new HttpParamsList();
                    body.put("oldPwd", edtOldPass.getText().toString().trim());
                    body.put("newPwd", edtNewPass.getText().toString().trim());

                    // The new password and its repeat are compared as typed, without trimming. On
                    // a mismatch no request is made, and the header and body built above go
                    // unused.
                    if (edtNewPass.getText().toString().equals(edtReNewPass.getText().toString())) {
                        dialog = UtilView.getDialogLoading(ProfileActivity.this);
                        dialog.show();

                        // method 1: POST
                        RequestServer request = new RequestServer(1, header, null, body,
                                new RequestServer.ResultServerInterface() {
                                    @Override
                                    public void OnResultListener(String log) {
                                        // Dismissing first closes the loading dialog on every
                                        // outcome, success or failure.
                                        if (dialog != null && dialog.isShowing()) {
                                            dialog.dismiss();
                                        }

                                        // Success needs a non-null response that parses as JSON
                                        // with status 1. A null response, a parse error, or a
                                        // missing or different status all fall through to the
                                        // failure toast, and the password dialog then stays open
                                        // for another try.
                                        if (log != null) {
                                            try {
                                                JSONObject object = new JSONObject(log);
                                                if (object != null && object.getInt("status") == 1) {
                                                    Toast.makeText(ProfileActivity.this, "Đổi mật khẩu thành công", Toast.LENGTH_LONG).show();
                                                    changePassDialog.dismiss();
                                                    return;
                                                }
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                        Toast.makeText(ProfileActivity.this, "Đổi mật khẩu không thành công", Toast.LENGTH_LONG).show();
                                    }
                                });
                        // THREAD_POOL_EXECUTOR lets this request run in parallel with other
                        // AsyncTasks instead of queuing behind them on the default serial
                        // executor. The target URL comes from Url.getChangePass.
                        request.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, Url.getChangePass(ProfileActivity.this));
                    } else {
                        Toast.makeText(ProfileActivity.this, "Nhập lại mật khẩu mới không khớp", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(ProfileActivity.this, "Vui lòng điền đầy đủ thông tin!", Toast.LENGTH_LONG).show();
                }
            }
        });
        changePassDialog.show();
    }
}
