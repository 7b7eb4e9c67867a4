// Stand-in for Glide's RequestManagerRetriever under the name the app's files use: one request manager per fragment lifecycle.
package com.bumptech.glide.manager;

import android.content.Context;

import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import java.util.HashMap;
import java.util.Map;

public class RequestManagers {
    public final Lifecycles lifecycleRequestManagerRetriever = new Lifecycles();

    /** One request manager per fragment lifecycle: it pauses, resumes and clears its loads with the fragment. */
    public static final class Lifecycles {
        private final Map<Lifecycle, RequestManager> managers = new HashMap<>();

        public RequestManager getOrCreate(Context context, Glide glide, final Lifecycle lifecycle, FragmentManager fragmentManager, boolean visible) {
            RequestManager manager = managers.get(lifecycle);
            if (manager == null) {
                LifecycleLifecycle glideLifecycle = new LifecycleLifecycle(lifecycle);
                // The tree node is empty and fragmentManager goes unused, so no child-fragment
                // request managers are found, unlike Glide, which builds the node from the
                // fragment manager.
                manager = new RequestManager(glide, glideLifecycle, new EmptyRequestManagerTreeNode(), context);
                managers.put(lifecycle, manager);
                glideLifecycle.addListener(new LifecycleListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onStop() {
                    }

                    @Override
                    public void onDestroy() {
                        managers.remove(lifecycle);
                    }
                });
                if (visible) {
                    manager.onStart();
                }
            }
            return manager;
        }
    }
}
