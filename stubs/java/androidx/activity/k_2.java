// Stand-in for ComponentActivity under the name the app's files use; d(activity) = super.onBackPressed.
package androidx.activity;

public class k_2 extends ComponentActivity {

    public static void d(k_2 activity) {
        activity.getOnBackPressedDispatcher().onBackPressed();
    }
}
