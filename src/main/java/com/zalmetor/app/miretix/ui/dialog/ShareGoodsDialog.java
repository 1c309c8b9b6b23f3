/*
 * Builds a full-screen share sheet for one product in one of five modes picked by build(), and
 * sends each tapped share target to text, single-image or multi-image sharing. build() stores the
 * mode and the inflated views in static fields before the private constructor runs, and the
 * constructor reads them to decide which widgets to bind, so build() must come first. Callers then
 * fill content with setData (poster), setData2 (image list), setShareLink, and open it with show,
 * showBmp or showFullScreen. When aliInflate is set, showFullScreen renders the poster into a
 * bitmap and puts it first in the selectable list. Check boxes edit choiceList, which
 * shareMultiImg reads.
 */
package com.zalmetor.app.miretix.ui.dialog;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.zalmetor.app.CaiNiaoApplication;
import com.zalmetor.app.R;
import com.zalmetor.app.utils.WxUtil;
import com.zalmetor.app.miretix.ApiRequest.ApiRequest;
import com.zalmetor.app.miretix.BeanConstants;
import com.zalmetor.app.miretix.ProjectUtil;
import com.zalmetor.app.widget.LoadingDialog;
import com.zalmetor.app.wmm.QQShareUtil;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;
import com.miretix.adapter.RVBaseAdap;
import com.miretix.okhttplib.OkhttpParam;
import com.miretix.share.SysShare;
import com.miretix.util.AppUtil;
import com.miretix.util.BaseUtil;
import com.miretix.util.BitmapUtil;
import com.miretix.util.FileUtil;
import com.miretix.util.QrcodeUtil;
import com.miretix.util.ScreenUtil;
import com.miretix.util.TimeUtil;
import com.miretix.util.ToastUtil;
import com.miretix.widget.StyleTextView;
import com.miretix.wx.ShareDialog;
import com.miretix.wx.ShareTypeInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import miretix.bean.other.TurnLinkBaseBean;
import miretix.util.ProjectNewUtil;

public class ShareGoodsDialog extends ShareDialog {
    //纯文本
    public static final int TYPE_TEXT = 0;
    //单张图片
    public static final int TYPE_IMAGE = 1;
    //布局图片
    public static final int TYPE_LAYOUT_IMAGE = 2;
    //多图+布局图
    public static final int TYPE_LAYOUT = 3;
    //单张图片,不显示
    public static final int TYPE_IMAGE_NO_SHOW = 4;
    /**
     * The last instance made by build(); cancel and dismiss set it back to null.
     */
    private  static  ShareGoodsDialog shareGoodsDialog;
    private StyleTextView stvIncome;
    private CardView cvShareAli;
    private StyleTextView stvGoodsInfo;
    private TextView tvCopyTkl;
    private CheckBox cbShowIncome;
    private RecyclerView rvChoiceImg;
    private StyleTextView stvCopyInvite;
    private StyleTextView stvCouponMoney;
    private StyleTextView stvUsedCouponPrice;
    private StyleTextView stvOriginalPrice;
    private ImageView ivGoodsImg;
    private ImageView ivMallIcon;
    private ImageView ivShareQrCode;
    private TextView tvGoodsTitle;
    private String inviteCode;
    private String goodsImg;
    private String tkl;
    /**
     * Holds String image URLs added by setData2 and, at index 0, the rendered poster Bitmap;
     * ShareAdapter displays it.
     */
    private List<Object> imgList = new ArrayList<>();
    /**
     * Holds only the Bitmaps the user checked; shareMultiImg casts every element to Bitmap.
     */
    private List<Object> choiceList = new ArrayList<>();
    private ShareAdapter shareAdapter;
    private Context context;
    /**
     * Static: build() sets it for TYPE_LAYOUT, clears it for TYPE_LAYOUT_IMAGE and leaves it
     * unchanged for the other modes.
     */
    private static View aliInflate;
    /**
     * The poster layout; in TYPE_LAYOUT it is the include_img child of aliInflate, so hiding it
     * leaves the rest of that layout visible.
     */
    private static View imgInflate;
    /**
     * Static, so every instance sees the mode of the most recent build() call; the constructor,
     * initBaseUI and the item click handler all read it.
     */
    private  static int type;
    /**
     * Once non-null, getBmpByView and its posted capture do nothing more, so the poster is
     * rendered at most once per dialog.
     */
    private Bitmap bmpByView; //保存生成图片
    /**
     * Created by build() only for TYPE_IMAGE; showBmp fills it and shareSingleImg reads its
     * drawable back.
     */
    private static ImageView ivImg; //直接显示图片
    private Bitmap singleBmp; //单张图片
    private String shareLink; //分享链接
    private String text; //分享文本
    private LoadingDialog loadingDialog;

    /**
     * initBaseUI runs in every mode, but initUI only in the two layout modes, because only those
     * inflate the views it looks up; setData and setData2 use the fields it binds.
     */
    private ShareGoodsDialog(Context context, View customView) {
        super(context, customView);
        this.context = context;
        initBaseUI();
        if (type==TYPE_LAYOUT_IMAGE||type ==TYPE_LAYOUT){
            initUI();
        }
    }

    /**
     * Creates the loading dialog lazily and reuses it until closeLoadingDialog drops it; with a
     * non-Activity context nothing is shown.
     */
    private void showLoadingDialog(String msg) {
        if (context instanceof Activity) {
            if (!((Activity) context).isDestroyed() || !((Activity) context).isFinishing()) {
                if (loadingDialog == null) {
                    loadingDialog = LoadingDialog.createDialog(context);
                    loadingDialog.setMessage(msg);
                    loadingDialog.setCanceledOnTouchOutside(false);
                }
                loadingDialog.show();
            }
        }
    }

    /**
     * Nulling the field after dismissing makes the next showLoadingDialog build a fresh dialog
     * with its own message.
     */
    private void closeLoadingDialog() {
        if (context instanceof Activity) {
            if (!((Activity) context).isDestroyed() || !((Activity) context).isFinishing()) {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                    loadingDialog = null;
                }
            }
        }
    }

    /**
     *
     * @param couponMoney 领取金额
     * @param couponPrice 券后价格
     * @param originalPrice 原价
     * @param goodsImg 商品图片链接
     * @param storeType 商城
     * @param goodsId 商品id
     * @param goodsTitle 商品信息
     */
    public void setData(double couponMoney ,double couponPrice,double originalPrice,
                        String goodsImg,int storeType,
                        String goodsId,String goodsTitle){
        // Kept so getBmpByView can load the same image again as a Bitmap when the dialog is shown.
        this.goodsImg = goodsImg;
         // The invite code must be read before generateShareQrCode, because the QR content embeds
         // it.
         inviteCode = CaiNiaoApplication.getUserInfoBean().user_msg.auth_code;
        // The QR view and the widgets below all come from imgInflate, so this needs a layout mode
        // where initUI bound them.
        generateShareQrCode(storeType,goodsId);
        tvGoodsTitle.setText(goodsTitle);
        ProjectNewUtil.setStoreType(storeType,ivMallIcon);
        stvOriginalPrice.setFormatText("原价￥%s", ProjectUtil.formatMoney(originalPrice,1));
        stvUsedCouponPrice.setFormatText("券后价￥%s",ProjectUtil.formatMoney(couponPrice,1));
        stvCouponMoney.setFormatText("%s元",ProjectUtil.formatMoney(couponMoney,0));
        stvCopyInvite.setFormatText("复制邀请码：%s",inviteCode);

        // Only the poster-only mode loads the goods image here; in TYPE_LAYOUT getBmpByView loads
        // it when the dialog is shown, so it can capture the view afterwards.
        if (type==TYPE_LAYOUT_IMAGE){
            Glide.with(getContext())
                    .load(OkhttpParam.getImgSpliceUrl(goodsImg))
                    .thumbnail(0.5f)
                    .into(ivGoodsImg);
        }
    }

    /**
     * 获取分享链接
     * @param storeType 商城类型
     * @param goodsId
     * @param pid
     */
    public void  setShareLink(int storeType, String goodsId, String pid){
        // The link arrives asynchronously; shareLink stays null until onSuccess runs, and the
        // copy-link target reports failure when it is tapped earlier or the request fails.
        ApiRequest.getInstance().turnLink(storeType, goodsId, pid,
                new ApiRequest.ApiListener<TurnLinkBaseBean>() {
                    @Override
                    public void onSuccess(TurnLinkBaseBean turnLinkBaseBean) {
                        // Store types 0 and 1 read the same field; any value other than 0 to 4
                        // leaves shareLink as it was.
                        switch (storeType){
                            case 0:
                            case 1: //淘宝
                                shareLink = turnLinkBaseBean.getSclickUrl();
                                break;
                            case 2: //京东
                                shareLink = turnLinkBaseBean.getShortUrl();
                                break;
                            case 3: //拼多多
                                shareLink = turnLinkBaseBean.getMobileShortUrl();
                                break;
                            case 4: //唯品会
                                shareLink = turnLinkBaseBean.getUrl();
                                break;
                        }
                    }

                    @Override
                    public void onError(String errorCode, String errorMsg) {

                    }
                });

    }

    public void setData2( String income,String goodsTitle
            ,double price,double couponPrice,String tkl,ArrayList<String> arrayList){
        // Kept for the copy button wired in initUI.
        this.tkl = tkl;
        stvIncome.setFormatText("预估返利收益为 ¥%s",income);
        // Price and coupon price are appended as doubles, so 12.5 prints as "12.5" and 12 prints
        // as "12.0"; income is appended as the string passed in.
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(goodsTitle)
                .append("\n")
                .append("【在售价】¥")
                .append(price)
                .append("\n")
                .append("【券后价】¥")
                .append(couponPrice)
                .append("\n")
                .append("【下载")
                .append("桃姑娘")
                .append("再省】¥")
                .append(income)
                .append("\n")
                .append("------------------------------------")
                .append("\n")
                .append("复制这条消息").append(tkl)
                .append("\n")
                .append("打开【手机Tao宝】即可查看");
        stvGoodsInfo.setTxt(stringBuffer.toString());
        // Replaces the list with the URLs; getBmpByView later inserts the poster at index 0, so
        // this must be called before showFullScreen or the poster is dropped and not added again.
        imgList.clear();
        imgList.addAll(arrayList);

    }

    /**
     * Loads the goods image as a Bitmap, puts it into the poster, then posts the capture to
     * imgInflate so it runs after a layout pass with the new image in place. The capture goes
     * first in imgList, then the poster is hidden, the share card shown and the list refreshed.
     */
    private void getBmpByView() {
        if (bmpByView == null && aliInflate != null) {
            Glide.with(context)
                    .load(OkhttpParam.getImgSpliceUrl(goodsImg))
                    .asBitmap()
                    .thumbnail(0.5f)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            ivGoodsImg.setImageBitmap(resource);
                            imgInflate.post(new Runnable() {
                                @Override
                                public void run() {
                                    // With a thumbnail request, Glide can deliver the half-size
                                    // thumbnail and then the full image; the first bitmap to
                                    // arrive is captured and later callbacks stop here.
                                    if (bmpByView != null) {
                                        return;
                                    }
                                    bmpByView = BitmapUtil.getBmpByView(imgInflate);
                                    // The contains check keeps the poster from appearing twice in
                                    // the list.
                                    if (bmpByView != null && !imgList.contains(bmpByView)) {
                                        imgList.add(0, bmpByView);
                                    }
                                    imgInflate.setVisibility(View.GONE);
                                    cvShareAli.setVisibility(View.VISIBLE);
                                    shareAdapter.notifyDatasChang();
                                }
                            });
                        }
                    });
        }
    }

    @Override
    public void showFullScreen() {
        // The super call comes first so the content view is attached before the image load and
        // capture start.
        super.showFullScreen();
        getBmpByView();
    }

    /**
     * Stores the text that shareText sends; this is the entry point for TYPE_TEXT.
     */
    public void show(String msg){
        this.text = msg;
        super.showFullScreen();
    }
    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        try {
            // A touch where BitmapUtil.getColor on the window's decor view returns 0 cancels the
            // dialog; any exception from that lookup is printed and the event still goes to super.
            if (getWindow()!=null&& BitmapUtil.getColor(getWindow().getDecorView(), (int) event.getX(), (int) event.getY()) == 0) {
                cancel();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.onTouchEvent(event);
    }

    /**
     * singleBmp is what TYPE_IMAGE_NO_SHOW shares; the other modes put the bitmap into ivImg,
     * which build() creates only for TYPE_IMAGE.
     */
    public void showBmp(Bitmap bmp){
        this.singleBmp = bmp;
        if (type!= TYPE_IMAGE_NO_SHOW){
            ivImg.setImageBitmap(bmp);
        }
        super.showFullScreen();
    }




    /**
     * The mode is stored before any constructor call because the constructor reads it. The content
     * view is null for text and hidden-image modes (only the share grid), a padded ImageView for
     * one image, the poster for TYPE_LAYOUT_IMAGE and the list layout wrapping the poster for
     * TYPE_LAYOUT; unknown types get a null view like text.
     */
    public static ShareGoodsDialog build(Context context, int type){
       ShareGoodsDialog.type = type;
        switch (type){
            case TYPE_TEXT:
            case TYPE_IMAGE_NO_SHOW:
                shareGoodsDialog = new ShareGoodsDialog(context, null);
                break;
            case TYPE_IMAGE: //单张图片分享
                ivImg = new ImageView(context);
                // 20 dp of padding on every side of the shown image, converted to pixels for this
                // screen.
                int dip2px = ScreenUtil.dip2px(context, 20);
                ivImg.setPadding(dip2px,dip2px,dip2px,dip2px);
                ivImg.setAdjustViewBounds(true);
                shareGoodsDialog = new ShareGoodsDialog(context, ivImg);
                break;
            case TYPE_LAYOUT_IMAGE://京东,拼多多微信默认分享图片
                // Cleared so initUI and getBmpByView do not use a list layout left over from an
                // earlier TYPE_LAYOUT build.
                aliInflate = null;
                imgInflate = View.inflate(context, R.layout.dialog_share_jd_pdd_vph, null);
                shareGoodsDialog = new ShareGoodsDialog(context,  imgInflate);
                break;
            case TYPE_LAYOUT: //阿里多图+图片
                aliInflate = View.inflate(context, R.layout.dialog_share_ali, null);
                imgInflate = aliInflate.findViewById(R.id.include_img);
                shareGoodsDialog = new ShareGoodsDialog(context, aliInflate);
                break;
            default:
                shareGoodsDialog = new ShareGoodsDialog(context, null);
                break;
        }
        return shareGoodsDialog;

    }


    /**
     * Binds the list widgets from aliInflate and the poster widgets from imgInflate; either block
     * is skipped when its view is null.
     */
    private void initUI() {
        if (aliInflate!=null){
            stvIncome = aliInflate.findViewById(R.id.stv_income);
            cvShareAli = aliInflate.findViewById(R.id.cv_share_ali);
            stvGoodsInfo = aliInflate.findViewById(R.id.stv_goods_info);
            tvCopyTkl = aliInflate.findViewById(R.id.tv_copy_tkl);
            cbShowIncome = aliInflate.findViewById(R.id.cb_show_income);
            rvChoiceImg = aliInflate.findViewById(R.id.rv_choice_img);
            tvCopyTkl.setOnClickListener(v -> AppUtil.copyText(context, tkl));
            cbShowIncome.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                }
            });
            // A one-row horizontal grid; each item gets a 150 dp square with 20 pixel (not dp)
            // margins on both sides.
            rvChoiceImg.setLayoutManager(new GridLayoutManager(this.context,1,RecyclerView.HORIZONTAL,false) {

                @Override
                public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                    GridLayoutManager.LayoutParams layoutParams = new GridLayoutManager.LayoutParams(
                            ScreenUtil.dip2px(ShareGoodsDialog.this.context,150),
                            ScreenUtil.dip2px(ShareGoodsDialog.this.context,150));
                    layoutParams.leftMargin = 20;
                    layoutParams.rightMargin = 20;

                    return layoutParams;
                }
            });
            shareAdapter = new ShareAdapter();
            rvChoiceImg.setAdapter(shareAdapter);
        }

        if (imgInflate!=null){
            stvCopyInvite = imgInflate.findViewById(R.id.stv_copy_invite);
            stvCouponMoney = imgInflate.findViewById(R.id.stv_coupon_money);
            stvUsedCouponPrice = imgInflate.findViewById(R.id.stv_used_coupon_price);
            stvOriginalPrice = imgInflate.findViewById(R.id.stv_original_price);
            ivGoodsImg = imgInflate.findViewById(R.id.iv_goods_img);
            ivMallIcon = imgInflate.findViewById(R.id.iv_mall_icon);
            ivShareQrCode = imgInflate.findViewById(R.id.iv_share_qr_code);
            tvGoodsTitle = imgInflate.findViewById(R.id.tv_goods_title);
            stvCouponMoney.setStyle(0,"元",Color.WHITE,20,0,0,Color.WHITE);
            stvUsedCouponPrice.setStyle("￥",Color.WHITE,"F4392F",26,1,1,0);
            stvCopyInvite.setOnClickListener(v -> AppUtil.copyText(context, inviteCode));
        }

    }

    /**
     *
     * @param storeType 商城类型
     * @param goodsId
     */
    private void generateShareQrCode(int storeType,String goodsId) {
        //傳入0、1分別代表淘寶、天貓、2代表京東、3代表拼多多、4代表唯品會
        String type = "";
        switch (storeType){
            case 0:
                type = "tb";
                break;
            case 1:
                type = "tmall";
                break;
            case 2:
                type = "jd";
                break;
            case 3:
                type = "pdd";
                break;
            case 4:
                type = "vip";
                break;
        }

        // With an empty shareUrl no QR is drawn and the image view keeps whatever it showed
        // before.
        if (!BaseUtil.isEmpty(BeanConstants.shareUrl)){
            // Rewrites the shared static URL in place to end with "?", so later calls find it
            // ready; with base "B", invite "X", goods 42 and store type 2 the content becomes
            // "B?code=X&gid=42&type=jd", encoded at 1024 pixels.
            if (!BeanConstants.shareUrl.endsWith("?")){
                BeanConstants.shareUrl = String.format("%s?",BeanConstants.shareUrl);
            }
            Bitmap bitmap = QrcodeUtil.createQRCodeBitmap(String.format("%scode=%s&gid=%s&type=%s"
                    ,BeanConstants.shareUrl,inviteCode,goodsId,type),1024);
            ivShareQrCode.setImageBitmap(bitmap);
        }
    }

    /**
     * Share target ids are 1 WeChat friend, 2 Moments, 3 QQ, 4 copy link and 5 save image; link
     * copying appears only in the layout modes while isCheckVersion is false, and saving in every
     * mode except text. The span count equals the number of targets so they fill one row.
     */
    private void initBaseUI() {
       ArrayList<ShareTypeInfo> shareTypeInfos = new ArrayList<>();
       shareTypeInfos.add(new ShareTypeInfo(1,"", R.drawable.icon_share_wx,"微信"));
       shareTypeInfos.add(new ShareTypeInfo(2,"",R.drawable.icon_share_cicle,"朋友圈"));
       shareTypeInfos.add(new ShareTypeInfo(3,"",R.drawable.share_qq,"QQ好友"));
        if (!BeanConstants.isCheckVersion){
            if ( (type == TYPE_LAYOUT_IMAGE||type == TYPE_LAYOUT))
                shareTypeInfos.add(new ShareTypeInfo(4,"",R.drawable.shape_icon_share_link,"复制链接"));
        }
        if (type!=TYPE_TEXT){
            shareTypeInfos.add(new ShareTypeInfo(5,"",R.drawable.img_save,"保存图片"));
        }
        setShareTypeData(shareTypeInfos);
        setSpanCount(shareTypeInfos.size());
        // The handler checks the needed app is installed, then chooses the share path by the
        // static mode at click time.
        setOnItemClickListener((iv, position, shareTypeInfo) -> {
            if (!checkIsInstallApp(shareTypeInfo)) return;
            switch (type){
                case TYPE_TEXT:
                    shareText(shareTypeInfo);
                    break;
                case TYPE_IMAGE:
                case TYPE_LAYOUT_IMAGE:
                case TYPE_IMAGE_NO_SHOW:
                    shareSingleImg(shareTypeInfo);
                    break;
                case TYPE_LAYOUT:
                    shareMultiImg(shareTypeInfo);
                    break;
            }
        });
    }

    /**
     * Ids 1 and 2 need the WeChat package and id 3 needs the QQ package; ids 4 and 5 need no app
     * and always pass.
     */
    private boolean checkIsInstallApp(ShareTypeInfo shareTypeInfo) {
        if (shareTypeInfo.getType() ==1||shareTypeInfo.getType() ==2){
            if (!AppUtil.isInstallApp(context,"com.tencent.mm")){
                ToastUtil.Toast(context,"您未安装微信");
                return false;
            }
        }else if (shareTypeInfo.getType() ==3){
            if (!AppUtil.isInstallApp(context,"com.tencent.mobileqq")){
                ToastUtil.Toast(context,"您未安装QQ");
                return false;
            }
        }
        return true;
    }


    /**
     * 多图分享
     * @param shareTypeInfo
     */
    private void shareMultiImg(ShareTypeInfo shareTypeInfo) {
        // Id 4 copies the link created by setShareLink and shares no images.
        if (shareTypeInfo.getType() ==4){
            if (BaseUtil.isEmpty(shareLink)){
                ToastUtil.Toast(context,"复制失败,链接创建失败");
                return;
            }
            AppUtil.copyText(context,shareLink);
            return;
        }
        ArrayList<Uri> imageList = new ArrayList<>();

        // Each chosen bitmap is saved to an app file and inserted into the media store to get a
        // content Uri; a bitmap whose save throws SdcardDisableException is skipped.
        for (Object o : choiceList) {
            Bitmap bitmap = (Bitmap) o;
            try {
                BitmapUtil.saveBitmap(bitmap, FileUtil.getFilePathInApp(getContext(), "share", TimeUtil.getCurrTime("yyyy_MM_dd_HH_mm_ss")));
                Uri uri = Uri.parse(MediaStore.Images.Media.insertImage(getContext().getContentResolver(), bitmap, null, null));
                imageList.add(uri);
            } catch (FileUtil.SdcardDisableException e) {
                e.printStackTrace();
            }
        }
        // An empty result means nothing was checked, or every save failed, so the user is asked to
        // pick images.
        if (BaseUtil.isEmpty(imageList)){
            ToastUtil.Toast(getContext(),"请选择图片");
            return;
        }
        showLoadingDialog("");
        Intent intent = new Intent();
        ComponentName componentName = null;
        switch (shareTypeInfo.getType()){
            case 1: //微信好友
                componentName = new ComponentName("com.tencent.mm","com.tencent.mm.ui.tools.ShareImgUI");
                break;
            case 2: //朋友圈
                // Moments takes one image through WxUtil; for several it opens WeChat and saves
                // them all to the gallery for the user to pick.
                if (imageList.size() ==1){
                    WxUtil.sharePicByBitMap((Bitmap) choiceList.get(0),"pyq",1,getContext());
                    closeLoadingDialog();
                    return;
                }
                Intent launchIntentForPackage = getContext().getPackageManager().getLaunchIntentForPackage("com.tencent.mm");
                getContext().startActivity(launchIntentForPackage);
                for (Object o : choiceList) {
                    Bitmap bitmap = (Bitmap) o;
                    BitmapUtil.saveImageToGallery(getContext(),bitmap,String.format(Locale.getDefault(),"桃姑娘_%s",TimeUtil.getCurrTime("yyyyMMdd_HHmmss")));
                }
                ToastUtil.Toast(context,"朋友圈不支持多图分享,已保存到手机相册");
                closeLoadingDialog();
                return;
            case 3://QQ好友
                componentName = new ComponentName("com.tencent.mobileqq","com.tencent.mobileqq.activity.JumpActivity");
                break;
            case 5: //保存相册
                for (Object o : choiceList) {
                    Bitmap bitmap = (Bitmap) o;
                    BitmapUtil.saveImageToGallery(getContext(),bitmap,String.format(Locale.getDefault(),"桃姑娘_%s",TimeUtil.getCurrTime("yyyyMMdd_HHmmss")));
                }
                ToastUtil.Toast(context,"已保存到手机相册");
                closeLoadingDialog();
                return;
        }
        // Only ids 1 and 3 reach here; the Uri list goes out as one ACTION_SEND_MULTIPLE intent
        // aimed at that app's share activity.
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_SEND_MULTIPLE);
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM,imageList);
        intent.setComponent(componentName);
        getContext().startActivity(intent);
        closeLoadingDialog();

    }

    /**
     * 单张图片分享
     * @param shareTypeInfo
     */
    private void shareSingleImg(ShareTypeInfo shareTypeInfo) {
        if (shareTypeInfo.getType() ==4){
            if (BaseUtil.isEmpty(shareLink)){
                ToastUtil.Toast(context,"复制失败,链接创建失败");
                return;
            }
            AppUtil.copyText(context,shareLink);
            return;
        }
        // The loading dialog is shown before the bitmap is read or rendered and closed after the
        // chosen share call returns.
        showLoadingDialog("");
        Bitmap bitmap = null;
        // Mode 1 is TYPE_IMAGE and reads back what showBmp displayed; the hidden mode uses
        // singleBmp; the remaining modes render the whole content view, the poster in
        // TYPE_LAYOUT_IMAGE.
        if (type==1){
            bitmap = ((BitmapDrawable)ivImg.getDrawable()).getBitmap();
        }else if (type ==TYPE_IMAGE_NO_SHOW){
            bitmap = singleBmp;
        }else {
            bitmap = BitmapUtil.getBmpByView(getContentView());
        }
        switch (shareTypeInfo.getType()){
            case 1: //好友
               WxUtil.sharePicByBitMap(bitmap,"py",0,getContext());
                break;
            case 2:// 朋友圈
                WxUtil.sharePicByBitMap(bitmap,"pyq",1,getContext());
                break;
            case 3://QQ
                // QQ shares from a file path, so the bitmap is first written to disk by
                // getImgPath.
                QQShareUtil.shareImgToQQ(getImgPath(bitmap), (Activity) context, new IUiListener() {
                    @Override
                    public void onComplete(Object o) {
                    }

                    @Override
                    public void onError(UiError uiError) {
                    }

                    @Override
                    public void onCancel() {
                    }
                });
                break;
            case 5: //保存相册
                BitmapUtil.saveImageToGallery(getContext(),bitmap,String.format(Locale.getDefault(),"桃姑娘_%s",TimeUtil.getCurrTime("yyyyMMdd_HHmmss")));
                ToastUtil.Toast(context,"已保存到手机相册");
                break;
        }
        closeLoadingDialog();

    }

    /**
     * 文本分享
     * @param shareTypeInfo
     */
    private void  shareText(ShareTypeInfo shareTypeInfo){
        // Sends the text stored by show(); ids 1 and 2 pick friend or Moments scene 0 or 1, and id
        // 3 goes through the system share to QQ.
        showLoadingDialog("");
       switch (shareTypeInfo.getType()){
           case 1: //好友
               WxUtil.shareText(0,text);
               break;
           case 2:
               WxUtil.shareText(1,text);
               break;
           case 3: //QQ
               SysShare.shareText((Activity) context,SysShare.TYPE_QQ,text);
               break;
       }
       closeLoadingDialog();

    }


    @Override
    public void cancel() {
        // Clearing the static instance lets build() start over and drops the reference to this
        // dialog.
        super.cancel();
        shareGoodsDialog= null;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        shareGoodsDialog =  null;
    }



    /**
     * Each item's image and the check box whose tag holds the Bitmap to select.
     */
    static class Holder extends RecyclerView.ViewHolder {
        private final ImageView ivShareImg;
        private final CheckBox cbState;

        public Holder(@NonNull View itemView) {
            super(itemView);
            ivShareImg = itemView.findViewById(R.id.iv_share_img);
            cbState = itemView.findViewById(R.id.cb_state);
        }
    }

    /**
     * Shows imgList and keeps each check box in step with choiceList; only Bitmaps ever go into
     * choiceList.
     */
    class ShareAdapter extends RVBaseAdap<Holder, Object> {

        @Override
        protected Holder onCreateHolder(ViewGroup parent, int viewType) {
            View inflate = View.inflate(ShareGoodsDialog.this.getContext(), R.layout.item_share_multi_img, null);
            return new Holder(inflate);
        }

        @Override
        protected List<Object> getDataList() {
            return imgList;
        }

        @Override
        protected void onBindHolder(Holder holder, int position, Object t) {
            // The item is read from imgList by position rather than from the t argument.
            Object o = imgList.get(position);
            if (choiceList.contains(o)){
                holder.cbState.setChecked(true);
            }else {
                holder.cbState.setChecked(false);
            }
            // Holders are reused, so the image and tag are cleared before the async load and stale
            // content from another item cannot be shown or selected.
            if (o instanceof String){
                holder.ivShareImg.setImageBitmap(null);
                holder.cbState.setTag(null);
                Glide.with(ShareGoodsDialog.this.getContext())
                        .load(OkhttpParam.getImgSpliceUrl((String) o))
                        .asBitmap()
                        .thumbnail(0.5f)
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                // A load finishing after the holder was moved to another position
                                // is discarded.
                                if (holder.getAdapterPosition() != position) {
                                    return;
                                }
                                holder.ivShareImg.setImageBitmap(resource);
                                // The check box carries the loaded bitmap as its tag; if it is
                                // clicked before loading ends, the tag is null and nothing is
                                // selected.
                                holder.cbState.setTag(resource);
                            }
                        });
            }else if (o instanceof Bitmap){
                // Bitmap items, such as the poster, can be selected at once because the tag is set
                // here.
                holder.ivShareImg.setImageBitmap((Bitmap) o);
                holder.cbState.setTag(o);
            }

            // Each click toggles the tagged bitmap in choiceList, and onBindHolder reads that list
            // to restore the check state when the item is bound again.
            holder.cbState.setOnClickListener(v -> {
                Bitmap bmp = (Bitmap) v.getTag();
                // The click has already toggled the box, so it is unchecked again when no bitmap
                // is ready yet.
                if (bmp == null){
                    ((CheckBox) v).setChecked(false);
                    return;
                }
                if (choiceList.contains(bmp)){
                    choiceList.remove(bmp);
                }else {
                    choiceList.add(bmp);
                }
            });

        }
    }

    /**
     * Writes the bitmap as PNG to a folder named after the package under external storage; the
     * fixed name goods.png means each QQ share overwrites the last, and the path is returned even
     * when the write failed.
     */
    private String getImgPath(Bitmap bitmap) {
        //指定我们想要存储文件的地址
        String TargetPath = context.getPackageName();
        File targetFile = new File(Environment.getExternalStorageDirectory(), TargetPath);
        if (!targetFile.exists()) {
            targetFile.mkdirs();
        }
        File file = new File(targetFile, "goods.png");
        String path = file.getPath();
        try {
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return path;
    }
}
