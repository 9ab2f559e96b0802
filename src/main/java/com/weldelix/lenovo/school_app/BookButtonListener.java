/*
 * Click listener that, on any click of its view, opens the grade dialog by calling
 * showAddGradeDialog on its Bookdetails.
 */
package com.weldelix.lenovo.school_app;

import android.view.View;

final class BookButtonListener
    implements View.OnClickListener
{
    BookButtonListener(Bookdetails b)
    {
        book = b;
    }

    public final void onClick(View view) {
        book.showAddGradeDialog();
    }

    private Bookdetails book;
}
