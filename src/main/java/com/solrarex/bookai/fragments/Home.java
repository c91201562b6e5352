/*
 * A phone-number lookup screen. search trims the typed number and rejects an empty one with an
 * error toast. Otherwise it shows a waiting text and sends the number with the stored token and
 * user code. PhoneLookupCallback, which holds this fragment and the number, later fills txtResult.
 * The static click methods run the search or open the search history or the removal screen.
 */
package com.solrarex.bookai.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.solrarex.bookai.G;
import com.solrarex.bookai.R;
import com.solrarex.bookai.activity.HomeActivity;
import com.solrarex.bookai.webService.RestAdapter;

/**
 * The home screen: looks a phone number up (prefilled from a tel: link, looked up at once) and
 * leads to the search history and the removal request.
 */
public class Home extends Fragment {

    EditText edtPhone;
    TextView txtResult;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_home, container, false);
        edtPhone = layout.findViewById(R.id.edtPhone);
        txtResult = layout.findViewById(R.id.txtResult);
        layout.findViewById(R.id.btnSearch).setOnClickListener(new FragmentVoiceClickListener(this, 0));
        layout.findViewById(R.id.btnHistory).setOnClickListener(new FragmentSupportClickListener(this, 0));
        layout.findViewById(R.id.btnRemove).setOnClickListener(new FragmentImageClickListener(this, 0));
        // A number from a tel: link is looked up once, when it comes in.
        edtPhone.setText(G.phoneNumber);
        // G.phoneNumber is cleared before the search, so recreating the view does not repeat the
        // lookup.
        if (!G.phoneNumber.isEmpty()) {
            G.phoneNumber = "";
            search();
        }
        return layout;
    }

    static void onPrimaryClick(Home home, View view) {
        home.search();
    }

    /**
     * The host must be HomeActivity, since show is reached through a cast.
     */
    static void onSecondaryClick(Home home, View view) {
        ((HomeActivity) home.getActivity()).show(new Searchs());
    }

    static void onTertiaryClick(Home home, View view) {
        ((HomeActivity) home.getActivity()).show(new RemoveNumber());
    }

    private void search() {
        String phone = edtPhone.getText().toString().trim();
        if (phone.isEmpty()) {
            G.showError(G.appContext, "شماره تلفن وارد نشده است");
            return;
        }
        txtResult.setText("در حال جستجو...");
        // The callback keeps the trimmed number, so the history stores exactly what was sent.
        RestAdapter.createAPI().searchNumber(phone, G.getToken(), G.userCode).enqueue(new PhoneLookupCallback(this, phone));
    }
}
