/*
 * Shows the rows of the local SQLite table search_history in a RecyclerView, ordered by timestamp
 * descending. onCreateView inflates the layout, and setView then binds the list view, a
 * SearchAdapter built on phoneList and the pull-to-refresh. getLists clears and refills phoneList
 * in place from the database. Each reload (the first load, a pull-to-refresh or an item click) is
 * followed by notifyDataSetChanged, because getLists itself does not notify the adapter. The
 * static helpers for network checks, failure messages and the internet alert dialog do not depend
 * on any fragment instance.
 */
package com.solrarex.bookai.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.solrarex.bookai.G;
import com.solrarex.bookai.R;
import com.solrarex.bookai.model.PhoneNumber;
import com.solrarex.bookai.utils.TextViewIcon;
import com.solrarex.bookai.utils.TextViewIranSansPersian;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import adapters.SearchAdapter;
import database.DatabaseHelper;
import helpers.DateFormatter;
import helpers.OnItemClickListener;
import helpers.ToastHelper;
import helpers.UnixTimeStamp;

public class Searchs extends Fragment implements OnItemClickListener {


    /**
     * This list is handed to SearchAdapter in setView and is then only cleared and refilled. It
     * starts non-null, so the null check in getLists normally just clears it.
     */
    public List<PhoneNumber> phoneList = new ArrayList<>();
    public SearchAdapter adapter;
    public RecyclerView rc;
    public SwipeRefreshLayout pullToRefresh;


    private View layout;

    /**
     * Opens its own helper and readable database and closes both at the end. For each row it
     * builds a PhoneNumber from name, phone_number, _id and a formatted timestamp, and appends it
     * to phoneList in query order.
     */
    private void getLists() {

        if (phoneList != null) {
            phoneList.clear();
        }
        DatabaseHelper dbHelper = new DatabaseHelper(G.appContext);
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        String selectQuery = "SELECT * FROM search_history ORDER BY timestamp DESC";

        @SuppressLint("Recycle")
        Cursor cursor = db.rawQuery(selectQuery, null);

        // On an empty table moveToFirst returns false, so the loop never runs and phoneList stays
        // empty.
        if (cursor != null && cursor.moveToFirst()) {
            do {
                @SuppressLint("Range")
                String phoneNumber = cursor.getString(cursor.getColumnIndex("phone_number"));
                @SuppressLint("Range")
                String name = cursor.getString(cursor.getColumnIndex("name"));
                @SuppressLint("Range")
                String dateString = cursor.getString(cursor.getColumnIndex("timestamp")); // دریافت به صورت رشته
                @SuppressLint("Range")
                int id = cursor.getInt(cursor.getColumnIndex("_id"));

                PhoneNumber document = new PhoneNumber();
                document.name = name;
                document.phone = phoneNumber;
                try {
                    // تبدیل رشته تاریخ و زمان به نوع دیتایم
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    // When the stored text does not match yyyy-MM-dd HH:mm:ss, the ParseException
                    // is only printed, and -1 is still formatted as the row's date.
                    long timeInMillis = -1;
                    try {
                        timeInMillis = dateFormat.parse(dateString).getTime();
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    // تنظیم دیتایم در UnixTimeStamp
                    UnixTimeStamp timeStamp2 = new UnixTimeStamp(timeInMillis);
                    DateFormatter dateFormat2 = new DateFormatter("Y/m/d H:i");
                    document.date = "" + dateFormat2.format(timeStamp2);
                } catch (Exception f) {
                    document.date = "";
                }
                document.id = id;
                phoneList.add(document);
            } while (cursor.moveToNext());
        }
        if (cursor != null) cursor.close();
        dbHelper.close();


    }


    /**
     * Logs a resume event under G.logTag through StringLogger, with a fresh builder on each call.
     */
    @Override
    public void onResume() {
        super.onResume();

        // log resume activity
        StringBuilder logValue = new StringBuilder();
        StringLogger.logEvent(logValue, G.logTag, "_ac", "resume_home");

    }

    @Override
    public void onStop() {
        super.onStop();

        // log stop activity
        StringBuilder logValue = new StringBuilder();
        // Logs the stop event the same way as onResume, using the stop_home label.
        StringLogger.logEvent(logValue, G.logTag, "_ac", "stop_home");
    }



    /**
     * Returns false when there is no active network or the lookup throws. G.currentActivity is
     * dereferenced before the try, so it must be set before this is called.
     */
    private static boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager)
                G.currentActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
        try {
            if (cm.getActiveNetworkInfo() != null) {
                return cm.getActiveNetworkInfo().isConnected();
            }
        } catch (Exception ex) {
            return false;
        }
        return false;
    }

    /**
     * Shows msg through ToastHelper on G.currentActivity. onFailRequest2 goes through
     * G.showMessage with the application context instead, so it does not need a current activity.
     */
    private static void onFailRequest(String msg) {
        ToastHelper.show(G.currentActivity, false, msg);
    }

    private static void onFailRequest2(String msg) {
        G.showMessage(G.appContext, msg);
    }


    /**
     * Needs layout to be inflated already, since every view is looked up in it. This fragment is
     * passed to the adapter as its OnItemClickListener.
     */
    private void setView() {
        this.pullToRefresh = this.layout.findViewById(R.id.pullToRefresh);
        this.rc = this.layout.findViewById(R.id.rc);

        adapter = new SearchAdapter(phoneList, G.appContext, this);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        this.rc.setLayoutManager(linearLayoutManager);
        rc.setAdapter(adapter);

        // The data is loaded after the adapter is attached, so notifyDataSetChanged is needed for
        // the first rows to appear.
        getLists();
        adapter.notifyDataSetChanged();

        this.pullToRefresh.setOnRefreshListener(() -> {
            getLists();
            adapter.notifyDataSetChanged();
            // getLists runs synchronously on the main thread, so the spinner can be stopped as
            // soon as it returns.
            pullToRefresh.setRefreshing(false);

        });


    }

    /**
     * Builds a dialog from alert_dialog with no title bar. It is full width, wraps its content
     * height, is centered, and does not close when the user touches outside it. Both buttons only
     * dismiss the dialog.
     */
    public static void showAlertInternet(String message, Activity activity) {
        final Dialog d = new Dialog(activity);
        d.setCanceledOnTouchOutside(false);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.setContentView(R.layout.alert_dialog);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        // Starting from the window's current attributes keeps everything except the width, height
        // and gravity that are set below.
        lp.copyFrom(d.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        d.getWindow().setAttributes(lp);
        LinearLayout linDialoger = d.findViewById(R.id.liDialoger);
        TextViewIranSansPersian txtContent = d.findViewById(R.id.txtContent);
        TextViewIcon txtIcon = d.findViewById(R.id.txtIcon);
        TextViewIranSansPersian txtBtnCancel = d.findViewById(R.id.txtBtnCancel);
        TextViewIranSansPersian txtBtnSuccess = d.findViewById(R.id.txtBtnSuccess);
        txtContent.setText(message);
        txtIcon.setText("\uea07");
        txtBtnCancel.setText("بازگشت");
        txtBtnSuccess.setText("بررسی مجدد");
        txtBtnCancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                d.dismiss();
            }
        });
        txtBtnSuccess.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                d.dismiss();
            }
        });
        d.show();
    }


    /**
     * Fragments are recreated through a public no-argument constructor, so this one must stay.
     */
    public Searchs() {

    }


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        // The inflated view is stored before setView runs, because setView looks up every child
        // view in it.
        layout = inflater.inflate(R.layout.fragment_searchs, container, false);
        setView();

        return layout;
    }

    @Override
    public void onItemClicked(int position) {
        getLists();
        adapter.notifyDataSetChanged();


    }
}
