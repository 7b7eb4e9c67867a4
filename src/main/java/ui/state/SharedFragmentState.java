package ui.state;

import androidx.fragment.app.e_2;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Built once at class load; the list starts empty and the counter at zero.
 */
public abstract class SharedFragmentState {

	public static final e_2 state;

	static {
		state = new e_2(9, false);
		state.h = new ArrayList<>();
		state.i = new AtomicInteger(0);
	}
}
