/*
 * Hosts the signed-in screens. It takes its title from the "name" extra and shows one fragment at
 * a time in fragment_container, starting with check balance. Each menu item builds a fresh
 * fragment, and displayFragment passes it the intent's extras as arguments before swapping it in.
 */
package com.lanrefen.apps.autosweeprfidbalanceinquiry;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        setTitle(getIntent().getStringExtra("name"));

        // On recreation the fragment manager restores the shown fragment itself, so adding one
        // here would reset the user's screen to check balance.
        if (savedInstanceState == null) {
            displayFragment(new CheckBalance());
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Fragment fragment;

        switch (item.getItemId()) {
            case R.id.menu_check_balance:
                fragment = new CheckBalance();
                break;
            case R.id.menu_soa_request:
                fragment = new SoaRequest();
                break;
            case R.id.menu_toll_rates:
                fragment = new TollRates();
                break;
            case R.id.menu_change_password:
                fragment = new PasswordChange();
                break;
            case R.id.menu_add_account:
                fragment = new AddAccount();
                break;
            case R.id.menu_about_us:
                fragment = new AboutUs();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }

        displayFragment(fragment);
        return true;
    }

    private void displayFragment(Fragment fragment) {
        // each screen gets the signed-in account's values from Login
        fragment.setArguments(getIntent().getExtras());

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // Replace drops the screen shown before, and the transaction is not put on the back stack,
        // so Back leaves the activity rather than returning to that screen.
        fragmentTransaction.replace(R.id.fragment_container, fragment);
        // The commit runs on a later pass of the main looper, which is why the tests idle the
        // looper or execute pending transactions before looking the fragment up.
        fragmentTransaction.commit();
    }
}
