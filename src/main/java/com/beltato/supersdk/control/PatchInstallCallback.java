/*
 * Download-finished handler for a hot patch. On success it saves the patch file path and its
 * version, then installs the patch at once. The saved version is what PatchUpdater sends on its
 * next check. The saved path is what KPSuperSDK.installDroidPatch reapplies on later launches.
 */
package com.beltato.supersdk.control;

import com.zalrezo.droidfixcore.dexloader.DroidFix;
import com.beltato.supersdk.cache.StatusPrefs;
import com.beltato.supersdk.callback.KPRequestCallBack;

import java.io.File;

final class PatchInstallCallback implements KPRequestCallBack {
    private PatchUpdater updater;
    private String savePath;
    private String version;

    PatchInstallCallback(PatchUpdater updater, String savePath, String version) {
        this.updater = updater;
        this.savePath = savePath;
        this.version = version;
    }

    @Override
    public final void onCancel(Object result) {
    }

    @Override
    public final void onFailure(Object result) {
    }

    @Override
    public final void onSuccess(Object result) {
        // Builds the same file name that PatchUpdater checks the MD5 of, so the prefs point at the
        // file that was just verified.
        String path = this.savePath + File.separator + "KPPatchFix.apk";
        StatusPrefs.getInstance(this.updater.mContext).saveKey("patch_path_now", path);

        // The version is saved only after a successful download. A failed download leaves the old
        // version in place, so the next check asks for the patch again.
        StatusPrefs.getInstance(this.updater.mContext).saveKey("patch_build_version", this.version);

        File patchFile = new File(path);
        DroidFix.installPatch(this.updater.mContext, patchFile);
    }
}
