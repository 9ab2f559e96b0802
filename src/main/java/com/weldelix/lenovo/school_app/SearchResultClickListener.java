/*
 * Handles a tap on a search result row. When the network is available, it copies the row's fields
 * from the parallel CalendarNotesData arrays into SearchResult's static and instance fields, puts
 * them into profileIntent as extras and starts that intent. Otherwise it shows an Internet
 * Connection alert whose Ok button only closes it.
 */
package com.weldelix.lenovo.school_app;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

final class SearchResultClickListener implements android.widget.AdapterView.OnItemClickListener
{
  private SearchResult searchResult;

  SearchResultClickListener(SearchResult searchResult)
  {
    this.searchResult = searchResult;
  }

  public final void onItemClick(AdapterView adapterview, View view, int i, long l)
  {

    if (searchResult.isNetworkAvailable())
    {


      // The row position i indexes every CalendarNotesData array. All of these arrays must
      // therefore be as long as the list and hold the same row order.
      SearchResult.selectedName = CalendarNotesData.firstName[i];
      SearchResult.selectedId = CalendarNotesData.userId[i];
      SearchResult.phone = CalendarNotesData.phone[i];
      SearchResult.email = CalendarNotesData.email[i];
      SearchResult.selectedClass = CalendarNotesData.className[i];
      searchResult.parentPhone = CalendarNotesData.parentPhone[i];
      searchResult.parentEmail = CalendarNotesData.parentEmail[i];
      searchResult.parentAddress = CalendarNotesData.parentAddress[i];

      searchResult.profileIntent.putExtra("fname", SearchResult.selectedName);
      // Last name and status are always sent as null extras; the selected name travels in fname
      // only.
      searchResult.profileIntent.putExtra("lname", (String) null);
      searchResult.profileIntent.putExtra("status", (String) null);
      searchResult.profileIntent.putExtra("id", SearchResult.selectedId);
      searchResult.profileIntent.putExtra("phone", SearchResult.phone);
      searchResult.profileIntent.putExtra("email", SearchResult.email);
      searchResult.profileIntent.putExtra("phonerper", searchResult.parentPhone);
      searchResult.profileIntent.putExtra("emailper", searchResult.parentEmail);
      searchResult.profileIntent.putExtra("addressper", searchResult.parentAddress);
      searchResult.profileIntent.putExtra("classname", SearchResult.selectedClass);
      searchResult.profileIntent.putExtra("flag", searchResult.flag);

      searchResult.startActivity(searchResult.profileIntent);
    }

    else {

      AlertDialog.Builder builder = new AlertDialog.Builder(this.searchResult);
      builder.setMessage("Check your Internet Connection and try again");
      builder.setTitle("Internet Connection");
      builder.setPositiveButton("Ok",new EmptySearchDialogListener(this));
      builder.show();

    }

  }

}
