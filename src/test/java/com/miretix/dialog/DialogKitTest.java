/*
 * Robolectric tests for the dialog kit. Each test builds a dialog on a bare AppCompatActivity,
 * drives it through clicks, touches or callbacks, and asserts on its views, window attributes,
 * started intents or recorded events. Work posted to the main looper runs only when idle() is
 * called, so tests call it before checking dismissal, fragment state or layout. The update test
 * serves an APK from a local HTTP server and polls until the install intent appears. The
 * forced-update test catches System.exit with a SecurityManager.
 */
package com.miretix.dialog;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.miretix.library.R;
import com.miretix.widget.CustomLoadingView;
import com.miretix.widget.RoundProgressBar;
import com.miretix.widget.ZoomImageView;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DialogKitTest {
    private AppCompatActivity activity;

    @Before
    public void setUp() {
        // A fresh activity per test, built through setup so it is resumed before dialogs attach to
        // it.
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    private static void idle() {
        // Runs every task queued on the paused main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void click(View v) {
        // Click, then drain the looper so posted dismissals take effect before the next assertion.
        v.performClick();
        idle();
    }

    private static View find(Dialog dialog, String idName) {
        // Looks the id up by name in the dialog's package, so views from the library layouts can
        // be found without their R fields.
        return dialog.findViewById(dialog.getContext().getResources().getIdentifier(idName, "id", dialog.getContext().getPackageName()));
    }

    @Test
    public void appUpdateDialog_showsOnlyANewerVersion_andConfirmDownloadsAndInstalls() throws Exception {
        byte[] apk = "apk-bytes".getBytes();
        // Lowercase hex of the MD5, left-padded to 32 digits. The sign argument 1 keeps a leading
        // byte of 0x80 or more from making the number negative.
        String md5 = String.format("%032x", new java.math.BigInteger(1, MessageDigest.getInstance("MD5").digest(apk)));
        // Port 0 lets the system pick a free port, which is read back when the URL is built.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/app.apk", ex -> {
            // The content length is the exact byte count; then the body is written and the
            // exchange closed.
            ex.sendResponseHeaders(200, apk.length);
            ex.getResponseBody().write(apk);
            ex.close();
        });
        server.start();
        // FileProvider keeps the roots it resolved in a static cache; an earlier test's cache dir must not be used
        ((java.util.Map<?, ?>) org.robolectric.util.ReflectionHelpers.getStaticField(android.support.v4.content.FileProvider.class, "sCache")).clear();
        try {
            AppUpdateDialog dialog = AppUpdateDialog.create(activity, 0, 0);
            // Equal versions, 263 and 263, are expected to leave the dialog hidden and show the
            // up-to-date toast instead.
            dialog.show(false, true, 263, 263, "新内容", "", "");
            assertFalse(dialog.isShowing());
            assertEquals("当前版本已经是最新版", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());

            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/app.apk";
            // 262 against 263 shows the dialog, with the URL and checksum of the served file.
            dialog.show(false, true, 262, 263, "新内容", url, md5);
            assertTrue(dialog.isShowing());
            assertEquals("新内容", ((TextView) find(dialog, "tv_update_content")).getText().toString());
            // The cancel label is 稍后更新 when the first argument is false; the forced case below
            // shows 退出APP.
            assertEquals("稍后更新", ((TextView) find(dialog, "tv_cancel")).getText().toString());

            // Confirm is expected to close this dialog and open the progress dialog for the
            // download.
            find(dialog, "tv_confirm").performClick();
            assertFalse(dialog.isShowing());
            Dialog progress = ShadowDialog.getLatestDialog();
            assertTrue(progress instanceof AppUpdateProgressDialog && progress.isShowing());
            Intent install = null;
            // Polls up to 250 times with 20 ms sleeps, about 5 seconds, idling each round so
            // main-thread completion work can start the install activity.
            for (int i = 0; i < 250 && install == null; i++) {
                Thread.sleep(20);
                idle();
                install = shadowOf(activity).getNextStartedActivity();
            }
            assertNotNull(install);
            assertEquals(Intent.ACTION_VIEW, install.getAction());
            // The started intent views the file as an Android package archive, the install type.
            assertEquals("application/vnd.android.package-archive", install.getType());
            // The progress dialog is closed by the time the installer starts.
            assertFalse(progress.isShowing());
        } finally {
            // Stops the server without delay, even when an assertion failed.
            server.stop(0);
        }
    }

    @Test
    public void appUpdateDialog_forcedUpdateExitsOnCancel() {
        AppUpdateDialog dialog = AppUpdateDialog.create(activity, 0, 0);
        dialog.show(true, false, 1, 2, "必须更新", "http://127.0.0.1:9/a.apk", "");
        assertEquals("退出APP", ((TextView) find(dialog, "tv_cancel")).getText().toString());
        SecurityManager old = System.getSecurityManager();
        // An array, so the anonymous class can write the status.
        int[] exitStatus = {-1};
        System.setSecurityManager(new SecurityManager() {
            // An empty check permits everything else, including restoring the old manager in
            // finally.
            @Override
            public void checkPermission(java.security.Permission perm) {
            }

            // Records the status and throws, so the JVM keeps running.
            @Override
            public void checkExit(int status) {
                exitStatus[0] = status;
                throw new SecurityException("exit");
            }
        });
        try {
            // The exit is expected to come from this click and is caught below as the
            // SecurityException.
            find(dialog, "tv_cancel").performClick();
        } catch (SecurityException expected) {
        } finally {
            System.setSecurityManager(old);
        }
        // System.exit was asked for with status 0.
        assertEquals(0, exitStatus[0]);
    }

    @Test
    public void permissionDialog_listsGroupsAndRequestsThem() {
        PermissionDialog dialog = PermissionDialog.builder2(activity, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        // Neither permission is granted yet, so applying is needed.
        assertTrue(dialog.isNeedApply());
        dialog.show();
        RecyclerView list = dialog.getView(R.id.plv_permission_dialog, RecyclerView.class);
        // One row per requested permission here, two in total.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("使用此功能需要您授予以下权限", dialog.getView(R.id.tv_explain, TextView.class).getText().toString());

        // The go button closes the dialog and requests both permissions in the given order.
        dialog.performClick(R.id.tv_go_auth);
        assertFalse(dialog.isShowing());
        assertEquals(Arrays.asList(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO),
                Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions));

        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        // After granting, isNeedApply turns false, so it checks the current grants rather than a
        // value cached when the dialog was built.
        assertFalse(dialog.isNeedApply());
    }

    @Test
    public void permissionDialog_showsTheTitleAndThePathText() {
        PermissionDialog titled = PermissionDialog.builder3(activity, "拍照需要相机", Manifest.permission.CAMERA);
        titled.show();
        // builder3's title is expected to make the explanation visible.
        assertTrue(titled.getView(R.id.tv_explain, TextView.class).isShown());
        PermissionDialog plain = PermissionDialog.builder(activity, Manifest.permission.CAMERA);
        // The settings path is expected inside the explanation text.
        plain.setPath("设置-权限");
        plain.show();
        assertTrue(plain.getView(R.id.tv_explain, TextView.class).getText().toString().contains("设置-权限"));
        assertTrue(plain.getView(R.id.tv_explain, TextView.class).isShown());
    }

    @Test
    public void simpleDialog_showsItsTitle() {
        SimpleDialog dialog = SimpleDialog.build(activity).setTitle("Hello").setContent("com.miretix");
        dialog.show();
        ArrayList<View> titles = new ArrayList<>();
        // The search is case-insensitive and matches any text containing the string. Exactly one
        // hit means the content com.miretix does not match and the title appears once.
        dialog.getWindow().getDecorView().findViewsWithText(titles, "Hello", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, titles.size());
    }

    @Test
    public void simpleDialog_reportsTheButtonAndTagThenCloses() {
        List<String> events = new ArrayList<>();
        SimpleDialog dialog = SimpleDialog.build(activity).setText("取消", "确定");
        dialog.setOnTargetDialogButtonListener(new SimpleDialog.OnTargetDialogButtonListener() {
            @Override
            public void onLeftBtn(int tag) {
                events.add("left" + tag);
            }

            @Override
            public void onRightBtn(int tag) {
                events.add("right" + tag);
            }
        });
        // Tag 7 is handed back to the button callback, giving right7.
        dialog.show(7, "确认删除?");
        assertTrue(dialog.isShowing());
        // A button click both reports and closes.
        click(dialog.getTvRight());
        assertFalse(dialog.isShowing());

        // style 0 is taken as the simple style, whose right button is the full-width one
        dialog.setStyle(0).show(8, "again");
        click(dialog.getTvRight());
        // The single style hides the left button; the right one still reports its tag.
        dialog.setStyle(SimpleDialog.STYLE_SINGLE).show(9, "single");
        assertEquals(View.GONE, dialog.getTvLeft().getVisibility());
        click(dialog.getTvRight());
        // Three right presses in order, and no left events.
        assertEquals(Arrays.asList("right7", "right8", "right9"), events);
    }

    @Test
    public void popupDialog_showsContentUnderTheAnchorAndTheShadeCloses() {
        TextView content = new TextView(activity);
        content.setText("menu");
        View anchor = new View(activity);
        // The anchor is 100 px tall and is laid out by idling before the dialog measures it.
        activity.setContentView(anchor, new ViewGroup.LayoutParams(-1, 100));
        idle();
        PopupDialog dialog = new PopupDialog(activity, content);
        dialog.show(anchor);
        idle();
        assertTrue(dialog.isShowing());
        // The content's grandparent holds the shade first and the content box second.
        ViewGroup root = (ViewGroup) content.getParent().getParent();
        View shade = root.getChildAt(0), box = root.getChildAt(1);
        assertTrue("the shade must show below the content", box.getHeight() < shade.getHeight());
        // Tapping the shade closes the dialog.
        click(shade);
        assertFalse(dialog.isShowing());
    }

    public static class PageFragment extends Fragment {
    }

    /**
     * Minimal FragmentDialog whose design-library bottom sheet frame hosts two pages.
     */
    public static class TabsDialog extends FragmentDialog {
        final Fragment[] fragments = {new PageFragment(), new PageFragment()};

        public TabsDialog(android.support.v4.app.FragmentManager fm) {
            super(fm);
        }

        @Override
        protected int getLayoutId() {
            return android.support.design.R.layout.design_bottom_sheet_dialog;
        }

        @Override
        protected void rendering(View inflate) {
        }

        @Override
        protected Fragment[] getFragments() {
            return fragments;
        }

        @Override
        protected int[] getFragmentIds() {
            // Id 1 goes with fragments[0] and id 2 with fragments[1], as the hide and show calls
            // below confirm.
            return new int[]{1, 2};
        }

        @Override
        protected int getFrameLayoutId() {
            return android.support.design.R.id.design_bottom_sheet;
        }
    }

    @Test
    public void fragmentDialog_showsTheFirstPageAndSwitchesPages() {
        TabsDialog dialog = new TabsDialog(((FragmentActivity) activity).getSupportFragmentManager());
        dialog.show();
        dialog.show();// a second tap before the first show has run opens it once
        idle();
        assertTrue(dialog.getDialog().isShowing());
        // The first page is shown and the second is added hidden.
        assertFalse(dialog.fragments[0].isHidden());
        assertTrue(dialog.fragments[1].isHidden());
        // Hides page 1 and shows page 2; the change applies after idling.
        dialog.hideFrag(1).showFrag(2);
        idle();
        assertTrue(dialog.fragments[0].isHidden());
        assertFalse(dialog.fragments[1].isHidden());
        dialog.cancel();
        idle();
        // After cancel and idle, the dialog fragment is removed.
        assertFalse(dialog.isAdded());
    }

    @Test
    public void viewDialog_takesTheScreenLessItsSides() {
        ViewDialog dialog = new ViewDialog(activity);
        dialog.setContentView(new TextView(activity));
        // 40 is taken off the screen width: on a 480 px screen the window is 440 px wide. The
        // second value is not checked here.
        dialog.setBothSideSpace(40, 100);
        dialog.show();
        assertTrue(dialog.isShowing());
        int screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
        assertEquals(screenWidth - 40, dialog.getWindow().getAttributes().width);
        dialog.cancel();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void recyclerViewDialog_bindsItemsUnderTheAnchorAndClosesOnItemClick() {
        View anchor = new View(activity);
        activity.setContentView(anchor, new ViewGroup.LayoutParams(-1, 100));
        idle();
        List<String> names = Arrays.asList("女装", "男装", "美食");
        List<String> clicked = new ArrayList<>();
        RecyclerViewDialog<RecyclerView.ViewHolder, String> dialog = new RecyclerViewDialog<RecyclerView.ViewHolder, String>(activity) {
            @Override
            public RecyclerView.ViewHolder onCreateHolder(ViewGroup viewGroup, int viewType) {
                return new RecyclerView.ViewHolder(new TextView(viewGroup.getContext())) {
                };
            }

            @Override
            public List<String> getDataList() {
                return names;
            }

            @Override
            public void onBindHolder(RecyclerView.ViewHolder holder, int position, String data) {
                ((TextView) holder.itemView).setText(data);
            }

            @Override
            public void onItemClick(RecyclerView.ViewHolder holder, View view, int position, String data) {
                clicked.add(position + data);
            }
        };
        // Four columns, vertical, so the three items fit in one row.
        dialog.setGridLayoutManager(4, RecyclerView.VERTICAL);
        dialog.setCancel(true, true, true);
        dialog.setSpace(4, 16, true);
        dialog.show(anchor);
        idle();
        assertTrue(dialog.isShowing());
        int[] loc = new int[2];
        anchor.getLocationInWindow(loc);
        // The window sits at or below the anchor's bottom, with 200 px of slack.
        assertTrue(dialog.getWindow().getAttributes().y >= loc[1] + anchor.getHeight() - 200);
        RecyclerView rv = all(dialog.getWindow().getDecorView(), RecyclerView.class).get(0);
        // One child per name.
        assertEquals(3, rv.getChildCount());
        // Clicking the second child reports position 1 with 男装, joined as 1男装.
        click(rv.getChildAt(1));
        assertEquals(Arrays.asList("1男装"), clicked);
        // With the cancel flags set above, an item click also closes the dialog.
        assertFalse(dialog.isShowing());
    }

    /**
     * Depth-first, parent before children, so get(0) is the first match in that order.
     */
    static <T extends View> List<T> all(View v, Class<T> type) {
        List<T> found = new ArrayList<>();
        // The start view itself counts as a match.
        if (type.isInstance(v))
            found.add(type.cast(v));
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                found.addAll(all(((ViewGroup) v).getChildAt(i), type));
        return found;
    }

    @Test
    public void circleProgressDialog_showsTheProgress() {
        CircleProgressDialog dialog = new CircleProgressDialog(activity);
        dialog.show();
        // Progress set after show is read back from the RoundProgressBar in the shown window.
        dialog.setProgress(40);
        // The shown window is fetched as the shadow's latest dialog.
        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue(shown.isShowing());
        assertEquals(40, ((RoundProgressBar) shown.findViewById(R.id.rpb_progress)).getProgress());
        dialog.cancel();
        assertFalse(shown.isShowing());
    }

    @Test
    public void load2Dialog_showsItsTipAndLoadingView() {
        Load2Dialog dialog = new Load2Dialog(activity, "加载中...");
        dialog.show();
        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue(shown.isShowing());
        TextView tip = shown.findViewById(R.id.tv_tip);
        assertNotNull("the loading layout must be in the dialog", tip);
        assertEquals("加载中...", tip.getText().toString());
        assertTrue(shown.findViewById(R.id.clv_loading) instanceof CustomLoadingView);
        dialog.cancel();
        assertFalse(shown.isShowing());
    }

    @Test
    public void imageLookDialog_zoomsOnDoubleTapAndClosesOnTap() {
        ImageLookDialog dialog = new ImageLookDialog(activity, "http://127.0.0.1:9/none.png");
        // The constructor itself shows the dialog; there is no show call.
        assertTrue(dialog.isShowing());
        ZoomImageView image = all(dialog.getWindow().getDecorView(), ZoomImageView.class).get(0);
        FrameLayout frame = (FrameLayout) image.getParent();
        // Port 9 is not served, so a 400x400 bitmap is set by hand and laid out to give the matrix
        // a size.
        image.setImageBitmap(android.graphics.Bitmap.createBitmap(400, 400, android.graphics.Bitmap.Config.ARGB_8888));
        image.layout(0, 0, 400, 400);
        long t = 0;
        // Two down-up taps 100 ms apart form a double tap at the centre.
        for (int i = 0; i < 2; i++) {
            image.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, 200, 0));
            image.onTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, 200, 200, 0));
            t += 100;
        }
        float[] m = new float[9];
        image.getImageMatrix().getValues(m);
        // m[0], the x scale, is expected to be 2 after the double tap.
        assertEquals(2f, m[0], 0.01f);
        // A click on the frame around the image closes the dialog.
        frame.performClick();
        assertFalse(dialog.isShowing());
    }

    static final String[][] CITIES = {{"广州", "深圳"}, {"杭州"}};
    /**
     * Districts are indexed by province, then by city.
     */
    static final String[][][] DISTRICTS = {{{"天河区", "越秀区"}, {"南山区"}}, {{"西湖区", "滨江区"}}};

    @Test
    public void districtSelectorDialog_cascadesAndCommitsTheChoice() {
        List<String> data = new ArrayList<>();
        // Keeps the last province index, since setDistrictData only receives the city position.
        int[] province = {0};
        DistrictSelectorDialog dialog = new DistrictSelectorDialog(activity, "选择地区") {
            @Override
            protected void setProvinceData() {
                setProvinceList(new ArrayList<>(Arrays.asList("广东", "浙江")));
            }

            @Override
            protected void setCityData(int position) {
                province[0] = position;
                setCityList(new ArrayList<>(Arrays.asList(CITIES[position])));
            }

            @Override
            protected void onData(boolean isDataFinish, String p, String c, String d) {
                data.add(isDataFinish + ":" + p + c + d);
            }

            @Override
            protected void setDistrictData(int position) {
                setDistrictList(new ArrayList<>(Arrays.asList(DISTRICTS[province[0]][position])));
            }
        };
        dialog.show();
        // Opening selects the first entry of each column and reports false before any confirm.
        assertEquals("false:广东广州天河区", data.get(data.size() - 1));
        List<ListView> columns = all(dialog.getWindow().getDecorView(), ListView.class);
        ListView provinces = columns.get(0), cities = columns.get(1), districts = columns.get(2);
        // City 1 is 深圳, whose only district, 南山区, becomes the selection.
        cities.performItemClick(null, 1, 1);
        assertEquals("false:广东深圳南山区", data.get(data.size() - 1));
        // Province 1 reloads the cities to 杭州 alone; district 1 of its two is 滨江区.
        provinces.performItemClick(null, 1, 1);
        districts.performItemClick(null, 1, 1);
        assertEquals("false:浙江杭州滨江区", data.get(data.size() - 1));

        // The confirm button is found by its text and clicked.
        for (TextView tv : all(dialog.getWindow().getDecorView(), TextView.class))
            if ("确定".contentEquals(tv.getText()))
                click(tv);
        // Confirming reports true with the same choice and closes the dialog.
        assertEquals("true:浙江杭州滨江区", data.get(data.size() - 1));
        assertFalse(dialog.isShowing());
    }
}
