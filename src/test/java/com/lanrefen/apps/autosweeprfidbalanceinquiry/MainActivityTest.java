/*
 * Checks MainActivity's screen switching after a sign-in. Every menu item must show its fragment
 * with the intent's extras as arguments. The toll-rate screen swaps calculators in its own nested
 * container, and About Us starts view intents or shows the reloading list. Fragment commits run
 * later on the main looper, so lookups go through shown or TestUtil.open, which idle that looper
 * first.
 */
package com.lanrefen.apps.autosweeprfidbalanceinquiry;

import static com.lanrefen.apps.autosweeprfidbalanceinquiry.TestUtil.open;
import static com.lanrefen.apps.autosweeprfidbalanceinquiry.TestUtil.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static Fragment shown(MainActivity main, int container) {
        // Runs pending main-looper work, including fragment commits, so the lookup sees the
        // fragment that was just committed.
        shadowOf(Looper.getMainLooper()).idle();
        return main.getSupportFragmentManager().findFragmentById(container);
    }

    @Test
    public void menuOpensEachScreenWithTheLoginValues() throws Exception {
        MainActivity main = signIn("juan@mail.example", "juan123");
        // The first screen is the one onCreate shows when there is no saved state.
        assertTrue(shown(main, R.id.fragment_container) instanceof CheckBalance);

        int[] items = {R.id.menu_soa_request, R.id.menu_toll_rates, R.id.menu_change_password,
                R.id.menu_add_account, R.id.menu_about_us, R.id.menu_check_balance};
        Class<?>[] screens = {SoaRequest.class, TollRates.class, PasswordChange.class,
                AddAccount.class, AboutUs.class, CheckBalance.class};
        // Items and expected classes pair up by index. The run ends on check balance again, so
        // reopening the first screen is covered too.
        for (int i = 0; i < items.length; i++) {
            Fragment fragment = open(main, items[i]);
            assertEquals(screens[i], fragment.getClass());
            // A view means the fragment got through onCreateView during the looper pass in open.
            assertNotNull(fragment.getView());
            for (String key : new String[] {"account_number", "plate_number", "email", "uid", "active"}) {
                // The key is the failure message, so a mismatch names the argument that differs.
                assertEquals(key, main.getIntent().getStringExtra(key), fragment.getArguments().getString(key));
            }
        }
    }

    @Test
    public void tollRatesOpenTheSlexCalculatorAndSkyway() throws Exception {
        MainActivity main = signIn("juan@mail.example", "juan123");
        open(main, R.id.menu_toll_rates);

        main.findViewById(R.id.btn_slex).performClick();
        // Slex sits in the nested fragment_toll_rates container, not in the main one.
        assertTrue(shown(main, R.id.fragment_toll_rates) instanceof Slex);
        ((Spinner) main.findViewById(R.id.spnr_slex_entry)).setSelection(2); // Alabang
        ((Spinner) main.findViewById(R.id.spnr_slex_exit)).setSelection(3); // Filinvest
        main.findViewById(R.id.btn_check_toll).performClick();
        assertEquals("\u20b1 4", ((TextView) main.findViewById(R.id.tv_class_1)).getText().toString());
        assertEquals("\u20b1 8", ((TextView) main.findViewById(R.id.tv_class_2)).getText().toString());
        assertEquals("\u20b1 12", ((TextView) main.findViewById(R.id.tv_class_3)).getText().toString());
        ((Spinner) main.findViewById(R.id.spnr_slex_entry)).setSelection(0); // Magallanes
        ((Spinner) main.findViewById(R.id.spnr_slex_exit)).setSelection(14); // Sto.Tomas
        main.findViewById(R.id.btn_check_toll).performClick();
        // Only class 1 is compared for the reverse trip: the same two stations in swapped order
        // must give the same toll.
        String oneWay = ((TextView) main.findViewById(R.id.tv_class_1)).getText().toString();
        ((Spinner) main.findViewById(R.id.spnr_slex_entry)).setSelection(14);
        ((Spinner) main.findViewById(R.id.spnr_slex_exit)).setSelection(0);
        main.findViewById(R.id.btn_check_toll).performClick();
        assertEquals(oneWay, ((TextView) main.findViewById(R.id.tv_class_1)).getText().toString());

        // Back must remove the calculator while TollRates stays, so the test requires Slex to have
        // been put on the back stack.
        main.onBackPressed();
        assertNull(shown(main, R.id.fragment_toll_rates));
        main.findViewById(R.id.btn_skyway).performClick();
        assertTrue(shown(main, R.id.fragment_toll_rates) instanceof Skyway);
        main.onBackPressed();
        assertNull(shown(main, R.id.fragment_toll_rates));
        // After both pops, the outer screen is still TollRates.
        assertTrue(shown(main, R.id.fragment_container) instanceof TollRates);
    }

    @Test
    public void aboutUsIconsOpenTheWebPagesAndReloadingStations() throws Exception {
        MainActivity main = signIn("juan@mail.example", "juan123");
        open(main, R.id.menu_about_us);

        main.findViewById(R.id.imgView_about_us).performClick();
        // getNextStartedActivity takes intents off in the order they were started, so each click's
        // intent is read right after that click.
        Intent about = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, about.getAction());
        assertEquals(Uri.parse("http://www.company.example/"), about.getData());

        main.findViewById(R.id.imgView_contact_us).performClick();
        Intent contact = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, contact.getAction());
        assertEquals(Uri.parse("http://www.company.example/customer-care/"), contact.getData());

        // This icon shows a screen in the main container instead of starting an activity.
        main.findViewById(R.id.imgView_reloading).performClick();
        Fragment stations = shown(main, R.id.fragment_container);
        assertTrue(stations instanceof ReloadingStations);
        assertNotNull(stations.getView().findViewById(R.id.rv_reloading_list));
    }
}
