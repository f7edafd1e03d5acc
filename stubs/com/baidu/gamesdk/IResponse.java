// Stand-in for Baidu's game SDK, which no registry serves: the answer of one of its calls.
package com.baidu.gamesdk;

public interface IResponse<T> {
    void onResponse(int resultCode, String resultDesc, T extraData);
}
