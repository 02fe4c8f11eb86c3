/*
 * Collects photos for an order and submits them. On start it asks the server for files already
 * attached to orderId, downloads them on a background thread and shows them in the grid beside new
 * photos taken with the camera or picked from the gallery. Each new photo is compressed to a fixed
 * file, decoded back and appended to the adapter's list. Submitting saves every bitmap to a file,
 * uploads the files, and then sends the returned file names to a second endpoint. Server replies
 * arrive in handleResp, keyed by response class, and the Handler moves results back onto the main
 * thread by message code.
 */
package brilerix.callon.sdcar.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.bither.util.NativeUtil;

import brilerix.callon.R;
import brilerix.callon.activity.BaseActivity;
import brilerix.callon.adapter.PhotoUploadAdapter;
import brilerix.callon.bean.FileUploadRes;
import brilerix.callon.bean.HttpResHeader;
import brilerix.callon.bean.OrderFileRes;
import brilerix.callon.dialog.PhotoSelectPopupWindow;
import brilerix.callon.sharepareference.SharedPrefUtils;
import brilerix.callon.util.AndroidUtils;
import brilerix.callon.util.CheckNetWork;
import brilerix.callon.util.Constants;
import brilerix.callon.util.DialogTool;
import brilerix.callon.util.EntityUtil;
import brilerix.callon.util.FileUtils;
import brilerix.callon.util.InsuranceAppConstants;
import brilerix.callon.view.DiyGridView;

public class InfoCollectionActivity extends BaseActivity {
    private Button btn_infoCollection_submit;
    private PhotoSelectPopupWindow photoSelectPopupWindow;
    /**
     * The camera writes its full-size output here; the path is fixed, so each capture overwrites
     * the previous one.
     */
    private String mFilePath = Constants.pathSd + "photo.jpg";
    /**
     * The compressed copy is written here and decoded back for display; the camera and gallery
     * paths both use it, so it is overwritten on every new photo.
     */
    private String newFilePath = Constants.pathSd + "crop.jpg";

    /**
     * Bitmaps shown in the grid. The adapter holds the same list, and the code re-reads
     * adapter.getList() before each change, so the adapter's list is the one that counts.
     */
    private List<Bitmap> listResult;
    private DiyGridView gv_addInfo;
    private PhotoUploadAdapter adapter;
    /**
     * Comes from the intent extra and stays null if the extra is absent; every request puts it
     * under "order" as is.
     */
    private String orderId;


    @Override
    protected void initView() {
        btn_infoCollection_submit = (Button) findViewById(R.id.btn_infoCollection_submit);
        gv_addInfo = (DiyGridView) findViewById(R.id.gv_addInfo);
        // Runs after the views are found, because initValues attaches the adapter to gv_addInfo.
        initValues();

        myEvent();
    }


    private void initValues() {
        if (getIntent().getStringExtra("orderId") != null) {
            orderId = getIntent().getStringExtra("orderId");
        }
        listResult = new ArrayList<>();
        adapter = new PhotoUploadAdapter(listResult, this, this);
        gv_addInfo.setAdapter(adapter);
        // Loads the order's existing files without a loading dialog; the reply is handled in
        // handleResp under OrderFileRes.
        QueryFile(false);
    }

    private void myEvent() {
        btn_infoCollection_submit.setOnClickListener(this);
    }

    /**
     * The request goes out only when the network check passes; otherwise the loading dialog gets
     * state 3 and a toast is shown, the same pattern used by both upload methods.
     */
    private void QueryFile(boolean isShowLoadingDialog) {
        if (CheckNetWork.instance().checkNetWork(self)) {
            if (isShowLoadingDialog)
                setLoadingDialog(2);
            Map<String, Object> params = new HashMap<String, Object>();
            // The login token is read from shared preferences under the key "accounts".
            params.put("token", SharedPrefUtils.getInstance().<String>getEntity("accounts"));
            params.put("order", orderId);
            sendInsuranceRequest(params, OrderFileRes.class, InsuranceAppConstants.getFiles);
        } else {
            setLoadingDialog(3);
            AndroidUtils.showToast(self, "请检查网络连接");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_infocollection;
    }

    @Override
    public void onClick(View v) {

        // The submit button goes through a storage permission check before next(); ll_addInfo
        // opens the camera/gallery chooser.
        switch (v.getId()) {
            case R.id.btn_infoCollection_submit://提交
                setWritePermission();
                break;
            case R.id.ll_addInfo:
                // The popup is built once and reused; its listener starts the chosen source and
                // then dismisses itself.
                if (photoSelectPopupWindow == null) {
                    photoSelectPopupWindow = new PhotoSelectPopupWindow(InfoCollectionActivity.this, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            switch (v.getId()) {
                                case R.id.tv_takephoto:// 拍照
                                    setRedAndCameraPermission();
                                    break;
                                case R.id.tv_uploadphoto:// 相册选择
                                    setRedAndWritePermission();
                                    break;
                            }
                            // 隐藏弹出窗口
                            photoSelectPopupWindow.dismiss();
                        }
                    });
                }
                photoSelectPopupWindow.show();
                break;
        }
    }


    /**
     * Request code 5 links this call to the branch in onRequestPermissionsResult that starts the
     * camera once both grants arrive.
     */
    private void setRedAndCameraPermission() {
        if (ContextCompat.checkSelfPermission(self,
                Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(self,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            //未赋权
            ActivityCompat.requestPermissions(self,
                    new String[]{Manifest.permission.CAMERA,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE}, 5);
        } else {
            // The camera availability check runs even when both permissions are already granted.
            if (EntityUtil.isCameraCanUse()) {
                Intent it = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                File file = new File(mFilePath);
                Uri uri;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    uri = FileProvider.getUriForFile(this, "brilerix.callon.fileprovider", file);
                    it.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                } else {
                    uri = Uri.fromFile(file);
                }
                it.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                // With EXTRA_OUTPUT set, the camera writes to mFilePath, and onActivityResult
                // reads the image from that file, not from the returned intent.
                startActivityForResult(it, Constants.FROM_ALBUM_CAMERA);
            } else {
                AndroidUtils.showToast(self, "请在设置权限管理中对该应用授予存储、相机权限");
            }
        }
    }

    /**
     * Request code 6 links to the branch in onRequestPermissionsResult that opens the gallery once
     * access is granted.
     */
    private void setRedAndWritePermission() {
        if (ContextCompat.checkSelfPermission(self,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(self,
                Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            //未赋权
            ActivityCompat.requestPermissions(self,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE}, 6);
        } else {
            // ACTION_PICK with an image type returns the chosen image's Uri in the result intent's
            // data.
            Intent intent1 = new Intent(Intent.ACTION_PICK);
            intent1.setType("image/*");
            startActivityForResult(intent1, Constants.FROM_ALBUM_PHOTO);
        }
    }


    /**
     * Storage access is needed because next() writes every bitmap to Constants.pathSd before
     * uploading; request code 7 resumes next() once it is granted.
     */
    private void setWritePermission() {
        if (ContextCompat.checkSelfPermission(self,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            //未赋权
            ActivityCompat.requestPermissions(self,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 7);
        } else {
            next();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (5 == requestCode) {
            // Both the camera grant and the storage grant must be present before the camera starts.
            if (grantResults.length > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                    && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                // Repeats the camera launch from setRedAndCameraPermission, so both the
                // granted-now path and the already-granted path end in the same request code.
                if (EntityUtil.isCameraCanUse()) {
                    Intent it = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    File file = new File(mFilePath);
                    Uri uri;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        uri = FileProvider.getUriForFile(this, "brilerix.callon.fileprovider", file);
                        it.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    } else {
                        uri = Uri.fromFile(file);
                    }
                    it.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                    startActivityForResult(it, Constants.FROM_ALBUM_CAMERA);
                } else {
                    AndroidUtils.showToast(this, "当前应用使用相机的权限已被禁止，请打开权限后使用");
                }
            } else {
                AndroidUtils.showToast(this, "当前应用使用相机的权限已被禁止，请打开权限后使用");
            }
        } else if (6 == requestCode) {
            // Only the first grant, WRITE_EXTERNAL_STORAGE, is checked before the gallery opens.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Intent intent1 = new Intent(Intent.ACTION_PICK);
                intent1.setType("image/*");
                startActivityForResult(intent1, Constants.FROM_ALBUM_PHOTO);
            } else {
                AndroidUtils.showToast(self, "请在设置权限管理中对该应用授予存储权限");
            }
        } else if (7 == requestCode) {
            // Once granted, submitting continues exactly as if the permission had been held all
            // along.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                next();
            } else {
                AndroidUtils.showToast(self, "请在设置权限管理中对该应用授予存储权限");
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Camera result: the full image is decoded, compressed to newFilePath and decoded again,
        // so the grid holds the smaller compressed bitmap.
        if (requestCode == Constants.FROM_ALBUM_CAMERA) {// 拍照
            // A cancelled capture returns a code other than RESULT_OK, and nothing is added.
            if (resultCode == Activity.RESULT_OK) {
                Bitmap bitmap = BitmapFactory
                        .decodeFile(mFilePath);
                NativeUtil.compressBitmap(bitmap, newFilePath);
                bitmap = BitmapFactory
                        .decodeFile(newFilePath);
                setImage(bitmap);
                if (bitmap != null && !bitmap.isRecycled())
                    bitmap.isRecycled();
            }
        } else if (requestCode == Constants.FROM_ALBUM_PHOTO) {// 本地相簿
            if (resultCode == Activity.RESULT_OK) {
                // The gallery may return no intent or no Uri, and then nothing is added.
                if (data != null && data.getData() != null) {
                    Uri originalUri = data.getData();        //获得图片的uri
                    ContentResolver resolver = getContentResolver();
                    try {
                        // Decodes the full-size image on the main thread before compression.
                        Bitmap bitmap = MediaStore.Images.Media.getBitmap(resolver, originalUri);     //显得到bitmap图片
                        NativeUtil.compressBitmap(bitmap, newFilePath);
                        bitmap = BitmapFactory
                                .decodeFile(newFilePath);
                        setImage(bitmap);
                        if (bitmap != null && !bitmap.isRecycled())
                            bitmap.isRecycled();
                    } catch (IOException e) {
                        e.printStackTrace();
                        AndroidUtils.showToast(self, "图片读取失败，请重新选择");
                    }
                }
            }
        }
    }

    /**
     * 设置图片显示到gridview上面
     */
    private void setImage(Bitmap bmp) {
        // Appends to the adapter's own list and hands it back through setList so the grid
        // refreshes.
        if (adapter != null) {
            listResult = adapter.getList();
            listResult.add(bmp);
            adapter.setList(listResult);
        }
    }

    /**
     * Created without a Looper argument while the activity is being constructed on the main
     * thread, so handleMessage runs on the main thread. Code 1001 ends a submit, 1002 starts
     * downloads, and 1003 delivers downloaded bitmaps.
     */
    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1001) {
                // Shown after the file names are accepted; the confirm button opens OrderActivity.
                DialogTool.createError(InfoCollectionActivity.this, 1, "hint", "上传图片成功，将为您转人工报价，请耐心等待", "确定",
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                startActivity(OrderActivity.class);
                                // DialogTool keeps the dialog in the button's tag, which is how
                                // the listener reaches it to dismiss it.
                                Dialog d = (Dialog) v.getTag();
                                d.dismiss();
                            }
                        });
            } else if (msg.what == 1002) {
                // The URL list comes from OrderFileRes.getFiles().
                List<String> url = (List<String>) msg.obj;
                setPicture(url);
            } else if (msg.what == 1003) {
                // Downloaded bitmaps are appended after any already in the list and pushed to the
                // adapter.
                listResult.addAll((List<Bitmap>) msg.obj);
                if (adapter != null)
                    adapter.setList(listResult);
            }
        }
    };

    /**
     * 从网络中获取图片
     */
    public void setPicture(final List<String> urls) {
        // Each call starts a new thread that downloads the URLs one after another, in list order.
        new Thread() {
            @Override
            public void run() {
                super.run();
                final List<Bitmap> bitmaps = new ArrayList<>();
                for (String u : urls) {
                    // Runs off the main thread and collects into a local list; getHttpBitmap
                    // returns null on any failed download, so null entries can enter the list.
                    bitmaps.add(getHttpBitmap(u));
                }
                // Posts the collected bitmaps back as message 1003, so the grid is updated only on
                // the main thread.
                Message message = handler.obtainMessage();
                message.what = 1003;
                message.obj = bitmaps;
                handler.sendMessage(message);
            }
        }.start();
    }

    /**
     * 获取网落图片资源
     */
    private Bitmap getHttpBitmap(String url) {
        // Uses a 6000 ms connect timeout. Malformed URLs and I/O errors are printed, and null is
        // returned.
        URL myFileUrl = null;
        Bitmap bitmap = null;
        try {
            myFileUrl = new URL(url);
            HttpURLConnection conn = (HttpURLConnection) myFileUrl
                    .openConnection();
            conn.setConnectTimeout(6000);
            conn.setDoInput(true);
            conn.setUseCaches(true);
            InputStream is = conn.getInputStream();
            bitmap = BitmapFactory.decodeStream(is);
            is.close();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }


    private void next() {
        // The adapter's list holds both the server photos and the new ones, so all of them are
        // uploaded again.
        if (adapter != null)
            listResult = adapter.getList();

        List<File> list = new ArrayList<>();
        if (listResult.size() > 0) {
            // For example, if time is 1000, three bitmaps are saved as 1000_android.jpg,
            // 1001_android.jpg and 1002_android.jpg.
            long time = new Date().getTime();
            for (Bitmap bitmap : listResult) {
                // Each bitmap gets a file name from a millisecond timestamp taken once and stepped
                // by one per bitmap, so the names within one submit differ.
                list.add(FileUtils.saveBitmap(bitmap, Constants.pathSd, (time++) + "_android" + ".jpg"));
                if (bitmap != null && !bitmap.isRecycled())
                    bitmap.isRecycled();
            }
        }

        // With no photos, the file upload is skipped and an empty fileNames string goes straight
        // to uploadFileNames, so submitting still completes.
        if (list.size() > 0) {
            upLoadFile(list, true);
        } else {
            upLoadFileName("", true);
        }

    }


    /**
     * 提交文件
     */
    public void upLoadFile(List<File> list, boolean isShowLoadingDialog) {
        // First step of submitting; a successful FileUploadRes reply leads to upLoadFileName with
        // the names the server returns.
        if (CheckNetWork.instance().checkNetWork(self)) {
            if (isShowLoadingDialog)
                setLoadingDialog(2);
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("order", orderId);
            // Sends the files together with the order id; the reply is parsed as FileUploadRes in
            // handleResp.
            sendInsuranceRequestFiles(params, list, FileUploadRes.class, InsuranceAppConstants.car_APIUpLoadUrl());
        } else {
            setLoadingDialog(3);
            AndroidUtils.showToast(self, "请检查网络连接");
        }
    }

    /**
     * 上传文件名称
     */
    private void upLoadFileName(String fileNames, boolean isShowLoadingDialog) {
        // Second step of submitting. After a file upload it is called with false, because the
        // dialog from the first step is still showing.
        if (CheckNetWork.instance().checkNetWork(self)) {
            if (isShowLoadingDialog)
                setLoadingDialog(2);
            Map<String, Object> data = new HashMap<>();
            data.put("token", SharedPrefUtils.getInstance().<String>getEntity("accounts"));
            data.put("order", orderId);
            data.put("fileNames", fileNames);
            sendInsuranceRequest(data, HttpResHeader.class, InsuranceAppConstants.uploadFileNames);
        } else {
            setLoadingDialog(3);
            AndroidUtils.showToast(self, "请检查网络连接");
        }
    }


    /**
     * Replies are routed by the model class that was passed with the request: FileUploadRes for
     * uploads, HttpResHeader for file names, and OrderFileRes for the startup query.
     */
    @Override
    protected void handleResp(String message, Class model) {
        super.handleResp(message, model);
        if (model == FileUploadRes.class) {
            FileUploadRes res = AndroidUtils.parseJson(message, FileUploadRes.class);
            if (res == null) {
                handleErrResp(message, model);
            } else {
                // On success, the server's comma-free or comma-separated names are passed on
                // unchanged; an empty value or a failure code sets dialog state 3 and shows a
                // toast.
                if (res.getCode().equals("SUCCESS")) {
                    if (!TextUtils.isEmpty(res.getFileNames())) {
                        upLoadFileName(res.getFileNames(), false);
                    } else {
                        setLoadingDialog(3);
                        AndroidUtils.showToast(self, "文件名为空");
                    }
                } else {
                    setLoadingDialog(3);
                    AndroidUtils.showToast(self, res.getDesc());
                }
            }
        } else if (model == HttpResHeader.class) {
            // Sets state 3 before parsing, because this reply ends the submit chain whatever its
            // outcome.
            setLoadingDialog(3);
            HttpResHeader res = AndroidUtils.parseJson(message, HttpResHeader.class);
            if (res == null) {
                handleErrResp(message, model);
            } else {
                if (res.getCode().equals("SUCCESS")) {
                    // Success goes through the handler as 1001 rather than showing the dialog
                    // directly.
                    Message m = handler.obtainMessage();
                    m.what = 1001;
                    handler.sendMessage(m);
                } else {
                    AndroidUtils.showToast(self, res.getDesc());
                }
            }
        } else if (model == OrderFileRes.class) {
            OrderFileRes res = AndroidUtils.parseJson(message, OrderFileRes.class);
            if (res == null) {
                handleErrResp(message, model);
            } else {
                if (res.getCode().equals("SUCCESS")) {
                    // An empty or missing file list does nothing. The dialog is not touched here,
                    // because QueryFile(false) never showed it.
                    if (res.getFiles() != null && res.getFiles().size() > 0) {
                        Message m = handler.obtainMessage();
                        m.what = 1002;
                        m.obj = res.getFiles();
                        handler.sendMessage(m);
                    }
                } else {
                    AndroidUtils.showToast(self, res.getDesc());
                }
            }
        }
    }

    @Override
    protected void handleErrResp(String message, Class model) {
        // Unparseable replies from all three requests end here, and the dialog is set to state 3.
        super.handleErrResp(message, model);
        setLoadingDialog(3);
    }

}
