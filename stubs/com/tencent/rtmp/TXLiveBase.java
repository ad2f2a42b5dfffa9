// Stands in for Tencent's live SDK: its process-wide settings. It keeps the licence it is given. Checking a licence
// needs Tencent's licence service, which cannot be had here, so no licence is ever accepted: pushing and playing
// answer -5.
package com.tencent.rtmp;

import android.content.Context;

public class TXLiveBase {
    private static final TXLiveBase instance = new TXLiveBase();

    String licenceUrl;
    String licenceKey;
    private boolean licenceAccepted;

    public static TXLiveBase getInstance() {
        return instance;
    }

    public void setLicence(Context context, String url, String key) {
        licenceUrl = url;
        licenceKey = key;
    }

    public boolean isLicenceAccepted() {
        return licenceAccepted;
    }
}
