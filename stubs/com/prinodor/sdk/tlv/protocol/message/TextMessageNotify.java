// Stand-in for YayaRTV voice chat (a device and a server), which no registry serves and which is not rebuilt here:
// a text message of the troop.
package com.prinodor.sdk.tlv.protocol.message;

public class TextMessageNotify {
}
