package com.lanrefen.apps.autosweeprfidbalanceinquiry;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.Button;
import android.widget.EditText;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

/** Drives the app as a user would, against the API stand-in that the build starts. */
class TestUtil {

    /** Idles the main looper until the answer has arrived, for ten seconds at most. */
    static void waitFor(BooleanSupplier arrived) throws InterruptedException {
        for (int i = 0; i < 200 && !arrived.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Opens a screen from MainActivity's menu and returns it. */
    static Fragment open(MainActivity main, int menuItem) {
        shadowOf(main).clickMenuItem(menuItem);
        shadowOf(Looper.getMainLooper()).idle();
        return main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    static Login pressLogin(String user, String password) {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        ((EditText) login.findViewById(R.id.input_username)).setText(user);
        ((EditText) login.findViewById(R.id.input_password)).setText(password);
        ((Button) login.findViewById(R.id.btn_login)).performClick();
        return login;
    }

    /** Signs in and opens MainActivity from the intent that Login starts. */
    static MainActivity signIn(String user, String password) throws InterruptedException {
        final Login login = pressLogin(user, password);
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent intent = shadowOf(login).getNextStartedActivity();
        assertNotNull("Login opened no screen", intent);
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }
}
