/*
 * Maps a goods-detail JSON record onto Java fields through Gson's @SerializedName, where each
 * annotation value names the JSON key that fills its field. The outer object wraps one nested
 * GoodsDetailsBean under "goods_details" and carries its own "commission_vip" number. Nothing is
 * computed or checked: getters return what was decoded or last set. Keys absent from the payload
 * leave fields at Java defaults (0, 0.0, false or null). Java field and method names can change
 * freely, but the annotation strings must match the payload exactly or those fields silently stay
 * at their defaults.
 */
package com.zalmetor.app.miretix.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Wrapper level of the record; callers reach almost all goods data through getGoodsDetails(), so
 * they must null-check it first.
 */
public class PddGoodsInfoBean {

    /**
     * Null when the JSON lacks "goods_details" or holds null there, so getGoodsDetails() can
     * return null even after a successful parse.
     */
    @SerializedName("goods_details")
    private GoodsDetailsBean goodsDetails;
    /**
     * Reads the top-level "commission_vip" key. It is a separate field from
     * GoodsDetailsBean.commissionVip, which uses the same key one level down, and neither value is
     * ever copied into the other.
     */
    @SerializedName("commission_vip")
    private double commissionVip;

    public GoodsDetailsBean getGoodsDetails() {
        return goodsDetails;
    }

    public void setGoodsDetails(GoodsDetailsBean goodsDetails) {
        this.goodsDetails = goodsDetails;
    }

    public double getCommissionVip() {
        return commissionVip;
    }

    public void setCommissionVip(double commissionVip) {
        this.commissionVip = commissionVip;
    }

    /**
     * Being static, this class needs no PddGoodsInfoBean instance and can be built or decoded on
     * its own.
     */
    public static class GoodsDetailsBean {

        /**
         * Int fields go through Gson's int adapter, which throws on a JSON number with a
         * fractional part or outside the int range, failing the whole parse. For example, 1.5 or
         * 3000000000 under any int key aborts decoding, while 2.0 is accepted as 2.
         */
        @SerializedName("category_id")
        private int categoryId;
        @SerializedName("category_name")
        private String categoryName;
        /**
         * Commission values are doubles, so a fractional value such as 12.5 decodes as-is, unlike
         * the int fields around it.
         */
        @SerializedName("commission")
        private double commission;
        @SerializedName("commission_vip")
        private double commissionVip;
        @SerializedName("coupon_discount")
        private int couponDiscount;
        /**
         * The start and end times are plain ints copied from JSON. Nothing here converts or
         * compares them, so any ordering between start and end is left to the payload.
         */
        @SerializedName("coupon_end_time")
        private int couponEndTime;
        @SerializedName("coupon_min_order_amount")
        private int couponMinOrderAmount;
        @SerializedName("coupon_remain_quantity")
        private int couponRemainQuantity;
        @SerializedName("coupon_start_time")
        private int couponStartTime;
        @SerializedName("coupon_total_quantity")
        private int couponTotalQuantity;
        @SerializedName("desc_txt")
        private String descTxt;
        @SerializedName("extra_coupon_amount")
        private int extraCouponAmount;
        @SerializedName("goods_desc")
        private String goodsDesc;
        /**
         * A String, so a JSON number under "goods_id" is still accepted and kept as its literal
         * text. Compare ids with equals(), not ==.
         */
        @SerializedName("goods_id")
        private String goodsId;
        @SerializedName("goods_image_url")
        private String goodsImageUrl;
        @SerializedName("goods_name")
        private String goodsName;
        @SerializedName("goods_sign")
        private String goodsSign;
        @SerializedName("goods_thumbnail_url")
        private String goodsThumbnailUrl;
        /**
         * A missing "has_coupon" key decodes to false, which cannot be told apart from an explicit
         * false.
         */
        @SerializedName("has_coupon")
        private boolean hasCoupon;
        @SerializedName("has_mall_coupon")
        private boolean hasMallCoupon;
        @SerializedName("lgst_txt")
        private String lgstTxt;
        /**
         * An int, so a fractional percentage in the payload fails decoding rather than being
         * rounded.
         */
        @SerializedName("mall_coupon_discount_pct")
        private int mallCouponDiscountPct;
        @SerializedName("mall_coupon_end_time")
        private int mallCouponEndTime;
        @SerializedName("mall_coupon_max_discount_amount")
        private int mallCouponMaxDiscountAmount;
        @SerializedName("mall_coupon_min_order_amount")
        private int mallCouponMinOrderAmount;
        @SerializedName("mall_coupon_remain_quantity")
        private int mallCouponRemainQuantity;
        @SerializedName("mall_coupon_start_time")
        private int mallCouponStartTime;
        @SerializedName("mall_coupon_total_quantity")
        private int mallCouponTotalQuantity;
        @SerializedName("mall_cps")
        private int mallCps;
        @SerializedName("mall_id")
        private int mallId;
        @SerializedName("mall_img_url")
        private String mallImgUrl;
        @SerializedName("mall_name")
        private String mallName;
        @SerializedName("merchant_type")
        private int merchantType;
        @SerializedName("min_group_price")
        private int minGroupPrice;
        @SerializedName("min_normal_price")
        private int minNormalPrice;
        @SerializedName("only_scene_auth")
        private boolean onlySceneAuth;
        @SerializedName("opt_id")
        private int optId;
        @SerializedName("opt_name")
        private String optName;
        @SerializedName("plan_type")
        private int planType;
        @SerializedName("predict_promotion_rate")
        private int predictPromotionRate;
        @SerializedName("promotion_rate")
        private int promotionRate;
        @SerializedName("sales_tip")
        private String salesTip;
        @SerializedName("serv_txt")
        private String servTxt;
        @SerializedName("share_rate")
        private int shareRate;
        @SerializedName("zs_duo_id")
        private int zsDuoId;
        /**
         * List fields stay null, not empty, when their key is absent. Callers must check for null
         * before iterating.
         */
        @SerializedName("cat_ids")
        private List<Integer> catIds;
        @SerializedName("goods_gallery_urls")
        private List<String> goodsGalleryUrls;
        @SerializedName("opt_ids")
        private List<Integer> optIds;
        @SerializedName("service_tags")
        private List<Integer> serviceTags;
        @SerializedName("unified_tags")
        private List<String> unifiedTags;
        /**
         * With a wildcard element type, Gson builds each element from its JSON shape: strings,
         * doubles, booleans, maps or lists. Callers must inspect and cast each element.
         */
        @SerializedName("video_urls")
        private List<?> videoUrls;

        /**
         * Getters here return the field directly, and setters assign without checks, so a null or
         * empty string is stored as given.
         */
        public String getCategoryName() {
            return categoryName;
        }

        public void setCategoryName(String categoryName) {
            this.categoryName = categoryName;
        }

        public int getCouponRemainQuantity() {
            return couponRemainQuantity;
        }

        public void setCouponRemainQuantity(int couponRemainQuantity) {
            this.couponRemainQuantity = couponRemainQuantity;
        }

        /**
         * Both rate fields are raw ints from the payload and are independent: setting one never
         * updates the other.
         */
        public int getPromotionRate() {
            return promotionRate;
        }

        public void setPromotionRate(int promotionRate) {
            this.promotionRate = promotionRate;
        }

        public int getMallId() {
            return mallId;
        }

        public void setMallId(int mallId) {
            this.mallId = mallId;
        }

        public String getMallName() {
            return mallName;
        }

        public void setMallName(String mallName) {
            this.mallName = mallName;
        }

        public int getMallCouponEndTime() {
            return mallCouponEndTime;
        }

        public void setMallCouponEndTime(int mallCouponEndTime) {
            this.mallCouponEndTime = mallCouponEndTime;
        }

        public String getLgstTxt() {
            return lgstTxt;
        }

        public void setLgstTxt(String lgstTxt) {
            this.lgstTxt = lgstTxt;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public void setGoodsName(String goodsName) {
            this.goodsName = goodsName;
        }

        public String getGoodsId() {
            return goodsId;
        }

        public void setGoodsId(String goodsId) {
            this.goodsId = goodsId;
        }

        public int getPredictPromotionRate() {
            return predictPromotionRate;
        }

        public void setPredictPromotionRate(int predictPromotionRate) {
            this.predictPromotionRate = predictPromotionRate;
        }

        public String getGoodsDesc() {
            return goodsDesc;
        }

        public void setGoodsDesc(String goodsDesc) {
            this.goodsDesc = goodsDesc;
        }

        public String getOptName() {
            return optName;
        }

        public void setOptName(String optName) {
            this.optName = optName;
        }

        public int getShareRate() {
            return shareRate;
        }

        public void setShareRate(int shareRate) {
            this.shareRate = shareRate;
        }

        public String getGoodsImageUrl() {
            return goodsImageUrl;
        }

        public void setGoodsImageUrl(String goodsImageUrl) {
            this.goodsImageUrl = goodsImageUrl;
        }

        public String getMallImgUrl() {
            return mallImgUrl;
        }

        public void setMallImgUrl(String mallImgUrl) {
            this.mallImgUrl = mallImgUrl;
        }

        /**
         * Accessor names such as isHasMallCoupon just prefix the field name. Gson reads and writes
         * the fields themselves, so renaming accessors does not change the JSON mapping.
         */
        public boolean isHasMallCoupon() {
            return hasMallCoupon;
        }

        public void setHasMallCoupon(boolean hasMallCoupon) {
            this.hasMallCoupon = hasMallCoupon;
        }

        public int getCouponStartTime() {
            return couponStartTime;
        }

        public void setCouponStartTime(int couponStartTime) {
            this.couponStartTime = couponStartTime;
        }

        /**
         * Prices are stored exactly as the payload gives them. No scaling happens here, so any
         * display formatting is the caller's job.
         */
        public int getMinGroupPrice() {
            return minGroupPrice;
        }

        public void setMinGroupPrice(int minGroupPrice) {
            this.minGroupPrice = minGroupPrice;
        }

        public int getCouponDiscount() {
            return couponDiscount;
        }

        /**
         * No setter validates its input. A negative discount, or one larger than minGroupPrice, is
         * stored unchanged.
         */
        public void setCouponDiscount(int couponDiscount) {
            this.couponDiscount = couponDiscount;
        }

        /**
         * Returns the raw decoded int, or 0 when the key was missing, so a 0 here may mean "no
         * value".
         */
        public int getCouponEndTime() {
            return couponEndTime;
        }

        public void setCouponEndTime(int couponEndTime) {
            this.couponEndTime = couponEndTime;
        }

        public int getZsDuoId() {
            return zsDuoId;
        }

        public void setZsDuoId(int zsDuoId) {
            this.zsDuoId = zsDuoId;
        }

        public int getMallCouponRemainQuantity() {
            return mallCouponRemainQuantity;
        }

        public void setMallCouponRemainQuantity(int mallCouponRemainQuantity) {
            this.mallCouponRemainQuantity = mallCouponRemainQuantity;
        }

        public int getPlanType() {
            return planType;
        }

        public void setPlanType(int planType) {
            this.planType = planType;
        }

        public int getExtraCouponAmount() {
            return extraCouponAmount;
        }

        public void setExtraCouponAmount(int extraCouponAmount) {
            this.extraCouponAmount = extraCouponAmount;
        }

        public int getCouponMinOrderAmount() {
            return couponMinOrderAmount;
        }

        public void setCouponMinOrderAmount(int couponMinOrderAmount) {
            this.couponMinOrderAmount = couponMinOrderAmount;
        }

        public int getCategoryId() {
            return categoryId;
        }

        public void setCategoryId(int categoryId) {
            this.categoryId = categoryId;
        }

        /**
         * Percentages are plain ints. For example, 30 means whatever the payload means by 30;
         * nothing divides it by 100.
         */
        public int getMallCouponDiscountPct() {
            return mallCouponDiscountPct;
        }

        public void setMallCouponDiscountPct(int mallCouponDiscountPct) {
            this.mallCouponDiscountPct = mallCouponDiscountPct;
        }

        public int getCouponTotalQuantity() {
            return couponTotalQuantity;
        }

        public void setCouponTotalQuantity(int couponTotalQuantity) {
            this.couponTotalQuantity = couponTotalQuantity;
        }

        public int getMallCouponMinOrderAmount() {
            return mallCouponMinOrderAmount;
        }

        public void setMallCouponMinOrderAmount(int mallCouponMinOrderAmount) {
            this.mallCouponMinOrderAmount = mallCouponMinOrderAmount;
        }

        public int getMerchantType() {
            return merchantType;
        }

        public void setMerchantType(int merchantType) {
            this.merchantType = merchantType;
        }

        public String getSalesTip() {
            return salesTip;
        }

        public void setSalesTip(String salesTip) {
            this.salesTip = salesTip;
        }

        /**
         * When serializing, Gson writes false booleans as false but omits null strings and lists
         * by default, so the output may have fewer keys than the input.
         */
        public boolean isOnlySceneAuth() {
            return onlySceneAuth;
        }

        public void setOnlySceneAuth(boolean onlySceneAuth) {
            this.onlySceneAuth = onlySceneAuth;
        }

        public String getDescTxt() {
            return descTxt;
        }

        public void setDescTxt(String descTxt) {
            this.descTxt = descTxt;
        }

        public String getGoodsThumbnailUrl() {
            return goodsThumbnailUrl;
        }

        public void setGoodsThumbnailUrl(String goodsThumbnailUrl) {
            this.goodsThumbnailUrl = goodsThumbnailUrl;
        }

        public int getOptId() {
            return optId;
        }

        public void setOptId(int optId) {
            this.optId = optId;
        }

        public boolean isHasCoupon() {
            return hasCoupon;
        }

        public void setHasCoupon(boolean hasCoupon) {
            this.hasCoupon = hasCoupon;
        }

        public int getMinNormalPrice() {
            return minNormalPrice;
        }

        public void setMinNormalPrice(int minNormalPrice) {
            this.minNormalPrice = minNormalPrice;
        }

        public int getMallCouponStartTime() {
            return mallCouponStartTime;
        }

        public void setMallCouponStartTime(int mallCouponStartTime) {
            this.mallCouponStartTime = mallCouponStartTime;
        }

        public String getServTxt() {
            return servTxt;
        }

        public void setServTxt(String servTxt) {
            this.servTxt = servTxt;
        }

        public int getMallCouponTotalQuantity() {
            return mallCouponTotalQuantity;
        }

        public void setMallCouponTotalQuantity(int mallCouponTotalQuantity) {
            this.mallCouponTotalQuantity = mallCouponTotalQuantity;
        }

        public int getMallCouponMaxDiscountAmount() {
            return mallCouponMaxDiscountAmount;
        }

        public void setMallCouponMaxDiscountAmount(int mallCouponMaxDiscountAmount) {
            this.mallCouponMaxDiscountAmount = mallCouponMaxDiscountAmount;
        }

        public int getMallCps() {
            return mallCps;
        }

        public void setMallCps(int mallCps) {
            this.mallCps = mallCps;
        }

        public String getGoodsSign() {
            return goodsSign;
        }

        public void setGoodsSign(String goodsSign) {
            this.goodsSign = goodsSign;
        }

        /**
         * A JSON null under a primitive double key leaves the field at 0.0 instead of failing, the
         * same as a missing key.
         */
        public double getCommission() {
            return commission;
        }

        public void setCommission(double commission) {
            this.commission = commission;
        }

        /**
         * Reads only this nested copy of "commission_vip"; the outer
         * PddGoodsInfoBean.getCommissionVip() may hold a different value.
         */
        public double getCommissionVip() {
            return commissionVip;
        }

        public void setCommissionVip(double commissionVip) {
            this.commissionVip = commissionVip;
        }

        /**
         * Returns the stored list itself, not a copy, so adding to or removing from it changes
         * this bean.
         */
        public List<Integer> getServiceTags() {
            return serviceTags;
        }

        /**
         * Keeps the caller's list reference, so later changes to that list show up here; null is
         * accepted and stored.
         */
        public void setServiceTags(List<Integer> serviceTags) {
            this.serviceTags = serviceTags;
        }

        public List<String> getGoodsGalleryUrls() {
            return goodsGalleryUrls;
        }

        public void setGoodsGalleryUrls(List<String> goodsGalleryUrls) {
            this.goodsGalleryUrls = goodsGalleryUrls;
        }

        public List<Integer> getOptIds() {
            return optIds;
        }

        public void setOptIds(List<Integer> optIds) {
            this.optIds = optIds;
        }

        public List<String> getUnifiedTags() {
            return unifiedTags;
        }

        public void setUnifiedTags(List<String> unifiedTags) {
            this.unifiedTags = unifiedTags;
        }

        /**
         * Typed List<?>, so elements come back only as Object and nothing can be added through
         * this reference without a cast.
         */
        public List<?> getVideoUrls() {
            return videoUrls;
        }

        /**
         * Accepts a list of any element type, since nothing here depends on what the elements are.
         */
        public void setVideoUrls(List<?> videoUrls) {
            this.videoUrls = videoUrls;
        }

        public List<Integer> getCatIds() {
            return catIds;
        }

        /**
         * Replaces the stored list reference outright. It does not merge with the old list.
         */
        public void setCatIds(List<Integer> catIds) {
            this.catIds = catIds;
        }
    }
}
