/*
 * Lets the user attach photos to an order and submit them to the server. On start it asks the
 * server for the files already stored for the order, downloads each one and appends it to
 * `fileList`, the list that backs the grid adapter. New photos come from the camera (written into
 * `mFile`) or from the gallery, pass through Luban compression, and are added to the same list.
 * Submitting first checks storage permission, then uploads the list and sends the returned file
 * names in a second request; with an empty list it sends an empty name string straight away.
 * Responses arrive in `handleResp`, chosen by response class, and UI updates go through `handler`
 * under message codes 1001 to 1003.
 */
package brilerix.sdcar.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import brilerix.callon.R;
import brilerix.callon.activity.BaseActivity;
import brilerix.callon.asynctask.AsyncToast;
import brilerix.callon.nethttp.response.HttpResHeader;
import brilerix.callon.sharepareference.SharedPrefUtils;
import brilerix.callon.util.AndroidUtils;
import brilerix.callon.util.CheckNetWork;
import brilerix.callon.util.Constants;
import brilerix.callon.util.DialogTool;
import brilerix.callon.util.EntityUtil;
import brilerix.callon.util.FileUtils;
import brilerix.callon.util.FormatUtil;
import brilerix.callon.util.L;
import brilerix.callon.util.RealPathFromUriUtils;
import brilerix.callon.view.DiyGridView;
import brilerix.sdcar.adapter.PhotoUploadAdapter;
import brilerix.sdcar.asynctask.GetImageCacheAsyncTask;
import brilerix.callon.dialog.PhotoSelectPopupWindow;
import brilerix.sdcar.response.FileUploadRes;
import brilerix.sdcar.response.OrderFileRes;
import brilerix.sdcar.util.InsuranceAppConstants;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * 信息取证
 */
public class InfoCollectionActivity extends BaseActivity {

    /**
     * Read from the launching intent's "orderId" extra and sent with every request; stays null
     * when the extra is absent.
     */
    private String orderId;

    private DiyGridView gv_addInfo;

    private PhotoUploadAdapter adapter;

    /**
     * Shared list behind the grid. Both compressed new photos and downloaded earlier photos are
     * appended here, and `next()` uploads the whole list.
     */
    private List<File> fileList;

    private Button btn_infoCollection_submit;

    /**
     * Built on the first tap of the add cell and reused on later taps.
     */
    private PhotoSelectPopupWindow photoSelectPopupWindow;

    /**
     * Fixed camera output file "photo.jpg" in the external cache; every capture writes to this
     * same file.
     */
    private File mFile;

    @Override
    protected void initView() {
        btn_infoCollection_submit = (Button) findViewById(R.id.btn_infoCollection_submit);

        gv_addInfo = (DiyGridView) findViewById(R.id.gv_addInfo);

        // Must run after `gv_addInfo` is bound, because `initValues` sets the grid's adapter.
        initValues();

        myEvent();
    }

    private void initValues() {
        if (getIntent().getStringExtra("orderId") != null){
            orderId = getIntent().getStringExtra("orderId");
        }
        fileList = new ArrayList<File>();
        // The adapter is given this same list instance, so later `fileList.add` calls followed by
        // `setList` refresh the grid. This activity is also passed in, which is how
        // `R.id.ll_addInfo` clicks reach `onClick`.
        adapter = new PhotoUploadAdapter(fileList, this, this);
        gv_addInfo.setAdapter(adapter);
        //查询之前拍摄的照片
        QueryFile(false);
        mFile = FileUtils.getApplicationExternalCacheFile(this,"photo.jpg");
    }

    private void myEvent() {
        btn_infoCollection_submit.setOnClickListener(this);
    }

    /**
     * 查询订单中已经上传过的文件
     */
    private void QueryFile(boolean showDialog){
        // When offline, the request is skipped. `setLoadingDialog(3)` is called, which is the same
        // call used on every completion path.
        if (CheckNetWork.instance().checkNetWork(self)) {
            if (showDialog)
                setLoadingDialog(2);
            Map<String, Object> params = new HashMap<String, Object>();

            // The token is the stored "accounts" entity.
            params.put("token", SharedPrefUtils.getInstance().getEntity("accounts"));
            params.put("order", orderId);

            sendInsuranceRequest(params, OrderFileRes.class, InsuranceAppConstants.getFiles);
        } else {
            setLoadingDialog(3);
            AndroidUtils.showToast(self, "请检查网络连接");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_infoCollection_submit:
                //确认上传所有照片
                setWritePermission();
                break;
            case R.id.ll_addInfo:
                // The listener below handles both popup choices and dismisses the popup after
                // either one, even while a permission prompt is still pending.
                if (photoSelectPopupWindow == null){
                    photoSelectPopupWindow = new PhotoSelectPopupWindow(this,new View.OnClickListener(){

                        @Override
                        public void onClick(View v) {
                            switch (v.getId()) {
                                case R.id.tv_takephoto://配置拍照权限
                                    setRedAndCameraPermission();
                                    break;
                                case R.id.tv_uploadphoto://配置图库权限
                                    setRedAndWritePermission();
                                    break;
                            }
                            photoSelectPopupWindow.dismiss();
                        }
                    });
                }
                photoSelectPopupWindow.show();
                break;
        }
    }

    /**
     * 拍照
     */
    private void setRedAndCameraPermission() {
        // Camera and storage must both be granted. If either is missing, both are requested under
        // code 5, and the camera launch continues in `onRequestPermissionsResult`.
        if (ContextCompat.checkSelfPermission(self, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                || ContextCompat
                    .checkSelfPermission(self,Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // 没有拍照权限
            ActivityCompat.requestPermissions(self, new String[]{android.Manifest.permission.CAMERA,
                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 5);

        } else { // 有拍照权限

            if (EntityUtil.isCameraCanUse()) {
                Intent inten = new Intent("android.media.action.IMAGE_CAPTURE");
                Uri imageUri;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                    //Android 7.0及以上通过FileProvider获取Uri
                    imageUri = FileProvider.getUriForFile(this,"brilerix.callon.fileprovider", mFile);
                    /***
                     * 给目标应用一个临时授权
                     */
                    inten.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }
                else {
                    //把我们的File转换为一个Uri
                    imageUri = Uri.fromFile(mFile);
                }

                //设置系统相机拍摄照片完成后图片文件的存放地址
                inten.putExtra(MediaStore.EXTRA_OUTPUT,imageUri);
                //打开系统相机
                startActivityForResult(inten, Constants.FROM_ALBUM_CAMERA);
            } else {
                AndroidUtils.showToast(self, "请在设置权限管理中对该应用授予存储、相机权限");
            }
        }

    }

    /**
     * 从相册选择照片，是否开启申请权限
     */
    private void setRedAndWritePermission() {
        // Missing read or write storage permission triggers a request under code 6. The gallery
        // then opens from `onRequestPermissionsResult`.
        if (ContextCompat.checkSelfPermission(self,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(self,
                Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // 没有存储权限，去申请存储权限。
            ActivityCompat.requestPermissions(self, new String[]{
                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE
            }, 6);

        } else {  // 有存储权限，去执行相应操作

            Intent localIntent = new Intent(
                    Intent.ACTION_PICK);
            localIntent.setType("image/*");
            /***
             * 到手机的相册去选择相片
             */
            startActivityForResult(localIntent, Constants.FROM_ALBUM_PHOTO);

        }
    }

    /**
     * 请求存储权限
     */
    private void setWritePermission() {
        // Only write permission is checked before submitting. A grant under code 7 also leads to
        // `next()`.
        if (ContextCompat.checkSelfPermission(self,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // 没有存储权限，去申请存储权限。
            ActivityCompat.requestPermissions(self, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 7);
        } else {
            next();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (5 == requestCode) {
            // Only the first entry, CAMERA, decides the outcome here. The storage result in the
            // second slot is not read.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                if (EntityUtil.isCameraCanUse()) {
                    Intent inten = new Intent("android.media.action.IMAGE_CAPTURE");
                    Uri imageUri;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                        //Android 7.0及以上通过FileProvider获取Uri
                        imageUri = FileProvider.getUriForFile(this,"brilerix.callon.fileprovider", mFile);
                        /***
                         * 给目标应用一个临时授权
                         */
                        inten.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    }
                    else {
                        //把我们的File转换为一个Uri
                        imageUri = Uri.fromFile(mFile);
                    }

                    //设置系统相机拍摄照片完成后图片文件的存放地址
                    inten.putExtra(MediaStore.EXTRA_OUTPUT,imageUri);
                    //打开系统相机
                    startActivityForResult(inten, Constants.FROM_ALBUM_CAMERA);

                } else {
                    AndroidUtils.showToast(self, "当前应用使用相机的权限已被禁止，请打开权限后使用");
                }

            } else {
                AndroidUtils.showToast(self, "当前应用使用相机的权限已被禁止，请打开权限后使用");
            }
        }else if (6 == requestCode) {
            // Only the first entry, WRITE_EXTERNAL_STORAGE, is checked before the gallery opens.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Intent localIntent = new Intent(
                        Intent.ACTION_PICK);
                localIntent.setType("image/*");
                /***
                 * 到手机的相册去选择相片
                 */
                startActivityForResult(localIntent, Constants.FROM_ALBUM_PHOTO);
            } else {
                AndroidUtils.showToast(self, "请在设置权限管理中对该应用授予存储权限");
            }
        } else if (7 == requestCode) {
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
        // Request codes come from Constants; results for any other code are ignored.
        switch (requestCode) {
            // 如果是直接从相册获取
            case Constants.FROM_ALBUM_PHOTO:
                if (resultCode == RESULT_OK) {
                    if (data == null) {
                        //没有返回任何东西
                        return;
                    }
                    // The gallery Uri is turned into a filesystem path because Luban loads by
                    // path. A null Uri adds nothing.
                    final Uri originalUri = data.getData();       //获得图片的uri
                    if (originalUri != null) {
                        //压缩图片
                        comparessImage(RealPathFromUriUtils.getRealPathFromUri(this, originalUri));
                    }
                }
                break;
            // 如果是调用相机拍照时
            case Constants.FROM_ALBUM_CAMERA:
                if (resultCode == RESULT_OK) {
                    // The camera wrote into `mFile` through EXTRA_OUTPUT, so `data` is not read. A
                    // cancelled capture adds nothing.
                    comparessImage(mFile.getAbsolutePath());
                }
                break;
        }
    }

    /**
     * Photos below 100 KB skip compression. Either way the result lands in the app's external
     * cache directory, and only onSuccess adds it to the list. A failed compression is logged
     * and shown as a toast, and that photo never appears in the grid.
     */
    private void comparessImage(final String filePath){

        Luban.with(this)
                .load(filePath)
                .ignoreBy(100)
                .setTargetDir(FileUtils.getApplicationExternalCacheFilePath(this))
                .setCompressListener(new OnCompressListener() {

            @Override
            public void onStart() {
                L.d("onstart:::::","开始图片大小"+ FormatUtil.sizeFormatNum2String(new File(filePath).length()));
            }

            @Override
            public void onSuccess(File file) {
                L.d("onSuccess:::::","成功后图片大小"+ FormatUtil.sizeFormatNum2String(file.length()));
                // The only place a new photo joins `fileList`.
                setImage(file);
            }

            @Override
            public void onError(Throwable e) {
                L.d("onError:::::",e.getMessage());
                AndroidUtils.showToast(self, "图片加载失败");
            }
        }).launch();

    }

    /**
     * 设置图片
     */
    private void setImage(File file){
        // Appends and hands the same list back to the adapter so the grid redraws with the new
        // photo last.
        if (adapter != null){
            fileList.add(file);
            adapter.setList(fileList);
        }
    }

    /**
     * Created with the activity on the main thread, so `handleMessage` runs on the UI thread. 1001
     * is posted after the file names are accepted, 1002 carries the server's list of earlier photo
     * URLs, and 1003 follows each finished download.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1001){
                //上传图片成功

                //显示个dialog  点击转到订单信息
                DialogTool.createError(InfoCollectionActivity.this,
                        DialogTool.DIALOG__ONEBUTTON_ERROR, "hint", "上传图片成功，将为您转人工报价，请耐心等待", "确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                //跳转到 OrderActivity
                                startActivity(OrderActivity.class);
                                // DialogTool stores the dialog in the button's tag, which is how
                                // it gets dismissed after navigating.
                                Dialog dal = (Dialog) v.getTag();
                                dal.dismiss();
                            }
                        });


            }else if (msg.what == 1002){
                //获取到之前已经上传过的图片
                List<String> files = (List<String>)msg.obj;
                // Starts one download per URL; each result is appended later through the 1003
                // path.
                setPicture(files);
            }else if (msg.what == 1003){
                //缓存图片下载完成，刷新列表
                if (adapter != null){
                    adapter.setList(fileList);
                }
            }
        }
    };

    private void next(){
        // With photos, the flow is upload, then name submission. With none, it goes straight to
        // name submission with "", so submitting still works without any photo.
        if (fileList.size() > 0) {
            upLoadFile(fileList, true);
        } else {
            upLoadFileName("",true);
        }
    }

    /**
     * 上传证件信息
     */
    public void upLoadFile(List<File> files, boolean showDialog) {
        if (CheckNetWork.instance().checkNetWork(self)) {
            if (showDialog)
                setLoadingDialog(2);

            Map<String, Object> params = new HashMap<String, Object>();
            params.put("order",orderId);
            // The reply is handled in the `FileUploadRes` branch of `handleResp`, which chains
            // into `upLoadFileName`.
            sendInsuranceRequestFiles(params, files, FileUploadRes.class,
                    InsuranceAppConstants.car_APIUpLoadUrl());
        } else {
            setLoadingDialog(3);
            AndroidUtils.showToast(self, "请检查网络连接");
        }
    }

    /**
     * Second step of submission: sends the comma-free name string exactly as the upload reply
     * returned it, or "" when there were no photos.
     */
    private void upLoadFileName(String fileName,boolean showDialog) {
        if (CheckNetWork.instance().checkNetWork(self)) {
            if (showDialog)
                setLoadingDialog(2);

            Map<String, Object> params = new HashMap<String, Object>();
            params.put("token",SharedPrefUtils.getInstance().getEntity("accounts"));
            params.put("order",orderId);
            params.put("fileNames",fileName);
            sendInsuranceRequest(params, HttpResHeader.class, InsuranceAppConstants.uploadFileNames);
        } else {
            setLoadingDialog(3);
            AndroidUtils.showToast(self, "请检查网络连接");
        }
    }

    @Override
    protected void handleResp(String resp, Class resType){
        // Dispatch is by the response class passed with each request: `FileUploadRes` for the
        // upload, `HttpResHeader` for name submission, `OrderFileRes` for the earlier-file query.
        super.handleResp(resp, resType);

        if (resType == FileUploadRes.class) {
            FileUploadRes entity = AndroidUtils.parseJson(resp, FileUploadRes.class);
            if (entity == null){
                handleErrResp(getString(R.string.json_error), resType);
                return ;
            }
            if (entity.getCode().equals("SUCCESS")) {
                if (!TextUtils.isEmpty(entity.getFileNames())) {
                    // `showDialog` is false so the dialog opened by `upLoadFile` stays up until
                    // the `HttpResHeader` branch closes it.
                    upLoadFileName(entity.getFileNames(),false);
                } else {
                    // Every failure in this branch closes the loading dialog, because no follow-up
                    // request will.
                    setLoadingDialog(3);
                    AndroidUtils.showToast(self, "文件名为空");
                }
            } else {
                setLoadingDialog(3);
                AndroidUtils.showToast(self, entity.getDesc());
            }
        } else if (resType == HttpResHeader.class) {
            //上传证件信息成功
            setLoadingDialog(3);
            // The dialog is closed above, before parsing, so it closes even when the reply is
            // unreadable.
            HttpResHeader entity = AndroidUtils.parseJson(resp, HttpResHeader.class);
            if (entity == null){
                handleErrResp(getString(R.string.json_error), resType);
                return ;
            }
            if (entity.getCode().equals("SUCCESS")) {
                // The success dialog is shown through the handler rather than directly from here.
                Message message = handler.obtainMessage();
                message.what = 1001;
                handler.sendMessage(message);
            } else {
                AndroidUtils.showToast(self, entity.getDesc());
            }
        } else if (resType == OrderFileRes.class) {
            //获取之前已上传照片的文件
            OrderFileRes entity = AndroidUtils.parseJson(resp, OrderFileRes.class);
            if (entity == null){
                handleErrResp(getString(R.string.json_error), resType);
                return ;
            }
            if (entity.getCode().equals("SUCCESS")) {
                // A missing or empty file list posts nothing, leaving the grid with only the
                // photos added on this device.
                if (entity.getFiles() != null && entity.getFiles().size() > 0){
                    Message message = handler.obtainMessage();
                    message.what = 1002;
                    message.obj = entity.getFiles();
                    handler.sendMessage(message);
                }
            } else {
                AndroidUtils.showToast(self, entity.getDesc());
            }
        }
    }

    @Override
    protected void handleErrResp(String errResp, Class resType) {
        super.handleErrResp(errResp, resType);
        // Closes the loading dialog on every error, whatever request caused it.
        setLoadingDialog(3);
    }

    public void setPicture(List<String> files) {
        // One task per URL. Each finished download appends its file and posts 1003, so the grid
        // refreshes once per file.
        for (String url : files) {
            //下载缓存图片
            new GetImageCacheAsyncTask(this, new AsyncToast() {

                @Override
                public void getFile(File file) {
                    fileList.add(file);

                    Message message = handler.obtainMessage();
                    message.what = 1003;
                    handler.sendMessage(message);
                }
            }).execute(url);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_infocollection;
    }
}
