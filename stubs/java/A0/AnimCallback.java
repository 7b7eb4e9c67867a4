// Stand-in for the emoji library's page callback of the keyboard view, handed to its pager adapter.
package A0;

public final class AnimCallback {

    public final AnimView view;

    public AnimCallback(AnimView view) {
        this.view = view;
    }
}
