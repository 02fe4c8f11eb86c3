// Stand-in for the image compression library's OnCompressListener (Luban API). Called on the main looper.
package top.zibin.luban;

import java.io.File;

public interface OnCompressListener {
    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}
