/*
 * Click handler that opens the dropdown of the reading-number field on the thisweakrl screen.
 */
package com.weldelix.lenovo.school_app;

import android.view.View;

final class ThisWeakDropdownListener implements View.OnClickListener {
    private thisweakrl activity;
    ThisWeakDropdownListener(thisweakrl activity2) {
        activity = activity2;
    }
    public final void onClick(View view) {
        activity.readingNumberInput.showDropDown();
    }
}
