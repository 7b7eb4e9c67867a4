/*
 * Holds one static MultiModeHelper, built when the class loads, with an empty list and a counter
 * starting at 0.
 */
package ui.state;

import androidx.fragment.app.MultiModeHelper;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class SharedFragmentState {

	public static final MultiModeHelper state;

	static {
		state = new MultiModeHelper(9, false);
		state.list = new ArrayList<>();
		state.counter = new AtomicInteger(0);
	}
}
