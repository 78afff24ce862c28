/**
 * Stand-in for QMUI's arch QMUIFragment (not served): an androidx Fragment whose view comes from
 * the no-argument onCreateView() and that is told onViewCreated(View) once it exists;
 * startFragment shows another fragment in the host QMUIFragmentActivity, onBackPressed goes back
 * one fragment (or closes the host). The swipe-back drag is not rebuilt: canDragBack is a value a
 * subclass can override.
 */
package com.qmuiteam.qmui.arch;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

public abstract class QMUIFragment extends Fragment {

    protected abstract View onCreateView();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return onCreateView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewCreated(view);
    }

    protected void onViewCreated(View rootView) {
    }

    public void startFragment(QMUIFragment fragment) {
        ((QMUIFragmentActivity) requireActivity()).startFragment(fragment);
    }

    /** Whether the user may leave this fragment by dragging it away. */
    protected boolean canDragBack() {
        return true;
    }

    protected void onBackPressed() {
        FragmentActivity activity = getActivity();
        if (activity instanceof QMUIFragmentActivity) {
            ((QMUIFragmentActivity) activity).popBackStackOrFinish();
        } else if (activity != null) {
            activity.onBackPressed();
        }
    }
}
