/*
 * MReqPublic.post calls onSuccess for HTTP 200 answers and onFail with the error otherwise.
 */
package com.dalterio.msdk.interfaces;

/**
 * The answer of the SDK server, on the main thread: onSuccess with the body of any answer it
 * gave, onFail when there was none.
 */
public interface HttpCallBack {
    void onSuccess(String json, String msg);

    void onFail(String msg);
}
