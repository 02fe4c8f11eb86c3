// Stand-in for TencentSearch's BaseObject: the status (0 = OK) and message of a web-API answer;
// the result objects extend it with the answer's own fields.
package com.tencent.lbssearch.httpresponse;

public class BaseObject {
    public int status;
    public String message;
}
