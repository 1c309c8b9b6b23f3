/*
 * Supplies a fragment base that builds its root view once, caches it, and then lets subclasses set
 * up widgets in onCreateUI and react to visibility in onShowChanged. The root comes from inflating
 * the layout id returned by getContentId. When that id is 0, the root is the view returned by
 * getContentView, with getContentParam applied if it is not null. Hidden-state changes and
 * user-visible hints both go to onShowChanged. Transaction helpers add fragments or swap this one
 * for a new instance of a class, and the typed find helpers search the cached root, so they work
 * only after onCreateView has run.
 */
package com.miretix.widget;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

public abstract class BaseFragment extends Fragment implements View.OnClickListener {

    /**
     * Root searched by the find helpers. It is set in onCreateView and is null before then, so a
     * find call made earlier throws a NullPointerException.
     */
    private View view;
    /**
     * Holds the same root as view and is visible to subclasses. Once it is non-null, onCreateView
     * returns it without building again.
     */
    protected View inflate;
    protected Activity activity;

    /**
     * Layout resource to inflate as the root. Returning 0 switches to getContentView.
     */
    protected abstract int getContentId();

    /**
     * Runs once per instance, right after the root is built, with the cached root and the
     * arguments that onCreateView received.
     */
    protected abstract void onCreateUI(View rootView,
                                       ViewGroup container,
                                       Bundle savedInstanceState);


    /**
     * Gets true when the fragment is shown or visible to the user, and false when it is hidden or
     * not visible.
     */
    protected abstract void onShowChanged(boolean visibility);

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             Bundle savedInstanceState) {
        // Later calls, such as when the fragment returns from the back stack, reuse the first
        // root, so onCreateUI and the widget lookups are not repeated.
        if (inflate != null)
            return inflate;
        activity = getActivity();
        // Id 0 means there is no layout resource, so the root has to come from getContentView.
        if (getContentId() == 0) {
            // getContentView is called again below for the view that is actually used. An override
            // that builds a new view on each call therefore returns a different instance from the
            // one checked here.
            if (getContentView() == null)
                throw new NullPointerException("请设置ContentView");
            if (getContentParam() == null) {
                view = getContentView();
            } else {
                view = getContentView();
                // The params go directly on the custom view, because no inflation against a parent
                // supplies them.
                view.setLayoutParams(getContentParam());
            }
        } else {
            // Inflating with a null root leaves the layout's own root layout_ attributes
            // unapplied. The container supplies params when it attaches the view.
            view = inflater.inflate(getContentId(), null);
        }
        inflate = view;
        onCreateUI(view, container, savedInstanceState);
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hidden and shown are opposites, so hidden=true reports false.
        onShowChanged(!hidden);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Pager adapters can send this hint before onCreateView, so onShowChanged may run while
        // inflate is still null.
        onShowChanged(isVisibleToUser);
    }

    /**
     * Returns null by default. A subclass whose getContentId returns 0 must override this, or
     * onCreateView throws.
     */
    protected View getContentView() {
        return null;
    }

    /**
     * Optional params for the custom content view. Null keeps whatever params the view already
     * has.
     */
    protected ViewGroup.LayoutParams getContentParam() {
        return null;
    }

    /* ---------------------------------- FragmentManage  -----------------------------------*/
    public BaseFragment add(FragmentManager fragmentManager, int containerId, BaseFragment baseFragment) {
        // commit() schedules the transaction to run later. The method returns this rather than the
        // added fragment, so further calls chain on the current one.
        fragmentManager.beginTransaction().add(containerId, baseFragment).commit();
        return this;
    }

    /**
     * Same as add, but the transaction is recorded on the back stack with no name, so Back pops
     * the addition.
     */
    public BaseFragment addAndToStack(FragmentManager fragmentManager, int containerId, BaseFragment baseFragment) {
        fragmentManager.beginTransaction().add(containerId, baseFragment).addToBackStack(null).commit();
        return this;
    }

    public BaseFragment reload(FragmentManager fragmentManager, int containerId, Class<? extends BaseFragment> cel) {
        try {
            // Removes this fragment first. commit() throws IllegalStateException once the host has
            // saved its state, and in that case the removal is retried allowing state loss.
            fragmentManager.beginTransaction().remove(this).commit();
        } catch (IllegalStateException e) {
            fragmentManager.beginTransaction().remove(this).commitAllowingStateLoss();
        }
        BaseFragment baseFragment = null;
        try {
            // Needs a public no-argument constructor. If reflection fails, the stack trace is
            // printed and null is returned, with this fragment already removed.
            baseFragment = cel.newInstance();
            try {
                // Uses the same commit fallback as the removal, placing the new fragment in the
                // same container.
                fragmentManager.beginTransaction()
                        .add(containerId, baseFragment)
                        .commit();
            } catch (IllegalStateException e) {
                fragmentManager.beginTransaction()
                        .add(containerId, baseFragment)
                        .commitAllowingStateLoss();
            }
        } catch (IllegalAccessException
                | Fragment.InstantiationException
                | java.lang.InstantiationException e) {
            e.printStackTrace();
        }
        return baseFragment;
    }

    /* ---------------------------------- 控件绑定  -----------------------------------*/

    protected TextView findTextView(int id) {
        // Each find helper returns the generic findViewById result as its declared type. A view of
        // another type fails with ClassCastException, and an id not found gives null.
        return view.findViewById(id);
    }

    protected EditText findEditText(int id) {
        return view.findViewById(id);
    }

    protected ImageView findImageView(int id) {
        return view.findViewById(id);
    }

    protected Button findButton(int id) {
        return view.findViewById(id);
    }

    protected ScrollView findScrollView(int id) {
        return view.findViewById(id);
    }

    protected RecyclerView findRecycleView(int id) {
        return view.findViewById(id);
    }

    protected ImageButton findImageButton(int id) {
        return view.findViewById(id);
    }

    protected CheckBox findCheckBox(int id) {
        return view.findViewById(id);
    }

    protected RadioGroup findRadioGroup(int id) {
        return view.findViewById(id);
    }

    protected RadioButton findRadioButton(int id) {
        return view.findViewById(id);
    }

    protected WebView findWebView(int id) {
        return view.findViewById(id);
    }

    protected SeekBar findSeekBar(int id) {
        return view.findViewById(id);
    }

    protected ProgressBar findProgressBar(int id) {
        return view.findViewById(id);
    }

    protected SurfaceView findSurfaceView(int id) {
        return view.findViewById(id);
    }

    protected Switch findSwitch(int id) {
        return view.findViewById(id);
    }

    protected Spinner findSpinner(int id) {
        return view.findViewById(id);
    }

    protected FrameLayout findFrameLayout(int id) {
        return view.findViewById(id);
    }

    protected ConstraintLayout findConstraintLayout(int id) {
        return view.findViewById(id);
    }

    protected LinearLayout findLinearLayout(int id) {
        return view.findViewById(id);
    }

    /**
     * The type is inferred from the caller's assignment, so no cast is written there, but a
     * mismatched type still fails at runtime.
     */
    protected <T extends View> T findCustomView(int id) {
        return view.findViewById(id);
    }
}
