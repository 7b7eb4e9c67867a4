// Stand-in for Material's timepicker presenter under the name the app's files use; f() refreshes the shown time.
package com.google.android.material.timepicker;

public interface e_2 {
    void f();
}
