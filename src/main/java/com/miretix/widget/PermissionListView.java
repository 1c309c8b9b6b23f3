/*
 * A vertical list that explains requested runtime permissions, one row per permission group, and
 * lets the user request any that are not granted. applyPermission maps each permission to a group
 * number from 1 to 8 and adds a row only the first time a group appears. dataList and flagList
 * grow in step, so a group's index in flagList is its row, while permissionMap records each
 * permission's group. AppendInfo uses these to lengthen a group's subtitle. Rows read grant state
 * on every bind, so onRequestPermissionsResult only needs to refresh; isDialogStyle hides the
 * request button.
 */
package com.miretix.widget;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.miretix.adapter.ListDivideDecoration;
import com.miretix.adapter.RVBaseAdap;
import com.miretix.library.R;
import com.miretix.util.AppUtil;
import com.miretix.util.BaseUtil;
import com.miretix.util.PermissionUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.jetbrains.annotations.NotNull;

public class PermissionListView extends RecyclerView {

    /**
     * Read only in onBindHolder, so a change shows on rows bound after it.
     */
    private boolean isDialog;

    /**
     * Row models, in the same order and of the same length as flagList.
     */
    private final ArrayList<Data> dataList = new ArrayList<>();//数据
    /**
     * Group numbers in the order first seen; index i here is row i of dataList.
     */
    private final ArrayList<Integer> flagList = new ArrayList<>();//数据flag
    /**
     * Maps every permission passed in to its group, including those whose group already had a row.
     */
    private final LinkedHashMap<String, Integer> permissionMap = new LinkedHashMap<>();
    private final PermissionAdp permissionAdp;

    public PermissionListView(@NonNull @NotNull Context context) {
        this(context, null);
    }

    public PermissionListView(@NonNull @NotNull Context context, @Nullable @org.jetbrains.annotations.Nullable AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        addItemDecoration(new ListDivideDecoration(context, 1, R.drawable.divide_gray));
        setOverScrollMode(View.OVER_SCROLL_NEVER);
        // The adapter reads dataList itself through getDataList, so later changes only need a
        // refresh.
        permissionAdp = new PermissionAdp();
        setAdapter(permissionAdp);
    }

    /**
     * 如果权限发生改变，可回调该方法
     */
    public void onRequestPermissionsResult(int requestCode, @NonNull @NotNull String[] permissions, @NonNull @NotNull int[] grantResults) {
        // The arguments are not used; rebinding makes each row recheck its permission's grant
        // state.
        permissionAdp.notifyDatasChang();
    }

    /**
     * 是否是弹窗形式展示
     */
    public void isDialogStyle(boolean show) {
        this.isDialog = show;
    }

    /**
     * 申请哪些权限
     */
    public AppendInfo applyPermission(String... permissions) {
        try {
            // If the app name cannot be found, the exception is caught before any row is added, no
            // refresh happens, and an AppendInfo is still returned.
            String appName = AppUtil.getAppName(getContext());
            // Permissions matched by no case are ignored. A group's row keeps the first of its
            // permissions seen, and that one is what the row checks and requests. Passing
            // WRITE_EXTERNAL_STORAGE then READ_EXTERNAL_STORAGE gives one storage row tied to
            // WRITE_EXTERNAL_STORAGE, with both mapped to group 1. Nothing is cleared between
            // calls, so groups already present are skipped and new ones are appended.
            for (String permission : permissions) {
                switch (permission) {
                    case Manifest.permission.READ_EXTERNAL_STORAGE:
                    case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                        permissionMap.put(permission, 1);
                        if (!flagList.contains(1)) {
                            flagList.add(1);
                            // The title inserts the app name and the group's label; the subtitle
                            // is a fixed description of the group.
                            dataList.add(new Data(String.format("允许%s访问%s权限", appName, "存储空间"), "允许app读取存储空间的图片、文件、剪贴板等内容", permission));
                        }
                        break;
                    case Manifest.permission.READ_PHONE_STATE:
                    case Manifest.permission.CALL_PHONE:
                    case Manifest.permission.READ_CALL_LOG:
                    case Manifest.permission.WRITE_CALL_LOG:
                    case Manifest.permission.ADD_VOICEMAIL:
                    case Manifest.permission.USE_SIP:
                    case Manifest.permission.PROCESS_OUTGOING_CALLS:
                        permissionMap.put(permission, 2);
                        if (!flagList.contains(2)) {
                            flagList.add(2);
                            dataList.add(new Data(String.format("允许%s访问%s权限", appName, "手机状态"), "读取设备通话状态和识别码，识别设备ID、运营商网络，进行手机认证，保证账号安全等主要功能", permission));
                        }
                        break;
                    case Manifest.permission.ACCESS_FINE_LOCATION:
                    case Manifest.permission.ACCESS_COARSE_LOCATION:
                        permissionMap.put(permission, 3);
                        if (!flagList.contains(3)) {
                            flagList.add(3);
                            dataList.add(new Data(String.format("允许%s访问%s权限", appName, "位置信息"), "根据您位置提供更契合您需求的服务和页面展示", permission));
                        }
                        break;
                    case Manifest.permission.SEND_SMS:
                    case Manifest.permission.RECEIVE_SMS:
                    case Manifest.permission.READ_SMS:
                    case Manifest.permission.RECEIVE_WAP_PUSH:
                    case Manifest.permission.RECEIVE_MMS:
                        permissionMap.put(permission, 4);
                        if (!flagList.contains(4)) {
                            flagList.add(4);
                            dataList.add(new Data(String.format("允许%s访问%s权限", appName, "短信服务"), "允许app发送、读取短信验证码等相关操作", permission));
                        }
                        break;
                    case Manifest.permission.READ_CONTACTS:
                    case Manifest.permission.WRITE_CONTACTS:
                    case Manifest.permission.GET_ACCOUNTS:
                        permissionMap.put(permission, 5);
                        if (!flagList.contains(5)) {
                            flagList.add(5);
                            dataList.add(new Data(String.format("允许%s访问%s权限", appName, "通讯录"), "方便您使用本app时取用您的联系人信息", permission));
                        }
                        break;
                    case Manifest.permission.RECORD_AUDIO:
                        permissionMap.put(permission, 6);
                        if (!flagList.contains(6)) {
                            flagList.add(6);
                            dataList.add(new Data(String.format("允许%s访问%s权限", appName, "麦克风"), "为您提供相对应的语音服务功能", permission));
                        }
                        break;
                    case Manifest.permission.CAMERA:
                        permissionMap.put(permission, 7);
                        if (!flagList.contains(7)) {
                            flagList.add(7);
                            dataList.add(new Data(String.format("允许%s访问%s权限", appName, "相机"), "为您提供拍摄上传图片,如上传头像等功能", permission));
                        }
                        break;
                    case Manifest.permission.READ_CALENDAR:
                    case Manifest.permission.WRITE_CALENDAR:
                        permissionMap.put(permission, 8);
                        if (!flagList.contains(8)) {
                            flagList.add(8);
                            dataList.add(new Data(String.format("允许%s访问%s权限", appName, "日历"), "添加或修改系统中的日历活动", permission));
                        }
                        break;
                }
            }
            // One refresh after every permission has been handled.
            permissionAdp.notifyDatasChang();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // The inner instance shares this view's lists, so appendExplain works on the rows just
        // built.
        return new AppendInfo();
    }

    public class AppendInfo {

        /**
         * 给某个分组的权限追加申请原因说明
         */
        public void appendExplain(String permission, String explain) {
            // Only permissions already passed to applyPermission have a group here; any other
            // gives null.
            Integer flag = permissionMap.get(permission);
            if (!BaseUtil.isEmpty(flag)) {
                // Because flagList and dataList share order, the group's index is its row; with
                // CAMERA then ACCESS_FINE_LOCATION applied, location's group 3 sits at index 1.
                int index = flagList.indexOf(flag);
                Data data = dataList.get(index);
                // The text is appended with no separator, and each call appends again.
                data.setSubTitle(String.format("%s%s", data.getSubTitle(), explain));
                permissionAdp.notifyDatasChang();
            }
        }

    }

    /**
     * Row model: the title, the subtitle, and the permission whose grant state the row shows and
     * requests.
     */
    static class Data {
        private String title;
        private String subTitle;
        private String permission;

        public Data(String title, String subTitle, String permission) {
            this.title = title;
            this.subTitle = subTitle;
            this.permission = permission;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getSubTitle() {
            return subTitle;
        }

        public void setSubTitle(String subTitle) {
            this.subTitle = subTitle;
        }

        public String getPermission() {
            return permission;
        }

        public void setPermission(String permission) {
            this.permission = permission;
        }
    }

    /**
     * The adapter is backed by the enclosing view's dataList, which getDataList hands to the base
     * class.
     */
    class PermissionAdp extends RVBaseAdap<PermissionAdp.Holder, Data> {

        @Override
        protected Holder onCreateHolder(ViewGroup viewGroup, int i) {
            return new Holder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_permission_manager, viewGroup, false));
        }

        @Override
        protected ArrayList<PermissionListView.Data> getDataList() {
            return dataList;
        }

        @Override
        protected void onBindHolder(Holder holder, int i, Data info) {
            holder.tvPermissionTitle.setText(info.getTitle());
            holder.tvPermissionSubtitle.setText(info.getSubTitle());
            // GONE, not INVISIBLE, so in dialog style the button takes no space.
            if (isDialog) {
                holder.itvAuth.setVisibility(View.GONE);
            } else {
                holder.itvAuth.setVisibility(View.VISIBLE);
            }
            // Grant state is checked afresh at each bind: granted rows read "已允许" in dark gray,
            // others "去授权" in sky blue.
            holder.itvAuth.setText(PermissionUtil.isAllow(outer().getContext(), info.getPermission()) ? "已允许" : "去授权");
            if (PermissionUtil.isAllow(outer().getContext(), info.getPermission())) {
                holder.itvAuth.setTextColor(Color.parseColor("#333333"));
            } else {
                holder.itvAuth.setTextColorRes(R.color.sky_blue);
            }
            // A click checks again and requests only a permission not yet granted, with request
            // code 0. The context is cast to Activity, so the view must sit in an Activity
            // context.
            holder.itvAuth.setOnClickListener(v -> {
                if (!PermissionUtil.isAllow(outer().getContext(), info.getPermission())) {
                    PermissionUtil.requestPermission((Activity) outer().getContext(), 0, info.getPermission());
                }
            });
        }

        /**
         * Gives the adapter the enclosing view, whose context the grant checks and requests use.
         */
        private PermissionListView outer() {
            return PermissionListView.this;
        }

        /**
         * Caches the title, subtitle and button views of item_permission_manager by id.
         */
        class Holder extends RecyclerView.ViewHolder {
            private final TextView tvPermissionTitle;
            private final TextView tvPermissionSubtitle;
            private final IconTextView itvAuth;

            public Holder(@NonNull @NotNull View itemView) {
                super(itemView);
                tvPermissionTitle = itemView.findViewById(R.id.tv_permission_title);
                tvPermissionSubtitle = itemView.findViewById(R.id.tv_permission_subtitle);
                itvAuth = itemView.findViewById(R.id.itv_auth);
            }
        }
    }
}
