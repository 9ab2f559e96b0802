/*
 * Handles the confirm button of the add-grade dialog: it copies the typed grade into the
 * Bookdetails screen, then either marks an empty field, sends the grade and hides the dialog, or
 * reports a missing connection while the dialog stays open.
 */
package com.weldelix.lenovo.school_app;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

final class AddGradeDialogListener
    implements View.OnClickListener
{
    AddGradeDialogListener(Bookdetails bookDetails, EditText editText, Dialog dialog2)
    {
        this.bookDetails = bookDetails;
        this.gradeInput = editText;
        this.dialog2 = dialog2;
    }

    public final void onClick(View view) {
        // The text is stored before validation, so gradeValue also receives an empty string when
        // the check below rejects it.
        this.bookDetails.gradeValue = this.gradeInput.getText().toString();

        if ((this.gradeInput.getText() == null) || (this.gradeInput.getText().toString().isEmpty()))
        {
            // Any language setting other than English gets the non-English error text.
            if (this.bookDetails.language.equals("English")) {
                this.gradeInput.setError("required");
            } else {
                this.gradeInput.setError("مطلوب");
            }
        } else if (((AppVariables)this.bookDetails.getApplication()).isNetworkAvailable())
        {
            bookDetails.sendGrade();
            this.dialog2.hide();
        } else {
            ((AppVariables)this.bookDetails.getApplication()).showConnectionError(this.bookDetails);
        }
    }

    private Bookdetails bookDetails;
    private EditText gradeInput;
    private Dialog dialog2;
}
