/*
 * Wraps support-library fragment transactions for an activity or a parent fragment. setAnimations
 * stores a FragmentManager and animation ids in static fields that showAndHide reads, so it must
 * run first, and its last successful call wins for all callers. Lookups and refresh match
 * fragments by exact class name. add and replace build fragments through a no-arg constructor and
 * fill their arguments through setArguments.
 */
package com.miretix.util;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.miretix.library.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * Description：Fragment工具类
 */
public class FragmentUtil {
    private static FragmentManager fm;
    private static int enter, exit;

    /**
     * An object that is neither a FragmentActivity nor a Fragment leaves the stored manager and
     * animations unchanged. A Fragment contributes its child manager, not the one it lives in.
     */
    public static void setAnimations(Object object, int enter, int exit) {
        if (object instanceof FragmentActivity) {
            fm = ((FragmentActivity) object).getSupportFragmentManager();
        } else if (object instanceof Fragment) {
            fm = ((Fragment) object).getChildFragmentManager();
        } else return;
        FragmentUtil.enter = enter;
        FragmentUtil.exit = exit;
    }

    /**
     * Does nothing until setAnimations has succeeded, or when curFragment is null. Custom
     * animations apply only to operations added after setCustomAnimations, so the hides run
     * unanimated and only the show uses enter/exit.
     */
    public static void showAndHide(Fragment curFragment, Fragment... hiddenFragments) {
        if (fm == null || curFragment == null) return;
        FragmentTransaction ft = fm.beginTransaction();
        for (int i = 0; i < hiddenFragments.length; i++) {
            ft.hide(hiddenFragments[i]);
        }
        ft.setCustomAnimations(enter, exit).show(curFragment).commit();
    }

    /**
     * Compares exact class names, so a subclass of clazz does not match. Returns the first match
     * in getFragments order, or null when nothing matches or object is neither type.
     */
    public static <T extends Fragment> T getFragment(Object object, Class<T> clazz) {
        FragmentManager fm = null;
        if (object instanceof FragmentActivity) {
            fm = ((FragmentActivity) object).getSupportFragmentManager();
        } else if (object instanceof Fragment) {
            fm = ((Fragment) object).getChildFragmentManager();
        }
        if (fm != null) {
            for (Fragment fragment : fm.getFragments()) {
                if (fragment.getClass().getName().equals(clazz.getName())) {
                    return (T) fragment;
                }
            }
        }
        return null;
    }

    /**
     * Removes the first fragment of clazz and adds a fresh instance to containerId in two separate
     * transactions, returning the removed old instance. The remove is committed before newInstance
     * runs, so if instantiation fails the old fragment is gone, the loop moves on and null is
     * returned.
     */
    public static Fragment refresh(Object object, int containerId, Class<? extends Fragment> clazz) {
        FragmentManager fm = null;
        if (object instanceof FragmentActivity) {
            fm = ((FragmentActivity) object).getSupportFragmentManager();
        } else if (object instanceof Fragment) {
            fm = ((Fragment) object).getChildFragmentManager();
        }
        if (fm != null) {
            for (Fragment fragment : fm.getFragments()) {
                try {
                    if (fragment.getClass().getName().equals(clazz.getName())) {
                        fm.beginTransaction().remove(fragment).commitAllowingStateLoss();
                        fm.beginTransaction().add(containerId, clazz.newInstance()).commitAllowingStateLoss();
                        return fragment;
                    }
                } catch (IllegalAccessException | InstantiationException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * Always installs a new Bundle, empty when params is null. Branch order picks the put method:
     * a String never reaches the Serializable branch, and a value that is both Parcelable and
     * Serializable is stored as Parcelable. Double goes through putSerializable, and null values
     * match no branch and are dropped.
     */
    public static void setArguments(Fragment fragment, HashMap<String, Object> params) {
        Bundle bundle = new Bundle();
        if (params != null) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                Object v = entry.getValue();
                if (v instanceof String) {
                    bundle.putString(entry.getKey(), (String) v);
                } else if (v instanceof Integer) {
                    bundle.putInt(entry.getKey(), (Integer) v);
                } else if (v instanceof Boolean) {
                    bundle.putBoolean(entry.getKey(), (Boolean) v);
                } else if (v instanceof Float) {
                    bundle.putFloat(entry.getKey(), (Float) v);
                } else if (v instanceof Long) {
                    bundle.putLong(entry.getKey(), (Long) v);
                } else if (v instanceof Byte) {
                    bundle.putByte(entry.getKey(), (Byte) v);
                } else if (v instanceof Character) {
                    bundle.putChar(entry.getKey(), (Character) v);
                } else if (v instanceof Short) {
                    bundle.putShort(entry.getKey(), (Short) v);
                } else if (v instanceof Parcelable) {
                    bundle.putParcelable(entry.getKey(), (Parcelable) v);
                } else if (v instanceof Serializable) {
                    bundle.putSerializable(entry.getKey(), (Serializable) v);
                } else if (v instanceof CharSequence) {
                    bundle.putCharSequence(entry.getKey(), (CharSequence) v);
                } else if (v instanceof Collection) {
                    try {
                        bundle.putParcelableArrayList(entry.getKey(), (ArrayList) v);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        fragment.setArguments(bundle);
    }

    /**
     * Replaces the whole arguments Bundle, so calling this twice keeps only the last key.
     */
    public static void setArguments(Fragment fragment, String key, Object value) {
        HashMap<String, Object> params = new HashMap<>();
        params.put(key, value);
        setArguments(fragment, params);
    }

    /**
     * clazz needs an accessible no-arg constructor; if creating it fails, the error is printed and
     * nothing is added. The fragment goes over whatever is in the container and onto the back
     * stack, so Back removes it.
     */
    public static void addFragment(FragmentManager fm, int containerId, Class<? extends Fragment> clazz, HashMap<String, Object> params) {
        try {
            Fragment fragment = clazz.newInstance();
            setArguments(fragment, params);
            fm.beginTransaction()
                    .setCustomAnimations(R.anim.enter_right, R.anim.exit_right)
                    .add(containerId, fragment)
                    .addToBackStack(null)
                    .commit();
        } catch (IllegalAccessException | InstantiationException e) {
            e.printStackTrace();
        }

    }

    /**
     * Unlike addFragment, this makes no back-stack entry, so Back does not restore the replaced
     * fragment.
     */
    public static void replaceFragment(FragmentManager fm, int containerId, Class<? extends Fragment> clazz, HashMap<String, Object> params) {
        try {
            Fragment fragment = clazz.newInstance();
            setArguments(fragment, params);
            fm.beginTransaction()
                    .setCustomAnimations(R.anim.enter_right, R.anim.exit_right)
                    .replace(containerId, fragment)
                    .commit();
        } catch (IllegalAccessException | InstantiationException e) {
            e.printStackTrace();
        }
    }

    public static void gotoActivityForResult(Fragment fragment, Class<?> clazz, int reqCode) {
        gotoActivityForResult(fragment, clazz, null, reqCode);
    }

    /**
     * The "className" extra carries the calling fragment's simple class name. The result returns
     * to this fragment's onActivityResult with reqCode.
     */
    public static void gotoActivityForResult(Fragment fragment, Class<?> clazz, HashMap<String, Object> params, int reqCode) {
        Intent intent = new Intent(fragment.getContext(), clazz);
        intent.putExtra("className", fragment.getClass().getSimpleName());
        AppUtil.setParams(intent, params);
        fragment.startActivityForResult(intent, reqCode);
    }
}
