/*
 * Shows the permissions returned by PermissionUtil.getManifestPermission in a PermissionListView
 * and adds one extra explanation line for READ_EXTERNAL_STORAGE. Permission results from the
 * system are passed on to that list view after the base activity has handled them.
 */
package miretix.ui.activitys;

import android.Manifest;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.taogn.tky.R;
import com.miretix.util.PermissionUtil;
import com.miretix.util.StatusBarUtil;
import com.miretix.widget.ActionBarLayout;
import com.miretix.widget.BaseActivity;
import com.miretix.widget.PermissionListView;

/**
 * 权限管理
 */
public class PermissionManagerActivity extends BaseActivity {
    private ActionBarLayout ablPermissionManage;
    private PermissionListView plvPermissionManage;

    @Override
    protected int getContentId() {
        return R.layout.activity_permission_manager;
    }

    @Override
    protected void onCreateUI(@Nullable Bundle savedInstanceState) {
        ablPermissionManage = findViewById(R.id.abl_permission_manage);
        StatusBarUtil.setTranslucentStatus(this);
        ablPermissionManage.setOnClickCallback(requestCode -> {
            // Only code 100 from the action bar closes the screen, and any other code is ignored.
            if (requestCode == 100)
                finish();
        });

        plvPermissionManage = findViewById(R.id.plv_permission_manage);
        // applyPermission returns an object that appendExplain is chained on. The leading "\n"
        // starts the added text for the storage permission on a new line.
        plvPermissionManage.applyPermission(PermissionUtil.getManifestPermission(activity))
                .appendExplain(Manifest.permission.READ_EXTERNAL_STORAGE, "\n允许读取淘宝、京东等复制链接");
    }

    @Override
    protected void renderComplete() {
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Every request code is forwarded without filtering, so the list view gets each result
        // that reaches this activity.
        plvPermissionManage.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
