/*
 * Drives Login through its fields and button and checks how it handles each kind of answer. A
 * matching password starts MainActivity with the account's values as extras. Refusals, an empty
 * field and an unreachable server each show their own toast. The remember-me test builds fresh
 * Login activities to see what was stored between them.
 */
package com.lanrefen.apps.autosweeprfidbalanceinquiry;

import static com.lanrefen.apps.autosweeprfidbalanceinquiry.TestUtil.pressLogin;
import static com.lanrefen.apps.autosweeprfidbalanceinquiry.TestUtil.signIn;
import static com.lanrefen.apps.autosweeprfidbalanceinquiry.TestUtil.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.widget.CheckBox;
import android.widget.EditText;

import java.net.ServerSocket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Test
    public void rightPasswordOpensMainActivityWithTheAccount() throws Exception {
        MainActivity main = signIn("juan@mail.example", "juan123");

        // These are the extras of the intent Login started; MainActivity passes them on to every
        // screen as fragment arguments.
        assertEquals("10001", main.getIntent().getStringExtra("account_number"));
        assertEquals("ABC 1234", main.getIntent().getStringExtra("plate_number"));
        assertEquals("juan@mail.example", main.getIntent().getStringExtra("email"));
        assertEquals("1", main.getIntent().getStringExtra("uid"));
        assertEquals("1", main.getIntent().getStringExtra("active"));
        // The title comes from the "name" extra, which MainActivity.onCreate passes to setTitle.
        assertEquals("Juan Dela Cruz", main.getSupportActionBar().getTitle());
    }

    @Test
    public void wrongPasswordAndUnverifiedAccountAreRefused() throws Exception {
        // Signs in by account number instead of email, with a wrong password.
        pressLogin("10003", "wrong");
        waitFor(() -> "Incorrect User or Pass".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Incorrect User or Pass", ShadowToast.getTextOfLatestToast());

        pressLogin("maria@mail.example", "maria123");
        String unverified = "Your account is not verified, please verify your account first.";
        // Waiting for this exact text matters, because the previous step already left a toast.
        waitFor(() -> unverified.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(unverified, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyFieldIsRefusedAndNothingIsSent() {
        pressLogin("juan@mail.example", "");

        // The empty-field check runs before anything is sent, so the toast exists right after the
        // click without waiting.
        assertEquals("Please complete the field.", ShadowToast.getTextOfLatestToast());
        // The test takes the absence of any recorded dialog as proof that nothing was sent;
        // Robolectric clears that record between tests.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void noServerShowsNoInternetConnection() throws Exception {
        String port = System.getProperty("http.proxyPort");
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
        }
        try {
            pressLogin("juan@mail.example", "juan123");
            // Any toast will do here, because this test has shown none yet.
            waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals("No Internet Connection", ShadowToast.getTextOfLatestToast());
        } finally {
            System.setProperty("http.proxyPort", port);
        }
    }

    @Test
    public void rememberMeKeepsTheFieldsAndUncheckedClearsThem() {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        ((CheckBox) login.findViewById(R.id.cbox_remember_me)).setChecked(true);
        ((EditText) login.findViewById(R.id.input_username)).setText("juan@mail.example");
        ((EditText) login.findViewById(R.id.input_password)).setText("juan123");
        // Login must store the fields on the click itself, since the next activity is built
        // without the looper delivering any answer.
        login.findViewById(R.id.btn_login).performClick();

        Login next = Robolectric.buildActivity(Login.class).setup().get();
        assertEquals("juan@mail.example", ((EditText) next.findViewById(R.id.input_username)).getText().toString());
        assertEquals("juan123", ((EditText) next.findViewById(R.id.input_password)).getText().toString());

        ((CheckBox) next.findViewById(R.id.cbox_remember_me)).setChecked(false);
        // With the box unchecked, the same click must clear what was stored.
        next.findViewById(R.id.btn_login).performClick();

        Login last = Robolectric.buildActivity(Login.class).setup().get();
        assertEquals("", ((EditText) last.findViewById(R.id.input_username)).getText().toString());
        assertEquals("", ((EditText) last.findViewById(R.id.input_password)).getText().toString());
    }
}
