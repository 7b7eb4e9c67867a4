// Stand-in for profileinstaller's delayed start: writes the profile through androidx.profileinstaller on a background thread.
package app.exec;

import android.content.Context;

import androidx.profileinstaller.ProfileInstaller;

public final class StartupTask implements Runnable {
    private final Context context;

    public StartupTask(Context context, int kind) {
        this.context = context.getApplicationContext();
    }

    @Override
    public void run() {
        new Thread(() -> ProfileInstaller.writeProfile(context), "ProfileInstaller").start();
    }
}
