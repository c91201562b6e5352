/*
 * Hosts the app's fragments in R.id.container, routes the options menu to them and drives store
 * purchases. onCreate adds Home only on a fresh start, because on recreation the fragment manager
 * restores the fragment that was shown. It then creates the billing helper and posts a task built
 * from its catalog. onResume records this activity in G.currentActivity and refreshes the
 * action-bar subtitle; adapters and callbacks reach the activity through that field. Purchases go
 * through buy, which records the pending package in static fields before handing its code to the
 * billing helper.
 */
package com.solrarex.bookai.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.solrarex.bookai.G;
import com.solrarex.bookai.R;
import com.solrarex.bookai.fragments.ChangePassword;
import com.solrarex.bookai.fragments.ChangeProfile;
import com.solrarex.bookai.fragments.Chat;
import com.solrarex.bookai.fragments.Free;
import com.solrarex.bookai.fragments.Home;
import com.solrarex.bookai.fragments.Image;
import com.solrarex.bookai.fragments.NewSupport;
import com.solrarex.bookai.fragments.Page;
import com.solrarex.bookai.fragments.Pakages;
import com.solrarex.bookai.fragments.RemoveNumber;
import com.solrarex.bookai.fragments.Searchs;
import com.solrarex.bookai.fragments.Services;
import com.solrarex.bookai.fragments.Setting;
import com.solrarex.bookai.fragments.Support;
import com.solrarex.bookai.fragments.Voice;
import com.solrarex.bookai.model.Pakage;

import billing.BillingClientHelper;
import helpers.OnFragmentInteractionListener;

/**
 * The main screen: hosts every fragment, starting with Home, and reaches the others from its menu.
 */
public class HomeActivity extends AppCompatActivity implements OnFragmentInteractionListener {

    /** The store purchase under way; HomeResetCallback clears it once paid. */
    public static String pendingSku = "";
    public static Pakage pendingItem;

    private BillingClientHelper billing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // Without this check a rotation would stack a second Home over the fragment the manager
        // restores.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.container, new Home()).commit();
        }
        billing = new BillingClientHelper(this);
        // Posted rather than run inline, so the task runs on the main thread after onCreate
        // returns.
        G.mainHandler.post(new MyketPackageBuilder(billing.getCatalog()));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Must come before updateMessageCount, which returns early unless G.currentActivity is a
        // HomeActivity.
        G.currentActivity = this;
        updateMessageCount();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.home, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.menuHome) {
            show(new Home());
        } else if (id == R.id.menuChat) {
            show(new Chat());
        } else if (id == R.id.menuImage) {
            show(new Image());
        } else if (id == R.id.menuVoice) {
            show(new Voice());
        } else if (id == R.id.menuPakages) {
            show(new Pakages());
        } else if (id == R.id.menuSetting) {
            show(new Setting());
        } else if (id == R.id.menuProfile) {
            show(new ChangeProfile());
        } else if (id == R.id.menuPassword) {
            show(new ChangePassword());
        } else if (id == R.id.menuSupport) {
            show(new Support());
        } else if (id == R.id.menuNewSupport) {
            show(new NewSupport());
        } else if (id == R.id.menuSearchs) {
            show(new Searchs());
        } else if (id == R.id.menuRemoveNumber) {
            show(new RemoveNumber());
        } else if (id == R.id.menuServices) {
            show(new Services());
        } else if (id == R.id.menuFree) {
            show(new Free());
        } else if (id == R.id.menuAbout) {
            // Page takes its data through a static setter, so the data is set before the fragment
            // is shown. The menu item's title goes with the "about" key.
            Page.setData("about", item.getTitle().toString());
            show(new Page());
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    public void show(Fragment fragment) {
        // Each shown fragment is added to the back stack, so Back returns to the previous one. The
        // initial Home is not added, so Back from it leaves the activity.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).addToBackStack(null).commit();
    }

    @Override
    public void onExpired() {
        openSubscription(this);
    }

    /**
     * The cast requires the activity passed in to be a HomeActivity.
     */
    public static void openSubscription(Activity activity) {
        ((HomeActivity) activity).show(new Pakages());
    }

    /** Shows the message count and the subscription state on the home activity's action bar. */
    public static void updateMessageCount() {
        if (!(G.currentActivity instanceof HomeActivity)) {
            return;
        }
        ActionBar actionBar = ((HomeActivity) G.currentActivity).getSupportActionBar();
        // Picks the VIP string or the plain count string, each formatted with G.messageCount.
        actionBar.setSubtitle(G.currentActivity.getString(G.isVip ? R.string.vip_count : R.string.message_count, G.messageCount));
    }

    /** Buys a package from the store; the pending purchase stays until a paid result clears it. */
    public void buy(Pakage pakage) {
        pendingSku = pakage.code;
        pendingItem = pakage;
        billing.purchase(this, pakage.code, new HomeResetCallback());
    }
}
