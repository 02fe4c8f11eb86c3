// Stand-in for TencentSearch's HttpResponseListener: gets a search's answer on the main looper.
package com.tencent.lbssearch.httpresponse;

public interface HttpResponseListener {
    void onSuccess(int statusCode, BaseObject object);

    void onFailure(int statusCode, String message, Throwable throwable);
}
