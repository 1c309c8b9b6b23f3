// Stand-in for the KdCharge phone-bill recharge service (no registry serves it). No payment
// service here: startService takes the order (platformType, platformCode) and leaves it unpaid;
// only a test's own setPaid call changes that.
package com.kd.charge.entrance;

import java.util.HashMap;

public class KdCharge {
    private static final KdCharge INSTANCE = new KdCharge();
    private HashMap<String, String> order;
    private boolean paid;

    public static KdCharge getInstance() {
        return INSTANCE;
    }

    public synchronized void startService(HashMap<String, String> params) {
        order = params == null ? null : new HashMap<>(params);
        paid = false;
    }

    /** The last order handed to startService, or null. */
    public synchronized HashMap<String, String> getOrder() {
        return order;
    }

    public synchronized boolean isPaid() {
        return paid;
    }

    public synchronized void setPaid(boolean paid) {
        this.paid = paid;
    }
}
