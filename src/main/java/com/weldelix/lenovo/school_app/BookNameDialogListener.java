package com.weldelix.lenovo.school_app;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

final class BookNameDialogListener
    implements View.OnClickListener
{
    BookNameDialogListener(Bookdetails bookDetails, EditText editText, Dialog dialog2)
    {
        this.bookDetails = bookDetails;
        this.nameInput = editText;
        this.dialog2 = dialog2;
    }

    public final void onClick(View view) {
        this.bookDetails.gradeValue = this.nameInput.getText().toString();

        if ((this.nameInput.getText() == null) || (this.nameInput.getText().toString().isEmpty()))
        {
            if (this.bookDetails.language.equals("English")) {
                this.nameInput.setError("required");
            } else {
                this.nameInput.setError("مطلوب");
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
    private EditText nameInput;
    private Dialog dialog2;
}
