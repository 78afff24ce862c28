/**
 * Stand-in for QMUI's arch QMUIFragmentActivity (not served): on create it puts a container with
 * getContextViewId() as its content and adds the fragment named by the class's
 * {@link com.qmuiteam.qmui.arch.annotation.DefaultFirstFragment}; QMUIFragment.startFragment
 * replaces it there on the back stack; back goes to the fragment shown.
 */
package com.qmuiteam.qmui.arch;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.qmuiteam.qmui.arch.annotation.DefaultFirstFragment;

public abstract class QMUIFragmentActivity extends QMUIActivity {

    /** Id of the view the fragments are placed in. */
    protected abstract int getContextViewId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(getContextViewId());
        setContentView(container);
        DefaultFirstFragment first = getClass().getAnnotation(DefaultFirstFragment.class);
        if (savedInstanceState == null && first != null) {
            Fragment fragment = getSupportFragmentManager().getFragmentFactory()
                    .instantiate(getClassLoader(), first.value().getName());
            getSupportFragmentManager().beginTransaction()
                    .add(getContextViewId(), fragment, first.value().getSimpleName())
                    .commit();
        }
    }

    void startFragment(QMUIFragment fragment) {
        String tag = fragment.getClass().getSimpleName();
        getSupportFragmentManager().beginTransaction()
                .replace(getContextViewId(), fragment, tag)
                .addToBackStack(tag)
                .commit();
    }

    @Override
    public void onBackPressed() {
        Fragment shown = getSupportFragmentManager().findFragmentById(getContextViewId());
        if (shown instanceof QMUIFragment) {
            ((QMUIFragment) shown).onBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    /** Pops the fragment back stack, or finishes when it is empty. */
    void popBackStackOrFinish() {
        super.onBackPressed();
    }
}
