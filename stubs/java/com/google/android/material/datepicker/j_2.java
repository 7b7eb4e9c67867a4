// Stand-in for Material's MaterialCalendar under the name the app's files use; h0 is its month list.
package com.google.android.material.datepicker;

import androidx.recyclerview.widget.RecyclerView;

public final class j_2 {
    public final RecyclerView h0;

    public j_2(RecyclerView months) {
        h0 = months;
    }
}
