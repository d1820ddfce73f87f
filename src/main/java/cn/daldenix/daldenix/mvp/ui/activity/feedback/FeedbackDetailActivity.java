/*
 * Shows one feedback thread as a chat-style list and lets the user reply with text and up to three
 * images. initData reads the thread id from the intent, loads the thread head and its replies from
 * GreenDaoManager, flattens them in buildMessageList, and binds the result to
 * FeedbackDetailAdapter. Images picked through PictureSelector arrive in onActivityResult, join
 * selectedImages and start uploading right away; presenter results come back to
 * onUserOperatingSuccess keyed by request code, where 47 writes the uploaded URL into the matching
 * FileInfo. Submitting builds questionMsg from the text and selectedImages and sends it, or for a
 * new thread routes through uploadAndSubmit, which uploads a zipped log first when one exists. The
 * fields feedbackInfo, questionMsg, selectedImages and logUrl are shared across these callbacks,
 * so their order of assignment matters.
 */
package cn.daldenix.daldenix.mvp.ui.activity.feedback;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import permission2.PermissionRequester;

import butterknife.BindView;
import butterknife.OnClick;

import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.app.base.SuperActivity;
import cn.daldenix.daldenix.app.base.WeightListItem;
import cn.daldenix.daldenix.app.utils.AccountHelper;
import cn.daldenix.daldenix.app.utils.DataUtil;
import cn.daldenix.daldenix.app.utils.ImageEngineProvider;
import cn.daldenix.daldenix.app.utils.ImageLoader2;
import cn.daldenix.daldenix.app.utils.LogUtils;
import cn.daldenix.daldenix.app.utils.SpHelper;
import cn.daldenix.daldenix.app.utils.StatusBarUtils;
import cn.daldenix.daldenix.app.utils.ThemeColorUtils;
import cn.daldenix.daldenix.app.utils.ViewHelper;
import cn.daldenix.daldenix.app.utils.YearMonthFormatter;
import cn.daldenix.daldenix.dao.GreenDaoManager;
import cn.daldenix.daldenix.mvp.model.entity.AccountInfo;
import cn.daldenix.daldenix.mvp.model.entity.FileInfo;
import cn.daldenix.daldenix.mvp.model.entity.User;
import cn.daldenix.daldenix.mvp.model.entity.WeightInfo;
import cn.daldenix.daldenix.mvp.model.response.RegisterOrLoginResponse;
import cn.daldenix.daldenix.mvp.model.response.UserOperatingResponse;
import cn.daldenix.daldenix.mvp.presenter.UserPresenter;
import cn.daldenix.daldenix.widget.RecycleViewDivider;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jess.arms.di.component.AppComponent;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.PictureSelectorOutsideEventManager;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;

import api.ActivityView;

import component.DaggerActivityComponent;

import module.UserModule;

/**
 * Acts as the presenter's view (ActivityView), as the child-click listener for list rows, and as
 * the click listener for the rows of the image-source bottom sheet.
 */
public class FeedbackDetailActivity extends SuperActivity<UserPresenter> implements ActivityView, BaseQuickAdapter.OnItemChildClickListener, View.OnClickListener {
    @BindView(R.id.tool_right_tv)
    TextView toolRightTv;
    @BindView(R.id.tool_bar_img)
    ImageView toolBarImg;
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.rcy_feedback_detail)
    RecyclerView rcyFeedbackDetail;
    @BindView(R.id.footer_chat_msg_submit_et)
    AppCompatEditText footerChatMsgSubmitEt;
    @BindView(R.id.footer_chat_msg_submit_count)
    AppCompatTextView footerChatMsgSubmitCount;
    @BindView(R.id.footer_chat_msg_submit_avatar)
    AppCompatImageView footerChatMsgSubmitAvatar;
    @BindView(R.id.footer_chat_msg_submit_iv1)
    AppCompatImageView footerChatMsgSubmitIv1;
    @BindView(R.id.footer_chat_msg_submit_iv1_del)
    AppCompatImageView footerChatMsgSubmitIv1Del;
    @BindView(R.id.footer_chat_msg_submit_iv2)
    AppCompatImageView footerChatMsgSubmitIv2;
    @BindView(R.id.footer_chat_msg_submit_iv2_del)
    AppCompatImageView footerChatMsgSubmitIv2Del;
    @BindView(R.id.footer_chat_msg_submit_iv3)
    AppCompatImageView footerChatMsgSubmitIv3;
    @BindView(R.id.footer_chat_msg_submit_iv3_del)
    AppCompatImageView footerChatMsgSubmitIv3Del;
    @BindView(R.id.root_input)
    TextInputLayout rootInput;
    @BindView(R.id.feedback_detail_clear_btn)
    AppCompatTextView feedbackDetailClearBtn;
    @BindView(R.id.et_holder)
    AppCompatTextView etHolder;
    @BindView(R.id.et_root)
    ConstraintLayout etRoot;
    @BindView(R.id.feedback_detail_img_pick)
    AppCompatTextView feedbackDetailImgPick;
    @BindView(R.id.feedback_detail_submit_btn)
    AppCompatTextView feedbackDetailSubmitBtn;
    @BindView(R.id.et_input_root)
    ConstraintLayout etInputRoot;
    /**
     * Built in initData from items, user and feedbackInfo; code 33 and the log-prompt buttons
     * later add or remove rows directly on it.
     */
    private FeedbackDetailAdapter adapter;
    /**
     * Raw list mixing QuestionInfo rows (viewType 1 header, viewType 4 log-upload prompt) with
     * QuestionMsg rows; replaced wholesale by buildMessageList.
     */
    private ArrayList items;
    /**
     * Draft attachments for the next message, kept at three or fewer by the pick-button check and
     * the picker's max count; each entry holds a local path and, once code 47 arrives, its
     * uploaded URL.
     */
    private ArrayList<FileInfo> selectedImages;
    /**
     * Head of the thread; stays null for a new thread until the first submit creates it.
     */
    private QuestionInfo feedbackInfo;
    /**
     * Empty or missing means the screen opened for a new thread.
     */
    private String feedbackId;
    private int feedbackType;
    /**
     * Stored replies appended after the original content in buildMessageList; an empty list for a
     * new thread.
     */
    private List replies;
    /**
     * Bottom sheet with camera, gallery and cancel rows; shown only from
     * onRequestPermissionsResult.
     */
    private BottomSheetDialog pickerDialog;
    /**
     * Target file in the app cache that the camera writes to through cameraUri.
     */
    private File cacheImageFile;
    private Uri cameraUri;
    /**
     * Trimmed editor text captured by hasSubmittableContent and read by the submit branch after
     * the editor is cleared.
     */
    private String inputText;
    private int themeColor;
    private String imageCachePath;
    /**
     * Message currently being sent; created on submit or on result code 32 and reused by result
     * codes 41 and 42.
     */
    private QuestionMsg questionMsg;
    private User user;
    /**
     * True while the mark-as-read request from initData is pending, so showLoading can skip the
     * indicator once.
     */
    private boolean readStatus;
    /**
     * Request codes for startActivityForResult and the permission request; 43 is the only one
     * checked in onRequestPermissionsResult.
     */
    private final int cameraRequestCode = 40;//去相机
    private final int logRequestCode = 41;//设置日志
    private final int albumRequestCode = 42;//去相册
    private final int permissionRequestCode = 43;//相机和相册权限
    /**
     * Set by result code 39 and copied into each outgoing message; empty until that result
     * arrives.
     */
    private String logUrl = "";

    /**
     * Supplies the layout id that the base class inflates before initData runs.
     */
    @Override
    public int initView(Bundle savedInstanceState) {
        return R.layout.activity_feedback_detail;
    }

    /**
     * Order matters here: selectedImages must exist before the text watcher fires, feedbackInfo
     * and replies must be loaded before buildMessageList, and items must be built before the
     * adapter is created.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        StatusBarUtils.setStatusBarColor(this, Color.WHITE);
        footerChatMsgSubmitEt.setHint(ViewHelper.getStringByName("tips_question_submit_hint", this, R.string.tips_question_submit_hint));
        KeyboardUtils.showSoftInput(this);
        // Read once for the picker button and icon; the text watcher and refreshImageViews read
        // SpHelper.getThemeColor() again on each call.
        themeColor = SpHelper.getThemeColor();
        selectedImages = new ArrayList<>();
        feedbackDetailImgPick.setTextColor(themeColor);

        // The user is looked up only when a stored account exists, and the avatar is drawn only
        // when there is also a positive uid and a matching user record.
        AccountInfo accountInfo = AccountHelper.loadAccount();
        if (accountInfo != null) {
            user = GreenDaoManager.getUser(accountInfo.getUid(), accountInfo.getMsuid());
        }
        if (SpHelper.getUid() > 0 && user != null) {
            ImageLoader2.loadCircleAvatar(this, user.getPhoto(),
                    footerChatMsgSubmitAvatar, user.getSex());
        }

        feedbackId = getIntent().getStringExtra("feedbackId");
        // Missing extra falls back to type 1, which is copied onto every message and new thread
        // built here.
        feedbackType = getIntent().getIntExtra("feedbackType", 1);
        // With no id, feedbackInfo stays null, so buildMessageList yields an empty list and the
        // first submit takes the new-thread path.
        if (StringUtils.isEmpty(feedbackId)) {//新增
            replies = new ArrayList();
        } else {
            feedbackInfo = GreenDaoManager.getQuestionByDataId(feedbackId);
            replies = GreenDaoManager.getQuestionMsgs(feedbackId);
        }

        // Callers passing setRead=true must also pass a stored feedbackId, because the request
        // reads feedbackInfo; readStatus is set before the call so showLoading sees it.
        readStatus = getIntent().getBooleanExtra("setRead", false);
        if (readStatus) {
            mPresenter.updateFeedback(feedbackId, 0, feedbackInfo.getIs_upload(), feedbackInfo.getIs_replied(), 34);
        }

        toolbarTitle.setText(ViewHelper.getStringByName("feedback", this, R.string.feedback));
        etHolder.setText(ViewHelper.getStringByName("please_enter_key", this, R.string.please_enter_key));
        feedbackDetailClearBtn.setText(ViewHelper.getStringByName("empty_key", this, R.string.empty_key));
        feedbackDetailSubmitBtn.setText(ViewHelper.getStringByName("submit", this, R.string.submit));
        // Both buttons start in the neutral color; the text watcher and refreshImageViews switch
        // them to the theme color once there is text or an image.
        feedbackDetailClearBtn.setBackgroundDrawable(ThemeColorUtils.createRoundRectDrawable(ContextCompat.getColor(this, R.color.common_bg_6),
                SizeUtils.dp2px(5)));
        feedbackDetailSubmitBtn.setBackgroundDrawable(ThemeColorUtils.createRoundRectDrawable(ContextCompat.getColor(this, R.color.common_bg_6),
                SizeUtils.dp2px(5)));
        feedbackDetailImgPick.setBackgroundDrawable(ThemeColorUtils.createRoundedStrokeDrawable(SizeUtils.dp2px(.5f),
                themeColor, SizeUtils.dp2px(5), 0));

        buildMessageList();
        // MULTIPLY tints the add icon with the theme color while keeping its shape.
        Drawable bgDrawable = getDrawable(R.drawable.img_feedback_detail_add);
        bgDrawable.setColorFilter(themeColor, PorterDuff.Mode.MULTIPLY);
        feedbackDetailImgPick.setCompoundDrawablesWithIntrinsicBounds(bgDrawable, null, null, null);
        adapter = new FeedbackDetailAdapter(items, user, feedbackInfo);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rcyFeedbackDetail.setLayoutManager(layoutManager);
        RecycleViewDivider divider = new RecycleViewDivider(this, LinearLayoutManager.VERTICAL,
                SizeUtils.dp2px(8), ContextCompat.getColor(this, R.color.common_bg_13));
        rcyFeedbackDetail.addItemDecoration(divider);
        rcyFeedbackDetail.setAdapter(adapter);
        // Opens the thread at its newest entry.
        rcyFeedbackDetail.scrollToPosition(items.size() - 1);
        adapter.setOnItemChildClickListener(this);
        footerChatMsgSubmitEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Text present always switches the buttons to the theme color; an empty editor
                // grays them only when no images are attached, so a draft holding only images
                // keeps them active.
                if (s.length() > 0) {
                    feedbackDetailSubmitBtn.setBackgroundDrawable(ThemeColorUtils.createRoundRectDrawable(SpHelper.getThemeColor(),
                            SizeUtils.dp2px(5)));
                    feedbackDetailClearBtn.setBackgroundDrawable(ThemeColorUtils.createRoundRectDrawable(SpHelper.getThemeColor(),
                            SizeUtils.dp2px(5)));
                } else {
                    if (selectedImages.size() <= 0) {
                        feedbackDetailSubmitBtn.setBackgroundDrawable(ThemeColorUtils.createRoundRectDrawable(Color.parseColor("#bcbcbc"),
                                SizeUtils.dp2px(5)));
                        feedbackDetailClearBtn.setBackgroundDrawable(ThemeColorUtils.createRoundRectDrawable(Color.parseColor("#bcbcbc"),
                                SizeUtils.dp2px(5)));
                    }
                }
                // The counter shows the raw length, untrimmed; typing "hi " shows "3/500".
                int len = s.length();
                footerChatMsgSubmitCount.setText(len + "/500");
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        initPickerDialog();
        cacheImageFile = new File(getCacheDir(), "out_image.jpg");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            cameraUri = FileProvider.getUriForFile(this, "com.fizona.smart.cameraalbum.fileprovider", cacheImageFile);
        } else {
            cameraUri = Uri.fromFile(cacheImageFile);
        }
        // The input area is shown at once, skipping the et_holder placeholder step that
        // onViewClicked also handles.
        etHolder.setVisibility(View.GONE);
        etInputRoot.setVisibility(View.VISIBLE);
        etRoot.setVisibility(View.VISIBLE);
    }

    /**
     * Produces, in this order: a header row (viewType 1) with number and time, the original
     * content as a message with platform_type 1, every stored reply, and a viewType 4 log-upload
     * prompt only when is_upload is 1. A thread with two replies and is_upload 1 gives five rows;
     * a null feedbackInfo gives an empty list.
     */
    private void buildMessageList() {
        items = new ArrayList<>();
        if (feedbackInfo != null) {
            QuestionInfo questionInfo = new QuestionInfo();
            questionInfo.setViewType(1);
            questionInfo.setFeedback_no(feedbackInfo.getFeedback_no());
            questionInfo.setFeedback_time(feedbackInfo.getFeedback_time());
            items.add(questionInfo);

            QuestionMsg contentMsg = new QuestionMsg();
            contentMsg.setContent(feedbackInfo.getContent());
            contentMsg.setPicture_url(feedbackInfo.getPicture_url());
            contentMsg.setFeedback_time(feedbackInfo.getFeedback_time());
            contentMsg.setPlatform_type(1);
            items.add(contentMsg);
            items.addAll(replies);
            if (feedbackInfo.getIs_upload() == 1) {
                QuestionInfo questionInfo1 = new QuestionInfo();
                questionInfo1.setIs_upload(feedbackInfo.getIs_upload());
                questionInfo1.setViewType(4);
                items.add(questionInfo1);
            }
        }
    }

    /**
     * Builds "app/<yearMonth>/<millis>/<uid>.jpg", using a random UUID in place of the uid when no
     * user is logged in.
     */
    private String buildOssPath() {
        String ossPath = "app/";
        long currentTime = System.currentTimeMillis();
        String yearMonth = YearMonthFormatter.formatYearMonth(currentTime);
        ossPath += yearMonth + "/";
        ossPath += currentTime + "/";
        String uid = SpHelper.getUid() > 0 ? String.valueOf(SpHelper.getUid()) : UUID.randomUUID().toString();
        ossPath += uid + ".jpg";
        return ossPath;
    }

    /**
     * All three rows call this activity's onClick, which dismisses the sheet after acting, so
     * cancel needs no handler of its own.
     */
    private void initPickerDialog() {
        pickerDialog = new BottomSheetDialog(this);
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.picker_dialog, null);
        AppCompatTextView photograph = view.findViewById(R.id.picker_photograph);
        AppCompatTextView gallery = view.findViewById(R.id.picker_gallery);
        AppCompatTextView cancel = view.findViewById(R.id.picker_cancel);
        photograph.setText(ViewHelper.getStringByName("take_phone_by_camera", this,
                R.string.take_phone_by_camera));
        gallery.setText(ViewHelper.getStringByName("take_phone_by_album", this, R.string.take_phone_by_album));
        cancel.setText(ViewHelper.getStringByName("cancel", this, R.string.cancel));
        photograph.setOnClickListener(this);
        gallery.setOnClickListener(this);
        cancel.setOnClickListener(this);
        pickerDialog.setContentView(view);
        cacheImageFile = new File(getCacheDir(), "out_image.jpg");
    }


    @Override
    public void showLoading() {
        // the mark-as-read request started in initData shows no loading indicator
        if (readStatus) {
            // Cleared on the first call so every later request shows the indicator again.
            readStatus = false;
        } else {
            setLoading();
        }
    }

    @Override
    public void hideLoading() {
        setLoadingComplete();
    }

    @Override
    public void showMessage(String message) {
    }

    @Override
    public void killMyself() {
        com.jess.arms.mvp.a_2.b(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only PictureSelector's result is handled here; results for the camera and system-gallery
        // request codes are not processed in this method.
        if (resultCode == RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST) {
            // 图片、视频、音频选择结果回调
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            FileInfo imgFilterInfo;
            if (selectList.size() > 0) {
                for (LocalMedia media : selectList) {
                    // Only image MIME types are kept. The path prefers the compressed file, then
                    // the cropped file, then the original.
                    if (!TextUtils.isEmpty(media.getMimeType())
                            && media.getMimeType().startsWith("image/")) {
                        String curPath;
                        if (!TextUtils.isEmpty(media.getCompressPath())) {
                            curPath = media.getCompressPath();
                        } else if (!TextUtils.isEmpty(media.getCutPath())) {
                            curPath = media.getCutPath();
                        } else {
                            curPath = media.getPath();
                        }
                        String ossPath = buildOssPath();
                        imgFilterInfo = new FileInfo(curPath, ossPath);
                        // Each image is shown at once and its upload starts immediately; result
                        // code 47 later matches it back to this entry by local path. With one
                        // image already attached, picking two gives three and the label "(3/3)".
                        selectedImages.add(imgFilterInfo);
                        refreshImageViews();
                        mPresenter.uploadPhoto(curPath);
                    }
                }
            }
        }
    }

    /**
     * The camera row opens the camera and the gallery row opens the system picker, but only if
     * some app can handle it; every row, cancel included, then dismisses the sheet.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.picker_photograph) {
            openCamera();
        } else if (v.getId() == R.id.picker_gallery) {
            Intent toAlbum = new Intent(Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            if (toAlbum.resolveActivity(getPackageManager()) != null) {
                startActivityForResult(toAlbum, albumRequestCode);
            }
        }
        pickerDialog.dismiss();
    }

    /**
     * The camera saves the full image into cacheImageFile through cameraUri instead of returning a
     * thumbnail.
     */
    private void openCamera() {
        Intent toCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        toCamera.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
        startActivityForResult(toCamera, cameraRequestCode);
    }

    /**
     * Opens PictureSelector only after the album permission is granted. It also registers a
     * callback so that when the selector's own camera button needs permission, the camera
     * permission is requested and the grant is posted back to the selector.
     */
    private void openAlbumPicker() {
        PermissionRequester.getInstance().request(this, "FUNCTION_ALBUM", new PermissionRequester.PermissionCallback() {
            // Bridges the selector's permission event to PermissionRequester and notifies the
            // selector only on a granted camera result.
            private void requestCameraPermission(Object event) {
                PermissionRequester.getInstance().request(FeedbackDetailActivity.this, "FUNCTION_CAMERA", new PermissionRequester.PermissionCallback() {
                    @Override
                    public void onResult(String type, boolean result) {
                        if ("FUNCTION_CAMERA".equals(type) && result) {
                            PictureSelectorOutsideEventManager.getInstance().postPermission();
                        }
                    }
                });
            }

            @Override
            public void onResult(String type, boolean result) {
                if ("FUNCTION_ALBUM".equals(type) && result) {
                    // The maximum count is three minus what is already attached, so with one image
                    // attached at most two more can be picked; compression is on at quality 80.
                    PictureSelector.create(FeedbackDetailActivity.this)
                            .openGallery(PictureMimeType.ofImage())
                            .imageEngine(ImageEngineProvider.getImageEngine())
                            .isWeChatStyle(false)
                            .setLanguage(DataUtil.getLanguageIndex())
                            .isWithVideoImage(false)
                            .isMaxSelectEnabledMask(true)
                            .maxSelectNum(3 - selectedImages.size())
                            .imageSpanCount(4)
                            .isReturnEmpty(true)
                            .closeAndroidQChangeWH(true)
                            .isAndroidQTransform(true)
                            .setRequestedOrientation(-1)
                            .selectionMode(2)
                            .isSingleDirectReturn(true)
                            .isPreviewImage(true)
                            .isCamera(true)
                            .isZoomAnim(true)
                            .isEnableCrop(false)
                            .isCompress(true)
                            .compressQuality(80)
                            .synOrAsy(false)
                            .hideBottomControls(true)
                            .freeStyleCropEnabled(false)
                            .circleDimmedLayer(false)
                            .showCropFrame(false)
                            .showCropGrid(false)
                            .isOpenClickSound(true)
                            .cutOutQuality(90)
                            .minimumCompressSize(100) // 小于100kb的图片不压缩
                            .rotateEnabled(true)
                            .scaleEnabled(true)
                            .forResult(PictureConfig.CHOOSE_REQUEST);
                    // Registered after the selector opens, so it applies to permission events
                    // raised from inside that selector session.
                    PictureSelectorOutsideEventManager.getInstance().setEventCallback(event -> requestCameraPermission(event));
                }
            }
        });
    }

    /**
     * Also stores the trimmed text in inputText, which the submit branch reads afterwards.
     * Whitespace-only text with no images returns false, and the submit does nothing.
     */
    private boolean hasSubmittableContent() {
        inputText = footerChatMsgSubmitEt.getEditableText().toString().trim();
        return !StringUtils.isEmpty(inputText)
                || !selectedImages.isEmpty();
    }

    /**
     * Images fill the slots from the left, so after a deletion the later images shift one slot
     * left on the next refresh; more than three or zero hides every slot.
     */
    private void refreshImageViews() {
        if (selectedImages.size() == 1) {
            footerChatMsgSubmitIv1.setVisibility(View.VISIBLE);
            footerChatMsgSubmitIv2.setVisibility(View.GONE);
            footerChatMsgSubmitIv3.setVisibility(View.GONE);
            footerChatMsgSubmitIv1Del.setVisibility(View.VISIBLE);
            footerChatMsgSubmitIv2Del.setVisibility(View.GONE);
            footerChatMsgSubmitIv3Del.setVisibility(View.GONE);
            ImageLoader2.loadImage(this, selectedImages.get(0).getLocalUrl(), footerChatMsgSubmitIv1);
        } else if (selectedImages.size() == 2) {
            footerChatMsgSubmitIv1.setVisibility(View.VISIBLE);
            footerChatMsgSubmitIv2.setVisibility(View.VISIBLE);
            footerChatMsgSubmitIv3.setVisibility(View.GONE);
            footerChatMsgSubmitIv1Del.setVisibility(View.VISIBLE);
            footerChatMsgSubmitIv2Del.setVisibility(View.VISIBLE);
            footerChatMsgSubmitIv3Del.setVisibility(View.GONE);
            ImageLoader2.loadImage(this, selectedImages.get(0).getLocalUrl(), footerChatMsgSubmitIv1);
            ImageLoader2.loadImage(this, selectedImages.get(1).getLocalUrl(), footerChatMsgSubmitIv2);
        } else if (selectedImages.size() == 3) {
            footerChatMsgSubmitIv1.setVisibility(View.VISIBLE);
            footerChatMsgSubmitIv2.setVisibility(View.VISIBLE);
            footerChatMsgSubmitIv3.setVisibility(View.VISIBLE);
            footerChatMsgSubmitIv1Del.setVisibility(View.VISIBLE);
            footerChatMsgSubmitIv2Del.setVisibility(View.VISIBLE);
            footerChatMsgSubmitIv3Del.setVisibility(View.VISIBLE);
            ImageLoader2.loadImage(this, selectedImages.get(0).getLocalUrl(), footerChatMsgSubmitIv1);
            ImageLoader2.loadImage(this, selectedImages.get(1).getLocalUrl(), footerChatMsgSubmitIv2);
            ImageLoader2.loadImage(this, selectedImages.get(2).getLocalUrl(), footerChatMsgSubmitIv3);
        } else {
            footerChatMsgSubmitIv1.setVisibility(View.GONE);
            footerChatMsgSubmitIv2.setVisibility(View.GONE);
            footerChatMsgSubmitIv3.setVisibility(View.GONE);
            footerChatMsgSubmitIv1Del.setVisibility(View.GONE);
            footerChatMsgSubmitIv2Del.setVisibility(View.GONE);
            footerChatMsgSubmitIv3Del.setVisibility(View.GONE);
        }

        Drawable bgDrawable = getDrawable(R.drawable.img_feedback_detail_add);
        bgDrawable.setTint(themeColor);
        // Attached images keep both buttons in the theme color; with none, they gray only if the
        // editor is also empty, matching the text watcher's rule.
        if (selectedImages.size() > 0) {
            feedbackDetailSubmitBtn.setBackgroundDrawable(ThemeColorUtils.createRoundRectDrawable(SpHelper.getThemeColor(),
                    SizeUtils.dp2px(5)));
            feedbackDetailClearBtn.setBackgroundDrawable(ThemeColorUtils.createRoundRectDrawable(SpHelper.getThemeColor(),
                    SizeUtils.dp2px(5)));
            feedbackDetailImgPick.setCompoundDrawablesWithIntrinsicBounds(bgDrawable, null, null, null);
            // Shows the count with parentheses, for example "(2/3)"; with nothing attached the
            // label reads "0/3".
            feedbackDetailImgPick.setText("(" + selectedImages.size() + "/3)");
        } else {
            if (StringUtils.isEmpty(footerChatMsgSubmitEt.getEditableText().toString())) {
                feedbackDetailSubmitBtn.setBackgroundDrawable(ThemeColorUtils.createRoundRectDrawable(ContextCompat.getColor(this, R.color.common_bg_6),
                        SizeUtils.dp2px(5)));
                feedbackDetailClearBtn.setBackgroundDrawable(ThemeColorUtils.createRoundRectDrawable(ContextCompat.getColor(this, R.color.common_bg_6),
                        SizeUtils.dp2px(5)));
            }
            feedbackDetailImgPick.setCompoundDrawablesWithIntrinsicBounds(bgDrawable, null, null, null);
            feedbackDetailImgPick.setText("0/3");
        }
    }

    /**
     * Injects mPresenter through the generated Dagger component, passing this activity to
     * UserModule as the view.
     */
    @Override
    public void setupActivityComponent(AppComponent appComponent) {
        DaggerActivityComponent
                .builder()
                .appComponent(appComponent)
                .userModule(new UserModule(this))
                .build()
                .injectFeedbackDetailActivity(this);
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        switch (view.getId()) {
            // Declining removes the prompt row only if the clicked row is the viewType 4 prompt,
            // clears is_upload locally and in the database, and reports code 31, whose success
            // scrolls to the bottom.
            case R.id.item_feedback_log_dis_agree://转圈
                QuestionInfo quesInfo1 = (QuestionInfo) this.adapter.getItem(position);
                if (quesInfo1 != null && quesInfo1.getViewType() == 4) {
                    this.adapter.remove(position);
                }
                feedbackInfo.setIs_upload(0);
                GreenDaoManager.updateQuestion(feedbackInfo);
                mPresenter.updateFeedback(feedbackInfo.getData_id(), 0,
                        0, 0, 31);
                break;
            case R.id.item_feedback_log_agree://删除
                // Agreeing clears the prompt only when the clicked row is the prompt, then reports
                // code 32, whose success builds and sends a log-only message.
                QuestionInfo quesInfo = (QuestionInfo) this.adapter.getItem(position);
                if (quesInfo != null && quesInfo.getViewType() == 4) {
                    feedbackInfo.setIs_upload(0);
                    GreenDaoManager.updateQuestion(feedbackInfo);
                    this.adapter.remove(position);
                }
                mPresenter.updateFeedback(feedbackInfo.getData_id(), 0,
                        0, 0, 32);
                break;
            // A received picture opens the remote url as stored; a sent one passes the path
            // through ImageLoader2.resolveImageUrl. The index is the picture's position in the
            // message's JSON array.
            case R.id.item_feedback_rcv_picture_1:
                QuestionMsg tmpMsg = (QuestionMsg) this.adapter.getItem(position);
                if (tmpMsg != null) {
                    openBigImage(tmpMsg,
                            0, false);
                }
                break;
            case R.id.item_feedback_rcv_picture_2:
                QuestionMsg tmpMsg1 = (QuestionMsg) this.adapter.getItem(position);
                if (tmpMsg1 != null) {
                    openBigImage(tmpMsg1,
                            1, false);
                }
                break;
            case R.id.item_feedback_rcv_picture_3:
                QuestionMsg tmpMsg2 = (QuestionMsg) this.adapter.getItem(position);
                if (tmpMsg2 != null) {
                    openBigImage(tmpMsg2,
                            2, false);
                }
                break;
            case R.id.item_feedback_send_picture_1:
                QuestionMsg tmpMsg3 = (QuestionMsg) this.adapter.getItem(position);
                if (tmpMsg3 != null) {
                    openBigImage(tmpMsg3,
                            0, true);
                }
                break;
            case R.id.item_feedback_send_picture_2:
                QuestionMsg tmpMsg4 = (QuestionMsg) this.adapter.getItem(position);
                if (tmpMsg4 != null) {
                    openBigImage(tmpMsg4,
                            1, true);
                }
                break;
            case R.id.item_feedback_send_picture_3:
                QuestionMsg tmpMsg5 = (QuestionMsg) this.adapter.getItem(position);
                if (tmpMsg5 != null) {
                    openBigImage(tmpMsg5,
                            2, true);
                }
                break;
        }
    }

    /**
     * picture_url holds a JSON array of image strings; for example ["a.jpg","b.jpg"] with index 1
     * opens "b.jpg". Sent images go through ImageLoader2.resolveImageUrl first.
     */
    private void openBigImage(QuestionMsg questionMsg, int index, boolean isLoal) {
        String img_url = questionMsg.getPicture_url();
        Gson gson = new Gson();
        ArrayList<String> imgList =
                gson.fromJson(img_url, new TypeToken<ArrayList<String>>() {
                }.getType());
        Intent intent = new Intent(this, BigImageActivity.class);
        if (isLoal) {
            intent.putExtra("localUrl", ImageLoader2.resolveImageUrl(imgList.get(index)));
        } else {
            intent.putExtra("localUrl", imgList.get(index));
        }
        startActivity(intent);
        this.overridePendingTransition(R.anim.big_img_activity_enter, 0);
    }

    /**
     * Dispatches on the request code the presenter call was made with; codes without a case are
     * ignored.
     */
    @Override
    public void onUserOperatingSuccess(UserOperatingResponse response, int requestCode) {
        LogUtils.log("\u8bf7\u6c42\u63a5\u53e3", requestCode + " <-code  ");
        switch (requestCode) {
            case 33://请求成功
                ToastUtils.showShort(ViewHelper.getStringByName("sent_successfully_key", this, R.string.sent_successfully_key));
                // The draft images are cleared, but the editor was already emptied when
                // submitting.
                selectedImages.clear();
                refreshImageViews();
                // An empty list means this was the first message of a new thread, so the whole
                // list is rebuilt from the feedbackInfo created on submit.
                if (items.size() <= 0) {//新增
                    buildMessageList();
                    adapter.setNewData(items);
                } else {
                    QuestionMsg tmpMsg = GreenDaoManager.getQuestionMsgByDataId(response.getData_id());
                    if (tmpMsg != null) {
                        Object item = adapter.getItem(adapter.getData().size() - 1);
                        // Keeps the log-upload prompt last: with five rows and the prompt at index
                        // 4, the new message goes to index 4 and the prompt moves to 5.
                        if (item != null && ((MultiItemEntity) item).getItemType() == 4) {
                            int lastPos = adapter.getData().size() - 1;
                            adapter.addData(lastPos, tmpMsg);
                        } else {
                            adapter.addData(tmpMsg);
                        }
                    }
                }
                rcyFeedbackDetail.scrollToPosition(adapter.getData().size() - 1);
                // Replying also clears the thread's unread-reply flag locally, posts event 73 and
                // reports it to the server with code 35.
                if (feedbackInfo.getIs_replied() == 1) {
                    feedbackInfo.setIs_replied(0);
                    GreenDaoManager.updateQuestion(feedbackInfo);
                    EventBus.getDefault().post(new WeightListItem(73, -1L));
                    mPresenter.updateFeedback(feedbackInfo.getData_id(), 0,
                            feedbackInfo.getIs_upload(), 0, 35);
                }
                EventBus.getDefault().post(new WeightListItem(71, -1L));
                break;
            // The uploaded log's path is attached to the pending message before it is sent.
            case 41://设置日志地址
                questionMsg.setLog_url(response.getPath());
                mPresenter.sendFeedbackMessage(feedbackInfo, questionMsg);
                break;
            case 42://重新提交
                mPresenter.sendFeedbackMessage(feedbackInfo, questionMsg);
                break;
            case 31://滑动到底部
                rcyFeedbackDetail.scrollToPosition(adapter.getData().size() - 1);
                break;
            case 34:
                EventBus.getDefault().post(new WeightListItem(34, -1L));
                break;
            // Builds a log-only message (msg_type 2, empty content and pictures) for this thread
            // and sends it through the same log-upload path as a new thread.
            case 32://上传日志
                questionMsg = new QuestionMsg();
                questionMsg.setPlatform_type(1);
                questionMsg.setType(feedbackType);
                questionMsg.setContent("");
                questionMsg.setPicture_url("");
                questionMsg.setLog_url(logUrl);
                questionMsg.setMsg_type(2);
                questionMsg.setFeedback_data_id(feedbackInfo.getData_id());
                uploadAndSubmit(true);
                rcyFeedbackDetail.scrollToPosition(adapter.getData().size() - 1);
                break;
            // Matches by exact local path, so the URL lands on every attached entry with that
            // path; a response without a local path changes nothing.
            case 47:
                if (response != null) {
                    String rspImgUrl = response.getPath();
                    String locImgPath = response.getLocalPath();
                    for (FileInfo tmp :
                            selectedImages) {
                        if (!TextUtils.isEmpty(locImgPath) && !TextUtils.isEmpty(tmp.getLocalUrl())
                                && locImgPath.equals(tmp.getLocalUrl())) {
                            tmp.setOssUrl(rspImgUrl);
                        }
                    }
                }
                break;
            // Stored here and attached to every later outgoing message.
            case 39://获取日志地址
                logUrl = response.getPath();
                break;
        }
    }

    @Override
    public void onLoginSuccess(RegisterOrLoginResponse response) {
    }

    @Override
    public void onWeightSuccess(WeightInfo lastWeightInfo, int requestCode) {
    }

    @Override
    public void launchActivity(Intent intent) {
        com.jess.arms.mvp.a_2.c(this, intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only code 43 is handled, and the picker sheet opens only if the first permission was
        // granted.
        if (requestCode == permissionRequestCode) {
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                pickerDialog.show();
            }
        }
    }

    @OnClick({R.id.feedback_detail_submit_btn, R.id.footer_chat_msg_submit_et, R.id.footer_chat_msg_submit_iv1_del,
            R.id.footer_chat_msg_submit_iv2_del, R.id.footer_chat_msg_submit_iv3_del,
            R.id.feedback_detail_img_pick, R.id.feedback_detail_clear_btn, R.id.et_holder})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // The images are cleared before the text so that the text watcher, seeing an empty
            // editor and no images, grays both buttons.
            case R.id.feedback_detail_clear_btn:
                if (selectedImages.size() > 0) {
                    selectedImages.clear();
                    refreshImageViews();
                }
                footerChatMsgSubmitEt.setText("");
                break;
            case R.id.et_holder:
                etHolder.setVisibility(View.GONE);
                etInputRoot.setVisibility(View.VISIBLE);
                etRoot.setVisibility(View.VISIBLE);
                rcyFeedbackDetail.scrollToPosition(adapter.getData().size() - 1);
                break;
            case R.id.footer_chat_msg_submit_et:
                rcyFeedbackDetail.scrollToPosition(adapter.getData().size() - 1);
                break;
            // At three images the picker is not opened.
            case R.id.feedback_detail_img_pick:
                if (selectedImages.size() >= 3) {
                    return;
                }
                openAlbumPicker();
                break;
            // Each delete button removes the image at its own slot index when it exists. With
            // three images, deleting slot 1 shows the former second and third in slots 1 and 2 and
            // hides slot 3.
            case R.id.footer_chat_msg_submit_iv1_del:
                if (selectedImages.size() > 0) {
                    selectedImages.remove(0);
                }
                refreshImageViews();
                break;
            case R.id.footer_chat_msg_submit_iv2_del:
                if (selectedImages.size() > 1) {
                    selectedImages.remove(1);
                }
                refreshImageViews();
                break;
            case R.id.footer_chat_msg_submit_iv3_del:
                if (selectedImages.size() > 2) {
                    selectedImages.remove(2);
                }
                refreshImageViews();
                break;
            case R.id.feedback_detail_submit_btn:
                if (hasSubmittableContent()) {//已添加内容
                    questionMsg = new QuestionMsg();
                    questionMsg.setPlatform_type(1);
                    questionMsg.setType(feedbackType);
                    questionMsg.setContent(inputText);
                    // Time is stored in whole seconds; picture_url is built from selectedImages at
                    // this moment.
                    questionMsg.setFeedback_time((int) (System.currentTimeMillis() / 1000));
                    questionMsg.setPicture_url(DataUtil.toOssUrlJson(selectedImages));
                    questionMsg.setLog_url(logUrl);

                    KeyboardUtils.hideSoftInput(this);
                    // Safe to clear here because hasSubmittableContent already copied the text
                    // into inputText.
                    footerChatMsgSubmitEt.setText("");
                    // An existing thread sends the message directly. feedbackId is not set after a
                    // new thread is created, so later submits on this screen also take the else
                    // branch and reuse the existing feedbackInfo.
                    if (!StringUtils.isEmpty(feedbackId)) {
                        questionMsg.setFeedback_data_id(feedbackId);
                        mPresenter.sendFeedbackMessage(feedbackInfo, questionMsg);
                    } else {
                        if (feedbackInfo == null) {
                            feedbackInfo = new QuestionInfo();
                            feedbackInfo.setPlatform_type(1);
                            feedbackInfo.setContent(inputText);
                            // The contact email goes on the message, while the thread head gets
                            // the same text, time, pictures and type as the message.
                            questionMsg.setContact(SpHelper.getEmail());
                            feedbackInfo.setFeedback_time((int) (System.currentTimeMillis() / 1000));
                            feedbackInfo.setPicture_url(DataUtil.toOssUrlJson(selectedImages));
                            feedbackInfo.setType(feedbackType);
                        }
                        uploadAndSubmit(true);
                    }
                }
                break;
        }
    }

    /**
     * Zips the logs; if the archive file exists it is uploaded together with the send request,
     * otherwise questionMsg is sent directly without a log.
     */
    private void uploadAndSubmit(boolean text_pic) {
        imageCachePath = LogUtils.zipLogs(this);
        if (FileUtils.isFileExists(imageCachePath)) {
            mPresenter.uploadLogAndNotify(FileUtils.getFileByPath(imageCachePath), text_pic);
        } else {
            mPresenter.sendFeedbackMessage(feedbackInfo, questionMsg);
        }
    }
}
