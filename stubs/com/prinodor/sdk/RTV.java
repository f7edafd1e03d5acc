// Stand-in for YayaRTV voice chat (a device and a server), which no registry serves and which is not rebuilt here.
package com.prinodor.sdk;

public class RTV {
    public enum Env { Product }

    public enum Mode { Free }
}
