/*
 * Collects a feedback report made of question text, a contact email and up to four images, and
 * submits it through the injected presenter. Picked images are uploaded one by one as soon as the
 * gallery returns. Each upload result of type 47 writes the returned server path into the matching
 * item's cut path, and submit sends a JSON list of whatever cut paths are set at that moment. When
 * uploadEnabled is set, submit first zips and uploads the logs, and the upload result (type 4)
 * carries on to sendFeedback. Any result type not handled explicitly opens a success dialog whose
 * buttons close the screen.
 */
package cn.daldenix.daldenix.mvp.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import permission2.PermissionRequester;

import butterknife.BindView;
import butterknife.OnClick;

import cn.daldenix.daldenix.MainApplication;
import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.app.base.SuperActivity;
import cn.daldenix.daldenix.app.base.WeightListItem;
import cn.daldenix.daldenix.app.utils.StatusBarUtils;
import cn.daldenix.daldenix.app.utils.DataUtil;
import cn.daldenix.daldenix.app.utils.ThemeColorUtils;
import cn.daldenix.daldenix.app.utils.ViewHelper;
import cn.daldenix.daldenix.app.utils.SpHelper;
import cn.daldenix.daldenix.app.utils.YearMonthFormatter;
import cn.daldenix.daldenix.app.utils.ImageEngineProvider;
import cn.daldenix.daldenix.app.utils.LogUtils;
import cn.daldenix.daldenix.app.utils.PermissionUtil;
import cn.daldenix.daldenix.mvp.model.entity.WeightInfo;
import cn.daldenix.daldenix.mvp.model.response.RegisterOrLoginResponse;
import cn.daldenix.daldenix.mvp.model.response.UserOperatingResponse;
import cn.daldenix.daldenix.mvp.presenter.UserPresenter;
import cn.daldenix.daldenix.mvp.ui.adapter.QuestionImgPickAdapter;
import cn.daldenix.daldenix.widget.RecycleViewDivider;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.jess.arms.di.component.AppComponent;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.PictureSelectorOutsideEventManager;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.tencent.mars.xlog.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;

import api.ActivityView;

import component.DaggerActivityComponent;

import module.UserModule;

/**
 * Acts at once as the presenter's view through the onUserOperatingSuccess, loading and related
 * callbacks, as the image grid's item and child click listener, and as the click listener for the
 * three rows of the bottom-sheet picker.
 */
public class QuestionSubmitActivity extends SuperActivity<UserPresenter> implements ActivityView, BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.OnItemChildClickListener, View.OnClickListener {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.et_question_content)
    AppCompatEditText etQuestionContent;
    @BindView(R.id.counts_tv)
    AppCompatTextView countTv;
    @BindView(R.id.root_input)
    TextInputLayout rootInput;
    @BindView(R.id.tips_question_img)
    AppCompatTextView tipsQuestionImg;
    @BindView(R.id.btn_question_submit)
    AppCompatButton btnQuestionSubmit;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.rcy_question_img_pick)
    RecyclerView rcyQuestionImgPick;
    @BindView(R.id.et_feedback_connect)
    AppCompatEditText etFeedbackConnect;
    @BindView(R.id.required)
    AppCompatTextView required;
    @BindView(R.id.enter_email)
    AppCompatTextView enterEmail;
    /**
     * Cache-dir file named out_image.jpg; startCamera hands a URI for it to the camera app as the
     * output target.
     */
    private File cameraImageFile;
    private BottomSheetDialog pickDialog;
    private QuestionImgPickAdapter imgPickAdapter;
    /**
     * Raw list shared with imgPickAdapter: initData passes it to the adapter's constructor and
     * onActivityResult passes it to setNewData. It holds LocalMedia entries, with the "76"
     * placeholder as the last cell while fewer than four images are held.
     */
    private List mediaList;
    /**
     * Read from the launching intent's "type" extra, -1 when absent, and passed unchanged to every
     * sendFeedback call.
     */
    private int feedbackType;
    private MainApplication app;
    private int themeId;
    private Uri cameraImageUri;
    private String lastPath;
    private String pendingPath;
    /**
     * Path of the zipped logs returned by LogUtils.zipLogs; the file is deleted once its upload
     * result (type 4) arrives.
     */
    private String cachePath;
    /**
     * Read from SPUtils under "uid", 0 when absent; a positive value pre-fills the contact email
     * and is used as the name part of buildOssObjectKey.
     */
    private long uid;
    /**
     * questionContent, imagesJson and contactEmail are captured in onViewClicked and read again in
     * onUserOperatingSuccess when the log upload finishes, so they must be set before
     * uploadAndSubmit runs.
     */
    private String questionContent;
    private String imagesJson;
    private String contactEmail;
    /**
     * True makes submit zip and upload the logs before sending the feedback; false sends the
     * feedback straight away with an empty log path.
     */
    private boolean uploadEnabled = true;
    private String placeholder = "";
    /**
     * Kept so onDestroy can dismiss the dialog.
     */
    private AlertDialog successDialog;

    /**
     * Builds the bottom sheet without showing it. The activity handles clicks on all three rows,
     * and onClick dismisses the sheet after any of them.
     */
    private void showPickDialog() {
        pickDialog = new BottomSheetDialog(this);
        View inflateView = LayoutInflater.from(this).inflate(R.layout.dialog_question_img_pick, null);
        AppCompatTextView itemCamera = inflateView.findViewById(R.id.item_camera);
        AppCompatTextView itemAlbum = inflateView.findViewById(R.id.item_album);
        AppCompatTextView itemCancel = inflateView.findViewById(R.id.item_cancel);
        itemCamera.setText(ViewHelper.getStringByName("take_phone_by_camera", this, R.string.take_phone_by_camera));
        itemAlbum.setText(ViewHelper.getStringByName("take_phone_by_album", this, R.string.take_phone_by_album));
        itemCancel.setText(ViewHelper.getStringByName("cancel", this, R.string.cancel));
        itemCamera.setOnClickListener(this);
        itemAlbum.setOnClickListener(this);
        itemCancel.setOnClickListener(this);
        pickDialog.setContentView(inflateView);
    }

    /**
     * The success dialog is not cancelable, so this button and the cancel button are the only ways
     * to close it, and both end the activity.
     */
    private void onConfirmClick(DialogInterface v, int w) {
        finish();
    }

    private void onCancelClick(DialogInterface v, int w) {
        finish();
    }

    private void emptyStep() {
    }

    /**
     * Builds "app/" + formatted year-month + "/" + current millis + "/" + name + ".jpg". The name
     * is the uid when it is positive, for example uid 42 gives a key ending in "/42.jpg".
     * Otherwise it is a fresh random UUID, so two calls made while logged out return different
     * keys even within the same millisecond.
     */
    public String buildOssObjectKey() {
        String uuid = UUID.randomUUID().toString();
        long currentTimeMillis = System.currentTimeMillis();
        String uid = uuid;
        if (this.uid > 0L) {
            uid = String.valueOf(this.uid);
        }
        return "app/" + YearMonthFormatter.formatYearMonth(currentTimeMillis) + "/" + currentTimeMillis + "/" + uid + ".jpg";
    }

    private void showSubmitSuccessDialog() {
        // Posts a WeightListItem event with 71 and -1 on the default EventBus before the dialog
        // opens.
        EventBus.getDefault().post(new WeightListItem(71, -1L));
        AlertDialog dialog = new AlertDialog.Builder(this).setTitle(ViewHelper.getStringByName("feedback_succeseful", this, R.string.feedback_succeseful)).setPositiveButton(ViewHelper.getStringByName("confirm", this, R.string.confirm), this::onConfirmClick).setNegativeButton(ViewHelper.getStringByName("cancel", this, R.string.cancel), this::onCancelClick).setCancelable(false).show();
        this.successDialog = dialog;
        Window window = dialog.getWindow();
        Display defaultDisplay = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams attributes = window.getAttributes();

        // Widens the dialog to 95% of the display width, for example 1080 px wide gives 1026 px.
        attributes.width = (int) ((double) defaultDisplay.getWidth() * 0.95);
        attributes.gravity = 17;
        window.setAttributes(attributes);
    }

    /**
     * Asks for the album permission and, only when it is granted, opens the image-only gallery
     * with a limit of four picks, compression at quality 80 and no crop. The result comes back to
     * onActivityResult under PictureConfig.CHOOSE_REQUEST.
     */
    private void openImagePicker() {
        PermissionRequester.getInstance().request(this, "FUNCTION_ALBUM", new PermissionRequester.PermissionCallback() {
            @Override
            public void onResult(String function, boolean granted) {
                if ("FUNCTION_ALBUM".equals(function) && granted) {
                    PictureSelector.create(QuestionSubmitActivity.this).openGallery(PictureMimeType.ofImage()).imageEngine(ImageEngineProvider.getEngine()).isWeChatStyle(false).setLanguage(DataUtil.getLanguageIndex()).isWithVideoImage(false).isMaxSelectEnabledMask(true).maxSelectNum(4).imageSpanCount(4).isReturnEmpty(true).closeAndroidQChangeWH(true).isAndroidQTransform(true).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED).selectionMode(2).isSingleDirectReturn(true).isPreviewImage(true).isCamera(true).isZoomAnim(true).isEnableCrop(false).isCompress(true).compressQuality(80).synOrAsy(false).hideBottomControls(true).freeStyleCropEnabled(false).circleDimmedLayer(false).showCropFrame(false).showCropGrid(false).isOpenClickSound(true).cutOutQuality(90).minimumCompressSize(100).rotateEnabled(true).scaleEnabled(true).forResult(PictureConfig.CHOOSE_REQUEST);
                    // Registers a callback that the picker uses when it needs camera access from
                    // inside the gallery; the callback runs the camera permission request below.
                    PictureSelectorOutsideEventManager.getInstance().setEventCallback(result -> requestCameraPermission(result));
                }
            }

            // After the camera permission is granted, postPermission tells the picker's event
            // manager so the gallery can continue. A denial posts nothing.
            private void requestCameraPermission(Object groupKey) {
                PermissionRequester.getInstance().request(QuestionSubmitActivity.this, "FUNCTION_CAMERA", (function, granted) -> {
                    if ("FUNCTION_CAMERA".equals(function) && granted) {
                        PictureSelectorOutsideEventManager.getInstance().postPermission();
                    }
                });
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picker's selection replaces the whole list rather than adding to it. A placeholder
        // is appended only while fewer than four images are present: three picks give four cells,
        // and four picks give four image cells with no add cell.
        if (resultCode == RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST) {
            List<LocalMedia> localMedias = PictureSelector.obtainMultipleResult(data);
            mediaList.clear();
            mediaList.addAll(localMedias);
            if (mediaList.size() < 4) {
                LocalMedia media = new LocalMedia();
                media.setMimeType("76");
                mediaList.add(media);
            }
            imgPickAdapter.setNewData(mediaList);
            // Each picked image is uploaded by its compressed path. The cut path stays empty
            // until result 47 sets it to the server path; onViewClicked sends whatever cut paths
            // are set when submit is pressed.
            for (LocalMedia localMedia : localMedias) {
                if (!localMedia.getMimeType().equals("76")) {
                    localMedia.setCutPath(null);
                    mPresenter.uploadPhoto(localMedia.getCompressPath());
                }
            }
        }
    }

    private void startCamera() {
        // Captures into cameraImageFile. On Android N and above the file must be shared through a
        // FileProvider content URI with read and write grants, because the camera app cannot use a
        // raw file URI there. Older versions use Uri.fromFile. The result returns under request
        // code 1.
        Intent cameraIntent = new Intent("android.media.action.IMAGE_CAPTURE");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            cameraImageUri = FileProvider.getUriForFile(this, getPackageName() + ".cameraalbum.fileprovider", cameraImageFile);
            cameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            cameraIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            cameraImageUri = Uri.fromFile(cameraImageFile);
        }
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
        startActivityForResult(cameraIntent, 1);
    }

    @Override
    public void onClick(View v) {
        // The camera row starts the camera directly when permission is already held. Otherwise it
        // requests CAMERA under code 4, and onRequestPermissionsResult starts the camera once the
        // permission is granted. The album row only launches ACTION_PICK when some app can resolve
        // it.
        switch (v.getId()) {
            case R.id.item_camera:
                if (PermissionUtil.hasCameraPermission(this)) {
                    startCamera();
                } else {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 4);
                }
                break;
            case R.id.item_album:
                Intent typeIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                if (typeIntent.resolveActivity(getPackageManager()) != null) {
                    startActivityForResult(typeIntent, 2);
                }
                break;
            case R.id.item_cancel:
                break;
        }
        // Runs for every row, including cancel, so the sheet always closes after a tap.
        pickDialog.dismiss();
    }

    @Override
    public int initView(Bundle savedInstanceState) {
        // The theme is applied before the layout id is returned, so the chosen theme style is in
        // place when the layout is inflated.
        themeId = SpHelper.getThemeColor();
        setTheme(ThemeColorUtils.getThemeStyleRes(SpHelper.getThemeColorId()));
        return R.layout.activity_question_submit;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        countTv.setText("0/500");
        com.tencent.mars.xlog.Log.i(TAG, "initData");
        // The submit button starts out unclickable; the text watcher below makes it clickable once
        // the question field has any text.
        btnQuestionSubmit.setClickable(false);
        toolbarTitle.setText(ViewHelper.getStringByName("title_feedback_question_submit", this, R.string.title_feedback_question_submit));
        required.setText(ViewHelper.getStringByName("key_required", this, R.string.key_required));
        etQuestionContent.setHint(ViewHelper.getStringByName("tips_question_submit_hint", this, R.string.tips_question_submit_hint));
        tipsQuestionImg.setText(ViewHelper.getStringByName("tips_question_img", this, R.string.tips_question_img));
        enterEmail.setText(ViewHelper.getStringByName("enter_contact", this, R.string.enter_contact));
        etFeedbackConnect.setHint(ViewHelper.getStringByName("enter_email", this, R.string.enter_email));
        btnQuestionSubmit.setText(ViewHelper.getStringByName("submit", this, R.string.submit));
        emptyStep();
        // startCamera builds cameraImageUri again from this file before each capture.
        cameraImageFile = new File(getCacheDir(), "out_image.jpg");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            cameraImageUri = FileProvider.getUriForFile(this, "com.fizona.smart.cameraalbum.fileprovider", cameraImageFile);
        } else {
            cameraImageUri = Uri.fromFile(cameraImageFile);
        }
        SpHelper.getThemeColor();
        mediaList = new ArrayList<>();
        feedbackType = getIntent().getIntExtra("type", -1);
        app = (MainApplication) getApplication();
        StatusBarUtils.setStatusBarColor(this, Color.WHITE);
        // mime type "76" marks the trailing "add image" placeholder cell
        LocalMedia localMedia = new LocalMedia();
        localMedia.setMimeType("76");
        mediaList.add(localMedia);
        imgPickAdapter = new QuestionImgPickAdapter(mediaList);
        // The grid uses four columns, which matches the limit of four images set in
        // openImagePicker.
        rcyQuestionImgPick.setLayoutManager(new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL));
        rcyQuestionImgPick.setAdapter(imgPickAdapter);
        RecycleViewDivider recycleViewDivider = new RecycleViewDivider(this, StaggeredGridLayoutManager.VERTICAL, SizeUtils.dp2px(10), Color.WHITE);
        rcyQuestionImgPick.addItemDecoration(recycleViewDivider);
        imgPickAdapter.setOnItemClickListener(this);
        imgPickAdapter.setOnItemChildClickListener(this);
        showPickDialog();
        // A positive uid means a stored account, so its saved email is pre-filled into the contact
        // field.
        this.uid = SPUtils.getInstance().getLong("uid", 0);
        if (uid > 0) {
            String email = SPUtils.getInstance().getString("email");
            etFeedbackConnect.setText(email);
        }
        etQuestionContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A non-empty question enables submit and paints the button in the theme colour;
                // an empty question disables it and paints it grey. Each change also updates the
                // counter, for example 12 characters shows "12/500".
                if (s.length() > 0) {
                    btnQuestionSubmit.setClickable(true);
                    btnQuestionSubmit.setBackgroundDrawable(ThemeColorUtils.createRoundRectDrawable(SpHelper.getThemeColor(), SizeUtils.dp2px(25)));
                } else {
                    btnQuestionSubmit.setClickable(false);
                    btnQuestionSubmit.setBackgroundDrawable(ThemeColorUtils.createRoundRectDrawable(Color.parseColor("#bcbcbc"), SizeUtils.dp2px(25)));
                }
                int len = s.length();
                countTv.setText(len + "/500");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // A failed log flush is only logged, so initData still completes.
        try {
            Log.appenderFlush(true);
        } catch (Exception e) {
            Log.v("appenderFlush--fail", e.toString());
        }
    }

    @Override
    public void setupActivityComponent(@NonNull AppComponent appComponent) {
        // Builds the Dagger component with a UserModule bound to this view and injects the
        // activity. This is what supplies the mPresenter used by every upload and send call.
        DaggerActivityComponent.builder()
                .appComponent(appComponent)
                .userModule(new UserModule(this))
                .build()
                .injectQuestionSubmitActivity(this);
    }

    @Override
    public void onLoginSuccess(RegisterOrLoginResponse response) {

    }

    @Override
    public void onUserOperatingSuccess(UserOperatingResponse response, int operateType) {
        // Result types: 2 copies pendingPath into lastPath; 4 is the finished log upload; 5 sends
        // the feedback with an empty log path; 47 is a finished image upload; any other type shows
        // the success dialog.
        if (operateType == 2) {
            lastPath = pendingPath;
        } else if (operateType == 4) {
            // The local log zip is deleted once uploaded. The feedback is then sent with the
            // server path from the response, using the fields captured at submit.
            if (FileUtils.isFileExists(cachePath)) {
                FileUtils.delete(cachePath);
            }
            mPresenter.sendFeedback(uid, feedbackType, questionContent, imagesJson, response.getPath(), contactEmail);
        } else if (operateType == 5) {
            mPresenter.sendFeedback(uid, feedbackType, questionContent, imagesJson, "", contactEmail);
        } else if (operateType == 47) {
            // Matches the response's local path against each item's compress path. For example, an
            // upload of /x/a.jpg that returns server path P sets P as the cut path of the item
            // compressed to /x/a.jpg. An image removed from the grid before its result arrives
            // finds no match, so that result is dropped. Items without a compress path, such as
            // the placeholder, are skipped.
            List<LocalMedia> list = imgPickAdapter.getData();
            if (list == null || response == null) {
                return;
            }
            String localPath = response.getLocalPath();
            String webPath = response.getPath();
            for (LocalMedia localMedia : list) {
                if (TextUtils.isEmpty(localPath)) continue;
                if (TextUtils.isEmpty(localMedia.getCompressPath())) continue;
                if (!localPath.equals(localMedia.getCompressPath())) continue;
                localMedia.setCutPath(webPath);
            }
        } else {
            showSubmitSuccessDialog();
        }
    }

    @Override
    public void showLoading() {
        setLoading();
    }

    @Override
    public void hideLoading() {
        setLoadingComplete();
    }

    @Override
    public void showMessage(@NonNull String message) {

    }

    @Override
    public void launchActivity(@NonNull Intent intent) {

    }

    @Override
    public void killMyself() {

    }

    @Override
    protected void onDestroy() {
        // Dismissed before the activity is destroyed so the dialog's window does not outlive it.
        if (successDialog != null) {
            successDialog.dismiss();
            successDialog = null;
        }
        super.onDestroy();
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Removes the tapped cell and then restores the add cell at the end whenever the last item
        // is a real image. For example, deleting one of four images leaves three images plus the
        // placeholder. If the list is empty after the removal, no placeholder is added.
        imgPickAdapter.remove(position);
        if (!imgPickAdapter.getData().isEmpty()) {
            LocalMedia media = (LocalMedia) imgPickAdapter.getItem(imgPickAdapter.getData().size() - 1);
            if (media != null && !media.getMimeType().equals("76")) {
                LocalMedia localMedia = new LocalMedia();
                localMedia.setMimeType("76");
                imgPickAdapter.addData(localMedia);
            }
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Only the placeholder cell opens the picker; taps on real images do nothing.
        LocalMedia localMedia = (LocalMedia) imgPickAdapter.getItem(position);
        if (localMedia != null) {
            if (localMedia.getMimeType().equals("76")) {
                openImagePicker();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 4 is the one used by the camera row in onClick; the camera starts only when the
        // first permission result is a grant.
        if (requestCode == 4 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startCamera();
        }
    }

    @Override
    public void onWeightSuccess(WeightInfo weightInfo, int taskId) {
    }

    private void uploadAndSubmit() {
        // Zips the logs first. If the zip exists it is uploaded and the feedback is sent later
        // from the type 4 result; if there is no zip, the feedback is sent at once with an empty
        // log path.
        cachePath = LogUtils.zipLogs(this);
        if (FileUtils.isFileExists(cachePath)) {
            File zipFile = FileUtils.getFileByPath(cachePath);
            mPresenter.uploadLogFile(zipFile);
        } else {
            mPresenter.sendFeedback(uid, feedbackType, questionContent, imagesJson, "", contactEmail);
        }
    }

    @OnClick(R.id.btn_question_submit)
    public void onViewClicked() {
        // Both fields are stored in instance fields because the log upload may finish after this
        // method returns. The question is checked before the email, and each empty field shows its
        // own toast and stops the submit.
        questionContent = etQuestionContent.getEditableText().toString();
        contactEmail = etFeedbackConnect.getEditableText().toString();
        if (StringUtils.isEmpty(questionContent)) {
            ToastUtils.showShort(ViewHelper.getStringByName("warn_quest_input", this, R.string.warn_quest_input));
            return;
        }
        if (StringUtils.isEmpty(contactEmail)) {
            ToastUtils.showShort(ViewHelper.getStringByName("enter_email", this, R.string.enter_email));
            return;
        }
        // Only items with a cut path are sent, which leaves out the placeholder and any image
        // whose upload result has not yet arrived. For example, three images with two uploads
        // finished give a JSON array of two server paths, and none finished gives "[]".
        List<String> cutPathList = new ArrayList<>();
        List<LocalMedia> data = imgPickAdapter.getData();
        if (data.size() > 0) {
            for (LocalMedia localMedia : data) {
                if (StringUtils.isEmpty(localMedia.getCutPath())) continue;
                cutPathList.add(localMedia.getCutPath());
            }
        }
        Gson gson = new Gson();
        imagesJson = gson.toJson(cutPathList);
        if (uploadEnabled) {
            uploadAndSubmit();
        } else {
            mPresenter.sendFeedback(uid, feedbackType, questionContent, imagesJson, "", contactEmail);
        }
    }
}
