/*
 * Shows one store visit record passed in through the "bundle" extra and lets the user edit its
 * remarks, contact name and contact phone. The phone can also be filled from the contacts picker.
 * The photo grid runs in one of two modes. If the record already has sign-in images, they are
 * shown read-only and open a preview. Otherwise a local gallery lets the user take camera photos
 * behind a "+" tile. Submitting first sends the visit update. When there were no existing images,
 * it then uploads the photos and finally posts the returned file names against the visit id.
 * handleResp moves through these steps by the response class, and each path that succeeds finishes
 * with result code 109.
 */
package brilerix.callon.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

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
import brilerix.callon.bean.FileUploadRes;
import brilerix.callon.bean.HttpResHeader;
import brilerix.callon.bean.UpdateVisitInfoReq;
import brilerix.callon.bean.fileReq;
import brilerix.callon.bean.queryVisitByConditionMainList;
import brilerix.callon.bean.updateVisitInfoRes;
import brilerix.callon.listener.GlaryDeleteClickListener;
import brilerix.callon.util.AndroidUtils;
import brilerix.callon.util.CheckNetWork;
import brilerix.callon.util.Constants;
import brilerix.callon.util.InsuranceAppConstants;
import brilerix.callon.util.Photountil;
import brilerix.callon.view.MyGridView;

/**
 * Acts as the delete listener and the item click listener for the local photo grid only; the
 * read-only grid gets its own anonymous listener.
 */
public class ModificationActivity1 extends BaseActivity implements GlaryDeleteClickListener, AdapterView.OnItemClickListener {
    private TextView signInDateTex,nameTex, addressTex;
    private EditText remarksEdt,contactNameEdt,contactPhoneTex;
    private MyGridView meSeeRecordGridView;
    /**
     * Record received from the caller; whether it has sign-in images decides the grid mode, the
     * photo check on submit and whether the upload steps run after the update.
     */
    private queryVisitByConditionMainList itemContent;

    public static final int PHOTOTAKE = 1;
    /**
     * Target file of the current camera capture, set in doCarmera before launch and read back when
     * the camera result arrives.
     */
    private String path;
    /**
     * Local photo paths plus a "+" placeholder that the adapter shows as the add tile; the
     * placeholder is kept last and dropped once 9 photos are present, which caps the gallery at 9.
     */
    private List<String> galaryList = new ArrayList<>();
    /**
     * Rebuilt from galaryList by uploadGalary just before each upload.
     */
    private List<File> uploadGalaryList = new ArrayList<>();
    private GlaryAdapter glaryAdapter;
    private String uploadImage;
    /**
     * Visit id kept between the upload request and its response so the returned file names can be
     * attached to it.
     */
    private String fileStoreId;

    @Override
    protected void initView() {
        setTitle("门店拜访记录");
        // getExtras() returns null when the intent carries no extras, so callers must always
        // supply the record under "bundle".
        itemContent = (queryVisitByConditionMainList) getIntent().getExtras().getSerializable("bundle");
        signInDateTex = (TextView) findViewById(R.id.signInDateTex);
        nameTex = (TextView) findViewById(R.id.nameTex);
        addressTex = (TextView) findViewById(R.id.addressTex);
        remarksEdt = (EditText) findViewById(R.id.remarksEdt);
        // The emoji filter runs before the length limit, so rejected input never counts toward the
        // 1000 characters.
        remarksEdt.setFilters(new InputFilter[]{emojiFilter, new InputFilter.LengthFilter(1000)});// 限制长度为1000
        contactNameEdt = (EditText) findViewById(R.id.contactNameEdt);
        contactNameEdt.setFilters(new InputFilter[]{emojiFilter, new InputFilter.LengthFilter(20)});
        contactPhoneTex = (EditText) findViewById(R.id.contactPhoneTex);
        meSeeRecordGridView = (MyGridView) findViewById(R.id.meSeeRecordGridView);

        findViewById(R.id.back).setOnClickListener(this);
        if(!TextUtils.isEmpty(itemContent.getSignInDate())){
            // Drops everything from the first dot, e.g. "10:15:30.0" is shown as "10:15:30".
            if (itemContent.getSignInDate().indexOf(".") != -1) {
                signInDateTex.setText(itemContent.getSignInDate().substring(0, itemContent.getSignInDate().indexOf(".")));
            } else {
                signInDateTex.setText(itemContent.getSignInDate());
            }
        }else{
            signInDateTex.setText("");
        }
        // setType adds a bracketed suffix, e.g. type "A" gives the store name followed by "(A类)";
        // an empty type adds nothing.
        nameTex.setText(itemContent.getStoreName()+setType(itemContent.getStoreType()));
        addressTex.setText(itemContent.getAddress()+itemContent.getStoreAddress());
        remarksEdt.setText(itemContent.getRemarks());
        contactNameEdt.setText(itemContent.getContactName());
        contactPhoneTex.setText(itemContent.getContactPhone());

        // Existing images: read-only grid whose taps open the preview at the tapped position with
        // the remote image list.
        if(itemContent.getSignInImage()!=null && itemContent.getSignInImage().size()>0){
            MeSeeRecordGridAdapter gridAdapter = new MeSeeRecordGridAdapter(itemContent.getSignInImage(), self);
            meSeeRecordGridView.setAdapter(gridAdapter);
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
        }else{
            // No images yet: the gallery starts as the single "+" tile, so the first tap opens the
            // camera.
            addGalaryList();
            glaryAdapter = new GlaryAdapter(galaryList, self);
            meSeeRecordGridView.setAdapter(glaryAdapter);
            meSeeRecordGridView.setOnItemClickListener(this);
            glaryAdapter.setDeleteClickListener(this);
            clearCache();
        }

        findViewById(R.id.submitBut).setOnClickListener(this);
        findViewById(R.id.accessPhoneImg).setOnClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.modification_activitys;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                clearCache();
                finish();
                break;
            case R.id.accessPhoneImg:
                //获取读取联系人的权限
                if (!(ContextCompat.checkSelfPermission(self, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED)) {
                    ActivityCompat.requestPermissions(self, new String[]{Manifest.permission.READ_CONTACTS}, 4);
                    AndroidUtils.showToast(self, "请在设置权限管理中对该应用授予读取通讯录权限");
                    return;
                }
                Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                // Request code 107 is read in onActivityResult to fill the name and phone fields.
                startActivityForResult(intent,107);
                break;
            case R.id.submitBut:
                // Checks run in order and stop at the first failure with a toast, so only one
                // message shows per tap.
                if (TextUtils.isEmpty(remarksEdt.getText().toString().trim())) {
                    AndroidUtils.showToast(self, "拜访信息不能为空");
                    return;
                }
                // Photos are required only when the record has no sign-in images; checkGalary
                // ignores the "+" tile.
                if((itemContent.getSignInImage() ==null || itemContent.getSignInImage().size()==0)&&!checkGalary()){
                    AndroidUtils.showToast(self, "请添加拜访图片");
                    return;
                }
                if (TextUtils.isEmpty(contactNameEdt.getText().toString().trim())) {
                    AndroidUtils.showToast(self, "联系人不能为空");
                    return;
                }
                if (!AndroidUtils.isPhoneNumberValid(contactPhoneTex.getText().toString().trim())) {
                    AndroidUtils.showToast(self, "联系电话有误请重新编辑");
                    return;
                }
                updateVisitInfo();
                break;
        }
    }
    /**
     * First request of the submit chain; its answer reaches handleResp as updateVisitInfoRes. The
     * failure and finish branches reset the dialog with setLoadingDialog(3).
     */
    private void updateVisitInfo(){
        if (CheckNetWork.instance().checkNetWork(self)) {
            setLoadingDialog(2);
            // The action path is set before each sendRequest call in this class, here and in
            // sendFileNames.
            setActionPath("updateVisitInfo");
            UpdateVisitInfoReq req=new UpdateVisitInfoReq();
            req.setVisitId(itemContent.getVisitId());
            req.setSource("2");
            req.setSalseBelong(itemContent.getSalseBelong());
            req.setRemarks(remarksEdt.getText().toString().trim());
            req.setContactName(contactNameEdt.getText().toString().trim());
            req.setContactPhone(contactPhoneTex.getText().toString().trim());
            req.setStoreId(itemContent.getStoreId());
            sendRequest(req.getBean(),updateVisitInfoRes.class);
        }else {
            setLoadingDialog(3);
            AndroidUtils.showToast(self, "请检查网络连接");
        }
    }
    /**
     * Uploads the files gathered by uploadGalary to the separate upload URL; the answer comes back
     * as FileUploadRes.
     */
    private void sendFiles() {
        if(CheckNetWork.instance().checkNetWork(self)){
            sendInsuranceRequestFiles(null,uploadGalaryList, FileUploadRes.class, InsuranceAppConstants.bfb_APIUpLoadUrl());
        }else{
            setLoadingDialog(3);
            AndroidUtils.showToast(self,"请检查网络连接");
        }
    }
    /**
     * Last step of the chain: attaches the file names returned by the upload to belongingNum,
     * which is the visit id, and expects an HttpResHeader answer.
     */
    private void sendFileNames(String belongingNum,String names){
        if(CheckNetWork.instance().checkNetWork(self)){
            setActionPath("file");
            fileReq req = new fileReq();
            req.setBelongingNum(belongingNum);
            req.setSource("2");
            req.setNames(names);
            sendRequest(req.getBean(), HttpResHeader.class);
        }else{
            setLoadingDialog(3);
            AndroidUtils.showToast(self,"请检查网络连接");
        }
    }
    @Override
    protected void handleResp(String msg, final Class clazz) {
        super.handleResp(msg, clazz);
        if(updateVisitInfoRes.class==clazz){
            updateVisitInfoRes res = (updateVisitInfoRes) AndroidUtils.parseJson(msg,updateVisitInfoRes.class);
            if(res==null){
                setLoadingDialog(3);
                this.handleErrResp(msg,clazz);
            }else if (res.getCode().equals("SUCCESS")){
                // With existing images nothing is uploaded; the edited fields are copied into the
                // record and it is returned under "bundle".
                if(itemContent.getSignInImage() !=null && itemContent.getSignInImage().size()>0){
                    setLoadingDialog(3);
                    itemContent.setRemarks(remarksEdt.getText().toString().trim());
                    itemContent.setContactName(contactNameEdt.getText().toString().trim());
                    itemContent.setContactPhone(contactPhoneTex.getText().toString().trim());
                    Bundle bundle =new Bundle();
                    bundle.putSerializable("bundle",itemContent);

                    Intent intent=new Intent();
                    intent.putExtras(bundle);
                    setResult(109,intent);
                    finish();
                }else{
                    // uploadGalary must run before sendFiles because it fills the list that
                    // sendFiles sends.
                    uploadGalary();
                    fileStoreId=itemContent.getVisitId();
                    sendFiles();
                }
            }else{
                setLoadingDialog(3);
                AndroidUtils.showToast(self,res.getDesc());
            }
        }else if(FileUploadRes.class==clazz){
            FileUploadRes res = (FileUploadRes) AndroidUtils.parseJson(msg, FileUploadRes.class);
            if (res == null) {
                setLoadingDialog(3);
                this.handleErrResp(msg, clazz);
            } else if (res.getCode().equals("SUCCESS")) {
                // An empty name list stops the chain here, after the visit text has already been
                // updated on the server.
                if(!TextUtils.isEmpty(res.getFileNames())){
                    sendFileNames(fileStoreId,res.getFileNames());
                }else{
                    setLoadingDialog(3);
                    AndroidUtils.showToast(self, "图片名称为空");
                }
            } else {
                setLoadingDialog(3);
                AndroidUtils.showToast(self, res.getDesc());
            }
        }else if(HttpResHeader.class==clazz){
            setLoadingDialog(3);
            HttpResHeader res = (HttpResHeader) AndroidUtils.parseJson(msg, HttpResHeader.class);
            if (res == null) {
                this.handleErrResp(msg, clazz);
            } else if (res.getCode().equals("SUCCESS")) {
                // Waits 2 seconds, then returns a "refresh" marker with code 109 instead of the
                // record, and resets the dialog again before finishing.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent=new Intent();
                        intent.putExtra("refresh","refresh");
                        setResult(109,intent);
                        setLoadingDialog(3);
                        finish();
                    }
                }, 2000L);
            } else {
                AndroidUtils.showToast(self, res.getDesc());
            }
        }
    }

    @Override
    protected void handleErrResp(String msg, Class clazz) {
        // Resets the dialog before the base handling, which covers the null-parse branches in
        // handleResp.
        setLoadingDialog(3);
        super.handleErrResp(msg, clazz);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 3 comes from the "+" tile request; grantResults[0] is CAMERA, the first permission
        // requested there.
        if (3 == requestCode) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                doCarmera();
            } else {
                AndroidUtils.showToast(self, "请在设置权限管理中对该应用授予相机和SD卡读取权限");
            }
        } else if (4 == requestCode) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                startActivityForResult(intent,107);
            } else {
                AndroidUtils.showToast(self, "请在设置权限管理中对该应用授予读取通讯录权限");
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case PHOTOTAKE:
                if (resultCode == RESULT_OK) {
                    // A photo is used only if the capture file exists and Photountil saves a
                    // resized copy; a null result falls through to the failure toast.
                    String saved = !TextUtils.isEmpty(path) && new File(path).exists()
                            ? Photountil.saveMyBitmap(path, Photountil.revitionImageSize(path)) : null;
                    if (saved != null) {
                        // The "+" tile is removed, the photo appended, and the tile re-added
                        // unless that made 9, e.g. [p1, +] becomes [p1, p2, +].
                        removeGalaryList();
                        galaryList.add(saved);
                        if (!(galaryList.size() == 9)) {
                            addGalaryList();
                        }
                        glaryAdapter.notifyDataSetChanged();
                        // This break reaches super.onActivityResult, while failed or cancelled
                        // camera results return before it.
                        break;
                    }
                    Toast.makeText(this, "图片加载失败", Toast.LENGTH_SHORT).show();
                    System.out.print("2222222222222223333333333");
                }
                return;
            case 107:
                //获取手机联系人姓名和电话
                if (data == null) {
                    break;
                }
                Uri uri = data.getData();
                // Index 0 holds the name and index 1 the phone; the phone is filtered before
                // display, and an empty phone leaves the field unchanged.
                String[] contacts = AndroidUtils.getPhoneContacts(uri,self);
                contactNameEdt.setText(contacts[0]);
                if(!TextUtils.isEmpty(contacts[1])){
                    contactPhoneTex.setText(AndroidUtils.filterPhone(contacts[1]));
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key clears the image caches and finishes, and the event is still passed to the
        // base class.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            clearCache();
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Rejects a whole inserted chunk if it holds any character in the listed ranges: returning ""
     * drops the input, while null keeps it unchanged.
     */
    InputFilter emojiFilter = new InputFilter() {
        Pattern emoji = Pattern.compile("[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]",
                Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // Scans the whole source rather than only start to end.
            Matcher emojiMatcher = emoji.matcher(source);
            if (emojiMatcher.find()) {
                AndroidUtils.showToast(self, "不支持输入表情");
                return "";
            }
            return null;
        }
    };

    /**
     * Builds the upload list from every gallery entry except the "+" tile.
     */
    private void uploadGalary() {
        uploadGalaryList.clear();
        for (int i = 0; i < galaryList.size(); i++) {
            String path = galaryList.get(i);
            if (!path.equals("+")) {
                uploadGalaryList.add(new File(path));
            }
        }
    }

    /**
     * Each capture gets a new timestamped file, so earlier photos are not overwritten. From
     * Android N on, a FileProvider content URI with read permission is handed to the camera; its
     * authority must match the provider the app declares.
     */
    private void doCarmera() {
        path = Constants.pathSd + "cameraPhoto" + System.currentTimeMillis() + ".png";
        File file = new File(path);
        Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri imageUri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            imageUri = FileProvider.getUriForFile(this, "brilerix.callon.fileprovider", file);
            openCameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION); //添加这一句表示对目标应用临时授权该Uri所代表的文件
        } else {
            imageUri = Uri.fromFile(file);
        }
        openCameraIntent.putExtra("orientation", 0);
        openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(openCameraIntent, PHOTOTAKE);
    }

    /**
     * Removes every "+" entry; i-- keeps the loop from skipping the element that shifts into the
     * freed index.
     */
    private void removeGalaryList() {
        for (int i = 0; i < galaryList.size(); i++) {
            String imagePath = galaryList.get(i);
            if (imagePath.equals("+")) {
                galaryList.remove(imagePath);
                i--;
            }
        }
    }

    private void addGalaryList() {
        String imagePath = "+";
        galaryList.add(imagePath);
    }

    private void clearCache() {
        ImageLoader.getInstance().clearMemoryCache();
        ImageLoader.getInstance().clearDiskCache();
    }

    /**
     * Works on a copy so the live list keeps its tile; remove(Object) drops one "+", and any
     * remaining entry counts as a photo.
     */
    private boolean checkGalary() {
        List<String> galaryLists = new ArrayList<>();
        galaryLists.addAll(galaryList);
        galaryLists.remove("+");
        return galaryLists.size() > 0;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The "+" tile opens the camera when CAMERA and READ_EXTERNAL_STORAGE are held; otherwise
        // it asks for those two plus WRITE_EXTERNAL_STORAGE with code 3.
        if (galaryList.get(position).equals("+")) {
            if ((ContextCompat.checkSelfPermission(self, Manifest.permission.CAMERA)
                    == PackageManager.PERMISSION_GRANTED) && (ContextCompat.checkSelfPermission(self, Manifest.permission.READ_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED)) {
                doCarmera();
            } else {
                ActivityCompat.requestPermissions(self, new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 3);
                AndroidUtils.showToast(self, "请在设置权限管理中对该应用授予相机和SD卡读取权限");
            }
        } else {
            // Local preview flagged with isLocality; the list is passed as it is, including the
            // "+" entry when present.
            Intent intent = new Intent(self, UploadBitmapPreviewActivity.class);
            intent.putExtra("position", position);
            intent.putExtra("isLocality", true);
            Bundle bundle = new Bundle();
            bundle.putSerializable("bundle", (Serializable) galaryList);
            intent.putExtra("intent", bundle);
            self.startActivity(intent);
        }
    }

    @Override
    public void onDeleteClicked(int position) {
        // Deleting the "+" tile does nothing. Otherwise the tile is restored if missing, e.g.
        // deleting one of 9 photos leaves 8 photos and "+".
        if (!galaryList.get(position).equals("+")) {
            galaryList.remove(position);
            if (!galaryList.get(galaryList.size() - 1).equals("+")) {
                addGalaryList();
            }
            glaryAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Builds the bracketed type suffix shown after the store name.
     */
    private String setType(String type){
        if(!TextUtils.isEmpty(type)){
            return "("+type+"类"+")";
        }
        return "";
    }


}
