/*
 * Lets a user edit one store-visit record passed in as a serializable extra, then submits the
 * edited remarks, contact name and contact phone to the server and returns the result to the
 * caller. If the record already has sign-in images they are shown read-only. If it has none, the
 * user must take photos, which are compressed and then uploaded before the record update is sent.
 * A mutable list of local image paths ends with a "+" entry that stands for the add-photo tile.
 * The grid adapter, the camera result, the delete callback and the upload all read and change that
 * one list.
 */
package brilerix.callon.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import brilerix.callon.R;
import brilerix.callon.adapter.GlaryAdapter;
import brilerix.callon.adapter.MeSeeRecordGridAdapter;
import brilerix.callon.bean.VisitRecords;
import brilerix.callon.listener.GlaryDeleteClickListener;
import brilerix.callon.nethttp.HttpCallBack;
import brilerix.callon.nethttp.HttpHelper;
import brilerix.callon.nethttp.HttpMethod;
import brilerix.callon.nethttp.request.UpdateVisitInfoReq;
import brilerix.callon.nethttp.response.UpdateVisitInfoRes;
import brilerix.callon.util.AndroidUtils;
import brilerix.callon.util.Constants;
import brilerix.callon.util.FileUtils;
import brilerix.callon.util.FormatUtil;
import brilerix.callon.util.L;
import brilerix.callon.view.MyGridView;
import brilerix.sdcar.response.FileUploadRes;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class ModificationActivity extends BaseActivity implements GlaryDeleteClickListener, AdapterView.OnItemClickListener {
    /**
     * Used as the request tag when the update request is posted.
     */
    private static String TAG = "ModificationActivity";
    private TextView signInDateTex, nameTex, addressTex;
    private EditText remarksEdt, contactNameEdt, contactPhoneTex;
    private VisitRecords itemContent;
    private MyGridView meSeeRecordGridView;
    /**
     * Backs the editable grid: absolute paths of compressed photos, plus a "+" entry at the end
     * while fewer than 9 photos are present.
     */
    private List<String> galaryList = new ArrayList<>();
    /**
     * Rebuilt from galaryList just before each upload, without the "+" entry.
     */
    private List<File> uploadGalaryList = new ArrayList<>();
    private GlaryAdapter glaryAdapter;
    /**
     * Fixed camera output file in the app's external cache; every capture overwrites it, and the
     * compressed copy gets its own path in galaryList.
     */
    private File mFile;
    private String fileStoreId;

    @Override
    protected int getLayoutId() {
        return R.layout.modification_activity;
    }

    @Override
    protected void initView() {
        setTitle("门店拜访记录");
        // Requires a VisitRecords extra under "bundle"; the activity cannot build its views
        // without it.
        itemContent = (VisitRecords) getIntent().getExtras().getSerializable("bundle");
        signInDateTex = (TextView) findViewById(R.id.signInDateTex);
        nameTex = (TextView) findViewById(R.id.nameTex);
        addressTex = (TextView) findViewById(R.id.addressTex);
        remarksEdt = (EditText) findViewById(R.id.remarksEdt);
        // Emoji filter runs before the length cap, so pasted text containing an emoji is rejected
        // as a whole rather than cut to length.
        remarksEdt.setFilters(new InputFilter[]{emojiFilter, new InputFilter.LengthFilter(1000)});
        contactNameEdt = (EditText) findViewById(R.id.contactNameEdt);
        contactNameEdt.setFilters(new InputFilter[]{emojiFilter, new InputFilter.LengthFilter(20)});
        contactPhoneTex = (EditText) findViewById(R.id.contactPhoneTex);
        meSeeRecordGridView = (MyGridView) findViewById(R.id.meSeeRecordGridView);
        findViewById(R.id.back).setOnClickListener(this);
        if (!TextUtils.isEmpty(itemContent.getSignInDate())) {
            // Drops everything from the first dot on, so a stored value like "X.123" is shown as
            // "X".
            if (itemContent.getSignInDate().indexOf(".") != -1) {
                signInDateTex.setText(itemContent.getSignInDate().substring(0, itemContent.getSignInDate().indexOf(".")));
            } else {
                signInDateTex.setText(itemContent.getSignInDate());
            }
        } else {
            signInDateTex.setText("");
        }
        // A non-empty store type is appended in brackets, e.g. type "A" gives "(A类)"; an empty
        // type adds nothing.
        nameTex.setText(itemContent.getStoreName() + setType(itemContent.getStoreType()));
        String storeAddr = "";
        if (!TextUtils.isEmpty(itemContent.getStoreAddress())) {
            storeAddr = itemContent.getStoreAddress();
        }
        // A null store address is replaced with "" so that "null" is never appended to the
        // address.
        addressTex.setText(itemContent.getAddress() + storeAddr);
        remarksEdt.setText(itemContent.getRemarks());
        remarksEdt.setSelection(remarksEdt.getText().length());
        contactNameEdt.setText(itemContent.getContactName());
        contactPhoneTex.setText(itemContent.getContactPhone());
        //1.修改内容图片为空，则新加图片+，2.修改内容不为空，不显示+号，不可修改图片
        if (itemContent.getSignInImage() != null && itemContent.getSignInImage().size() > 0) {
            // Read-only mode: tapping a tile opens the preview with the whole server image list
            // and the tapped position.
            MeSeeRecordGridAdapter adapter = new MeSeeRecordGridAdapter(itemContent.getSignInImage(), self);
            meSeeRecordGridView.setAdapter(adapter);
            meSeeRecordGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent = new Intent(self, UploadBitmapPreviewActivity.class);
                    intent.putExtra("position", position);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("bundle", (Serializable) itemContent.getSignInImage());
                    intent.putExtra("intent", bundle);
                    self.startActivity(intent);
                }
            });
        } else {
//            第一次进入，添加+
            addGalaryList();
            glaryAdapter = new GlaryAdapter(galaryList, self);
            meSeeRecordGridView.setAdapter(glaryAdapter);
            meSeeRecordGridView.setOnItemClickListener(this);
            glaryAdapter.setDeleteClickListener(this);
            // Clears ImageLoader caches so a grid tile reusing a path is not served a stale cached
            // bitmap.
            clearCache();
        }
        findViewById(R.id.submitBut).setOnClickListener(this);
        findViewById(R.id.accessPhoneImg).setOnClickListener(this);
        mFile = FileUtils.getApplicationExternalCacheFile(this, "photo.jpg");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                clearCache();
                finish();
                break;
            case R.id.submitBut:
                // Checks run in a fixed order and stop at the first failure: remarks, photos (only
                // in editable mode), contact name, then phone format.
                if (TextUtils.isEmpty(remarksEdt.getText().toString().trim())) {
                    AndroidUtils.showToast(self, "拜访信息不能为空");
                    return;
                }
                if (itemContent.getSignInImage() == null || itemContent.getSignInImage().size() <= 0) {
                    if (!checkGalary()) {
                        AndroidUtils.showToast(self, "请添加拜访图片");
                        return;
                    }
                }
                if (TextUtils.isEmpty(contactNameEdt.getText().toString().trim())) {
                    AndroidUtils.showToast(self, "联系人不能为空");
                    return;
                }
                if (!AndroidUtils.isPhoneNumberValid(contactPhoneTex.getText().toString().trim())) {
                    AndroidUtils.showToast(self, "联系电话有误请重新编辑");
                    return;
                }
                if (itemContent.getSignInImage() == null || itemContent.getSignInImage().size() <= 0) {
//                    第一步先调用上传文件
                    uploadGalary();
                    // sendFiles reads uploadGalaryList, so uploadGalary must fill it first; the
                    // record update is sent only from the upload's success callback.
                    sendFiles();
                } else {
                    //说明已签到里面照片已存在
                    updateVisitInfo(true, "");
                }
                break;
            case R.id.accessPhoneImg:
                if (ContextCompat.checkSelfPermission(self,
                        Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(self, new String[]{Manifest.permission.READ_CONTACTS}, 4);
                    AndroidUtils.showToast(self, "请在设置权限管理中对该应用授予读取通讯录权限");
                } else {
                    startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI),
                            Constants.phone);
                }
                break;
        }
    }

    /**
     * 提交修改后的拜访记录
     *
     * @param display   是否展示对话框
     * @param imageName 上传文件标识
     */
    private void updateVisitInfo(final boolean display, final String imageName) {
        UpdateVisitInfoReq req = new UpdateVisitInfoReq();
//        visitId	String	拜访记录id
//        source	String	当前设备来源
//        salseBelong	String	营业代表
//        remarks	String	拜访记录
//        contactName	String	联系人
//        contactPhone	String	联系人电话
//        storeId	String	门店id
        req.setVisitId(itemContent.getVisitId());
        req.setSource("2");
        req.setSalseBelong(itemContent.getSalseBelong());
        req.setRemarks(remarksEdt.getText().toString().trim());
        req.setContactName(contactNameEdt.getText().toString().trim());
        req.setContactPhone(contactPhoneTex.getText().toString().trim());
        req.setStoreId(itemContent.getStoreId());
        // Holds the file names returned by the upload, or "" when the record already had images.
        req.setSignInImages(imageName);
        HttpHelper.getInstance().post(HttpMethod.UPDATEVISITINFO, req.getBean(), TAG,
                new HttpCallBack<UpdateVisitInfoRes>() {
                    @Override
                    public void onSuccess(UpdateVisitInfoRes response) {
                        if (response == null)
                            return;
                        if (response.isSuccess()) {
                            if (TextUtils.isEmpty(imageName)) {
                                // Only the three edited fields are copied back into the record
                                // before it is returned, so the caller can update its copy without
                                // reloading.
                                itemContent.setRemarks(remarksEdt.getText().toString().trim());
                                itemContent.setContactName(contactNameEdt.getText().toString().trim());
                                itemContent.setContactPhone(contactPhoneTex.getText().toString().trim());
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("bundle", itemContent);
                                Intent intent = new Intent();
                                intent.putExtras(bundle);
                                setResult(109, intent);
                                finish();
                            } else {
                                //使用图片名称提交成功结束界面即可
                                Intent intent = new Intent();
                                intent.putExtra("refresh", "refresh");
                                setResult(109, intent);
                                finish();
                            }
                        } else {
                            AndroidUtils.showToast(self, response.getDesc());
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        AndroidUtils.showToast(self, msg);
                    }

                    @Override
                    public void startProgressDialog() {
                        // After an upload, display is false because the dialog opened by sendFiles
                        // is still showing; the unconditional hide below closes it once the update
                        // ends.
                        if (display) {
                            showDialog();
                        }
                    }

                    @Override
                    public void stopProgressDialog() {
                        hiddenDialog();
                    }
                });

    }

    /**
     * Uploads the photo files; on success it hands the returned file names to updateVisitInfo, and
     * on any other outcome it hides the dialog and shows a message.
     */
    private void sendFiles() {
        HttpHelper.getInstance().uploadFiles(Constants.bfb_uploadIpHost, null, uploadGalaryList, new HttpCallBack<FileUploadRes>() {
            @Override
            public void startProgressDialog() {
                showDialog();
            }

            // Deliberately empty so the dialog stays up across the follow-up update request; each
            // failure path below hides it explicitly.
            @Override
            public void stopProgressDialog() {
            }

            @Override
            public void onSuccess(FileUploadRes response) {
                if (response == null) {
                    hiddenDialog();
                    return;
                }
                if (response.getCode().equals("SUCCESS")) {
                    // A successful upload that returns no file names is treated as an error,
                    // because the record update needs them.
                    if (!TextUtils.isEmpty(response.getFileNames())) {
                        //完成后提交图片名字信息。如果成功提交成功，否则提示错误
                        updateVisitInfo(false,response.getFileNames());
                    } else {
                        hiddenDialog();
                        AndroidUtils.showToast(self, "图片名称为空");
                    }
                } else {
                    hiddenDialog();
                    AndroidUtils.showToast(self, response.getDesc());
                }
            }

            @Override
            public void onFailure(String msg) {
                hiddenDialog();
                AndroidUtils.showToast(self, msg);
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 3 comes from the add-photo tile; only the first result, the camera permission,
        // decides whether the camera starts.
        if (3 == requestCode) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                doCarmera();
            } else {
                AndroidUtils.showToast(self, "请在设置权限管理中对该应用授予相机和SD卡读取权限");
            }
        } else if (4 == requestCode) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI),
                        Constants.phone);
            } else {
                AndroidUtils.showToast(self, "请在设置权限管理中对该应用授予读取通讯录权限");
            }
        }
    }

    public static final int PHOTOTAKE = 0x01;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The camera wrote to mFile through EXTRA_OUTPUT, so the returned intent is not read; the
        // file is checked instead.
        if (requestCode == PHOTOTAKE && resultCode == RESULT_OK) {
            if (mFile != null && mFile.exists()) {
                comparessImage(mFile.getAbsolutePath());
            } else {
                Toast.makeText(this, "图片加载失败", Toast.LENGTH_SHORT).show();
            }

        }
        if (requestCode == Constants.phone && resultCode == RESULT_OK) {
            // The helper returns the name at index 0 and the number at index 1; the name is always
            // copied, and the phone only when it is non-empty.
            String[] phoneInfo = AndroidUtils.getPhoneContacts(data.getData(), self);
            contactNameEdt.setText(phoneInfo[0]);
            if (!TextUtils.isEmpty(phoneInfo[1])) {
                contactPhoneTex.setText(AndroidUtils.filterPhone(phoneInfo[1]));
            }
        }
    }

    private void comparessImage(final String filePath) {
        // Luban leaves images under 100 KB as they are and writes compressed output to the app's
        // external cache directory; only the resulting file is added to the grid.
        Luban.with(this)
                .load(filePath)
                .ignoreBy(100)
                .setTargetDir(FileUtils.getApplicationExternalCacheFilePath(this))
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                        File file1 = new File(filePath);
                        L.d("onstart:::::", "开始图片大小" + FormatUtil.sizeFormatNum2String(file1.length()));
                    }

                    @Override
                    public void onSuccess(File file) {
                        L.d("onSuccess:::::", "成功后图片大小" + FormatUtil.sizeFormatNum2String(file.length()));
                        setImage(file);
                    }

                    @Override
                    public void onError(Throwable e) {
                        L.d("onError:::::", e.getMessage());
                        AndroidUtils.showToast(self, "图片加载失败");
                    }
                }).launch();
    }

    private void setImage(File file) {
        removeGalaryList();
        galaryList.add(file.getAbsolutePath());
        // Enforces a limit of 9 photos. With [a,b,c,+], adding d gives [a,b,c,d] and then a new
        // "+"; with 8 photos plus "+", the ninth fills the grid and no "+" is re-added.
        if (galaryList.size() != 9) {
            addGalaryList();
        }
        glaryAdapter.notifyDataSetChanged();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            clearCache();
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Clears the list first, so repeated submit taps do not upload the same file twice.
     */
    private void uploadGalary() {
        uploadGalaryList.clear();
        for (int i = 0; i < galaryList.size(); i++) {
            String path = galaryList.get(i);
            if (!path.equals("+")) {
                File file = new File(path);
                uploadGalaryList.add(file);
            }
        }
    }

    private void doCarmera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // 指定调用相机拍照后照片的储存路径
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(this, "brilerix.callon.fileprovider", mFile);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(mFile);
        }
        intent.putExtra("orientation", 0);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        startActivityForResult(intent, PHOTOTAKE);
    }

    /**
     * 移除添加图片的标识加号
     **/
    private void removeGalaryList() {
        // Decrementing i after a removal re-checks the element that shifted into index i, so
        // adjacent "+" entries are all removed.
        for (int i = 0; i < galaryList.size(); i++) {
            String addFlag = galaryList.get(i);
            if (addFlag.equals("+")) {
                galaryList.remove(addFlag);
                i--;
            }
        }
    }

    /**
     * 添加添加图片的标识加号
     **/
    private void addGalaryList() {
        galaryList.add("+");
    }

    /**
     * 清除ImageLoader内存缓存、磁盘缓存
     */
    private void clearCache() {
        ImageLoader.getInstance().clearMemoryCache();
        ImageLoader.getInstance().clearDiskCache();
    }

    /**
     * 检测数据
     *
     * @return true 图片，false 没有图片
     **/
    private boolean checkGalary() {
        // Works on a copy so the real list keeps its "+"; for example [+] becomes [] and returns
        // false, and [a,+] becomes [a] and returns true.
        List<String> galaryLists = new ArrayList<>();
        galaryLists.addAll(galaryList);
        galaryLists.remove("+");
        if (galaryLists.size() > 0)
            return true;
        return false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The "+" tile starts the camera after a permission check; any other tile opens the local
        // preview with isLocality set.
        if (galaryList.get(position).equals("+")) {
            /*
             * 检查相机权限。
             */
            if (ContextCompat.checkSelfPermission(self,
                    Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(self,
                    Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                doCarmera();
            } else {
                // Requests all three permissions under code 3 and shows a hint at once, before the
                // system dialog has returned a result.
                ActivityCompat.requestPermissions(self,
                        new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE}, 3);
                AndroidUtils.showToast(self, "请在设置权限管理中对该应用授予相机和SD卡读取权限");
            }

        } else {
            Intent intent = new Intent(self, UploadBitmapPreviewActivity.class);
            intent.putExtra("position", position);
            intent.putExtra("isLocality", true);
            Bundle bundle = new Bundle();
            bundle.putSerializable("bundle", (Serializable) galaryList);
            intent.putExtra("intent", bundle);
            self.startActivity(intent);
        }
    }

    //    删除图片
    @Override
    public void onDeleteClicked(int position) {
        // Tapping delete on the "+" tile does nothing. After a photo is removed, a "+" is appended
        // if the last entry is not one, which restores the add tile when the grid was full with 9
        // photos.
        if (!galaryList.get(position).equals("+")) {
            galaryList.remove(position);
            if (!galaryList.get(galaryList.size() - 1).equals("+")) {
                addGalaryList();
            }
            glaryAdapter.notifyDataSetChanged();
        }
    }

    private String setType(String storeType) {
        if (!TextUtils.isEmpty(storeType)) {
            return "(" + storeType + "类)";
        } else {
            return "";
        }
    }

    /**
     * Rejects any inserted text that contains a character in the surrogate-pair ranges led by D83C
     * or D83D, or in the U+2600 to U+27FF block. Returning "" drops the whole inserted chunk,
     * while null keeps the input unchanged.
     */
    InputFilter emojiFilter = new InputFilter() {

        Pattern emoji = Pattern.compile("[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]",
                Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

        @Override
        public CharSequence filter(CharSequence source, int start, int end,
                                   Spanned dest, int dstart, int dend) {
            Matcher emojiMatcher = emoji.matcher(source);
            if (emojiMatcher.find()) {
                AndroidUtils.showToast(self, "不支持输入表情");
                return "";
            }
            return null;
        }

    };
}
