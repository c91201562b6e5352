/*
 * Dialog button handler that opens the stored URL in whatever app handles ACTION_VIEW for it; the
 * activity is only used to start that intent.
 */
package splash;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * The update dialog's button: opens the new version's URL.
 */
public final class UpdateClickListener implements DialogInterface.OnClickListener {

    private final Activity activity;
    private final String url;

    public UpdateClickListener(Activity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The activity is not finished here, so the app stays where it was behind the opened URL.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
