/*
 * Base dialog fragment that inflates a subclass layout, hosts a set of child fragments in one
 * container and sizes its window relative to the screen. onCreateView inflates getLayoutId, passes
 * the view to rendering, and then adds every fragment from getFragments into getFrameLayoutId. It
 * shows the first fragment, hides the rest and records each under the matching getFragmentIds
 * entry, so showFrag and hideFrag can toggle them later. onStart captures the window and its
 * layout attributes, and setGravity, setMaxWidth, setBothSideSpace and setBgTransparent reuse
 * those fields, so they only work once onStart has run. show displays the dialog through the
 * FragmentManager passed to the constructor.
 */
package com.miretix.dialog;

import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatDialogFragment;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import java.util.Objects;

/**
 * 功能概述: fragment的dialog基类
 */
public abstract class FragmentDialog extends AppCompatDialogFragment {
    /**
     * Root view returned by onCreateView; getView searches inside it, so it is null until the view
     * has been created.
     */
    private View inflate;
    /**
     * Set in onStart together with attributes and shared by the setter methods, which change
     * attributes and push them back with setAttributes.
     */
    private Window window;
    private WindowManager.LayoutParams attributes;
    /**
     * Maps each id from getFragmentIds to the fragment at the same index; filled by addFragments
     * and read by showFrag and hideFrag.
     */
    private SparseArray<Fragment> fragMap = new SparseArray<>();
    private FragmentManager fm;
    protected abstract int getLayoutId();
    protected abstract void rendering(View inflate);
    protected abstract Fragment[] getFragments();
    /**
     * Must have at least as many entries as getFragments returns, because addFragments reads both
     * arrays with the same index.
     */
    protected abstract int[] getFragmentIds();
    protected abstract int getFrameLayoutId();
    protected FragmentDialog(@NonNull FragmentManager fm) {
        this.fm = fm;
    }

    @CallSuper
    @Override
    public void onStart() {
        super.onStart();
        // requireNonNull throws NullPointerException if no dialog has been created for this
        // fragment.
        window = Objects.requireNonNull(this.getDialog()).getWindow();
        attributes = window.getAttributes();
        // transparent background
        window.setBackgroundDrawableResource(android.R.color.transparent);
        DisplayMetrics dm = new DisplayMetrics();
        window.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Landscape takes 70% of each side, so 1920x1080 gives 1344x756. Portrait takes 80% of the
        // width and 60% of the height scaled by width/height: for 1080x1920, k is 0.5625, the
        // width is 864 and the height is 1920*3/5 = 1152 times k, which is 648.
        if (dm.widthPixels > dm.heightPixels) {
            attributes.width = (dm.widthPixels) * 7 / 10;
            attributes.height = (dm.heightPixels) * 7 / 10;
        } else {
            float k = (float) dm.widthPixels / dm.heightPixels;
            attributes.width = (dm.widthPixels) * 4 / 5;
            attributes.height = (int) ((dm.heightPixels) * 3 / 5 * k);
        }
        window.setAttributes(attributes);
    }

    @CallSuper
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the layout_ parameters on the layout's root are not
        // applied from any container.
        inflate = inflater.inflate(getLayoutId(), null);
        rendering(inflate);
        addFragments();
        return inflate;
    }

    private void addFragments() {
        // With no fragments nothing is added and fragMap stays empty, so showFrag and hideFrag
        // have nothing to look up.
        if (getFragments() == null || getFragments().length <= 0) return;
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        for (int i = 0; i < getFragments().length; i++) {
            Fragment fragment = getFragments()[i];
            transaction.add(getFrameLayoutId(), fragment);
            // 设置首页界面为默认显示界面，其他界面默认隐藏
            if (i == 0) {
                transaction.show(fragment);
            } else {
                transaction.hide(fragment);
            }
            fragMap.put(getFragmentIds()[i], fragment);
        }
        // commit throws IllegalStateException once the host state has been saved; the fallback
        // commits anyway and accepts that the change may be lost on restore.
        try {
            transaction.commit();
        } catch (Exception e) {
            transaction.commitAllowingStateLoss();
        }
    }

    @CallSuper
    public void show() {
        if (!isAdded()) {// Popup with flag
            // The tag is the simple class name of the hosting context, or empty without a context.
            // showNow commits synchronously, so isAdded is true before it returns and a second
            // call is skipped.
            String flag = getContext() != null ? getContext().getClass().getSimpleName() : "";
            super.showNow(fm, flag);
        }
    }
    @CallSuper
    public void cancel() {
        if (isVisible()) {
            dismiss();
        }
    }

    @CallSuper
    public FragmentDialog showFrag(int id) {
        // id must be one registered through getFragmentIds. The show is only committed while the
        // fragment is hidden, and commitAllowingStateLoss lets it run even after state saving.
        if (fragMap.get(id).isHidden()) {
            getChildFragmentManager().beginTransaction().show(fragMap.get(id)).commitAllowingStateLoss();
        }
        return this;
    }

    @CallSuper
    public FragmentDialog hideFrag(int id) {
        if (!fragMap.get(id).isHidden()) {
            getChildFragmentManager().beginTransaction().hide(fragMap.get(id)).commitAllowingStateLoss();
        }
        return this;
    }

    public final <T extends View> T getView(int id) {
        return inflate.findViewById(id);
    }
    public FragmentDialog setGravity(int gravity) {
        attributes.gravity = gravity;
        window.setAttributes(attributes);
        return this;
    }
    public FragmentDialog setMaxWidth() {
        // transparent background
        window.setBackgroundDrawableResource(android.R.color.transparent);
        DisplayMetrics dm = new DisplayMetrics();
        window.getWindowManager().getDefaultDisplay().getMetrics(dm);
        attributes.width = dm.widthPixels;
        window.setAttributes(attributes);
        return this;
    }
    /**
     * w and h are the total pixels taken off the screen width and height; w 100 on a 1080-wide
     * screen gives a width of 980.
     */
    public FragmentDialog setBothSideSpace(int w, int h) {
        DisplayMetrics dm = new DisplayMetrics();
        window.getWindowManager().getDefaultDisplay().getMetrics(dm);
        attributes.width = dm.widthPixels - w;
        attributes.height = dm.heightPixels - h;
        window.setAttributes(attributes);
        return this;
    }
    public FragmentDialog setBgTransparent() {
        // transparent background
        window.setBackgroundDrawableResource(android.R.color.transparent);
        return this;
    }
}
