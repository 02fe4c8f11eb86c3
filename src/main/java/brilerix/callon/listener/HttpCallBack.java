/*
 * Reports HTTP results: success text or failure status and reason, with requestCode.
 */
package brilerix.callon.listener;

/**
 * Http回调方法 返回如果需要更详细的错误信息 可以在实现的类里写相应的方法 此处可空抛出
 */
public interface HttpCallBack {
    public void onSuccess(String msg, int requestCode);

    public void onFailure(int statusCode, String reason, int requestCode);
}
