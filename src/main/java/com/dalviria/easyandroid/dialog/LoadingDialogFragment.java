/*
 * Shows a dialog that holds only a progress bar. dismissLoading finds the dialog in an activity's
 * fragment manager by this class's simple name as the tag, so it finds only an instance that was
 * shown with that tag.
 */
package com.dalviria.easyandroid.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import cn.drabevex.easyandroid.dialog.AppCompatBaseDialogFragment;

public class LoadingDialogFragment extends AppCompatBaseDialogFragment {

    public static LoadingDialogFragment newInstance() {
        return new LoadingDialogFragment();
    }

    public static void dismissLoading(FragmentActivity activity) {
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(LoadingDialogFragment.class.getSimpleName());
        // dismissAllowingStateLoss also works after the activity has saved its state, which is
        // when dismiss would throw.
        if (fragment instanceof LoadingDialogFragment) {
            ((LoadingDialogFragment) fragment).dismissAllowingStateLoss();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Back presses and outside touches cannot close this dialog; it must be dismissed in code,
        // for example through dismissLoading.
        setCancelable(false);
        return new AlertDialog.Builder(requireContext())
                .setView(new ProgressBar(requireContext()))
                .create();
    }
}
