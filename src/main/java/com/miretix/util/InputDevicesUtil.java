/*
 * Tracks the ids of input devices that are not built in, sorts devices into type codes by matching
 * substrings of InputDevice.toString(), and turns key events into OnKeyEventListener callbacks. A
 * single shared instance registers an InputManager device listener, so the id list stays current
 * as devices come and go, and each change is forwarded to the OnInputDevicesListener. That
 * listener must be set before any device event arrives, because the callbacks call it directly.
 * InputDevicesKeyEvent keeps state between calls in scanCodeB and RB_KeyCode. That state lets it
 * drop the key that follows A/B/X/Y and treat R1 then Back as an exit.
 */
package com.miretix.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.hardware.input.InputManager;
import android.os.Handler;
import android.view.InputDevice;
import android.view.KeyEvent;

import java.util.ArrayList;
import java.util.List;

/** 输入设备相关 */
@SuppressWarnings({"ConstantConditions", "unused"})
public class InputDevicesUtil {

  /** 鼠标设备 */
  public static final int DEVICE_TYPE_MOUSE = 8193;
  /** 键盘触控设备 */
  public static final int DEVICE_TYPE_KEYBOARD_DPAD = 8194;
  /** 键盘摇杆设备 */
  public static final int DEVICE_TYPE_KEYBOARD_DPAD_JOYSTICK = 8195;
  /** 游戏手柄设备 */
  public static final int DEVICE_TYPE_GAME_PAD = 8196;
  /** 遥控器设备 */
  public static final int DEVICE_TYPE_REMOTE_CONTROL = 8197;

  private static InputDevicesUtil instance;
  // -999999 is the "no A/B/X/Y key pending" marker; any other value means the next non-A/B/X/Y key
  // event from a tracked non-alphabetic device is swallowed once.
  private int scanCodeB = -999999;
  // Ids of devices counted as external: filled once by the constructor scan, then kept in step by
  // the add and remove callbacks; getDeviceType and InputDevicesKeyEvent treat devices outside it
  // differently.
  private List<Integer> inputDeviceIdList = new ArrayList<>();
  private InputManager inputManager;
  private OnInputDevicesListener onInputDevicesListener;
  // Holds KEYCODE_BUTTON_R1 right after an R1 event and 0 otherwise, so the next call can tell
  // whether Back directly followed R1.
  private int RB_KeyCode;

  @SuppressLint("HardwareIds")
  private InputDevicesUtil(Context context) {
    inputManager = (InputManager) context.getSystemService(Context.INPUT_SERVICE);
    // The Handler is built without a Looper argument, so it binds to the calling thread's Looper;
    // device callbacks run on the thread that made the first getService call.
    inputManager.registerInputDeviceListener(
        new InputManager.InputDeviceListener() {
          @Override
          public void onInputDeviceAdded(int id) {
            // The listener hears "added" before the id enters the list and "changed" after it, so
            // a changed handler sees the updated list.
            onInputDevicesListener.onInputDeviceAdded(id);
            inputDeviceIdList.add(id);
            onInputDevicesListener.onInputDeviceChanged(id);
          }

          @Override
          public void onInputDeviceRemoved(int id) {
            // Same order for removal: "removed" first, then the list entry is dropped if present,
            // then "changed".
            onInputDevicesListener.onInputDeviceRemoved(id);
            int index = inputDeviceIdList.indexOf(id);
            if (index != -1) inputDeviceIdList.remove(index);
            onInputDevicesListener.onInputDeviceChanged(id);
          }

          @Override
          public void onInputDeviceChanged(int id) {
            onInputDevicesListener.onInputDeviceChanged(id);
          }
        },
        new Handler());

    // 只记录非内置的设备
    int[] IDs = inputManager.getInputDeviceIds();
    for (int iD : IDs) {
      InputDevice device = inputManager.getInputDevice(iD);
      // Only devices whose description lacks "built-in" are recorded; built-in ones stay out of
      // the list and get the untracked handling.
      if (!device.toString().contains("built-in")) inputDeviceIdList.add(device.getId());
    }
  }

  // The context is used only on the first call; later calls return the existing instance whatever
  // context they pass.
  public static InputDevicesUtil getService(Context context) {
    if (instance == null) {
      synchronized (InputDevicesUtil.class) {
        if (instance == null) instance = new InputDevicesUtil(context);
      }
    }
    return instance;
  }

  /**
   * 获取设备类型
   *
   * @param deviceID 设备编号
   */
  public int getDeviceType(int deviceID) {
    try {
      // getInputDevice returns null for an unknown id; the resulting exception is caught below and
      // the method returns 0.
      InputDevice inputDevice = inputManager.getInputDevice(deviceID);
      // 根据设备描述内容来区分类型
      String deviceStr = inputDevice.toString().toLowerCase();

      // 同时带有键盘、方向键、摇杆及轴信息的设备
      boolean flag =
          (deviceStr.contains("0x1000311")
              && deviceStr.contains("keyboard dpad joystick")
              && deviceStr.contains("axis"));

      // 未记录的设备中，外接且符合上述特征的视为遥控器
      if (!inputDeviceIdList.contains(deviceID)) {
        // An untracked device can only come back as a remote control, and only when it is external
        // and matches all three substrings in flag; otherwise 0.
        if (deviceStr.contains("external") && flag) return DEVICE_TYPE_REMOTE_CONTROL;
        return 0;
      }

      // Tracked devices must also read "external"; the keyboard types 0 and 1 match
      // InputDevice.KEYBOARD_TYPE_NONE and KEYBOARD_TYPE_NON_ALPHABETIC.
      if (deviceStr.contains("external")) {
        int keyboardType = inputDevice.getKeyboardType();
        if (keyboardType == 0) {
          // 鼠标
          if (deviceStr.contains("0x2002") && deviceStr.contains("mouse"))
            return DEVICE_TYPE_MOUSE;
        } else if (keyboardType == 1) {
          // flag is tested before the gamepad pattern, so a device matching both comes back as
          // DEVICE_TYPE_KEYBOARD_DPAD_JOYSTICK.
          if (flag) {
            // 属于摇杆
            return DEVICE_TYPE_KEYBOARD_DPAD_JOYSTICK;
          } else if (deviceStr.contains("0x1000511")
              && deviceStr.contains("keyboard joystick gamepad")) {
            // 游戏手柄
            return DEVICE_TYPE_GAME_PAD;
          }
        } else {
          if (deviceStr.contains("0x301") && deviceStr.contains("keyboard dpad"))
            return DEVICE_TYPE_KEYBOARD_DPAD;
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    // 0 is the result for every unmatched or failed case; deviceTypeToString maps it to "unknown".
    return 0;
  }

  public InputManager getInputManager() {
    return inputManager;
  }

  public List<Integer> getInputDeviceIdList() {
    return inputDeviceIdList;
  }

  public void setOnInputDevicesListener(OnInputDevicesListener onInputDevicesListener) {
    this.onInputDevicesListener = onInputDevicesListener;
    // Fires one "changed" callback with -1 right away, so the new listener can read the current
    // device list without waiting for a device event.
    onInputDevicesListener.onInputDeviceChanged(-1);
  }

  /**
   * 设置管控键盘输入事件
   *
   * @param KeyCode 事件
   * @param event 指定事件
   * @param remapESC 是否转换ESC按键
   * @param onKeyEventListener 事件回调
   * @return boolean
   */
  public boolean InputDevicesKeyEvent(
      int KeyCode, KeyEvent event, boolean remapESC, OnKeyEventListener onKeyEventListener) {
    // SELECT键按返回键处理
    if (remapESC && KeyCode == KeyEvent.KEYCODE_BUTTON_SELECT) KeyCode = KeyEvent.KEYCODE_BACK;
    // Only tracked devices get the keyboard and gamepad rules; an untracked device only gets the
    // Back-as-exit handling, and its event still reaches onInputKeyEvent.
    if (inputDeviceIdList.contains(event.getDevice().getId())) {

      if (event.getDevice().getKeyboardType()
          == InputDevice.KEYBOARD_TYPE_ALPHABETIC) { // 键盘编号2，大部分是键盘设备，用KeyCode验证
        if (KeyCode == KeyEvent.KEYCODE_BACK) {
          if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
            // A first Back press is reported as a short click and then falls through to
            // onInputKeyEvent with a false result; a repeat count of 2 counts as a long press and
            // is consumed.
            onKeyEventListener.onKeyBoardEscBackClick(false);
          } else if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 2) {
            onKeyEventListener.onKeyBoardEscBackClick(true);
            return true;
          }
        } else if (KeyCode == 111) onKeyEventListener.onKeyBoardEscClick();
      } else {
        // 记录A、B、X、Y键的扫描码，其后紧跟的其它按键事件被拦截一次
        if (KeyCode == KeyEvent.KEYCODE_BUTTON_B
            || KeyCode == KeyEvent.KEYCODE_BUTTON_A
            || KeyCode == KeyEvent.KEYCODE_BUTTON_X
            || KeyCode == KeyEvent.KEYCODE_BUTTON_Y) {
          // Both the down and the up event of A/B/X/Y store their scan code, so the marker stays
          // set after the button is released.
          scanCodeB = event.getScanCode();
        } else if (scanCodeB != -999999) {
          // This check runs before the R1 and Back checks, so a key right after A/B/X/Y is dropped
          // before either rule sees it, and no callback fires.
          scanCodeB = -999999;
          return true;
        }

        // R1之后紧跟返回键，视为退出事件
        if (KeyCode == KeyEvent.KEYCODE_BACK && RB_KeyCode + KeyCode == 107) {
          RB_KeyCode = 0;
          onKeyEventListener.onEventExit();
          return true;
        } else if (KeyCode == KeyEvent.KEYCODE_BUTTON_R1) {
          // R1 is passed on to onInputKeyEvent but returns true so it skips the reset at the end,
          // which would clear RB_KeyCode.
          RB_KeyCode = KeyCode;
          onKeyEventListener.onInputKeyEvent(KeyCode, event);
          return true;
        }
      }
    } else if (KeyCode == KeyEvent.KEYCODE_BACK) {
      onKeyEventListener.onEventExit();
    }
    // Every path that reaches here clears the R1 marker, so Back counts as an exit only when it
    // comes right after R1.
    RB_KeyCode = 0;
    onKeyEventListener.onInputKeyEvent(KeyCode, event);
    return false;
  }

  /**
   * 输入设备到名称
   *
   * @param keyEventDeviceType 设备类型
   * @return 设备名称
   */
  public static String deviceTypeToString(int keyEventDeviceType) {

    // Maps the codes from getDeviceType to their constant names; 0 and any other value give
    // "unknown".
    switch (keyEventDeviceType) {
      case DEVICE_TYPE_MOUSE:
        return "DEVICE_TYPE_MOUSE";
      case DEVICE_TYPE_KEYBOARD_DPAD:
        return "DEVICE_TYPE_KEYBOARD_DPAD";
      case DEVICE_TYPE_KEYBOARD_DPAD_JOYSTICK:
        return "DEVICE_TYPE_KEYBOARD_DPAD_JOYSTICK";
      case DEVICE_TYPE_GAME_PAD:
        return "DEVICE_TYPE_GAME_PAD";
      case DEVICE_TYPE_REMOTE_CONTROL:
        return "DEVICE_TYPE_REMOTE_CONTROL";
      default:
        return "unknown";
    }
  }

  // Receives the outcomes of InputDevicesKeyEvent; a single key event may produce both a specific
  // callback and onInputKeyEvent.
  public interface OnKeyEventListener {
    /**
     * 键盘返回事件回调
     *
     * @param isLongClick true长按|false短按
     */
    void onKeyBoardEscBackClick(boolean isLongClick);

    /**
     * 键盘Esc事件回调
     */
    void onKeyBoardEscClick();

    /**
     * 输入事件回调
     *
     * @param KeyCode 事件
     * @param event 指定事件
     */
    void onInputKeyEvent(int KeyCode, KeyEvent event);

    /**
     * 事件退出
     */
    void onEventExit();
  }

  /** 输入设备监听 */
  public interface OnInputDevicesListener {
    /**
     * Called before the id is added to the tracked list.
     */
    void onInputDeviceAdded(int deviceId);

    /**
     * Called before the id is removed from the tracked list.
     */
    void onInputDeviceRemoved(int deviceId);

    /**
     * Called after each add and remove, on system change events, and once with -1 when a listener
     * is set.
     */
    void onInputDeviceChanged(int deviceId);
  }
}
