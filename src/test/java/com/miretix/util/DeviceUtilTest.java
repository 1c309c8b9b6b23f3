/*
 * Drives the location, Bluetooth LE, vibrator and input-device helpers against Robolectric's
 * shadow system services. Permissions, providers, features and devices are set up through shadowOf
 * before or between helper calls. Each test records callback results as short tagged strings in a
 * list and compares the whole list at the end, which checks both the order and the count of
 * callbacks. The vibrator test stores its switch in shared preferences and toggles it back at the
 * end, so vibration is switched on again afterwards.
 */
package com.miretix.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.Vibrator;
import android.view.InputDevice;

import com.miretix.myinterface.OnBltBleListener;
import com.zalmetor.app.activity.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DeviceUtilTest {
    /**
     * Robolectric's application, used for every service lookup and permission grant in these
     * tests.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void locationNeedsPermissionThenReportsFixAndAddressState() throws InterruptedException {
        // Each callback appends a tagged string, so the final toString shows which callbacks fired
        // and in what order.
        List<String> events = new ArrayList<>();
        LocationUtil.LocationCallback callback = new LocationUtil.LocationCallback() {
            @Override
            public void onGetLocation(Location location, double latitude, double longitude) {
                events.add("fix " + latitude + "," + longitude);
            }

            @Override
            public void onGetAddress(Address address, String addressAll) {
                events.add("address " + addressAll);
            }

            @Override
            public void onState(int stateCode, String stateMsg) {
                events.add("state " + stateCode);
            }
        };
        // This call runs before any permission is granted, and its only effect must be the
        // no-permission state.
        LocationUtil.getLocation(app, callback);
        // Both location permissions are granted, and GPS is enabled with a last-known fix, so the
        // second call can answer straight from the cached location.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.5);
        fix.setLongitude(114.25);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        // Expected to report the fix 30.5,114.25 and then a failed address lookup, because no
        // address is set up for that point.
        LocationUtil.getLocation(app, callback);
        // The address is looked up on a worker thread and its state posted back.
        TestSupport.until(() -> events.size() == 3);
        // Three events in order: the refusal from the first call, then the fix and the address
        // failure from the second.
        assertEquals("[state " + LocationUtil.StateCode.NO_PERMISSION + ", fix 30.5,114.25, state " + LocationUtil.StateCode.GET_ADDRESS_FAIL + "]", events.toString());
    }

    @Test
    public void bluetoothTurnsOnScansAndReportsState() {
        // The BLE feature is declared and the scan and connect permissions are granted before
        // init, which must then return true.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        List<String> events = new ArrayList<>();
        BluetoothBleUtil.setOnBluetoothBleListener(new OnBltBleListener() {
            @Override
            public void onTurnState(boolean isOpen) {
                events.add("turn " + isOpen);
            }

            @Override
            public void onScanResult(ArrayList<BluetoothDevice> devices, int state) {
                events.add("scan " + devices.size() + " " + state);
            }

            @Override
            public void onConnectState(int state) {
                events.add("connect " + state);
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            }

            @Override
            public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            }
        });
        assertTrue(BluetoothBleUtil.init(app));
        // The shadow adapter has to report enabled right after this call, with no broadcast in
        // between.
        BluetoothBleUtil.enable(true);
        assertTrue(BluetoothBleUtil.isEnabled());

        BluetoothBleUtil.scanLeDevice(true);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // Takes the callback the helper registered with the shadow scanner, so scan results can be
        // fed to it by hand.
        ScanCallback scan = shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks().iterator().next();
        BluetoothDevice device = adapter.getRemoteDevice("00:11:22:33:44:55");
        // The same address is reported twice with different signal strengths; the list size stays
        // at 1 both times, so the repeat is not added again.
        scan.onScanResult(1, new ScanResult(device, null, -50, 0));
        scan.onScanResult(1, new ScanResult(device, null, -40, 1));
        // Stopping the scan must add no event of its own.
        BluetoothBleUtil.scanLeDevice(false);

        // The state broadcast is sent while the receiver is registered, and idling the main looper
        // runs onReceive before the receiver is removed.
        BluetoothBleUtil.registerBroadcast();
        app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        BluetoothBleUtil.unRegisterBroadcast();
        // STATE_OFF reaches the listener as turn false, after the two scan reports.
        assertEquals("[scan 1 1, scan 1 0, turn false]", events.toString());
    }

    @Test
    public void vibratorFollowsTheStoredSwitch() {
        // With the switch on, vibrate(200) starts the shadow vibrator for 200 ms.
        assertTrue(VibratorUtil.init(app));
        Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
        VibratorUtil.vibrate(200);
        assertTrue(shadowOf(vibrator).isVibrating());
        assertEquals(200, shadowOf(vibrator).getMilliseconds());
        // Turning the switch off stops the running vibration and stores false under
        // isEnableVibrator; vibrate(300) then does nothing.
        VibratorUtil.toggle();
        assertFalse(shadowOf(vibrator).isVibrating());
        assertFalse(SPUtil.get(app).getBoolean("isEnableVibrator", true));
        VibratorUtil.vibrate(300);
        assertFalse(shadowOf(vibrator).isVibrating());
        // Turns the switch back on so the stored preference does not carry over to other tests.
        VibratorUtil.toggle();
    }

    @Test
    public void inputDevicesRecordsExternalDevicesAndTellsTheirType() {
        android.hardware.input.InputManager im = (android.hardware.input.InputManager) app.getSystemService(Context.INPUT_SERVICE);
        // Device 5 is an external mouse; device 6 is a keyboard that is not marked external.
        shadowOf(im).addInputDevice(new InputDevice.Builder().setId(5).setName("mouse").setExternal(true)
                .setSources(InputDevice.SOURCE_MOUSE).setKeyboardType(InputDevice.KEYBOARD_TYPE_NONE).build());
        shadowOf(im).addInputDevice(new InputDevice.Builder().setId(6).setName("keys").setSources(InputDevice.SOURCE_KEYBOARD).build());
        InputDevicesUtil util = InputDevicesUtil.getService(app);
        // Only the external device is listed, so the list holds 5 alone.
        assertEquals(Collections.singletonList(5), util.getInputDeviceIdList());
        assertEquals("DEVICE_TYPE_MOUSE", InputDevicesUtil.deviceTypeToString(util.getDeviceType(5)));
        // Device 6 is not listed, and its type comes back as 0.
        assertEquals(0, util.getDeviceType(6));
    }
}
