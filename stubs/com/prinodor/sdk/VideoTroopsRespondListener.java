// Stand-in for YayaRTV voice chat (a device and a server), which no registry serves and which is not rebuilt here:
// what voice chat reports.
package com.prinodor.sdk;

import com.prinodor.sdk.tlv.protocol.message.TextMessageNotify;

public interface VideoTroopsRespondListener {
    void initComplete();

    void onLoginResp(int code, String content, long timeoutMillis, byte role, boolean isNeedCert, int joinTroopsResult);

    void onLogoutResp(long code, String content);

    void onTextMessageNotify(TextMessageNotify msg);

    void onSendTextMessageResp(long code, String content, String requestSerial);

    void onMicResp(long code, String content, String txtCmd);

    void onTroopsModeChangeNotify(RTV.Mode mode, boolean toFree);

    void onModeSettingResp(long code, String content, RTV.Mode mode);

    void onRealTimeVoiceMessageNotify(String sourceId, long toUserId, String base64);

    void onSendRealTimeVoiceMessageResp(long code, String content);

    void onTroopsListChangeNotify(String action, long troopsId, String watchedUser, int number);

    void onMicStateChangeNotify(String action, long troopsId, String watchedUser, int number);

    void onRecordVolumeNotify(float volumeDb, float volumeDbMax);

    void onPlayVolumeNotify(float volumeDb, float volumeDbMax);

    void audioRecordUnavailableNotify(int code, String content);

    void onAuthResp(long code, String content);

    void onGetRoomResp(long code, String content);

    void onReconnectStart();

    void onReconnectFail(int times, String content);

    void onReconnectSuccess();

    void onProxyQueryNotification(String ip, int port, int min);
}
