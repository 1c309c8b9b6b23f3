/*
 * Opens the article screen: actionStart packs article_id and title into the intent, and
 * PlainActivity shows that title in place of 文章 and lists both extras. No new-task flag is added,
 * so the context should be an Activity.
 */
package com.zalmetor.app.activity;

import android.content.Context;
import android.content.Intent;

/**
 * 文章页：协议、隐私政策、关于我们与商学院文章(article_id、title)。
 */
public class NewsActivity extends PlainActivity {
    public NewsActivity() {
        super("文章");
    }

    /**
     * @param articleId 文章 id(Constants.agreement 等)
     * @param title     标题
     */
    public static void actionStart(Context context, String articleId, String title) {
        Intent intent = new Intent(context, NewsActivity.class);
        intent.putExtra("article_id", articleId);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }
}
