// Stand-in for iFlytek com.iflytek.cloud.RequestListener (not served by any registry): callbacks of a FaceRequest.
package com.iflytek.cloud;

import android.os.Bundle;

public interface RequestListener {
    void onEvent(int eventType, Bundle params);

    void onBufferReceived(byte[] buffer);

    void onCompleted(SpeechError error);
}
