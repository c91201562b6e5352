/*
 * Shows a long toast whose text sits on a green-or-red-style background taken from the success or
 * error colour resource, chosen by the success flag.
 */
package helpers;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;
import android.widget.Toast;

import com.solrarex.bookai.R;

/**
 * A toast whose colour tells a success from an error.
 */
public final class ToastHelper {

    public static void show(Context context, boolean success, String message) {
        Toast toast = Toast.makeText(context, message, Toast.LENGTH_LONG);
        // A plain TextView replaces the toast's default layout so the background colour can be
        // set.
        TextView view = new TextView(context);
        view.setText(message);
        view.setTextColor(Color.WHITE);
        view.setPadding(32, 16, 32, 16);
        // success true picks R.color.success, false picks R.color.error.
        view.setBackgroundColor(context.getResources().getColor(success ? R.color.success : R.color.error));
        toast.setView(view);
        toast.show();
    }
}
