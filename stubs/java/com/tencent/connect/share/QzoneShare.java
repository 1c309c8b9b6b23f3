// Stand-in for the QQ open SDK (no registry serves it): the Bundle key of a Qzone share's image list.
package com.tencent.connect.share;

public class QzoneShare {
    public static final String SHARE_TO_QQ_IMAGE_URL = "qzone_share_image_urls";
}
