/*
 * Lets the user build a list of upload entries for one order, where each entry holds images, a
 * major/branch category pair and an optional validity date, and then submits them in two requests.
 * The OrderDetailsResponse from the intent drives initValues, which renders the required
 * categories and starts with one empty entry. Adapter callbacks first store the entry's index in
 * style, and then the camera, album, category-picker and date results are applied to
 * uploadModles.get(style). Submitting passes a storage permission check, next validation, file
 * writing, grouping by major code and a coverage check. Then upLoadFile sends the images, and
 * handleResp chains the success of that request into upLoadFileName.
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
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.bither.util.NativeUtil;

import brilerix.callon.R;
import brilerix.callon.activity.BaseActivity;
import brilerix.callon.adapter.PaicUploadModleAdapter;
import brilerix.callon.application.MyApplication;
import brilerix.callon.bean.AllClassifyBean;
import brilerix.callon.bean.FileUploadRes;
import brilerix.callon.bean.HttpResHeader;
import brilerix.callon.bean.OrderDetailsResponse;
import brilerix.callon.bean.SmallClassifyBean;
import brilerix.callon.bean.UploadClassifyBean;
import brilerix.callon.bean.UploadCodeBean;
import brilerix.callon.bean.UploadModle;
import brilerix.callon.bean.UploadSmallClassifyBean;
import brilerix.callon.dialog.PhotoSelectPopupWindow;
import brilerix.callon.dialog.RegisterDateDialog;
import brilerix.callon.sharepareference.SharedPrefUtils;
import brilerix.callon.util.AndroidUtils;
import brilerix.callon.util.ButtonUtils;
import brilerix.callon.util.CheckNetWork;
import brilerix.callon.util.Constants;
import brilerix.callon.util.DateUtil;
import brilerix.callon.util.DialogTool;
import brilerix.callon.util.EntityUtil;
import brilerix.callon.util.FileUtils;
import brilerix.callon.util.InsuranceAppConstants;
import brilerix.callon.util.JsonUtil;
import brilerix.callon.util.L;
import brilerix.callon.util.SupplyQuoteAndVerifyUtil;
import brilerix.callon.view.DiyListView;

/**
 * 上传资料
 */
public class PaicUploadFileActivity extends BaseActivity {

    /**
     * The camera writes its full-size capture to this one path, so each new photo overwrites the
     * previous one.
     */
    private String mFilePath = Constants.pathSd + "photo.jpg";

    /**
     * Every taken or picked image is compressed into this single file and then decoded back, so
     * only one image can be processed at a time.
     */
    private String newFilePath = Constants.pathSd + "crop.jpg";


    /**
     * style is set by every adapter callback before it acts, so the later camera, album, picker or
     * date result lands on the entry that started it. For example, tapping add-picture on the
     * second entry sets style to 1, and onActivityResult then appends to uploadModles.get(1).
     */
    private int style;//当前操作的资料下标
    private Button btn_add;
    private Button btn_upload;

    private LinearLayout ll_showItem;
    /**
     * These are the categories the order requires. The list is empty when the response has no
     * images. It is shown as header rows, passed to ClassifyActivity and checked by isUploadAll.
     */
    private List<AllClassifyBean> list;
    private OrderDetailsResponse response;

    private DiyListView lv_upload;

    private List<UploadModle> uploadModles;
    private PaicUploadModleAdapter modleAdapter;

    private PhotoSelectPopupWindow photoSelectPopupWindow;

    private RegisterDateDialog EffectDateWheel;

    /**
     * Holds the major/branch pairs currently assigned to entries. It is handed to the picker and
     * kept in step by setSelectText and removeValue.
     */
    private List<UploadCodeBean> selectCodes;
    private SupplyQuoteAndVerifyUtil supplyQuoteAndVerifyUtil;

    /**
     * Rebuilt on each submit by formatUploadFile, in entry order, and sent as the file list in
     * upLoadFile.
     */
    private List<File> listFile;//总共上传的图片
    /**
     * Rebuilt on each submit by formatUpLoadFileName and serialised to JSON as the images
     * parameter in upLoadFileName.
     */
    private List<UploadClassifyBean> uploadNameList;//上传的文件

    @Override
    protected int getLayoutId() {
        return R.layout.activity_paicuploadfile;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Takes a new response from the re-delivered intent. When it carries images, a dialog
        // lists each major name in brackets and asks for those to be uploaded again.
        super.onNewIntent(intent);
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            response = (OrderDetailsResponse) bundle.getSerializable(Constants.detailResponse);
        }
        if (response.getImages() != null) {
            StringBuilder builder = new StringBuilder();
            for (AllClassifyBean allClassifyBean : response.getImages()) {
                builder.append(String.format("【%s】", allClassifyBean.getMajorName()));
            }
            DialogTool.createError(PaicUploadFileActivity.this, 1, "hint", String.format("您上次上传的影像资料%s小类有误，请重新上传", builder.toString()), "我知道了", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dismiss button carries its dialog as the view tag, which is how the
                    // listener reaches it.
                    Dialog dialog = (Dialog) v.getTag();
                    dialog.dismiss();
                }
            });
        }
        // initValues builds fresh entry and selection lists, so entries made before the new intent
        // are dropped.
        initValues();
    }

    @Override
    protected void initView() {

        ll_showItem = (LinearLayout) findViewById(R.id.ll_showItem);
        btn_add = (Button) findViewById(R.id.btn_add);
        btn_upload = (Button) findViewById(R.id.btn_upload);
        lv_upload = (DiyListView) findViewById(R.id.lv_upload);
        // Reads the order from the launching intent; nothing below the header views is set up
        // unless a response is present.
        if (getIntent() != null) {
            Bundle bundle = getIntent().getExtras();
            response = (OrderDetailsResponse) bundle.getSerializable(Constants.detailResponse);
        }
        if (response != null) {
            initValues();
        }


    }

    private void initValues() {

        // The helper is created only once, so repeated initValues calls from onNewIntent reuse the
        // same progress dialog owner.
        if (supplyQuoteAndVerifyUtil == null) {
            supplyQuoteAndVerifyUtil = new SupplyQuoteAndVerifyUtil(PaicUploadFileActivity.this, null);
        }
        if (response.getImages() == null) {
            list = new ArrayList<>();
        } else {
            list = response.getImages();
        }
        // The title is the licence number directly followed by the company, with no separator.
        setTitle(response.getLicenseNo() + response.getCompany());
        selectCodes = new ArrayList<>();

        uploadModles = new ArrayList<>();
        // The steps run in this order: category rows first, then the entry list with its
        // callbacks, then the button listeners.
        showView();
        showModleView();
        myEvent();

    }

    private void showView() {

        // Clearing first keeps a second call, such as from onNewIntent, from doubling the category
        // rows.
        ll_showItem.removeAllViews();
        for (int i = 0; i < list.size(); i++) {
            ll_showItem.addView(getFirstItem(list.get(i)));
        }

    }

    private View getFirstItem(AllClassifyBean allClassifyBean) {
        // Builds one header row: the major name followed by a colon, and each branch name followed
        // by two spaces. For example, branches A and B give "A  B  ". Null or empty branches leave
        // the text blank.
        List<SmallClassifyBean> branches = allClassifyBean.getBranches();
        StringBuilder builder = new StringBuilder();
        View view = LayoutInflater.from(PaicUploadFileActivity.this).inflate(R.layout.layout_paicupload_firstitem, null);
        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        TextView tv_text = (TextView) view.findViewById(R.id.tv_text);
        //资料类别大类
        tv_title.setText(allClassifyBean.getMajorName() + "：");
        //资料类别小类
        if (branches != null && branches.size() > 0) {
            for (int i = 0; i < branches.size(); i++) {
                builder.append(branches.get(i).getBranchName() + "  ");
            }
        }
        tv_text.setText(builder);
        return view;
    }


    private void showModleView() {
        //默认上传一个list
        uploadModles.add(new UploadModle());

        // A new adapter is built on each call around the freshly created entry list.
        modleAdapter = new PaicUploadModleAdapter(uploadModles, this);

        modleAdapter.setOnUploadClickListener(new PaicUploadModleAdapter.OnUploadClickListener() {
            @Override
            public void addPicturre(int position) {
                //添加图片的点击事件
                style = position;
                // The popup is created on first use and reused afterwards.
                if (photoSelectPopupWindow == null) {
                    photoSelectPopupWindow = new PhotoSelectPopupWindow(PaicUploadFileActivity.this, new myPhotoSelectListener());
                }
                photoSelectPopupWindow.show();
            }

            @Override
            public void viewClick(View v, int position) {
                //所有的点击事件
                style = position;
                switch (v.getId()) {
                    // newGuoHuDateWheel builds the wheel only once, so the entry's date seeds it
                    // only on the first tap. Later taps reopen the same wheel.
                    case R.id.ll_date://选择时间
                        if (uploadModles != null && uploadModles.size() > 0) {
                            newGuoHuDateWheel(uploadModles.get(style).getDate());
                            EffectDateWheel.show();
                        }
                        break;
                    case R.id.tv_select: //选择资料小类

                        // selectClassify reads uploadModles.get(style), which was set just above.
                        selectClassify();
                        break;

                }

            }


            @Override
            public void checkChange(int i, int position) {
                //长期有效的点击事件
                style = position;
                setCheckChange(i);
            }

            @Override
            public void remove(String MajorCode, String branchCode) {
                // Called by the adapter when an entry is removed, so its category pair becomes
                // selectable again.
                removeValue(MajorCode, branchCode);
            }
        });
        lv_upload.setAdapter(modleAdapter);
    }

    /**
     * 添加集合
     */
    private void AddupLoadModle() {
        if (uploadModles != null) {
            // Appends an empty entry and pushes the list back into the adapter so the new row
            // appears.
            uploadModles.add(new UploadModle());
        }
        if (modleAdapter != null) {
            modleAdapter.setList(uploadModles);
        }
    }

    /**
     * 删除集合中相同的值
     *
     * @param MajorCode
     * @param branchCode
     */
    private void removeValue(String MajorCode, String branchCode) {
        // Entries without a category return early. Only the first matching pair is removed. For
        // example, removing (M1,B2) from [(M1,B1),(M1,B2)] leaves [(M1,B1)].
        if (TextUtils.isEmpty(MajorCode) || TextUtils.isEmpty(branchCode)) {
            return;
        }
        //去掉集合中的值
        for (int i = 0; i < selectCodes.size(); i++) {
            if (selectCodes.get(i).getBranchCode().equals(branchCode) && selectCodes.get(i).getMajorCode().equals(MajorCode)) {
                selectCodes.remove(i);
                return;
            }
        }
    }

    /**
     * 选择小类
     */
    private void selectClassify() {
        // Opens the category picker with the current entry's pair, all pairs already taken and the
        // required categories. Its answer returns under request code 1001 to onActivityResult.
        Intent intent = new Intent(this, ClassifyActivity.class);
        //传递当前的、已存在的大小类
        if (uploadModles != null && uploadModles.size() > 0) {
            intent.putExtra("currentMajorCode", uploadModles.get(style).getMajorCode());
            intent.putExtra("currentBranchCode", uploadModles.get(style).getBranchCode());
        }

        //传递已存在的大小类集合
        intent.putExtra("selectCodes", (Serializable) selectCodes);

        //传递已上传所有的大小类
        intent.putExtra("allData", (Serializable) list);
        startActivityForResult(intent, 1001);
    }

    /**
     * 动态申请相机权限
     */
    private void setRedAndCameraPermission() {
        // Both camera and storage grants are needed, because the capture is written to mFilePath
        // on external storage. EntityUtil.isCameraCanUse is a second check after the grants.
        if (ContextCompat.checkSelfPermission(self, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(self, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {//有权限，直接打开相机
            if (EntityUtil.isCameraCanUse()) {
                //创建意图，去启动照相机
                Intent it = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                File file = new File(mFilePath);
                Uri uri;
                if (Build.VERSION.SDK_INT >= 24) {
                    uri = FileProvider.getUriForFile(this, "brilerix.callon.fileprovider", file);
                    it.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                } else {
                    uri = Uri.fromFile(file);
                }
                it.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                startActivityForResult(it, Constants.FROM_ALBUM_CAMERA);
            } else {
                AndroidUtils.showToast(self, "请在设置权限管理中对该应用授予存储、相机权限");
            }
        } else {//没有权限
            // Request codes 5, 6 and 7 match the branches in onRequestPermissionsResult. For
            // code 5 both the camera and the storage grant must be given there.
            ActivityCompat.requestPermissions(self, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 5);
        }
    }

    private void setRedAndWritePermission() {
        // Album picking needs both write and read storage grants. The pick uses ACTION_PICK
        // filtered to images.
        if (ContextCompat.checkSelfPermission(self, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(self, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {//有权限，直接去初始化
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setType("image/*");
            startActivityForResult(intent, Constants.FROM_ALBUM_PHOTO);
        } else {//没有权限
            ActivityCompat.requestPermissions(self, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 6);
        }
    }

    private void setWritePermission() {
        // The check runs before next because formatUploadFile writes every bitmap to
        // Constants.pathSd.
        if (ContextCompat.checkSelfPermission(self, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {//有权限，直接去初始化
            next();
        } else {//没有权限
            ActivityCompat.requestPermissions(self, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 7);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (5 == requestCode) {
            // The results follow the request order, so index 0 is the camera and index 1 is
            // storage.
            if (grantResults.length > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                    && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                if (EntityUtil.isCameraCanUse()) {
                    //创建意图，去启动照相机
                    Intent it = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    File file = new File(mFilePath);
                    Uri uri;
                    if (Build.VERSION.SDK_INT >= 24) {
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
            // Only the first result, for write storage, is checked before the album is opened.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setType("image/*");
                startActivityForResult(intent, Constants.FROM_ALBUM_PHOTO);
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
        if (requestCode == Constants.FROM_ALBUM_CAMERA) {//拍照
            if (resultCode == Activity.RESULT_OK) {//正确拍照
                // The capture is decoded, compressed into newFilePath and decoded again, so the
                // stored bitmap is the compressed version.
                Bitmap bitmap = BitmapFactory.decodeFile(mFilePath);
                NativeUtil.compressBitmap(bitmap, newFilePath);

                bitmap = BitmapFactory.decodeFile(newFilePath);

                setImage(bitmap);

                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.isRecycled();
                }
            }
        } else if (requestCode == Constants.FROM_ALBUM_PHOTO) {//相册
            // A cancelled pick or one without a data URI changes nothing.
            if (resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
                Uri originalUri = data.getData();
                ContentResolver resolver = getContentResolver();
                try {
                    // A failed read throws IOException, which shows a toast instead of adding an
                    // image.
                    Bitmap bitmap = MediaStore.Images.Media.getBitmap(resolver, originalUri);

                    NativeUtil.compressBitmap(bitmap, newFilePath);

                    bitmap = BitmapFactory.decodeFile(newFilePath);

                    setImage(bitmap);

                    if (bitmap != null && !bitmap.isRecycled()) {
                        bitmap.isRecycled();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    AndroidUtils.showToast(self, "图片读取失败，请重新选择");
                }
            }
        } else if (requestCode == 1001) {
            //选择大小类返回

            if (data != null) {
                // Without result data nothing changes. Otherwise the chosen entry under "getValue"
                // is applied to the entry at style.
                UploadModle uploadModle = (UploadModle) data.getSerializableExtra("getValue");
                setSelectText(uploadModle);
            }

        }
    }


    /**
     * 设置图片适配器
     */
    private void setImage(Bitmap bmp) {
        if (uploadModles != null && uploadModles.size() > 0) {
            // The new bitmap is appended to the current entry's list, which is written back, and
            // the adapter is refreshed.
            List<Bitmap> bitmaps = uploadModles.get(style).getBitmaps();
            bitmaps.add(bmp);
            uploadModles.get(style).setBitmaps(bitmaps);

            if (modleAdapter != null) {
                modleAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 返回显示
     *
     * @param modle
     */
    private void setSelectText(UploadModle modle) {

        if (uploadModles != null && uploadModles.size() > 0) {
            // Nothing changes when the same pair comes back, not even the date. Otherwise the old
            // pair leaves selectCodes, the new pair joins it and eight fields are copied. For
            // example, an entry at (M1,B1) given (M1,B2) changes selectCodes from [(M1,B1)] to
            // [(M1,B2)]. An entry with no category yet just adds the new pair, because removeValue
            // returns early.
            UploadModle uploadModle = uploadModles.get(style);

            //只有当选择的大小类不一样时，才需要往下走
            if (!modle.getMajorCode().equals(uploadModle.getMajorCode()) || !modle.getBranchCode().equals(uploadModle.getBranchCode())){
                //先去掉以前的大小类
                removeValue(uploadModle.getMajorCode(), uploadModle.getBranchCode());

                //把新的大小类存入集合中
                UploadCodeBean codeBean = new UploadCodeBean();
                codeBean.setMajorCode(modle.getMajorCode());
                codeBean.setBranchCode(modle.getBranchCode());
                selectCodes.add(codeBean);

                //赋值
                uploadModle.setMajorName(modle.getMajorName());
                uploadModle.setBranchName(modle.getBranchName());
                uploadModle.setMajorCode(modle.getMajorCode());
                uploadModle.setBranchCode(modle.getBranchCode());
                uploadModle.setDate(modle.getDate());
                uploadModle.setIsCheck(modle.getIsCheck());
                uploadModle.setIsNeedEffectDate(modle.getIsNeedEffectDate());
                uploadModle.setIsNeedLongPeriod(modle.getIsNeedLongPeriod());

                if (modleAdapter != null) {
                    modleAdapter.notifyDataSetChanged();
                }


            }

        }


    }

    /**
     * 设置是否是长期有效
     */
    private void setCheckChange(int i) {
        if (uploadModles != null && uploadModles.size() > 0) {
            // A value of 1 means long-term and stores the far-future sentinel date. Any other
            // value clears the date, so a new one must be picked.
            uploadModles.get(style).setIsCheck(i);

            //长期有效时设置最大时间，否则清空时间
            if (i == 1){
                uploadModles.get(style).setDate("9999-12-31");
            }else {
                uploadModles.get(style).setDate("");
            }

            if (modleAdapter != null) {
                modleAdapter.notifyDataSetChanged();
            }

        }
    }


    private void setSelectTime(String date) {

        if (uploadModles != null && uploadModles.size() > 0) {
            // Called only after onClick has rejected dates that are not in the future.
            uploadModles.get(style).setDate(date);

            if (modleAdapter != null) {
                modleAdapter.notifyDataSetChanged();
            }

        }

    }


    private void myEvent() {

        // The activity handles these clicks in onClick below, along with the date wheel's confirm
        // button.
        btn_add.setOnClickListener(this);
        btn_upload.setOnClickListener(this);

    }


    @Override
    public void onClick(View v) {
        // Repeated taps on the same view id in quick succession are ignored.
        if (ButtonUtils.isFastDoubleClick(v.getId())) {
            return;
        }

        switch (v.getId()) {
            case R.id.btn_add://添加


                AddupLoadModle();

                break;
            case R.id.btn_upload://提交

                setWritePermission();

                break;
            //选择时间
            case R.id.btn_ok:
                if (checkCurrentDate(EffectDateWheel)) {
                    //不能选择当前及以前的时间
                    AndroidUtils.showToast(this, "请选择正确的时间");
                } else {
                    setSelectTime(EffectDateWheel.getTime());
                    EffectDateWheel.dismiss();
                }

                break;

        }

    }

    /**
     * 判断选择的时间是否不晚于当前时间
     */
    public static boolean checkCurrentDate(RegisterDateDialog dateWheel) {
        // Parses the wheel's text with DateUtil.strToDateLong and compares milliseconds. A true
        // result means the chosen time is now or earlier, which the caller rejects.
        Date curDate = new Date();
        String registerTime = dateWheel.getTime();
        Date registerDate = DateUtil.strToDateLong(registerTime);

        return registerDate.getTime() <= curDate.getTime();
    }


    /**
     * 验证是否满足条件
     */
    private void next() {
        // Checks each entry in order: category, at least one image, then a date when one is
        // required. It stops at the first failure, with a toast naming position i+1. For example,
        // a second entry with no images reports 资料2. Only a full pass reaches format, and an empty
        // list only shows a toast.
        if (uploadModles.size() > 0) {
            boolean isSuccess = true;
            for (int i = 0; i < uploadModles.size(); i++) {
                UploadModle modle = uploadModles.get(i);
                if (TextUtils.isEmpty(modle.getMajorCode())) {
                    AndroidUtils.showToast(this, "请选择正确的【资料" + (i + 1) + "】资料分类");
                    isSuccess = false;
                    break;
                } else if (modle.getBitmaps().size() <= 0) {
                    AndroidUtils.showToast(this, "请至少上传一份【资料" + (i + 1) + "】的图片");
                    isSuccess = false;
                    break;
                } else if (modle.getIsNeedEffectDate() == 1 && TextUtils.isEmpty(modle.getDate())) {
                    AndroidUtils.showToast(this, "请输入【资料" + (i + 1) + "】正确的证件有效期时间");
                    isSuccess = false;
                    break;
                }
            }

            if (isSuccess) {
                format();
            }

        } else {
            AndroidUtils.showToast(this, "缺少资料，请继续添加资料");
        }
    }

    /**
     * 1.获取所有文件
     * 2.全部符合要求后，上传文件
     */
    private void format() {
        // The order matters. Files must be set on each entry before names are built from them, and
        // the coverage check reads uploadNameList.
        formatUploadFile();

        formatUpLoadFileName();

        if (isUploadAll()){
            upLoadFile();
        }
    }

    /**
     * 格式化需要上传的文件
     */
    private void formatUploadFile() {

        listFile = new ArrayList<>();
        // This timestamp is taken once per submit and then stepped in the loop below.
        long time = new Date().getTime();

        for (UploadModle modle : uploadModles) {

            List<File> files = new ArrayList<>();
            for (Bitmap bitmap : modle.getBitmaps()) {
                // Each bitmap gets a file named from a millisecond timestamp taken once and
                // stepped by one per bitmap, so the names within one submit differ.
                File fileBitmap = FileUtils.saveBitmap(bitmap, Constants.pathSd, (time++) + "_android.jpg");

                // Files are kept per entry for building names and across all entries for the
                // upload request.
                files.add(fileBitmap);
                listFile.add(fileBitmap);

                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.isRecycled();
                }

            }

            modle.setFiles(files);
        }
    }


    /**
     * 把集合转换成需要上传的格式
     */
    private void formatUpLoadFileName() {
        // Groups entries by major code. Each file becomes one branch record with the entry's
        // branch code and name, its date, and the file name as imageUrl. For example, entries
        // (M1,B1,two images), (M1,B2,one image) and (M2,B3,one image) give M1 with three records
        // and M2 with one.
        uploadNameList = new ArrayList<>();

        for (UploadModle modle : uploadModles) {


            // Set when an existing major record was extended. Major codes are unique in
            // uploadNameList, so at most one record matches.
            boolean state = false;

            //判断添加大类
            for (UploadClassifyBean uploadClassifyBean : uploadNameList) {
                //相同大类
                if (modle.getMajorCode().equals(uploadClassifyBean.getMajorCode())) {

                    for (File file : modle.getFiles()) {
                        UploadSmallClassifyBean uploadSmallClassifyBean = new UploadSmallClassifyBean();
                        uploadSmallClassifyBean.setBranchCode(modle.getBranchCode());
                        uploadSmallClassifyBean.setBranchName(modle.getBranchName());
                        uploadSmallClassifyBean.setEffectDate(modle.getDate());
                        uploadSmallClassifyBean.setImageUrl(file.getName());
                        uploadClassifyBean.getBranches().add(uploadSmallClassifyBean);
                    }
                    state = true;
                }

            }
            if (!state) {
                //不存在的，添加到集合中
                UploadClassifyBean uploadClassifyBean = new UploadClassifyBean();
                uploadClassifyBean.setMajorName(modle.getMajorName());
                uploadClassifyBean.setMajorCode(modle.getMajorCode());

                List<UploadSmallClassifyBean> branches = new ArrayList<>();

                for (File file : modle.getFiles()) {
                    UploadSmallClassifyBean uploadSmallClassifyBean = new UploadSmallClassifyBean();
                    uploadSmallClassifyBean.setBranchCode(modle.getBranchCode());
                    uploadSmallClassifyBean.setBranchName(modle.getBranchName());
                    uploadSmallClassifyBean.setEffectDate(modle.getDate());
                    uploadSmallClassifyBean.setImageUrl(file.getName());
                    branches.add(uploadSmallClassifyBean);
                }

                uploadClassifyBean.setBranches(branches);
                uploadNameList.add(uploadClassifyBean);
            }
        }

        // Logs the JSON that upLoadFileName will send.
        L.e("uploadNameList------------", JsonUtil.jsonFromObject(uploadNameList));


    }


    /**
     * 是否上传完所有的资料
     * @return
     */
    private boolean isUploadAll() {

        // Each required major must appear in uploadNameList. The first one missing shows a toast
        // with its name and returns false. An empty required list returns true.
        boolean isAll = true;
        for (AllClassifyBean allClassifyBean : list) {
            boolean isHave = false;
            for (UploadClassifyBean uploadClassifyBean : uploadNameList) {
                if (allClassifyBean.getMajorCode().equals(uploadClassifyBean.getMajorCode())){
                   isHave = true;
                   break;
                }
            }

            if (!isHave){
                AndroidUtils.showToast(this,"请继续上传"+allClassifyBean.getMajorName());
                return isHave;
            }
        }

        return isAll;
    }



    /**
     * 接口请求上传图片，获取文件名称
     */
    public void upLoadFile() {
        // Shows the progress dialog and sends every file with the order number. FileUploadRes as
        // the class routes the reply to the first branch of handleResp.
        if (CheckNetWork.instance().checkNetWork(self)) {

            supplyQuoteAndVerifyUtil.showDialog();

            Map<String, Object> params = new HashMap<>();
            params.put("order", response.getOrder());

            sendInsuranceRequestFiles(params, listFile, FileUploadRes.class, InsuranceAppConstants.car_APIUpLoadUrl());
        } else {
            supplyQuoteAndVerifyUtil.hideDialog();
            AndroidUtils.showToast(self, "请检查网络连接");
        }

    }


    /**
     * 上传文件名称
     */
    private void upLoadFileName(String filesName) {

        // Sends the stored account token, process number, company code, order and the grouped
        // image JSON. HttpResHeader as the class routes the reply to the second branch of
        // handleResp.
        if (CheckNetWork.instance().checkNetWork(self)) {
            Map<String, Object> data = new HashMap<>();
            data.put("token", SharedPrefUtils.getInstance().getEntity("accounts"));
            data.put("processNo", response.getProcessNo());
            data.put("company", response.getCompanyCode());
            data.put("order", response.getOrder());

            data.put("images", JsonUtil.jsonFromObject(uploadNameList));
            sendInsuranceRequest(data, HttpResHeader.class, InsuranceAppConstants.imageUpload);
        } else {
            supplyQuoteAndVerifyUtil.hideDialog();
            AndroidUtils.showToast(self, "请检查网络连接");
        }
    }

    //调用接口成功后，返回的报文
    @Override
    protected void handleResp(String msg, Class clazz) {
        // Dispatches on the response class. For the file stage, a parse failure goes to
        // handleErrResp, success with non-empty names starts the name stage, and any other code
        // shows the server text. Confirming that text opens OrderActivity, after closing all but
        // the main activity when no order screen is open.
        super.handleResp(msg, clazz);
        if (clazz == FileUploadRes.class) {
            FileUploadRes res = (FileUploadRes) AndroidUtils.parseJson(msg, FileUploadRes.class);
            if (res == null) {
                handleErrResp(msg, clazz);
            } else if (res.getCode().equals("SUCCESS")) {
                if (!TextUtils.isEmpty(res.getFileNames())) {
                    upLoadFileName(res.getFileNames());
                } else {
                    supplyQuoteAndVerifyUtil.hideDialog();
                    AndroidUtils.showToast(self, "文件名为空");
                }
            } else {
                //隐藏dialog
                supplyQuoteAndVerifyUtil.hideDialog();
                DialogTool.createError(self, 1, "hint", res.getDesc(), "确认", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //跳转到订单界面
                        if (!MyApplication.getInstance().isHaveOrderActivity()) {

                            MyApplication.getInstance().exitExceptMain();
                        }

                        Intent intentSelect = new Intent(PaicUploadFileActivity.this, OrderActivity.class);
                        startActivity(intentSelect);


                        Dialog dialog = (Dialog) v.getTag();
                        dialog.dismiss();
                    }
                });
            }

            //上传文件名称
        } else if (clazz == HttpResHeader.class) {
            HttpResHeader res = (HttpResHeader) AndroidUtils.parseJson(msg, HttpResHeader.class);
            if (res == null) {
                handleErrResp(msg, clazz);
            } else if (res.getCode().equals("SUCCESS")) {
                // The name stage succeeded, so the order is handed to the helper, which continues
                // via gotoHebao with four empty strings.
                supplyQuoteAndVerifyUtil.setResponse(response);
                supplyQuoteAndVerifyUtil.gotoHebao("", "", "", "");
            } else {
                //隐藏dialog
                supplyQuoteAndVerifyUtil.hideDialog();
                AndroidUtils.showToast(self, res.getDesc());
            }
        }
    }

    @Override
    protected void handleErrResp(String msg, Class clazz) {
        // The progress dialog is hidden after the base error handling, so every failed request
        // ends it.
        super.handleErrResp(msg, clazz);
        supplyQuoteAndVerifyUtil.hideDialog();
    }


    /**
     * 生成时间选择器
     */
    private void newGuoHuDateWheel(String date) {

        // Built once, either from the entry's stored date or with the default when that is empty.
        // Registering this activity is what routes btn_ok into onClick.
        if (EffectDateWheel == null) {
            if (TextUtils.isEmpty(date)) {
                EffectDateWheel = new RegisterDateDialog(this);
            } else {
                EffectDateWheel = new RegisterDateDialog(this, date);
            }
            EffectDateWheel.setWheelOnclickListener(this);

        }
    }


    /**
     * Sends the popup choice to the permission-gated camera or album flow. The popup comes from
     * the clicked view's tag and is dismissed after any click.
     */
    private class myPhotoSelectListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // 点击后将选择框隐藏
            PhotoSelectPopupWindow dialog = (PhotoSelectPopupWindow) v.getTag();
            switch (v.getId()) {
                case R.id.tv_takephoto:
                    // 去拍照
                    setRedAndCameraPermission();
                    break;
                case R.id.tv_uploadphoto:
                    // 从相册选择
                    setRedAndWritePermission();
                    break;
            }
            dialog.dismiss();
        }
    }

}
