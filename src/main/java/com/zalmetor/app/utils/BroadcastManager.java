/*
 * Wraps one LocalBroadcastManager in a lazily created singleton and keeps its own map from each
 * action to the receivers added for it. addAction registers and records receivers, sendBroadcast
 * builds an intent with the name and data extras, and removeReceiver and destroy undo
 * registrations by receiver or by action.
 */
package com.zalmetor.app.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * In-process broadcasts between the app's screens. An intent carries the action, a "name" string
 * and a Serializable "data".
 */
public class BroadcastManager {
    public static final String NAME = "name";
    public static final String DATA = "data";

    private static BroadcastManager instance;
    private final LocalBroadcastManager localBroadcastManager;
    /**
     * Holds strong references, so a receiver stays reachable until removeReceiver or destroy drops
     * it.
     */
    private final HashMap<String, List<BroadcastReceiver>> receivers = new HashMap<>();

    private BroadcastManager(Context context) {
        localBroadcastManager = LocalBroadcastManager.getInstance(context.getApplicationContext());
    }

    /**
     * Synchronized so two first calls cannot build two instances; later calls ignore their context
     * and get the first instance.
     */
    public static synchronized BroadcastManager getInstance(Context context) {
        if (instance == null) {
            instance = new BroadcastManager(context);
        }
        return instance;
    }

    /**
     * Registers the receiver for each action; destroy(action) releases it again.
     */
    public void addAction(BroadcastReceiver receiver, String... actions) {
        for (String action : actions) {
            // Each action gets its own filter, so one receiver added for actions A and B is
            // registered twice and listed under both.
            localBroadcastManager.registerReceiver(receiver, new IntentFilter(action));
            List<BroadcastReceiver> list = receivers.get(action);
            if (list == null) {
                list = new ArrayList<>();
                receivers.put(action, list);
            }
            // Duplicates are not checked; the same receiver and action added twice is listed
            // twice.
            list.add(receiver);
        }
    }

    public void sendBroadcast(String action, String name, Serializable data) {
        Intent intent = new Intent(action);
        intent.putExtra(NAME, name);
        intent.putExtra(DATA, data);
        // Returns before delivery; LocalBroadcastManager hands the intent to matching receivers
        // later on the main thread.
        localBroadcastManager.sendBroadcast(intent);
    }

    /**
     * Unregisters one receiver from all its actions.
     */
    public void removeReceiver(BroadcastReceiver receiver) {
        localBroadcastManager.unregisterReceiver(receiver);
        for (List<BroadcastReceiver> list : receivers.values()) {
            list.remove(receiver);
        }
    }

    /**
     * Unregisters every receiver added for the action.
     */
    public void destroy(String action) {
        List<BroadcastReceiver> list = receivers.remove(action);
        if (list != null) {
            for (BroadcastReceiver receiver : list) {
                // unregisterReceiver drops all filters of that receiver at once, so one also added
                // for other actions stops hearing those too.
                localBroadcastManager.unregisterReceiver(receiver);
            }
        }
    }
}
