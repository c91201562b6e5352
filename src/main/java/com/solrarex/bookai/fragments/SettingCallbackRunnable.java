/*
 * Copies a successful settings response into the ChangePassword fragment's views: text fields,
 * five check boxes driven by string flags, and a two-part usage bar. All updates sit in one try
 * block, so the first exception skips the rest without any message. resetSetting is called
 * afterwards either way.
 */
package com.solrarex.bookai.fragments;

import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.solrarex.bookai.webService.callbacks.CallbackSetting;

class SettingCallbackRunnable implements Runnable {

    /**
     * The fragment is reached through owner.fragment.
     */
    final SettingCallback owner;
    final CallbackSetting mRes;

    public SettingCallbackRunnable(SettingCallback callback, CallbackSetting response) {
        owner = callback;
        mRes = response;
    }

    @Override
    public void run() {
        try {
            owner.fragment.edtLastLogin.setText(mRes.LastLogin);
            owner.fragment.txtSpaceUse.setText(mRes.SpaceUsage);
            owner.fragment.edtEmail.setText(mRes.Email);
            owner.fragment.edtHesabType.setText(mRes.HesabType);
            // Only the exact string "1" checks a box. Any other value unchecks it, and a null flag
            // throws and ends the block.
            if (mRes.Index.equals("1")) {
                owner.fragment.checkedIndex.setChecked(true);
            } else {
                owner.fragment.checkedIndex.setChecked(false);
            }
            if (mRes.Commenting.equals("1")) {
                owner.fragment.checkedCommenting.setChecked(true);
            } else {
                owner.fragment.checkedCommenting.setChecked(false);
            }
            if (mRes.AlertNewsLatter.equals("1")) {
                owner.fragment.checkedAlertNewsLatter.setChecked(true);
            } else {
                owner.fragment.checkedAlertNewsLatter.setChecked(false);
            }
            if (mRes.EmailSub.equals("1")) {
                owner.fragment.checkedEmailSub.setChecked(true);
            } else {
                owner.fragment.checkedEmailSub.setChecked(false);
            }
            if (mRes.NewComment.equals("1")) {
                owner.fragment.checkedNewComment.setChecked(true);
            } else {
                owner.fragment.checkedNewComment.setChecked(false);
            }


            // SpaceUsagePer is a percentage string scaled to a 0–1 weight. For example, "35" gives
            // 0.35 for the used part and 0.65 for the rest, so the two views share the row in that
            // ratio. A non-numeric string throws NumberFormatException, caught below.
            float percentage = (float) (Float.parseFloat(mRes.SpaceUsagePer) * 0.01);
            // Zero width lets the weight alone decide each view's share.
            LinearLayout.LayoutParams textViewParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
            textViewParams.weight = percentage;
            owner.fragment.txtSpaceUsageShow.setLayoutParams(textViewParams);
            float percentageHide = 1 - percentage;
            LinearLayout.LayoutParams textViewParams2 = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
            textViewParams2.weight = percentageHide;
            owner.fragment.txtSpaceUsageHide.setLayoutParams(textViewParams2);

        } catch (Exception e) {

        }
        // Runs whether or not the block above finished.
        owner.fragment.resetSetting();

    }
}
