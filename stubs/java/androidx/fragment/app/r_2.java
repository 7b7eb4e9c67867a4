// Stand-in for androidx Fragment under the name and member names the app's files use; hands the work on to the real Fragment.
package androidx.fragment.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleRegistry;

import androidx.appcompat.app.AppCompatActivity;

public class r_2 extends Fragment {
    /** mCalled, set by the lifecycle hooks. */
    public boolean I;
    /** mView */
    public View K;
    /** mLayoutInflater */
    public LayoutInflater P;
    /** mLifecycleRegistry, mirrors getLifecycle(). */
    public final LifecycleRegistry T = new LifecycleRegistry(this);

    public r_2() {
        getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> T.handleLifecycleEvent(event));
    }

    /** onCreateView */
    public View v(LayoutInflater inflater, ViewGroup container) {
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return K = v(inflater, container);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        K = null;
    }

    /** onAttach */
    public void t(AppCompatActivity context) {
        I = true;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof AppCompatActivity) {
            t((AppCompatActivity) context);
        }
    }

    /** onResume */
    public void C() {
        I = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        C();
    }

    /** onPause */
    public void A() {
        I = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        A();
    }

    /** onStop */
    public void F() {
        I = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        F();
    }

    /** onDestroy */
    public void x() {
        I = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        x();
    }

    /** onDetach */
    public void y() {
        I = true;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        y();
    }

    /** onActivityResult */
    public void s(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        s(requestCode, resultCode, data);
    }

    /** onRequestPermissionsResult */
    public void B(int requestCode, String[] permissions, int[] grantResults) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        B(requestCode, permissions, grantResults);
    }

    public final void I(String[] permissions, int requestCode) {
        requestPermissions(permissions, requestCode);
    }

    public final void P(Intent intent) {
        startActivity(intent);
    }

    public final void Q(int requestCode, Intent intent) {
        startActivityForResult(intent, requestCode);
    }

    /** onGetLayoutInflater */
    public final LayoutInflater z(Bundle savedInstanceState) {
        return onGetLayoutInflater(savedInstanceState);
    }

    public final Context i() {
        return getContext();
    }

    public final FragmentActivity g() {
        return getActivity();
    }

    public final FragmentActivity J() {
        return requireActivity();
    }

    public final Context K() {
        return requireContext();
    }

    public final String l(int resId) {
        return getString(resId);
    }

    public final I_2 h() {
        return new I_2(getParentFragmentManager());
    }

    public final boolean o() {
        return isAdded();
    }

    public final boolean p() {
        return isHidden();
    }
}
