/*
 * Keeps a newest-first list with at most maxSize items. add and addAll without an index insert at
 * the front, and every insertion then drops whatever lies past maxSize; -1 means no cap.
 */
package com.miretix.util;

import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * Description：固定长度列表
 */
public class FixedSizeList<E> extends ArrayList<E> {
    private int maxSize;

    public FixedSizeList() {
        this.maxSize = -1;
    }

    public FixedSizeList(int maxSize) {
        this.maxSize = maxSize;
    }

    private FixedSizeList(@NonNull Collection<? extends E> collection) {
        super(collection);
    }

    @Override
    public boolean add(E e) {
        add(0, e);
        return true;
    }

    @Override
    public void add(int index, E element) {
        super.add(index, element);
        addElement();
    }

    /**
     * Only one element can overflow here, so removing index maxSize is enough: cap 3, [c,b,a] plus
     * d gives [d,c,b,a], then [d,c,b]. An indexed add into the middle still trims from the tail.
     */
    private void addElement() {
        if (maxSize != -1 && size() > maxSize) remove(maxSize);
    }

    @Override
    public boolean addAll(@NonNull Collection<? extends E> c) {
        return addAll(0, c);
    }

    @Override
    public boolean addAll(int index, @NonNull Collection<? extends E> c) {
        boolean status = super.addAll(index, c);
        addAllElement();
        return status;
    }

    private void addAllElement() {
        if (maxSize != -1 && size() > maxSize) removeRange(maxSize, size());
    }

    public List<E> reverse() {
        Collections.reverse(this);
        return this;
    }
}
