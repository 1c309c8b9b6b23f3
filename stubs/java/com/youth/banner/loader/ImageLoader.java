// Stand-in for youth banner 1.4 (no registry serves it): draws one banner item (a URL, a resource...) into its page.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {
    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
