/*
 * Shows a swipeable set of invite posters, each with the user's invite code and share QR image,
 * and lets the user copy the code or share the current poster as an image. onCreateUI reads the
 * code and fetches poster banners off the main thread. A non-empty result goes to setBanner, which
 * builds one page per banner and records each page's content view. Selecting a page updates
 * currIndex, and both a poster tap and the share button render the view at that index into a
 * bitmap for the share dialog.
 */
package miretix.ui.activitys;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.taogn.tky.R;
import com.zalmetor.app.CaiNiaoApplication;
import com.zalmetor.app.miretix.ApiRequest.ApiRequest;
import com.zalmetor.app.miretix.bean.BannerBean;
import com.zalmetor.app.miretix.ui.dialog.ShareGoodsDialog;
import com.miretix.okhttplib.OkhttpParam;
import com.miretix.util.AppUtil;
import com.miretix.util.BitmapUtil;
import com.miretix.util.ScreenUtil;
import com.miretix.util.StatusBarUtil;
import com.miretix.util.ThreadManager;
import com.miretix.widget.ActionBarLayout;
import com.miretix.widget.BannerCycleView2;
import com.miretix.widget.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import miretix.constants.BannerAdConstants;
import miretix.util.ProjectNewUtil;

public class InviteFriendActivity extends BaseActivity {
    private BannerCycleView2 bcvInviteFriendPoster;
    /**
     * Taken from the logged-in user's auth code when the screen is created, then shown on every
     * poster and used by the copy button.
     */
    private String inviteCode;

    /**
     * Position of the selected poster, updated by onPageSelected. It starts at 0, so sharing
     * before any swipe uses the first poster.
     */
    private int currIndex;
    /**
     * Poster content views in the order the carousel asked for them. When a poster is rendered for
     * sharing, this list is indexed by currIndex.
     */
    private final ArrayList<View> currViewList = new ArrayList<>();

    private int index = 0;
    private final HashMap<String, Bitmap> bmpMap = new HashMap<>();

    @Override
    protected int getContentId() {
        return R.layout.activity_invite_friend;
    }

    @Override
    protected void onCreateUI(@Nullable Bundle savedInstanceState) {
        initUI();

        inviteCode = CaiNiaoApplication.getUserInfoBean().user_msg.auth_code;
        // The banner request runs on a pool thread with the synchronous call.
        ThreadManager.getPool().execute(() -> ApiRequest.getInstance().getBannerSync(BannerAdConstants.MINE_INVITE_FRIEND, new ApiRequest.ApiListener<List<BannerBean.ListBean>>() {
            @Override
            public void onSuccess(List<BannerBean.ListBean> resList) {
                // An empty list leaves the carousel unloaded. The share actions then find no view
                // and only print the resulting exception.
                if (resList.size() > 0) {
                    setBanner(resList);
                }
            }

            @Override
            public void onError(String code, String msg) {
            }
        }));
    }

    private void initUI() {
        bcvInviteFriendPoster = (BannerCycleView2) findViewById(R.id.bcv_invite_friend_poster);
        bcvInviteFriendPoster.setShowIndicator(false);
        // 在两边露出部分banner图
        bcvInviteFriendPoster.setShowBothSidesPart(0.85f, ScreenUtil.dip2px(activity, 30));
        bcvInviteFriendPoster.setConfig(false, 0, false);

        ActionBarLayout actionBarLayout = (ActionBarLayout) findViewById(R.id.action_bar_layout);
        StatusBarUtil.setTranslucentStatus(this);
        final InviteFriendActivity activity = this;
        // Only callback code 100 closes the screen; other codes are ignored.
        actionBarLayout.setOnClickCallback(code -> {
            if (code == 100) {
                activity.finish();
            }
        });

        findViewById(R.id.btn_copy_invite_code).setOnClickListener(this);
        findViewById(R.id.btn_share_invite).setOnClickListener(this);
    }


    final void setBanner(final List<BannerBean.ListBean> resList) {
        // Built once per load and set on every page, so all posters show the same QR image.
        final Bitmap qrcode = ProjectNewUtil.getMyShareQrcode(activity);

        bcvInviteFriendPoster.loadData(true, resList.size(), new BannerCycleView2.OnBannerCycleListener() {
            @Override
            public void onBannerCycleView(View view, final int position) {
                // Inflated with no parent and then attached to the page container that the
                // carousel supplies.
                final View itemView = LayoutInflater.from(activity).inflate(R.layout.item_invite_friend, null);
                ((ConstraintLayout) view).addView(itemView);

                final ImageView ivContent = itemView.findViewById(R.id.iv_content);
                final ImageView ivQrcode = itemView.findViewById(R.id.iv_qrcode);
                final TextView tvInviteCode = itemView.findViewById(R.id.tv_invite_code);
                final ConstraintLayout clyContent = itemView.findViewById(R.id.cly_content);
                tvInviteCode.setText(inviteCode);
                ivQrcode.setImageBitmap(qrcode);

                // The banner path goes through the URL splice helper twice before loading. The
                // image is sized to 750 by 1334, and a half-size thumbnail shows while the full
                // image loads.
                Glide.with(activity)
                        .load(OkhttpParam.getImgSpliceUrl(OkhttpParam.getImgSpliceUrl(resList.get(position).getImg())))
                        .override(750, 1334)
                        .thumbnail(0.5f)
                        .fitCenter()
                        .into(ivContent);

                // 保存海报内容View,分享时据此生成图片
                currViewList.add(clyContent);
            }

            @Override
            public void onBannerIsZero(View view) {
            }

            @Override
            public void onBannerClick(View view, int position) {
                try {
                    // Uses the same rendering path as the share button. A failure, such as having
                    // no view at currIndex, is caught and printed, so no dialog appears.
                    final Bitmap bmpByView = BitmapUtil.getBmpByView(currViewList.get(currIndex));
                    ShareGoodsDialog.build(activity, ShareGoodsDialog.TYPE_IMAGE_NO_SHOW).showBmp(bmpByView);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                currIndex = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    protected void renderComplete() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_copy_invite_code:
                // Copies the invite code read at creation, not a value refreshed later.
                AppUtil.copyText(this, inviteCode);
                break;
            case R.id.btn_share_invite:
                try {
                    final Bitmap bmpByView = BitmapUtil.getBmpByView(currViewList.get(currIndex));
                    ShareGoodsDialog.build(this, ShareGoodsDialog.TYPE_IMAGE_NO_SHOW).showBmp(bmpByView);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }
}
