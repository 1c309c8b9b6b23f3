// Stand-in for MobTech's MobLink (no registry serves it). There is no MobLink server to look a
// link up in: the scene is read from the link in the intent itself, its path from the link's path
// (for a custom scheme, host and path) and its parameters from the query string.
package com.mob.moblink;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class MobLink {
    public static void updateNewIntent(Intent intent, Activity activity) {
        Uri uri = intent == null ? null : intent.getData();
        if (uri == null || !(activity instanceof SceneRestorable)) return;
        boolean web = "http".equals(uri.getScheme()) || "https".equals(uri.getScheme());
        String path = uri.getPath() == null ? "" : uri.getPath();
        if (!web && uri.getHost() != null) path = uri.getHost() + path;
        Scene scene = new Scene();
        scene.path = path.startsWith("/") ? path.substring(1) : path;
        if (uri.isHierarchical()) {
            for (String name : uri.getQueryParameterNames()) scene.params.put(name, uri.getQueryParameter(name));
        }
        ((SceneRestorable) activity).onReturnSceneData(scene);
    }
}
