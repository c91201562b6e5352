/*
 * Fragment for editing profile settings: a website, a biography, three checkboxes and an avatar
 * picker. Creating the view binds the widgets and immediately starts a load request, whose
 * ProfileSettingCallback fills those widgets; pulling to refresh repeats that load. The save
 * button reads the widgets into a save request answered by SaveSettingCallback. Both callbacks
 * read and write this fragment's package-private widget fields directly. Each request kind is kept
 * in a static field, so a new request cancels the previous one of the same kind.
 */
package com.solrarex.bookai.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.viewmodel.CreationExtras;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.solrarex.bookai.G;
import com.solrarex.bookai.R;
import com.solrarex.bookai.utils.RoundImageView;
import com.solrarex.bookai.webService.RestAdapter;
import com.solrarex.bookai.webService.callbacks.CallbackProfile;
import com.solrarex.bookai.webService.callbacks.CallbackVerify;

import helpers.ToastHelper;
import retrofit2.Call;

public class ChangeProfile extends Fragment {

    AppCompatCheckBox checkedShowProfile,checkedFavorits,checkedTabadol;

    EditText edtWebsite,edtBiography;
    private TextView txtSaveSetting;

    /**
     * Static, so it is shared by every instance of this fragment; a load started by any instance
     * is cancelled by the next load from any instance.
     */
    public static Call<CallbackProfile> callCallbackSetting;
    private View layout;
    public static Call<CallbackVerify> callCallbackSaveSetting;

    SwipeRefreshLayout pullToRefresh;
    LinearLayout linProgress;
    RoundImageView imgAvatar;
    private TextView btnImage;
    private okhttp3.MultipartBody.Part filePart;
    private Call<CallbackVerify> request;
    private CallbackVerify CALLBACKUPLOAD;
    private LinearLayout linProgressBox;


    public ChangeProfile() {
    }

    /**
     * Cancelling a pending call makes Retrofit report it to its own callback's onFailure with
     * isCanceled() true, so that older callback still posts refreshDone and shows its failure
     * message. The value of G.getToken() is passed as both of the first two arguments.
     */
    private void requestGetSetting() {
        if (callCallbackSetting != null) {
            callCallbackSetting.cancel();
        }

        Log.i(G.logTag, "start_log");

        callCallbackSetting = RestAdapter.createAPI().getProfileSetting(G.getToken(), G.getToken());
        callCallbackSetting.enqueue(new ProfileSettingCallback(this));

    }

    private void requestSaveSetting(String website, String information, int ShowProfile,int Favorits,int Tabadol) {

        // The progress box shown here is hidden again by SaveSettingCallback on success, on an
        // error response and on failure.
        linProgress.setVisibility(View.VISIBLE);
        if (callCallbackSaveSetting != null) {
            callCallbackSaveSetting.cancel();
        }

        Log.i(G.logTag, "start_log");

        callCallbackSaveSetting = RestAdapter.createAPI().saveProfileSetting(G.getToken(), G.getToken(), website, information, ShowProfile, Favorits, Tabadol);
        callCallbackSaveSetting.enqueue(new SaveSettingCallback(this));

    }



    @Override
    public void onResume() {
        super.onResume();
        StringLogger.logEvent(new StringBuilder(), G.logTag, "_ac", "resume_home");

    }



    @Override
    public void onStop() {
        super.onStop();
        StringLogger.logEvent(new StringBuilder(), G.logTag, "_ac", "stop_home");

    }

    /**
     * Maps a URL's file extension to a MIME type; for example "photo.png" gives extension "png"
     * and then "image/png". Returns null when the extension is null or MimeTypeMap has no type for
     * it.
     */
    public static String getMimeType(String url) {
        String type = null;
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        if (extension != null) {
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        }
        return type;
    }

    private static void onFailRequest(String message) {
        ToastHelper.show(G.currentActivity, false, message);

    }

    /**
     * Package-private so ProfileSettingCallback and SaveSettingCallback can report connection
     * failures through G.showError.
     */
    static void onFailRequest2(String message) {

        G.showError(G.appContext, message);

    }

    /**
     * Called by ProfileSettingCallback after it fills the widgets; with an empty body that call
     * changes nothing.
     */
    final void resetSetting(){

    }

    /**
     * Each checkbox becomes 1 when checked and 0 otherwise; for example, show-profile checked with
     * the other two unchecked sends 1, 0, 0 after the website and biography text.
     */
    private void saveSetting() {

        requestSaveSetting(edtWebsite.getText().toString(),edtBiography.getText().toString(), checkedShowProfile.isChecked()?1:0,checkedFavorits.isChecked()?1:0,checkedTabadol.isChecked()?1:0);

    }

    // No default extras are supplied to view models created for this fragment
    @Override
    public CreationExtras getDefaultViewModelCreationExtras() {
        return CreationExtras.Empty.INSTANCE;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        layout = inflater.inflate(R.layout.fragment_change_profile, container, false);

        setView();

        return layout;
    }


    /**
     * Runs from onCreateView only after layout is inflated, since every lookup here goes through
     * layout.
     */
    private void setView() {

        txtSaveSetting = layout.findViewById(R.id.txtSaveSetting);

        txtSaveSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                saveSetting();
            }
        });

        edtWebsite = layout.findViewById(R.id.edtWebsite);
        edtBiography = layout.findViewById(R.id.edtBiography);

        checkedShowProfile = layout.findViewById(R.id.checkedShowProfile);
        checkedFavorits = layout.findViewById(R.id.checkedFavorits);
        checkedTabadol = layout.findViewById(R.id.checkedTabadol);

        imgAvatar = layout.findViewById(R.id.imgAvatar);
        btnImage = layout.findViewById(R.id.btnImage);

        pullToRefresh = layout.findViewById(R.id.pullToRefresh);
        linProgress = layout.findViewById(R.id.linProgress);
        linProgressBox = layout.findViewById(R.id.linProgressBox);



        // A pull restarts the load; the spinner it shows is cleared by
        // ProfileSettingCallback.refreshDone.
        pullToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener( ) {
            @Override
            public void onRefresh() {
                requestGetSetting();

            }
        });

        // The spinner is turned on by hand for the first load, which is not started by a pull
        // gesture. Every widget the load's callback writes to is bound above this point, so the
        // request must stay after those lookups.
        pullToRefresh.setRefreshing(true);


        requestGetSetting();

        btnImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the system document picker, limited to openable image files, inside a
                // chooser; the picked item comes back through onActivityResult with request code
                // 5050.
                Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("image/*");
                startActivityForResult(Intent.createChooser(intent, "\u0627\u0646\u062a\u062e\u0627\u0628 \u062a\u0635\u0648\u06cc\u0631"), 5050);
            }
        });


    }
}
