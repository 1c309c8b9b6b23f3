// Stand-in for MobTech's MobLink (no registry serves it): an activity that restores a scene.
package com.mob.moblink;

public interface SceneRestorable {
    void onReturnSceneData(Scene scene);
}
