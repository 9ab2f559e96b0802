/*
 * Volley error callback that toasts the error message over the Bookdetails screen it was built
 * with; a null message shows as the text "null".
 */
package com.weldelix.lenovo.school_app;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class BookErrorListener
    implements Response.ErrorListener
{
    BookErrorListener(Bookdetails b)
    {
        book = b;
    }

    public final void onErrorResponse(VolleyError e) {
        Toast.makeText(book, String.valueOf(e.getMessage()), Toast.LENGTH_LONG).show();
    }

    private Bookdetails book;
}
