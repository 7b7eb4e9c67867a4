// Stand-in for Material's MaterialCalendar month list (private there); CallbackTask kind 3 scrolls it.
package com.google.android.material.datepicker;

import androidx.recyclerview.widget.RecyclerView;

public final class CalendarMonths {
    public final RecyclerView recyclerView;

    public CalendarMonths(RecyclerView months) {
        recyclerView = months;
    }
}
