/*
 * Collects photographed or picked images in rows, each tagged with a major and branch
 * classification and an optional effect date, and submits them for the order held in the
 * OrderDetailsResponse extra. initView or onNewIntent reads that response, and initValues then
 * lists the required major classes and starts one empty row. Each adapter callback first stores
 * the row index in style; the camera, gallery, classification and date results that arrive later
 * all act on that row. The upload button runs a permission check, next() to validate the rows,
 * formatUpLoadFileName() to group them by major code, and isUploadAll() to check coverage. It then
 * sends the files and, on success, the grouped JSON, with handleResp routing each reply by its
 * response class and code.
 */
package brilerix.sdcar.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import brilerix.callon.R;
import brilerix.callon.activity.BaseActivity;
import brilerix.callon.application.MyApplication;
import brilerix.callon.sharepareference.SharedPrefUtils;
import brilerix.callon.util.AndroidUtils;
import brilerix.callon.util.ButtonUtils;
import brilerix.callon.util.CheckNetWork;
import brilerix.callon.util.Constants;
import brilerix.callon.util.DateUtil;
import brilerix.callon.util.DialogTool;
import brilerix.callon.util.EntityUtil;
import brilerix.callon.util.FileUtils;
import brilerix.callon.util.FormatUtil;
import brilerix.callon.util.IntentUtil;
import brilerix.callon.util.JsonUtil;
import brilerix.callon.util.L;
import brilerix.callon.util.RealPathFromUriUtils;
import brilerix.callon.view.DiyListView;
import brilerix.sdcar.adapter.PaicUploadModleAdapter;
import brilerix.sdcar.bean.AllClassifyBean;
import brilerix.sdcar.bean.SmallClassifyBean;
import brilerix.sdcar.bean.UploadClassifyBean;
import brilerix.sdcar.bean.UploadCodeBean;
import brilerix.sdcar.bean.UploadModle;
import brilerix.sdcar.bean.UploadSmallClassifyBean;
import brilerix.callon.dialog.PhotoSelectPopupWindow;
import brilerix.sdcar.dialog.RegisterDateDialog;
import brilerix.sdcar.response.FileUploadRes;
import brilerix.sdcar.response.OrderDetailsResponse;
import brilerix.sdcar.response.verifyRes;
import brilerix.sdcar.util.InsuranceAppConstants;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * Row state lives in uploadModles and is indexed by style, so every handler that writes a row
 * reads style and does not take an index of its own.
 */
public class PaicUploadFileActivity extends BaseActivity {

    private DiyListView lv_upload;

    private Button btn_add;
    private Button btn_upload;

    private LinearLayout ll_showItem;
    /**
     * Major classes taken from the response's images, or an empty list when there are none;
     * isUploadAll requires each of them to be covered by some row before anything is sent.
     */
    private List<AllClassifyBean> list;
    private PaicUploadModleAdapter modleAdapter;
    /**
     * One entry per on-screen row, shared by reference with modleAdapter, so edits here show after
     * notifyDataSetChanged.
     */
    private List<UploadModle> uploadModles;
    private PhotoSelectPopupWindow photoSelectPopupWindow;
    /**
     * Fixed photo.jpg in the external cache that the camera writes into; each capture reuses the
     * same path, and the path is read back in onActivityResult.
     */
    private File mFile;
    /**
     * Index of the row the last adapter callback targeted; camera, gallery and ClassifyActivity
     * results arrive later and go to whatever row this still points at.
     */
    private int style;
    /**
     * Flat list of every row's files in row order, rebuilt by formatUpLoadFileName and sent by
     * upLoadFile.
     */
    private List<File> listFile;
    /**
     * Major and branch code pairs already chosen across rows; it is sent to ClassifyActivity as
     * selectCodes and updated by setSelectText and removeValue.
     */
    private List<UploadCodeBean> selectCodes;

    /**
     * Order data from the intent extra; its images, order, processNo, company code and isEnquiry
     * drive the header, the request parameters and the navigation after upload.
     */
    private OrderDetailsResponse response;

    /**
     * Created lazily by newGuoHuDateWheel and then reused for every row; its OK button is handled
     * in this activity's onClick.
     */
    private RegisterDateDialog EffectDateWheel;

    /**
     * Filled by formatUpLoadFileName with one entry per distinct major code; it is serialized to
     * JSON for the second request.
     */
    private List<UploadClassifyBean> uploadNameList; // 传递图片名字

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            Bundle b = intent.getExtras();
            response = (OrderDetailsResponse) b.getSerializable(Constants.detailResponse);
        }
        // A non-null images list here means the server asked for the listed majors again, so their
        // names are joined in brackets (e.g. two majors A and B give 【A】【B】) into a one-button
        // dialog.
        if (response.getImages() != null) {
            StringBuilder builder=new StringBuilder();
            for(AllClassifyBean bean:response.getImages()){
                builder.append(String.format("【%s】", bean.getMajorName()));
            }
            DialogTool.createError(PaicUploadFileActivity.this, DialogTool.DIALOG__ONEBUTTON_ERROR, "hint",
                    String.format("您上次上传的影像资料%s小类有误，请重新上传",builder.toString()), "我知道了", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The dialog helper hands the dialog itself through the view tag, so
                            // the listener can dismiss it.
                            Dialog mDialog = (Dialog) v.getTag();
                            mDialog.dismiss();
                        }
                    });
        }
        initValues();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_paicuploadfile;
    }

    @Override
    protected void initView() {
        this.ll_showItem = findViewById(R.id.ll_showItem);
        this.btn_add = findViewById(R.id.btn_add);
        this.btn_upload = findViewById(R.id.btn_upload);
        this.lv_upload = findViewById(R.id.lv_upload);
        if (getIntent() != null) {
            Bundle b = getIntent().getExtras();
            response = (OrderDetailsResponse) b.getSerializable(Constants.detailResponse);
        }
        if (response == null) {
            return;
        }
        initValues();
    }


    /**
     * The order matters: list must be set before showView reads it, and selectCodes and
     * uploadModles must be fresh before showModleView adds the first empty row. mFile is set last,
     * and every camera path needs it.
     */
    private void initValues() {
        if (response.getImages() == null) {
            list = new ArrayList<>();
        } else {
            list = response.getImages();
        }
        setTitle(response.getLicenseNo() + response.getCompany());
        selectCodes = new ArrayList<>();
        uploadModles = new ArrayList<>();

        showView();
        showModleView();

        myEvent();
        mFile = FileUtils.getApplicationExternalCacheFile(PaicUploadFileActivity.this, "photo.jpg");
    }


    /**
     * 显示大类内容
     */
    private void showView() {
        // Clearing first keeps repeated calls from onNewIntent from stacking duplicate rows.
        ll_showItem.removeAllViews();
        for (int i = 0; i < list.size(); i++) {
            View v = getFirstItem(list.get(i));
            ll_showItem.addView(v);
        }
    }

    /**
     * Builds one header row as the major name plus a colon, with its branch names each followed by
     * two spaces; branches X and Y give "X  Y  ", and null or empty branches leave the text empty.
     */
    private View getFirstItem(AllClassifyBean allClassifyBean) {

        List<SmallClassifyBean> listSmall = allClassifyBean.getBranches();
        StringBuilder ss = new StringBuilder();
        View itemView = LayoutInflater.from(this).inflate(R.layout.layout_paicupload_firstitem, null);
        TextView tvTitle = itemView.findViewById(R.id.tv_title);
        TextView tvText = itemView.findViewById(R.id.tv_text);
        tvTitle.setText(allClassifyBean.getMajorName() + "：");
        if (listSmall != null && listSmall.size() > 0) {
            for (int i = 0; i < listSmall.size(); i++) {
                SmallClassifyBean bean = listSmall.get(i);
                ss.append(bean.getBranchName() + "  ");
            }
        }
        tvText.setText(ss);

        return itemView;
    }

    /**
     * Starts with exactly one blank row and a new adapter bound to the shared list. Each callback
     * below sets style before acting, so results that come back later land on the row that was
     * tapped.
     */
    private void showModleView() {
        UploadModle uploadModle = new UploadModle();
        uploadModles.add(uploadModle);

        modleAdapter = new PaicUploadModleAdapter(uploadModles, this);
        modleAdapter.setOnUploadClickListener(new PaicUploadModleAdapter.OnUploadClickListener() {
            @Override
            public void addPicturre(int style) {
                PaicUploadFileActivity.this.style = style;
                if (photoSelectPopupWindow == null) {
                    photoSelectPopupWindow = new PhotoSelectPopupWindow(PaicUploadFileActivity.this, new myPhotoSelectListener());
                }
                photoSelectPopupWindow.show();
            }

            @Override
            public void viewClick(View v, int style) {
                PaicUploadFileActivity.this.style = style;
                switch (v.getId()) {
                    case R.id.ll_date:
                        // The date dialog is seeded from the tapped row's date; see
                        // newGuoHuDateWheel for when that seed is used.
                        if (uploadModles == null || uploadModles.size() <= 0) {
                            return;
                        }

                        newGuoHuDateWheel(uploadModles.get(PaicUploadFileActivity.this.style).getDate());
                        EffectDateWheel.show();
                        break;
                    case R.id.tv_select:
                        selectClassify();
                        break;

                }
            }

            @Override
            public void checkChange(int checkValue, int position) {
                // Here the adapter supplies the row as position rather than style, but it is
                // stored in the same field.
                PaicUploadFileActivity.this.style = position;
                setCheckChange(checkValue);
            }

            @Override
            public void remove(String majorCode, String branchCode) {
                removeValue(majorCode, branchCode);
            }
        });
        lv_upload.setAdapter(modleAdapter);
    }


    /**
     * Appends a blank row and hands the same list back to the adapter; the new row has no codes or
     * files until the user fills it.
     */
    private void AddupLoadModle() {
        if (uploadModles != null) {
            UploadModle uploadModle = new UploadModle();
            uploadModles.add(uploadModle);
        }

        if (modleAdapter != null) {
            modleAdapter.setList(uploadModles);
        }
    }


    /**
     * Removes only the first pair matching both codes, so a duplicated pair would leave one copy
     * behind. An empty code on either side means the row never had a classification, so nothing is
     * removed.
     */
    private void removeValue(String major, String branch) {
        if (TextUtils.isEmpty(major) || TextUtils.isEmpty(branch)) {
            return;
        }

        for (int i = 0; i < selectCodes.size(); i++) {
            if (selectCodes.get(i).getBranchCode().equals(branch) && selectCodes.get(i).getMajorCode().equals(major)) {
                selectCodes.remove(i);
                break;
            }
        }
    }


    /**
     * Passes the current row's codes, every code pair already taken, and the full major list; the
     * pick comes back under request code 1001 with the extra getValue.
     */
    private void selectClassify() {
        Intent intent = new Intent(this, ClassifyActivity.class);
        if (uploadModles != null && uploadModles.size() > 0) {
            intent.putExtra("currentMajorCode", uploadModles.get(style).getMajorCode());
            intent.putExtra("currentBranchCode", uploadModles.get(style).getBranchCode());
        }
        intent.putExtra("selectCodes", (Serializable) selectCodes);
        intent.putExtra("allData", (Serializable) list);
        startActivityForResult(intent, 1001);
    }

    /**
     * Launches the camera only when both CAMERA and WRITE_EXTERNAL_STORAGE are held; otherwise it
     * requests both under code 5, and onRequestPermissionsResult repeats the same launch.
     */
    private void setRedAndCameraPermission() {
        if (ContextCompat.checkSelfPermission(self,
                Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED || ContextCompat
                .checkSelfPermission(self,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(
                    self,
                    new String[]{Manifest.permission.CAMERA,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    5);
        } else {
            if (EntityUtil.isCameraCanUse()) {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                Uri uri = null;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    uri = FileProvider.getUriForFile(PaicUploadFileActivity.this, "brilerix.callon.fileprovider", mFile);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                } else {
                    uri = Uri.fromFile(mFile);
                }
                // 将拍照结果保存至mFile的Uri中
                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                startActivityForResult(intent, Constants.FROM_ALBUM_CAMERA);
            } else {
                AndroidUtils.showToast(self, "请在设置权限管理中对该应用授予存储、相机权限");
            }

        }
    }

    /**
     * Gallery path: it needs both storage permissions, otherwise it requests them under code 6;
     * the picked image returns as FROM_ALBUM_PHOTO.
     */
    private void setRedAndWritePermission() {
        if (ContextCompat.checkSelfPermission(self,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(self,
                Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(
                    self,
                    new String[]{
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE},
                    6);
        } else {
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setType("image/*");
            startActivityForResult(intent, Constants.FROM_ALBUM_PHOTO);
        }
    }


    /**
     * Upload path: writing storage is the only permission gating next(); a missing one is
     * requested under code 7.
     */
    private void setWritePermission() {
        if (ContextCompat.checkSelfPermission(self,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(self,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    7);
        } else {
            next();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Each request code resumes the action that asked for it. Only the first entry of
        // grantResults is checked, which for code 5 is CAMERA and for codes 6 and 7 is
        // WRITE_EXTERNAL_STORAGE.
        if (5 == requestCode) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (EntityUtil.isCameraCanUse()) {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    Uri uri = null;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        uri = FileProvider.getUriForFile(PaicUploadFileActivity.this, "brilerix.callon.fileprovider", mFile);
                        //添加这一句表示对目标应用临时授权该Uri所代表的文件
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    } else {
                        uri = Uri.fromFile(mFile);
                    }
                    // 设置系统相机拍摄照片完成后图片文件的存放地址
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                    startActivityForResult(intent, Constants.FROM_ALBUM_CAMERA);
                } else {
                    AndroidUtils
                            .showToast(
                                    PaicUploadFileActivity.this,
                                    "当前应用使用相机的权限已被禁止，请打开权限后使用");
                }

            } else {
                // Permission Denied
                AndroidUtils
                        .showToast(
                                PaicUploadFileActivity.this,
                                "当前应用使用相机的权限已被禁止，请打开权限后使用");
            }
        } else if (6 == requestCode) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Permission Granted
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setType("image/*");
                startActivityForResult(intent, Constants.FROM_ALBUM_PHOTO);
            } else {
                // Permission Denied
                AndroidUtils.showToast(self, "请在设置权限管理中对该应用授予存储权限");
            }
        } else if (7 == requestCode) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                next();
            } else {
                // Permission Denied
                AndroidUtils.showToast(self, "请在设置权限管理中对该应用授予存储权限");
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Because EXTRA_OUTPUT pointed the camera at mFile, the result intent carries no image and
        // the file path itself is compressed.
        if (requestCode == Constants.FROM_ALBUM_CAMERA) {
            if (resultCode == Activity.RESULT_OK) {
                comparessImage(mFile.getAbsolutePath());
            }
        } else if (requestCode == Constants.FROM_ALBUM_PHOTO) {
            if (resultCode == Activity.RESULT_OK) {
                if (data == null) {
                    return;
                }
                if (data.getData() != null) {
                    Uri uri = data.getData();
                    // Gallery results are content URIs, so the helper turns the URI into a file
                    // path before it is handed to Luban.
                    comparessImage(RealPathFromUriUtils.getRealPathFromUri(PaicUploadFileActivity.this, uri));
                }
            }
        } else if (requestCode == 1001) {
            // The result code is not checked here; a back press with no result data simply leaves
            // the row unchanged.
            if (data == null) {
                return;
            }
            UploadModle uploadModle = (UploadModle) data.getSerializableExtra("getValue");
            setSelectText(uploadModle);
        }
    }


    /**
     * Luban skips files under 100 KB (ignoreBy is in KB) and writes its output into the app's
     * external cache dir. onError logs and shows a toast; a failed compression never attaches a
     * photo to the row.
     */
    private void comparessImage(String path) {

        // Compression runs asynchronously; when onSuccess fires, the file is added to the row that
        // style points at then, not at launch.
        Luban.with(this).load(path).ignoreBy(100).setTargetDir(FileUtils.getApplicationExternalCacheFilePath(PaicUploadFileActivity.this)).setCompressListener(new OnCompressListener() { //设置回调
            @Override
            public void onStart() {
                L.d("onstart:::::", "开始图片大小" + FormatUtil.sizeFormatNum2String(new File(path).length()));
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

    /**
     * Appends the compressed file to the current row's files; next() needs at least one per row.
     */
    private void setImage(File file) {
        if (uploadModles != null && uploadModles.size() > 0) {
            uploadModles.get(style).getFiles().add(file);
            if (modleAdapter != null) {
                modleAdapter.notifyDataSetChanged();
            }
        }
    }


    /**
     * Re-selecting the same major and branch does nothing. Otherwise the row's old pair is swapped
     * for the new one in selectCodes and every classification field is copied, while files already
     * attached stay. For example, a row with M1/B1 changed to M1/B2 drops M1/B1 from selectCodes
     * and adds M1/B2.
     */
    private void setSelectText(UploadModle uploadModle) {

        if (uploadModles != null && uploadModles.size() > 0) {
            UploadModle bean = uploadModles.get(style);
            if (uploadModle.getMajorCode().equals(bean.getMajorCode()) && uploadModle.getBranchCode().equals(bean.getBranchCode())) { //如果相等，不处理
                return;
            }

            removeValue(bean.getMajorCode(), bean.getBranchCode());
            UploadCodeBean b = new UploadCodeBean();
            b.setMajorCode(uploadModle.getMajorCode());
            b.setBranchCode(uploadModle.getBranchCode());
            selectCodes.add(b);

            bean.setMajorName(uploadModle.getMajorName());
            bean.setBranchName(uploadModle.getBranchName());
            bean.setMajorCode(uploadModle.getMajorCode());
            bean.setBranchCode(uploadModle.getBranchCode());
            bean.setDate(uploadModle.getDate());
            bean.setIsCheck(uploadModle.getIsCheck());
            bean.setIsNeedEffectDate(uploadModle.getIsNeedEffectDate());
            bean.setIsNeedLongPeriod(uploadModle.getIsNeedLongPeriod());
            if (modleAdapter != null) {
                modleAdapter.notifyDataSetChanged();
            }

        }
    }


    /**
     * Value 1 stores the fixed date 9999-12-31. Any other value clears the date, so a row with
     * getIsNeedEffectDate() of 1 then fails next() until a date is picked.
     */
    private void setCheckChange(int value) {
        if (uploadModles != null && uploadModles.size() > 0) {
            UploadModle bean = uploadModles.get(style);
            bean.setIsCheck(value);
            if (value == 1) {
                uploadModles.get(style).setDate("9999-12-31");
            } else {
                uploadModles.get(style).setDate("");
            }

            if (modleAdapter != null) {
                modleAdapter.notifyDataSetChanged();
            }
        }
    }

    private void setSelectTime(String time) {
        if (uploadModles != null && uploadModles.size() > 0) {
            UploadModle bean = uploadModles.get(style);
            bean.setDate(time);

            if (modleAdapter != null) {
                modleAdapter.notifyDataSetChanged();
            }
        }
    }


    /**
     * Both buttons route to this activity's onClick, which switches on the view id.
     */
    private void myEvent() {
        btn_add.setOnClickListener(this);
        btn_upload.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Clicks the helper reports as a fast repeat on the same id are dropped, which keeps a
        // double tap from adding two rows or starting two uploads.
        if (ButtonUtils.isFastDoubleClick(view.getId())) {
            return;
        }

        switch (view.getId()) {
            case R.id.btn_add:
                AddupLoadModle();
                break;
            case R.id.btn_upload:
                setWritePermission();
                break;

            case R.id.btn_ok:
                // checkCurrentDate returning true means the picked time is not later than now, so
                // the dialog stays open and the row's date is kept.
                if (checkCurrentDate(EffectDateWheel)) {
                    AndroidUtils.showToast(PaicUploadFileActivity.this,
                            "请选择正确的时间");
                    return;
                }
                setSelectTime(EffectDateWheel.getTime());
                EffectDateWheel.dismiss();
                break;

            default:
                break;
        }
    }

    /**
     * Compares the dialog's time with the current instant in milliseconds: a pick equal to now or
     * earlier returns true (rejected), and a pick one millisecond later returns false.
     */
    public static boolean checkCurrentDate(RegisterDateDialog dialog) {
        Date date = new Date();
        Date d = DateUtil.strToDateLong(dialog.getTime());
        if (d.getTime() <= date.getTime()) {// 开始时间必须大于现在时间
            return true;
        }
        return false;
    }

    /**
     * 判断下一步
     */
    private void next() {
        // Checks rows in order and stops at the first failure, with the 1-based row number in the
        // toast. A second row without files, for example, reports 资料2 even if later rows are also
        // incomplete. Each row needs a major code, at least one file, and a date when it requires
        // an effect date.
        if (uploadModles.size() > 0) {

            boolean isNext = true;
            for (int i = 0; i < uploadModles.size(); i++) {
                UploadModle modle = uploadModles.get(i);
                if (TextUtils.isEmpty(modle.getMajorCode())) {
                    AndroidUtils.showToast(PaicUploadFileActivity.this, "请选择正确的【资料" + (i + 1) + "】资料分类");
                    isNext = false;
                    break;
                }
                if (modle.getFiles().size() <= 0) {
                    AndroidUtils.showToast(PaicUploadFileActivity.this, "请至少上传一份【资料" + (i + 1) + "】的图片");
                    isNext = false;
                    break;
                }

                if (modle.getIsNeedEffectDate() == 1 && TextUtils.isEmpty(modle.getDate())) {
                    AndroidUtils.showToast(PaicUploadFileActivity.this, "请输入【资料" + (i + 1) + "】正确的证件有效期时间");
                    isNext = false;
                    break;
                }


            }
            if (isNext) {
                format();
            }
        } else {
            AndroidUtils.showToast(PaicUploadFileActivity.this, "缺少资料，请继续添加资料");
        }
    }


    /**
     * The grouped list must be built before isUploadAll, which reads uploadNameList; if any
     * required major is missing, no request is sent.
     */
    private void format() {
        formatUpLoadFileName();
        if (!isUploadAll()) {
            return;
        }
        upLoadFile();
    }

    /**
     * 拼接传给后台的参数格式
     */
    private void formatUpLoadFileName() {
        // Rows sharing a major code merge into one entry with one branch item per file, each named
        // by file.getName(). With rows A (M1, 2 files), B (M2, 1 file) and C (M1, 1 file), the
        // result is M1 with A1, A2, C1 and M2 with B1, while listFile is A1, A2, B1, C1.
        uploadNameList = new ArrayList<>();
        listFile = new ArrayList<>();
        for (UploadModle uploadModle : uploadModles) {
            boolean isHaveBigClassify = false;
            for (UploadClassifyBean bean : uploadNameList) {
                if (uploadModle.getMajorCode().equals(bean.getMajorCode())) {
                    for (File file : uploadModle.getFiles()) {
                        UploadSmallClassifyBean smallBean = new UploadSmallClassifyBean();
                        smallBean.setBranchCode(uploadModle.getBranchCode());
                        smallBean.setBranchName(uploadModle.getBranchName());
                        smallBean.setEffectDate(uploadModle.getDate());
                        smallBean.setImageUrl(file.getName());
                        bean.getBranches().add(smallBean);
                    }
                    listFile.addAll(uploadModle.getFiles());
                    isHaveBigClassify = true;
                }
            }

            if (!isHaveBigClassify) { //大类不存在  新添加一个大类
                UploadClassifyBean uploadClassifyBean = new UploadClassifyBean();
                uploadClassifyBean.setMajorName(uploadModle.getMajorName());
                uploadClassifyBean.setMajorCode(uploadModle.getMajorCode());
                List<UploadSmallClassifyBean> smallClassifyBeanList = new ArrayList<>();
                for (File file : uploadModle.getFiles()) {
                    UploadSmallClassifyBean smallClassifyBean = new UploadSmallClassifyBean();
                    smallClassifyBean.setBranchCode(uploadModle.getBranchCode());
                    smallClassifyBean.setBranchName(uploadModle.getBranchName());
                    smallClassifyBean.setEffectDate(uploadModle.getDate());
                    smallClassifyBean.setImageUrl(file.getName());
                    smallClassifyBeanList.add(smallClassifyBean);
                }
                listFile.addAll(uploadModle.getFiles());
                uploadClassifyBean.setBranches(smallClassifyBeanList);
                uploadNameList.add(uploadClassifyBean);
            }
        }

        L.e("uploadNameList------------", JsonUtil.jsonFromObject(uploadNameList));
    }


    /**
     * 判断是否资料全上传
     */
    private boolean isUploadAll() {

        // Each required major must match at least one grouped entry; majors the user added beyond
        // the required list are allowed, and an empty required list passes.
        for (AllClassifyBean b : list) {
            boolean isHaveCurrentItem = false;
            for (UploadClassifyBean u : uploadNameList) {
                if (b.getMajorCode().equals(u.getMajorCode())) {
                    isHaveCurrentItem = true;
                    break;
                }
            }
            if (!isHaveCurrentItem) {   //如果不存在当前大类
                AndroidUtils.showToast(PaicUploadFileActivity.this, "请继续上传" + b.getMajorName());
                return false;
            }
        }

        return true;
    }

    /**
     * First of two requests: only the order and the flat file list are sent, and the reply is
     * parsed in handleResp as FileUploadRes.
     */
    public void upLoadFile() {
        if (!CheckNetWork.instance().checkNetWork(self)) {
            setLoadingDialog(3);
            AndroidUtils.showToast(self,
                    "请检查网络连接");
            return;
        }
        setLoadingDialog(2);
        Map<String, Object> params = new HashMap<>();
        params.put("order", response.getOrder());
        sendInsuranceRequestFiles(params, listFile, FileUploadRes.class,
                InsuranceAppConstants.car_APIUpLoadUrl());
    }

    /**
     * Second request, sent only after the file upload reports SUCCESS with file names; it carries
     * the stored account token, the order identifiers and the grouped JSON, and the reply is
     * parsed as verifyRes.
     */
    private void upLoadFileName(String fileNames) {
        if (!CheckNetWork.instance().checkNetWork(self)) {
            setLoadingDialog(3);
            AndroidUtils.showToast(self,
                    "请检查网络连接");
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("token", SharedPrefUtils.getInstance().getEntity(
                "accounts"));
        params.put("processNo", response.getProcessNo());
        params.put("company", response.getCompanyCode());
        params.put("order", response.getOrder());
        params.put("images", JsonUtil.jsonFromObject(uploadNameList));
        sendInsuranceRequest(params, verifyRes.class, InsuranceAppConstants.imageUpload);
    }

    /**
     * The popup passes itself through the view tag and is dismissed after any click, including ids
     * handled by neither case.
     */
    private class myPhotoSelectListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            PhotoSelectPopupWindow menuWindow = (PhotoSelectPopupWindow) v
                    .getTag();
            switch (v.getId()) {
                case R.id.tv_takephoto:// 拍照
                    setRedAndCameraPermission();
                    break;
                case R.id.tv_uploadphoto: // 相册
                    setRedAndWritePermission();
                    break;
                default:
                    break;
            }
            menuWindow.dismiss();
        }
    }

    @Override
    protected void handleResp(String response, Class clazz) {
        super.handleResp(response, clazz);
        // A FileUploadRes success chains straight into upLoadFileName without the loading call
        // used on other paths. A failure shows the server description, and confirming it returns
        // to OrderActivity, first calling exitExceptMain when the application reports no order
        // activity.
        if (clazz == FileUploadRes.class) {
            FileUploadRes res = AndroidUtils.parseJson(response, FileUploadRes.class);
            if (res == null) {
                handleErrResp(getString(R.string.json_error), clazz);
            } else {
                if (res.getCode().equals("SUCCESS")) {
                    if (!TextUtils.isEmpty(res.getFileNames())) {
                        upLoadFileName(res.getFileNames());
                    } else {
                        setLoadingDialog(3);
                        AndroidUtils.showToast(self, "文件名为空");
                    }
                } else {
                    setLoadingDialog(3);
                    DialogTool.createError(this, DialogTool.DIALOG__ONEBUTTON_ERROR, "hint",
                            res.getDesc(), "确认", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (!MyApplication.getInstance().isHaveOrderActivity()) {
                                        MyApplication.getInstance().exitExceptMain();
                                    }
                                    startActivity(OrderActivity.class);
                                    Dialog d = (Dialog) v.getTag();
                                    d.dismiss();
                                }
                            });
                }
            }
        } else if (clazz == verifyRes.class) {
            setLoadingDialog(3);
            verifyRes res = AndroidUtils.parseJson(response, verifyRes.class);
            if (res == null) {
                this.handleErrResp(getString(R.string.json_error), clazz);
            } else {
                if (res.getCode().equals("SUCCESS")) {
                    // On SUCCESS, isEnquiry 0 shows a message leading back to the order list, and
                    // 1 leads to order or payment; other values do nothing.
                    if (this.response.getIsEnquiry() == 0) {
                        IntentUtil.showIntentOrderList(this, OrderActivity.class,
                                "hint", "返回订单列表",
                                getResources().getString(R.string.quote_success_xunjia));
                    } else if (this.response.getIsEnquiry() == 1) {
                        IntentUtil.showIntentOrderOrPay(this, OrderActivity.class,
                                OrderDetailActivity.class, res, this.response);
                    }
                } else if (res.getCode().equals("SYSTEM_ERROR")) {
                    IntentUtil.showIntentSysError(this, OrderActivity.class,
                            getResources().getString(R.string.hebao_error));
                } else if (res.getCode().equals("SERVICE_UNAVAILABLE")) {
                    IntentUtil.showIntentSysError(this, OrderActivity.class,
                            res.getDesc());
                } else if (res.getCode().equals("INVALID_TOKEN")) {
                    AndroidUtils.showToast(PaicUploadFileActivity.this, res.getDesc());
                } else if (res.getCode().equals("ORDER_ERROR")) {
                    AndroidUtils.showToast(PaicUploadFileActivity.this, res.getDesc());
                } else if (res.getCode().equals("NEED_UPLOAD")) {
                    // The server's new image list replaces the response's, and this activity is
                    // opened again with it only when the list is non-empty.
                    this.response.setImages(res.getImages());
                    if (this.response.getImages() != null && this.response.getImages().size() > 0) {
                        IntentUtil.showIntent(PaicUploadFileActivity.this, PaicUploadFileActivity.class, this.response);
                    }
                } else if (res.getCode().equals("CARIMAGE_DEFECT")) {
                    DialogTool.createError(PaicUploadFileActivity.this,
                            DialogTool.DIALOG__ONEBUTTON_ERROR, "hint", res.getDesc(), "确定",
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Dialog mDialog = (Dialog) v.getTag();
                                    mDialog.dismiss();
                                }
                            });
                } else {
                    // Any code not matched above falls through to the order detail screen with
                    // both the reply and the order.
                    IntentUtil.showIntent(PaicUploadFileActivity.this, OrderDetailActivity.class, res, this.response);
                }
            }
        }

    }


    @Override
    protected void handleErrResp(String error, Class clazz) {
        super.handleErrResp(error, clazz);
        setLoadingDialog(3);
    }

    /**
     * The dialog is built only on the first call, so currentTime seeds it only once; later rows
     * reuse it with whatever time it holds. Its button clicks reach this activity's onClick, where
     * the btn_ok case checks the time.
     */
    private void newGuoHuDateWheel(String currentTime) {
        if (EffectDateWheel == null) {
            if (TextUtils.isEmpty(currentTime)) {
                EffectDateWheel = new RegisterDateDialog(PaicUploadFileActivity.this);
            } else {
                EffectDateWheel = new RegisterDateDialog(PaicUploadFileActivity.this, currentTime);
            }
            EffectDateWheel.setWheelOnclickListener(this);

        }
    }
}
