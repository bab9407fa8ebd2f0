// Stand-in for Material's BottomSheetDialogFragment: a framework DialogFragment whose dialog is a
// BottomSheetDialog.
package com.google.android.material.bottomsheet;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

public class BottomSheetDialogFragment extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // No theme is passed here, but Material passes the fragment's theme to the dialog.
        return new BottomSheetDialog(getActivity());
    }
}
