/*
 * Wraps the platform Bluetooth LE API in static state shared by the whole process. init stores the
 * context and default adapter, scanLeDevice runs a timed scan that collects distinct devices, and
 * connect opens a GATT connection whose callbacks drive the rest. Once connected, service
 * discovery starts, and each discovered characteristic is reported to the listener and then has
 * notifications requested, with its descriptors written through a one-at-a-time queue. Connection
 * states, incoming notifications and adapter on/off broadcasts all go to one listener. init and
 * setOnBluetoothBleListener must come before scanning, connecting or registering the receiver.
 */
package com.miretix.util;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.annotation.RequiresPermission;
import android.text.TextUtils;

import com.miretix.myinterface.OnBltBleListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 需要增加权限 ACCESS_FINE_LOCATION (精确授权)
 */
@RequiresApi(Build.VERSION_CODES.LOLLIPOP)
public class BluetoothBleUtil {

    /**
     * Single receiver of every scan, connection, discovery, notification and adapter event; it is
     * called without a null check, so set it before any of those can fire.
     */
    private static OnBltBleListener listener;
    /**
     * Kept from init and reused by connectGatt and by receiver registration.
     */
    private static Context context;
    private static BluetoothAdapter mBluetoothAdapter;
    /**
     * Devices from the current scan, distinct by BluetoothDevice equality; created lazily by
     * scanLeDevice, emptied when a scan starts and on a disconnect request.
     */
    private static ArrayList<BluetoothDevice> scanMacList;
    private static BluetoothLeScanner mBluetoothLeScanner;

    /**
     * Ends a scan after scanTime; a new one replaces the old on each start, so only one end report
     * is pending.
     */
    private static Timer scanTimer;
    private static BluetoothReceiver mReceiver;

    /**
     * Scan length in milliseconds: 10000 stops a scan after 10 s.
     */
    private static int scanTime = 10000;
    /**
     * Address of the last device passed to connect; together with connectState it lets a repeated
     * connect to the same connected device return at once.
     */
    private static String connectMacAddr = "";
    private static BluetoothGatt mBluetoothGatt;
    /**
     * Set when a scan starts and cleared by the timer or by scanLeDevice(false), so a second start
     * during a scan is ignored.
     */
    private static boolean isScanning = false;
    /**
     * True from the STATE_CONNECTED callback until STATE_DISCONNECTED.
     */
    private static boolean isConnected = false;
    // 0: 断开连接，1：连接中，2：已连接
    private static int connectState = 0;
    // Descriptors waiting to be written; only one GATT write may be pending at a time.
    private static final List<BluetoothGattDescriptor> descriptorQueue = new ArrayList<>();

    public static void setOnBluetoothBleListener(OnBltBleListener listener) {
        BluetoothBleUtil.listener = listener;
    }

    /**
     * Records the context even when it then returns false; false means the device has no BLE
     * feature or no Bluetooth adapter. The adapter is looked up once and kept for every later
     * call.
     */
    @RequiresPermission(anyOf = {
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.BLUETOOTH,
            Manifest.permission.BLUETOOTH_ADMIN,
    })
    public static boolean init(Context context) {
        BluetoothBleUtil.context = context;
        if (!context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            return false;
        }
        if (mBluetoothAdapter == null) {
            mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            if (mBluetoothAdapter == null) {
                return false;
            }
        }
        return true;
    }

    @RequiresPermission(Manifest.permission.BLUETOOTH)
    public static boolean isEnabled() {
        // Reads the adapter cached by init, so init must have returned true first.
        return mBluetoothAdapter.isEnabled();
    }

    /**
     * Asks the adapter to switch only when its state differs from the request; the switch
     * completes later and is reported through ACTION_STATE_CHANGED to the registered receiver.
     */
    @RequiresPermission(anyOf = {
            Manifest.permission.BLUETOOTH,
            Manifest.permission.BLUETOOTH_ADMIN,
    })
    public static void enable(boolean bool) {
        if (bool) {
            if (!mBluetoothAdapter.isEnabled()) {
                mBluetoothAdapter.enable();
            }
        } else {
            if (mBluetoothAdapter.isEnabled()) {
                mBluetoothAdapter.disable();
            }
        }
    }

    /**
     * true starts a scan of scanTime ms whose final list is reported with flag 0 when the timer
     * fires; false ends a running scan early with the same report. Does nothing while the adapter
     * is missing or off.
     */
    @RequiresPermission(anyOf = {
            Manifest.permission.BLUETOOTH,
            Manifest.permission.BLUETOOTH_ADMIN,
    })
    public static void scanLeDevice(boolean bool) {
        if (mBluetoothAdapter == null || !mBluetoothAdapter.isEnabled())
            return;
        if (scanMacList == null)
            scanMacList = new ArrayList<>();
        if (mBluetoothLeScanner == null)
            mBluetoothLeScanner = mBluetoothAdapter.getBluetoothLeScanner();
        if (bool) {
            if (isScanning) return;
            isScanning = true;
            // Emptied before each scan so the list holds only devices seen in this one.
            scanMacList.clear();
            mBluetoothLeScanner.startScan(mScanCallback);

            // Any earlier timer is cancelled so a stale end-of-scan report cannot cut this scan
            // short.
            if (scanTimer != null) {
                scanTimer.cancel();
                scanTimer.purge();
            }
            // Timer executes run() on its own background thread, so the final onScanResult reaches
            // the listener off the main thread.
            scanTimer = new Timer("scanTimer", false);
            scanTimer.schedule(new TimerTask() {
                @Override
                @RequiresPermission(anyOf = {
                        Manifest.permission.BLUETOOTH,
                        Manifest.permission.BLUETOOTH_ADMIN,
                })
                public void run() {
                    isScanning = false;
                    // Flag 0 marks the finished list; the scan callback uses 1 for each newly
                    // added device.
                    listener.onScanResult(scanMacList, 0);
                    mBluetoothLeScanner.stopScan(mScanCallback);
                }
            }, scanTime);
        } else {
            // Only a running scan is stopped, so the listener gets one final report per scan.
            if (isScanning) {
                isScanning = false;
                listener.onScanResult(scanMacList, 0);
                mBluetoothLeScanner.stopScan(mScanCallback);
                // The timer is cancelled so it cannot send a second final report.
                if (scanTimer != null) {
                    scanTimer.cancel();
                    scanTimer.purge();
                }
            }
        }
    }

    /**
     * A null or blank address disconnects; the address already connected returns at once; any
     * other address closes a connected handle, stops scanning and opens a direct (autoConnect
     * false) connection whose progress arrives in mGattCallback.
     */
    @RequiresPermission(anyOf = {
            Manifest.permission.BLUETOOTH,
            Manifest.permission.BLUETOOTH_ADMIN,
    })
    public static void connect(String macAddr) {
        if (macAddr == null || macAddr.trim().equals("")) {
            // 断开连接
            if (mBluetoothGatt != null && connectState == 2) {
                // Only a fully connected handle is disconnected; it is closed later in the
                // STATE_DISCONNECTED callback.
                mBluetoothGatt.disconnect();
                scanMacList.clear();
            }
            return;
        }
        if (connectMacAddr != null && connectMacAddr.equals(macAddr) && connectState == 2)
            return;

        // A handle in state 2 is closed before mBluetoothGatt is overwritten by the new
        // connection.
        if (connectState == 2) {
            mBluetoothGatt.close();
            // close() ends the callbacks, so writes queued for that handle never complete.
            descriptorQueue.clear();
        }

        // 连接前先停止搜索蓝牙设备
        scanLeDevice(false);

        BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(macAddr);
        if (device == null) return;
        connectMacAddr = macAddr;
        // The new handle replaces mBluetoothGatt, which every callback below uses instead of its
        // gatt argument.
        mBluetoothGatt = device.connectGatt(context, false, mGattCallback);

    }

    /**
     * Mirrors the latest connection callback, so it turns true only once the link is up, not when
     * connect returns.
     */
    public static boolean isConnected() {
        return isConnected;
    }

    private static ScanCallback mScanCallback = new ScanCallback() {

        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            super.onScanResult(callbackType, result);
            // 同一设备会多次返回，需要判重
            BluetoothDevice device = result.getDevice();
            // contains relies on BluetoothDevice.equals, which compares addresses, so repeated
            // advertisements from one device add nothing.
            if (!scanMacList.contains(device)) {
                scanMacList.add(device);
                // Flag 1, with the whole list so far, for every newly seen device.
                listener.onScanResult(scanMacList, 1);
            }
        }
    };

    /**
     * Runs on a binder thread rather than the main thread and acts on the shared mBluetoothGatt.
     */
    private static BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            // Stores the raw BluetoothProfile value, so besides 0 and 2 it can also hold 1
            // (connecting) and 3 (disconnecting).
            connectState = newState;
            // Connected: discovery starts and its result arrives later in onServicesDiscovered.
            // Disconnected: the handle is released, so reconnecting needs a new connectGatt.
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                // 连接到GATT服务器，尝试发现服务
                mBluetoothGatt.discoverServices();
                isConnected = true;
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                // 从GATT服务器断开连接
                isConnected = false;
                descriptorQueue.clear();
                mBluetoothGatt.close();
            }
            // Every state change, including 1 and 3, is passed on.
            listener.onConnectState(connectState);
        }

        // Failed discovery is ignored. On success each characteristic of each service goes to the
        // listener and is then queued for notification, so with many characteristics the
        // descriptor writes keep running long after this returns.
        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                // 服务发现成功
                for (BluetoothGattService gattService : mBluetoothGatt.getServices()) {
                    for (BluetoothGattCharacteristic c : gattService.getCharacteristics()) {
                        listener.onServicesDiscovered(mBluetoothGatt, c);
                        // 开启 notify，接收设备主动上传的数据
                        setNotify(c, true);
                    }
                }
            }
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            // 读取特性时会调用此回调
        }

        // Only characteristics carrying a value are forwarded; the listener reads it from the
        // characteristic.
        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            // 特性改变（设备回传信息），或设备发送 notify 通知时会调用此回调
            if (characteristic.getValue() != null) {
                // 解析返回数据
                listener.onCharacteristicChanged(gatt, characteristic);
            }
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            // 给特性写入指令时会调用此回调
        }

        // The head is removed whatever the status, so a failed write still lets the next one go
        // out.
        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            // The finished write is dropped from the queue and the next one is sent.
            if (!descriptorQueue.isEmpty()) descriptorQueue.remove(0);
            if (!descriptorQueue.isEmpty()) mBluetoothGatt.writeDescriptor(descriptorQueue.get(0));
        }

        public void setNotify(BluetoothGattCharacteristic characteristic, boolean enabled) {
            // Descriptors are written only when the local notification flag was set;
            // writeDescriptor returns false while another GATT operation is pending, so the
            // writes are queued and sent one at a time from onDescriptorWrite.
            if (mBluetoothGatt.setCharacteristicNotification(characteristic, enabled)) {
                List<BluetoothGattDescriptor> list = characteristic.getDescriptors();
                if (list != null && list.size() > 0) {
                    // idle is read before adding. If the queue was empty, no write is in flight
                    // and the first must be sent here; otherwise the chain in onDescriptorWrite
                    // reaches these. E.g. two characteristics with one descriptor each: the first
                    // call queues [d1] and writes d1, the second queues [d1, d2] and writes
                    // nothing, and d2 goes out once d1's callback removes d1.
                    boolean idle = descriptorQueue.isEmpty();
                    for (BluetoothGattDescriptor descriptor : list) {
                        // Each descriptor of the characteristic is given the notification-enable
                        // value before it is queued.
                        descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                        descriptorQueue.add(descriptor);
                    }
                    if (idle) mBluetoothGatt.writeDescriptor(descriptorQueue.get(0));
                }
            }
        }
    };

    /**
     * Reuses one receiver object and registers it with the context from init, so init must run
     * first; pair each call with unRegisterBroadcast.
     */
    public static void registerBroadcast() {
        if (mReceiver == null) {
            mReceiver = new BluetoothReceiver();
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BluetoothDevice.ACTION_FOUND);
        // 蓝牙绑定状态变化
        intentFilter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        // 蓝牙连接模式改变
        intentFilter.addAction(BluetoothAdapter.ACTION_SCAN_MODE_CHANGED);
        // 蓝牙开关改变
        intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        context.registerReceiver(mReceiver, intentFilter);
    }

    /**
     * Unregisters the receiver from registerBroadcast; the platform throws
     * IllegalArgumentException for a receiver that is not registered.
     */
    public static void unRegisterBroadcast() {
        context.unregisterReceiver(mReceiver);
    }

    /**
     * Turns adapter on/off broadcasts into onTurnState calls.
     */
    private static class BluetoothReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (TextUtils.equals(intent.getAction(), BluetoothAdapter.ACTION_STATE_CHANGED)) {
                // Integer.MIN_VALUE is the default when the extra is missing; it and the
                // intermediate turning-on/off states reach default and are ignored.
                int extra = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, Integer.MIN_VALUE);
                switch (extra) {
                    case BluetoothAdapter.STATE_ON:
                        listener.onTurnState(true);
                        break;
                    case BluetoothAdapter.STATE_OFF:
                        listener.onTurnState(false);
                        break;
                    default:
                        break;
                }
            }
        }
    }

}
