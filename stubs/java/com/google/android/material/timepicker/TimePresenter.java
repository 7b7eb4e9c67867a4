// Stand-in for Material's time picker presenter (package-private there); invalidate() refreshes the shown time.
package com.google.android.material.timepicker;

public interface TimePresenter {
    void invalidate();
}
