/*
 * Shows a body-composition report for one weighing and lets the user save, print or share it.
 * onCreate reads three Parcelable extras (weight, electrode and user records) and builds an
 * ICERReportInfo in getReportInfo from them plus the stored account units, language and theme.
 * ICERDrawReport then renders that model into one bitmap, kept in reportBitmap and shown in a
 * zoomable view. The toolbar share icon opens a bottom sheet whose actions all work from that
 * bitmap: saving to the album after a permission check, writing it as a one-page PDF in the cache
 * for the system print service, or writing a JPEG to the cache for a share chooser. Each action
 * does nothing if the bitmap is missing or recycled.
 */
package cn.daldenix.daldenix.mvp.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.pdf.PdfDocument;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.print.PrintAttributes;
import android.print.PrintManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.app.utils.AccountHelper;
import cn.daldenix.daldenix.app.utils.DataUtil;
import cn.daldenix.daldenix.app.utils.DateTimeUtils;
import cn.daldenix.daldenix.app.utils.GsonUtil;
import cn.daldenix.daldenix.app.utils.BitmapSaver;
import cn.daldenix.daldenix.app.utils.LogUtils;
import cn.daldenix.daldenix.app.utils.RoundUtils;
import cn.daldenix.daldenix.app.utils.SpHelper;
import cn.daldenix.daldenix.app.utils.StatusBarUtils;
import cn.daldenix.daldenix.app.utils.ThemeColorUtils;
import cn.daldenix.daldenix.app.utils.ViewHelper;
import cn.daldenix.daldenix.dao.GreenDaoManager;
import cn.daldenix.daldenix.mvp.model.entity.AccountInfo;
import cn.daldenix.daldenix.mvp.model.entity.ElectrodeInfo;
import cn.daldenix.daldenix.mvp.model.entity.User;
import cn.daldenix.daldenix.mvp.model.entity.WeightExtInfo;
import cn.daldenix.daldenix.mvp.model.entity.WeightInfo;
import cn.daldenix.daldenix.mvp.ui.adapter.FilePrintAdapter;
import cn.daldenix.daldenix.mvp.ui.adapter.PrintJobMonitorService;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.galvilio.icerreport.ICERDrawReport;
import com.galvilio.icerreport.ICERReportInfo;
import com.luck.picture.lib.photoview.PhotoView;

import app.calc.AgeCalculator;
import app.calc.ReportUtil;
import app.calc.WeightFormatter;
import permission2.PermissionRequester;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;

/**
 * 展示体脂秤报告
 */

public class ReportShowActivity extends AppCompatActivity {

    /**
     * Toolbar views filled in by ButterKnife.bind in onCreate; they are null until that call, so
     * nothing may touch them earlier.
     */
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.tool_bar_img)
    ImageView toolBarImg;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    /**
     * Theme color read from SpHelper in onCreate and used for the status bar, the toolbar
     * background and both color slots of the report, so getReportInfo must run after it is set.
     */
    private int themeColor;
    /**
     * The share sheet currently shown, if any; kept so that a new sheet, or any action on the
     * sheet, can dismiss it first.
     */
    private BottomSheetDialog bottomSheet;
    private WeightInfo weightInfo;
    private ElectrodeInfo electrodeInfo;
    private User user;
    /**
     * Rendered report, drawn once in onCreate and reused by the PDF, JPEG and album paths; it
     * stays null if onCreate left early on missing extras.
     */
    private Bitmap reportBitmap;

    /**
     * Writes the bitmap as a single PDF page whose size equals the bitmap's pixel size (a
     * 1080x3000 bitmap gives a 1080x3000 page), to a fixed cache path that each call overwrites;
     * printReport rebuilds the same path to print it.
     */
    private void savePdf(Bitmap bitmap) {
        //PDF 分页信息
        PdfDocument pdfDocument = new PdfDocument();
        PdfDocument.PageInfo mPageInfo = new PdfDocument.PageInfo.Builder(bitmap.getWidth(), bitmap.getHeight(), 1).create();
        //一页
        PdfDocument.Page page = pdfDocument.startPage(mPageInfo);
        Canvas canvas = page.getCanvas();
        canvas.drawBitmap(bitmap, 0, 0, null);
        pdfDocument.finishPage(page);

        String cachePath = getCacheDir() + "/pdf/test1.pdf";
        SpHelper.putString("testPdf", cachePath);
        // createOrExistsFile also creates the pdf folder, without which opening the
        // FileOutputStream would throw FileNotFoundException.
        FileUtils.createOrExistsFile(cachePath);
        FileOutputStream outputStream = null;
        // Write failures are only printed to the stack trace; printReport does not learn of them
        // and still hands the path to the print service.
        try {
            outputStream = new FileOutputStream(cachePath);
            pdfDocument.writeTo(outputStream);
            pdfDocument.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme must be applied before setContentView so the inflated layout picks up the
        // chosen color style.
        int colorId = SpHelper.getThemeColorId();
        setTheme(ThemeColorUtils.getThemeStyleRes(colorId));
        setContentView(R.layout.activity_report_show);

        // Binding needs the content view in place; the toolbar fields are used only after this
        // call.
        ButterKnife.bind(this);
        themeColor = SpHelper.getThemeColor();
        setTheme(ThemeColorUtils.getThemeStyleRes(SpHelper.getThemeColorId()));
        StatusBarUtils.setStatusBarColor(this, themeColor);
        toolbarTitle.setText(ViewHelper.getStringByName("report_print", this, R.string.report_print));
        toolbarTitle.setTextColor(Color.WHITE);
        toolbar.setBackgroundColor(themeColor);
        toolBarImg.setVisibility(View.VISIBLE);
        toolBarImg.setImageResource(R.drawable.ic_menu_share);
        toolBarImg.setColorFilter(Color.WHITE);
        back.setColorFilter(Color.WHITE);

        toolBarImg.setOnClickListener(this::onToolbarImgClick);

        // These keys must match what the launching screen puts in the Intent; all three records
        // are required.
        weightInfo = getIntent().getParcelableExtra("weight");
        electrodeInfo = getIntent().getParcelableExtra("ele");
        user = getIntent().getParcelableExtra("user");

        // Missing data ends the screen; the return keeps getReportInfo, which dereferences all
        // three records, from running.
        if (weightInfo == null || electrodeInfo == null || user == null) {
            LogUtils.log("ReportShowActivity", "something is null");
            onBackPressed();
            return;
        }

        // Builds the report model from the fields set above, so it must stay after themeColor and
        // the extras are assigned.
        ICERReportInfo reportInfo = getReportInfo();

        ICERDrawReport iceReport = ICERDrawReport.getInstance();
        reportBitmap = iceReport.setReport(this,
                (HashMap) GreenDaoManager.getTranslationMap(),
                reportInfo).drawReport();

        PhotoView photoView = findViewById(R.id.photo_view);
        photoView.setImageBitmap(reportBitmap);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 777 is handled, and only the first entry of the result is checked; a
        // grant reopens the share sheet.
        if (requestCode == 777 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            showShareDialog();
        }
    }

    /**
     * Reorders ten raw ADC readings into the impedance layout passed to the report and scales two
     * of them by 0.826. Any list size other than ten returns ten zeros, Java's default for a new
     * double array.
     */
    private double[] toImpedanceArray(List<Double> adcList) {
        double[] adc = new double[10];
        if (adcList.size() == 10) {

            // Values are reversed within groups: indexes 0-2 take list items 2,1,0, indexes 3-4
            // take 4,3, indexes 5-7 take 7,6,5 and indexes 8-9 take 9,8.
            adc[0] = adcList.get(2);
            adc[1] = adcList.get(1);
            adc[2] = adcList.get(0);

            adc[3] = adcList.get(4);
            adc[4] = adcList.get(3);

            adc[5] = adcList.get(7);
            adc[6] = adcList.get(6);
            adc[7] = adcList.get(5);

            adc[8] = adcList.get(9);
            adc[9] = adcList.get(8);

            // adc[7] 依据换算前的 adc[2] 计算
            if (adc[7] > adc[2]) {
                // Example: list[0]=500 and list[5]=520 give adc[2]=500 and adc[7]=520, so this
                // branch sets adc[7] to round1 of 500*0.826-3, that is of 410; with list[5]=400
                // the else branch gives round1 of 330.4 instead.
                adc[7] = RoundUtils.round1((adc[2] * 0.826) - 3);
            } else {
                adc[7] = RoundUtils.round1((adc[7] * 0.826));
            }
            // adc[2] is scaled only after adc[7] is decided, because that branch compares against
            // and uses the unscaled value; in the example it becomes round1 of 413.
            adc[2] = RoundUtils.round1((adc[2] * 0.826));

            // Final pass applies round1 to all ten values, including the eight that were only
            // copied.
            for (int i = 0; i < 10; i++) {
                adc[i] = RoundUtils.round1(adc[i]);
            }
        }
        return adc;
    }

    /**
     * Maps the weighing, its extended JSON data, the electrode segments and the user profile onto
     * a new ICERReportInfo; never returns null.
     */
    @NonNull
    private ICERReportInfo getReportInfo() {
        String language = SpHelper.getLanguage();
        WeightExtInfo weightExtInfo;
        // Empty ext_data and a null parse result both fall back to a blank WeightExtInfo, so the
        // many range, score and control getters below never run on null.
        if (!TextUtils.isEmpty(weightInfo.getExt_data())) {
            weightExtInfo = GsonUtil.parseWeightExtInfo(weightInfo.getExt_data());
            LogUtils.log("ReportShowActivity", "getReportInfo weightExtInfo:" + weightInfo.getExt_data());
        } else {
            weightExtInfo = null;
        }
        if (weightExtInfo == null) {
            weightExtInfo = new WeightExtInfo();
        }

        ICERReportInfo reportInfo = new ICERReportInfo();
        // Without a stored account the decimal digits and the height and weight units are left at
        // ICERReportInfo's defaults.
        AccountInfo accountInfo = AccountHelper.loadAccount();
        if (accountInfo != null) {
            reportInfo.setWeight_value_decimal(WeightFormatter.getDecimalDigits(weightInfo, accountInfo.getWeight_unit()));
            reportInfo.setUnit_height(accountInfo.getRuler_unit());
            reportInfo.setUnit_weight(accountInfo.getWeight_unit());
        }
        reportInfo.setTheme_color(themeColor);
        reportInfo.setUser_name(user.getNickname());
        // Sex 1 maps to 23456 and every other value to 123456; these codes are passed to the
        // drawing library as they stand.
        reportInfo.setUser_gander(user.getSex() == 1 ? 23456 : 123456);
        reportInfo.setTest_time(DateTimeUtils.formatTimeDateTime(weightInfo.getMeasured_time()));
        reportInfo.setUser_age(AgeCalculator.getAge(user.getBirthday()));
        reportInfo.setUser_height_cm(user.getHeight());
        reportInfo.setApp_name(getString(R.string.app_name));
        //设置体重
        reportInfo.setWeight_kg(weightInfo.getWeight_kg());
        reportInfo.setWeight_lb(weightInfo.getWeight_lb());
        reportInfo.setWeight_st2(weightInfo.getWeight_st());
        //体重范围
        reportInfo.setRange_weight_kg(new double[]{weightExtInfo.getWeightMin(), weightExtInfo.getWeightMax()});
        // Percentage fields become masses by scaling the weight: bfr 25 with weight_kg 80 gives
        // 25*80/100 = 20 kg of fat. Protein, water, muscle and skeletal muscle below use the same
        // formula.
        reportInfo.setFat_mass(weightInfo.getBfr() * weightInfo.getWeight_kg() / 100);
        reportInfo.setRange_fat_mass(new double[]{weightExtInfo.getBfmMin(), weightExtInfo.getBfmMax()});

        reportInfo.setBm_mass(weightInfo.getBm());
        reportInfo.setRange_bm_mass(new double[]{weightExtInfo.getBoneMin(), weightExtInfo.getBoneMax()});
        reportInfo.setPp_mass(weightInfo.getPp() * weightInfo.getWeight_kg() / 100);
        reportInfo.setRange_pp_mass(new double[]{weightExtInfo.getProteinMassMin(), weightExtInfo.getProteinMassMax()});

        reportInfo.setBody_water_mass(weightInfo.getVwc() * weightInfo.getWeight_kg() / 100);
        reportInfo.setRange_body_water_mass(new double[]{weightExtInfo.getWaterMassMin(), weightExtInfo.getWaterMassMax()});
        reportInfo.setMuscle_mass(weightInfo.getRom() * weightInfo.getWeight_kg() / 100);
        reportInfo.setRange_muscle_mass(new double[]{weightExtInfo.getMuscleMassMin(), weightExtInfo.getMuscleMassMax()});
        reportInfo.setSkeletal_muscle_mass(weightInfo.getRosm() * weightInfo.getWeight_kg() / 100);
        reportInfo.setRange_skeletal_muscle_mass(new double[]{weightExtInfo.getSmmMin(), weightExtInfo.getSmmMax()});
        reportInfo.setSecond_color(themeColor);
        // The int cast truncates toward zero, so a score of 87.9 becomes 87; the visceral fat
        // grade below is cast the same way.
        reportInfo.setBody_score((int) weightExtInfo.getBodyScore());
        reportInfo.setWeight_target(weightExtInfo.getTargetWeight());
        reportInfo.setWeight_control(weightExtInfo.getWeightControl());
        reportInfo.setFat_mass_control(weightExtInfo.getBfmControl());
        reportInfo.setMuscle_mass_control(weightExtInfo.getFfmControl());

        reportInfo.setBmi(weightInfo.getBmi());
        // Type 2 requests the range set as the BMI range and type 3 the one set as the body fat
        // rate range; both depend on language, user and the weighing.
        reportInfo.setRange_bmi(ReportUtil.getRangeByType(language, user, 2, weightInfo));
        reportInfo.setBfr(weightInfo.getBfr());
        reportInfo.setRange_bfr(ReportUtil.getRangeByType(language, user, 3, weightInfo));
        reportInfo.setObesity(weightExtInfo.getObesityDegree());
        reportInfo.setRange_obesity(ReportUtil.getStandardWeightRange());
        reportInfo.setBody_type(weightExtInfo.getBodyType());

        reportInfo.setVisceral_fat_grade((int) weightInfo.getUvi());
        //设置代谢
        reportInfo.setBmr(weightInfo.getBmr());
        reportInfo.setFat_free_body_weight(weightInfo.getFFMDecimalOrgValue(0));
        reportInfo.setSubcutaneous_fat(weightInfo.getSfr());
        reportInfo.setSmi(weightExtInfo.getSmi());
        reportInfo.setBody_age(weightInfo.getBodyage());
        reportInfo.setWhr(weightExtInfo.getWhr());
        reportInfo.setWeight_standard(weightExtInfo.getWeightStandard());
        reportInfo.setSkeletal_muscle_standard(weightExtInfo.getSmmStandard());
        reportInfo.setFat_mass_standard(weightExtInfo.getBfmStandard());
        reportInfo.setBmi_standard(weightExtInfo.getBmiStandard());
        reportInfo.setBfr_standard(weightExtInfo.getBfpStandard());

        // 节段脂肪和肌肉
        double rh_bfr = electrodeInfo == null ? 0 : electrodeInfo.getRh_bfr();
        // Each segment value falls back to 0 when electrodeInfo is null.
        double right_arm_fat_weight = electrodeInfo == null ? 0 : electrodeInfo.getRight_arm_kg();
        double lh_bfr = electrodeInfo == null ? 0 : electrodeInfo.getLh_bfr();
        double left_arm_fat_weight = electrodeInfo == null ? 0 : electrodeInfo.getLeft_arm_kg();
        double torso_bfr = electrodeInfo == null ? 0 : electrodeInfo.getTorso_bfr();
        double trunk_fat_weight = electrodeInfo == null ? 0 : electrodeInfo.getAll_body_kg();
        double rf_bfr = electrodeInfo == null ? 0 : electrodeInfo.getRf_bfr();
        double right_leg_fat_weight = electrodeInfo == null ? 0 : electrodeInfo.getRight_leg_kg();
        double lf_bfr = electrodeInfo == null ? 0 : electrodeInfo.getLf_bfr();
        double left_leg_fat_weight = electrodeInfo == null ? 0 : electrodeInfo.getLeft_leg_kg();

        double rh_rom = electrodeInfo == null ? 0 : electrodeInfo.getRh_rom();
        double right_arm_muscle_weight = electrodeInfo == null ? 0 : electrodeInfo.getRight_arm_muscle_kg();
        double lh_rom = electrodeInfo == null ? 0 : electrodeInfo.getLh_rom();
        double left_arm_muscle_weight = electrodeInfo == null ? 0 : electrodeInfo.getLeft_arm_muscle_kg();
        double torso_rom = electrodeInfo == null ? 0 : electrodeInfo.getTorso_rom();
        double trunk_muscle_weight = electrodeInfo == null ? 0 : electrodeInfo.getAll_body_muscle_kg();
        double rf_rom = electrodeInfo == null ? 0 : electrodeInfo.getRf_rom();
        double right_leg_muscle_weight = electrodeInfo == null ? 0 : electrodeInfo.getRight_leg_muscle_kg();
        double lf_rom = electrodeInfo == null ? 0 : electrodeInfo.getLf_rom();
        double left_leg_muscle_weight = electrodeInfo == null ? 0 : electrodeInfo.getLeft_leg_muscle_kg();

        //测量值：左手、右手、躯干、左脚、右脚
        reportInfo.setLeft_arm_fat_weight(left_arm_fat_weight);
        reportInfo.setLeft_arm_fat_rate(lh_bfr);
        reportInfo.setRight_arm_fat_weight(right_arm_fat_weight);
        reportInfo.setRight_arm_fat_rate(rh_bfr);

        reportInfo.setTrunk_fat_weight(trunk_fat_weight);
        reportInfo.setTrunk_fat_rate(torso_bfr);

        reportInfo.setLeft_leg_fat_weight(left_leg_fat_weight);
        reportInfo.setLeft_leg_fat_rate(lf_bfr);
        reportInfo.setRight_leg_fat_weight(right_leg_fat_weight);
        reportInfo.setRight_leg_fat_rate(rf_bfr);

        reportInfo.setLeft_arm_muscle_weight(left_arm_muscle_weight);
        reportInfo.setLeft_arm_muscle_rate(lh_rom);
        reportInfo.setRight_arm_muscle_weight(right_arm_muscle_weight);
        reportInfo.setRight_arm_muscle_rate(rh_rom);

        reportInfo.setTrunk_muscle_weight(trunk_muscle_weight);
        reportInfo.setTrunk_muscle_rate(torso_rom);

        reportInfo.setLeft_leg_muscle_weight(left_leg_muscle_weight);
        reportInfo.setLeft_leg_muscle_rate(lf_rom);
        reportInfo.setRight_leg_muscle_weight(right_leg_muscle_weight);
        reportInfo.setRight_leg_muscle_rate(rf_rom);

        // Segment ranges are shared: one fixed range for all fat segments, a sex-based range for
        // arm muscle and a base weight range for trunk and leg muscle.
        reportInfo.setRange_segmental_fat(ReportUtil.getDefaultWideRange());
        reportInfo.setRange_segmental_muscle_arm(ReportUtil.getSexRange(user));
        reportInfo.setRange_segmental_muscle_trunk_leg(ReportUtil.getBaseWeightRange());

        // A parsed list that does not hold exactly ten values yields an all-zero impedance array
        // from toImpedanceArray.
        List<Double> adcList = DataUtil.parseAdcList(weightInfo.getAdc_list());
        double[] impedanceArray = toImpedanceArray(adcList);
        reportInfo.setImpedance(impedanceArray);
        return reportInfo;
    }

    private void onToolbarImgClick(View view) {
        showShareDialog();
    }

    /**
     * Dismisses any open sheet first so repeated taps on the share icon, or a grant arriving
     * through the 777 callback, never leave two sheets stacked. Labels come from
     * ViewHelper.getStringByName with a resource fallback, and each button closes the sheet before
     * acting.
     */
    private void showShareDialog() {
        dismissBottomSheet();
        bottomSheet = new BottomSheetDialog(this);
        View inflate = LayoutInflater.from(this).inflate(R.layout.dialog_bottom_sheet, null, false);
        TextView saveLocal = inflate.findViewById(R.id.save_local);
        TextView print = inflate.findViewById(R.id.print);
        TextView share = inflate.findViewById(R.id.share);
        TextView cancel = inflate.findViewById(R.id.cancel);

        saveLocal.setText(ViewHelper.getStringByName("save_to_local", this, R.string.save_to_local));
        print.setText(ViewHelper.getStringByName("print", this, R.string.print));
        share.setText(ViewHelper.getStringByName("share", this, R.string.share));
        cancel.setText(ViewHelper.getStringByName("cancel", this, R.string.cancel));

        cancel.setOnClickListener(this::onCancelClick);
        saveLocal.setOnClickListener(this::onSaveLocalClick);
        print.setOnClickListener(this::onPrintClick);
        share.setOnClickListener(this::onShareClick);

        bottomSheet.setContentView(inflate);
        bottomSheet.show();
    }

    private void dismissBottomSheet() {
        if (bottomSheet != null) {
            bottomSheet.dismiss();
        }
    }

    private void onCancelClick(View view) {
        dismissBottomSheet();
    }

    /**
     * The permission is requested under the key FUNCTION_ALBUM, and onPermissionResult acts only
     * on that same key, so both strings must change together.
     */
    private void onSaveLocalClick(View view) {
        dismissBottomSheet();
        PermissionRequester.getInstance().request(this, "FUNCTION_ALBUM", this::onPermissionResult);
    }

    /**
     * A denial does nothing and shows no message.
     */
    private void onPermissionResult(String permission, boolean granted) {
        if ("FUNCTION_ALBUM".equals(permission)) {
            if (granted) {
                saveToAlbum();
            }
        }
    }

    /**
     * Builds the PDF from the bitmap and prints it; this path must equal the one savePdf writes,
     * as the two strings are built separately.
     */
    private void printReport() {
        if (reportBitmap != null && !reportBitmap.isRecycled()) {
            savePdf(reportBitmap);
            String path = getCacheDir() + "/pdf/test1.pdf";
            printPdf(path);
        }
    }

    private void onPrintClick(View view) {
        dismissBottomSheet();
        printReport();
    }

    private void onShareClick(View view) {
        dismissBottomSheet();
        shareReport();
    }

    /**
     * Writes the bitmap to a new JPEG and sends it through a chooser with ACTION_SEND; the MIME
     * type matches the JPEG format used in saveBitmapToUri.
     */
    private void shareReport() {
        if (reportBitmap != null && !reportBitmap.isRecycled()) {
            Uri contentUri = saveBitmapToUri(reportBitmap);
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/jpeg");
            shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
            startActivity(Intent.createChooser(shareIntent, ViewHelper.getStringByName("share", this, R.string.share)));
        }
    }

    /**
     * Each call writes a new file named by System.currentTimeMillis, so earlier share files are
     * not overwritten.
     */
    private Uri saveBitmapToUri(Bitmap reportBitmap) {
        File path = new File(getCacheDir(), "images/");
        if (!path.exists()) {
            // mkdir creates only the last folder, which is enough because getCacheDir returns an
            // existing folder.
            path.mkdir();
        }
        String fileName = System.currentTimeMillis() + ".jpg";
        File file = new File(path, fileName);

        try {
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            // Quality 100 is the highest JPEG setting; write errors are only printed, and the
            // method still goes on to build a URI.
            reportBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
            fileOutputStream.flush();
            fileOutputStream.close();

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return getFileUri(this, file);
    }

    /**
     * Returns null when the file does not exist, for example when opening the stream failed.
     */
    private Uri getFileUri(Context context, File fileTemp) {
        if (fileTemp != null && fileTemp.exists()) {
            // From API 24 a file URI handed to another app throws FileUriExposedException, so a
            // content URI is used; getUriForFile needs a provider with this authority whose paths
            // cover cache/images.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                return FileProvider.getUriForFile(context, "com.fizona.smart.cameraalbum.fileprovider", fileTemp);
            } else {
                return Uri.fromFile(fileTemp);
            }
        }
        return null;
    }

    /**
     * Reached only after the album permission was granted in onPermissionResult.
     */
    private void saveToAlbum() {
        if (reportBitmap != null && !reportBitmap.isRecycled()) {
            BitmapSaver.saveToAlbum(this, reportBitmap);
            ToastUtils.showShort(ViewHelper.getStringByName("save_success", this, R.string.save_success));
        }
    }

    /**
     * Sends the PDF at cachePath to the system print service with A4 as the default paper and
     * starts PrintJobMonitorService once print returns; an exception from either call is only
     * logged.
     */
    private void printPdf(String cachePath) {
        PrintManager printManager = (PrintManager) getSystemService(Context.PRINT_SERVICE);

        String jobName = "Document";
        PrintAttributes.Builder attributes = new PrintAttributes.Builder();
        attributes.setMediaSize(PrintAttributes.MediaSize.ISO_A4);
        try {
            printManager.print(jobName, new FilePrintAdapter(this, cachePath), attributes.build());
            startService(new Intent(this, PrintJobMonitorService.class));
        } catch (Exception e) {
            LogUtils.log("doPdfPrinter", e.getLocalizedMessage());
        }
    }
}
