/*
 * Click listener that opens the student autocomplete field's suggestion list immediately, without
 * the user having to type first.
 */
package com.weldelix.lenovo.school_app;

import android.view.View;

final class DropDownClickListener2 implements View.OnClickListener
{
    private ChooseDriverStudent student;

    DropDownClickListener2(ChooseDriverStudent student) {
        this.student = student;
    }

    @Override
    public final void onClick(View view)
    {
        student.studentInput.showDropDown();

    }
}
