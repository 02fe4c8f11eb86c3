package brilerix.callon.asynctask;

import java.io.File;

/**
 * 异步任务回调接口
 */
public interface AsyncToast {
    /**
     * 获取文件
     * @param file 文件
     */
    void getFile(File file);
}
