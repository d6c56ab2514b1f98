/*
 * Robolectric tests of the profile screen. One test fills the stored Setting JSON and a sticky
 * statistics object, checks what the screen shows, then saves edited contact fields and reopens
 * the screen to read them back. The other drives the change-password dialog through its field
 * checks and two server replies. Only the password test starts the DispatchServer.
 */
package it.mahd.taxidriver.activity;

import static it.mahd.taxidriver.StandIn.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;

import com.google.gson.Gson;

import it.mahd.taxidriver.R;
import it.mahd.taxidriver.StandIn;
import it.mahd.taxidriver.model.TaxiModelNew;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.DispatchServer;

@RunWith(RobolectricTestRunner.class)
public class ProfileActivityTest {
    /**
     * Held so tearDown can destroy whichever screen open built last.
     */
    private ActivityController<ProfileActivity> controller;
    private DispatchServer server;

    @Before
    public void setUp() {
        // EventBus is process-wide, so sticky events left by earlier tests are cleared here.
        EventBus.getDefault().removeAllStickyEvents();
    }

    @After
    public void tearDown() {
        if (controller != null) controller.pause().stop().destroy();
        if (server != null) server.stop();
    }

    private ProfileActivity open() {
        controller = Robolectric.buildActivity(ProfileActivity.class).setup();
        return controller.get();
    }

    /**
     * Sets an EditText found under root, which is either the screen's decor view or the dialog's.
     */
    private static void type(View root, int id, String value) {
        ((EditText) root.findViewById(id)).setText(value);
    }

    @Test
    public void showsKdvProfileAndStatisticsAndSavesTrimmedContacts() {
        // Both the plain and the Kdv values are stored; the assertions show that the screen uses
        // sotaiKdv and userKdv.
        StandIn.app().Setting.setValue("{\"driverName\":\"Tran Van B\",\"sotai\":\"101\","
                + "\"sotaiKdv\":\"K202\",\"bs\":\"51A-12345\",\"model\":\"Vios\",\"socho\":4,"
                + "\"user\":\"0900000001\",\"userKdv\":\"0911222333\"}");
        // Statistics are posted sticky before the screen opens: 2 accepted and 1 cancelled out of
        // 10 dispatched show as 2/10 and 1/10, and vote 4.5 fills the rating bar and the star
        // text.
        EventBus.getDefault().postSticky(new Gson().fromJson(
                "{\"soCuocNhan\":2,\"soCuocHuy\":1,\"soCuocDuocDieu\":10,\"vote\":4.5}", TaxiModelNew.class));

        ProfileActivity activity = open();
        assertEquals("Tran Van B", text(activity, R.id.txtNameProfile));
        assertEquals("Số tài: K202", text(activity, R.id.txtSoTai));
        assertEquals("Biển số : 51A-12345", text(activity, R.id.txt_bienso));
        assertEquals("Model xe : Vios", text(activity, R.id.txt_model));
        assertEquals("Số chổ : 4 chổ", text(activity, R.id.txt_socho));
        assertEquals("SĐT : 0911222333", text(activity, R.id.usernameTool_txt));
        assertEquals("2/10", text(activity, R.id.txt_tylenhan));
        assertEquals("1/10", text(activity, R.id.txt_tylehuy));
        assertEquals(4.5f, ((RatingBar) activity.findViewById(R.id.pt_rb)).getRating(), 0.01f);
        assertEquals("4.5", text(activity, R.id.txtStar));

        View screen = activity.getWindow().getDecorView();
        // Each value has spaces around it, which the reopened screen must not show.
        type(screen, R.id.profile_name, "  Tran B ");
        type(screen, R.id.profile_address, " 12 Le Loi ");
        type(screen, R.id.profile_email, " b@x.vn  ");
        type(screen, R.id.profile_sdt, " 0988 ");
        activity.findViewById(R.id.btn_profile_save).performClick();
        // Destroying and reopening the screen shows that save persists the fields, not just the
        // views.
        controller.pause().stop().destroy();

        ProfileActivity reopened = open();
        assertEquals("Tran B", text(reopened, R.id.profile_name));
        assertEquals("12 Le Loi", text(reopened, R.id.profile_address));
        assertEquals("b@x.vn", text(reopened, R.id.profile_email));
        assertEquals("0988", text(reopened, R.id.profile_sdt));
    }

    @Test
    public void changePasswordDialogChecksFieldsAndReportsServerReply() throws Exception {
        // Starts the server with StandIn.PASSWORD as the stored password and logs the app in with
        // the token.
        server = StandIn.start();
        ProfileActivity activity = open();
        // Opens the dialog, which Robolectric then reports as the latest one.
        activity.findViewById(R.id.btn_change_pass).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        View form = dialog.getWindow().getDecorView();

        // The confirm field is still empty, so the form is refused before any request is made.
        type(form, R.id.edt_old_pass, "wrong");
        type(form, R.id.edt_new_pass, "abc789");
        // The dialog's send button shares its id with the screen's button, so it is looked up on
        // the dialog.
        dialog.findViewById(R.id.btn_change_pass).performClick();
        assertEquals("Vui lòng điền đầy đủ thông tin!", ShadowToast.getTextOfLatestToast());

        type(form, R.id.edt_re_pass, "abc788");
        dialog.findViewById(R.id.btn_change_pass).performClick();
        assertEquals("Nhập lại mật khẩu mới không khớp", ShadowToast.getTextOfLatestToast());

        // All fields are now set and match, but the old password is wrong: the server refuses, the
        // dialog stays open and the stored password is unchanged.
        type(form, R.id.edt_re_pass, "abc789");
        dialog.findViewById(R.id.btn_change_pass).performClick();
        StandIn.waitFor(() -> "Đổi mật khẩu không thành công".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(dialog.isShowing());
        assertEquals(StandIn.PASSWORD, server.getPassword());

        // Only the old password changes; the new and confirm fields keep abc789 from the steps
        // above.
        type(form, R.id.edt_old_pass, StandIn.PASSWORD);
        dialog.findViewById(R.id.btn_change_pass).performClick();
        StandIn.waitFor(() -> "Đổi mật khẩu thành công".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(dialog.isShowing());
        assertEquals("abc789", server.getPassword());
    }
}
