/*
 * Receives Bluetooth Low Energy events, from the adapter being switched on or off through scanning
 * and connection state to GATT service discovery and characteristic changes. The scan and
 * connection states arrive as plain ints.
 */
package com.miretix.myinterface;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

import java.util.ArrayList;

/** 低功耗蓝牙回调 */
public interface OnBltBleListener {
    void onTurnState(boolean isOpen);

    void onScanResult(ArrayList<BluetoothDevice> devices, int state);

    void onConnectState(int state);

    void onServicesDiscovered(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic);

    void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic);
}
