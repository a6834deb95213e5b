/*
 * Signs in through Login and then works the account screens that wait on server answers: balance
 * lookup, statement requests, failed connections and password change. Answers arrive on the main
 * looper, so each step that needs one polls through TestUtil.waitFor. That wait returns without
 * failing when its time runs out, so the assertion after it reports a missed answer. The tests
 * share Robolectric's latest-toast record and the http.proxyPort property; the failure test points
 * that property at a dead port and restores it afterwards.
 */
package com.lanrefen.apps.autosweeprfidbalanceinquiry;

import static com.lanrefen.apps.autosweeprfidbalanceinquiry.TestUtil.open;
import static com.lanrefen.apps.autosweeprfidbalanceinquiry.TestUtil.pressLogin;
import static com.lanrefen.apps.autosweeprfidbalanceinquiry.TestUtil.signIn;
import static com.lanrefen.apps.autosweeprfidbalanceinquiry.TestUtil.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The jobs that talk to the API, run against its stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    /**
     * Collects the spinner's item labels once its adapter is set. The null check in the loop keeps
     * a timed-out wait from throwing, so a list that never arrives shows up as an empty one in the
     * caller's assertion.
     */
    private static List<String> plates(Spinner spinner) throws InterruptedException {
        waitFor(() -> spinner.getAdapter() != null);
        List<String> plates = new ArrayList<String>();
        SpinnerAdapter adapter = spinner.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            plates.add(adapter.getItem(i).toString());
        }
        return plates;
    }

    /**
     * Waits for this exact text rather than for any toast, so a toast left from an earlier step
     * cannot satisfy the wait.
     */
    private static void expectToast(String text) throws InterruptedException {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void checkBalanceShowsTheBalanceOfThePickedPlate() throws Exception {
        MainActivity main = signIn("juan@mail.example", "juan123");
        Spinner spinner = (Spinner) main.findViewById(R.id.spnr_account_check);
        assertEquals(Arrays.asList("ABC 1234", "XYZ 5678", "NBC 4321"), plates(spinner));

        spinner.setSelection(1);
        main.findViewById(R.id.btn_check_balance).performClick();
        TextView balance = (TextView) main.findViewById(R.id.tv_remaining_balance);
        // The balance view is taken to start empty, so any text means the answer has been shown.
        waitFor(() -> balance.getText().length() > 0);
        assertEquals("80.00", balance.getText().toString());
    }

    @Test
    public void statementIsRequestedForAMonthWithTransactionsOnly() throws Exception {
        MainActivity main = signIn("juan@mail.example", "juan123");
        open(main, R.id.menu_soa_request);
        Spinner spinner = (Spinner) main.findViewById(R.id.spnr_soa_account_list);
        // For the same user, the statement screen must list fewer plates than the balance screen:
        // here the middle plate is left out.
        assertEquals(Arrays.asList("ABC 1234", "NBC 4321"), plates(spinner));

        ((Spinner) main.findViewById(R.id.spnr_soa_months)).setSelection(2); // March
        ((Spinner) main.findViewById(R.id.spnr_soa_year)).setSelection(2); // 2017
        main.findViewById(R.id.btn_soa_request_submit).performClick();
        expectToast("You have successfully requested your SOA. Please check you email.");

        ((Spinner) main.findViewById(R.id.spnr_soa_months)).setSelection(3); // April
        // Plate and year stay as set and only the month moves. The refusal text differs from the
        // success text, so the wait cannot pass on the old toast.
        main.findViewById(R.id.btn_soa_request_submit).performClick();
        expectToast("Date out of Range or you do not have transaction beyond those date.");
    }

    @Test
    public void statementSubmitWithNoActiveAccountSendsNothing() throws Exception {
        MainActivity main = signIn("ana@mail.example", "ana123");
        open(main, R.id.menu_soa_request);
        assertTrue(plates((Spinner) main.findViewById(R.id.spnr_soa_account_list)).isEmpty());

        main.findViewById(R.id.btn_soa_request_submit).performClick();
        // No looper pass follows the click, so a latest dialog that is not showing is taken to
        // mean that no request went out.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** Opens a screen from the menu at once, before the looper delivers any answer. */
    private static void show(MainActivity main, int menuItem) {
        shadowOf(main).clickMenuItem(menuItem);
        // Running the transaction directly, instead of idling the looper as TestUtil.open does,
        // leaves queued answers undelivered.
        main.getSupportFragmentManager().executePendingTransactions();
    }

    @Test
    public void leavingAScreenBeforeItsRequestFailsStillShowsNoInternetConnection() throws Exception {
        MainActivity main = signIn("juan@mail.example", "juan123");
        String port = System.getProperty("http.proxyPort");
        // Binding port 0 gets a free port from the system. Closing the socket at the end of this
        // block leaves nothing listening there, so connections through that proxy port are
        // refused.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
        }
        try {
            for (int menuItem : new int[] {R.id.menu_check_balance, R.id.menu_soa_request, R.id.menu_change_password}) {
                // Cleared each round, so the previous round's toast cannot satisfy this round's
                // wait.
                ShadowToast.reset();
                show(main, menuItem);
                // Opening the password screen sends nothing, so its request is started by a click
                // with matching fields.
                if (menuItem == R.id.menu_change_password) {
                    ((EditText) main.findViewById(R.id.input_new_password)).setText("juan456");
                    ((EditText) main.findViewById(R.id.input_confirm_new_password)).setText("juan456");
                    main.findViewById(R.id.btn_change_password).performClick();
                }
                // The next screen replaces the one whose request is still pending, so the error
                // toast must appear even after that fragment is gone.
                show(main, R.id.menu_about_us);
                expectToast("No Internet Connection");
            }
        } finally {
            System.setProperty("http.proxyPort", port);
        }
    }

    @Test
    public void passwordChangeRefusesAMismatchAndThenOnlyTheNewPasswordSignsIn() throws Exception {
        // No other test in these classes signs in with this account, because the server keeps the
        // changed password for the rest of the run.
        MainActivity main = signIn("pedro@mail.example", "pedro123");
        open(main, R.id.menu_change_password);
        EditText password = (EditText) main.findViewById(R.id.input_new_password);
        EditText confirm = (EditText) main.findViewById(R.id.input_confirm_new_password);

        // These validation toasts appear at once, without a server round trip, so the two checks
        // read the latest toast without waiting.
        main.findViewById(R.id.btn_change_password).performClick();
        assertEquals("Please complete the field", ShadowToast.getTextOfLatestToast());
        password.setText("pedro456");
        confirm.setText("pedro457");
        main.findViewById(R.id.btn_change_password).performClick();
        assertEquals("Password Doesn't Match", ShadowToast.getTextOfLatestToast());

        confirm.setText("pedro456");
        main.findViewById(R.id.btn_change_password).performClick();
        expectToast("You have successfully change your password");
        assertEquals("", password.getText().toString());
        assertEquals("", confirm.getText().toString());

        // The old password must now be refused and the new one accepted; signIn fails if Login
        // opens no screen.
        pressLogin("pedro@mail.example", "pedro123");
        expectToast("Incorrect User or Pass");
        signIn("pedro@mail.example", "pedro456");
    }
}
