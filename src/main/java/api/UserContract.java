package api;

import com.jess.arms.mvp.IModel;

import io.reactivex.Observable;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Form submissions returning raw Observables, so callers must cast the emitted item. Most take a
 * prepared RequestBody.
 */
public interface UserContract extends IModel {
    Observable submitForm1(RequestBody requestBody);

    Observable submitForm2(RequestBody requestBody);

    Observable submitForm3(RequestBody requestBody);

    Observable submitForm4(RequestBody requestBody);

    Observable submitForm5(RequestBody requestBody);

    Observable submitForm6(RequestBody requestBody);

    Observable submitForm7(RequestBody requestBody);

    Observable submitForm8(RequestBody requestBody);

    Observable submitForm9(RequestBody requestBody);

    Observable submitForm10(RequestBody requestBody);

    Observable submitForm11(RequestBody requestBody);

    /**
     * Takes a whole multipart body rather than a plain RequestBody.
     */
    Observable submitForm12(MultipartBody body);

    Observable submitForm13(RequestBody requestBody);

    Observable submitForm14(RequestBody requestBody);

    Observable submitForm15(RequestBody requestBody);

    Observable submitForm16(RequestBody requestBody);

    /**
     * Takes a single multipart part, unlike submitForm12 and submitForm18, which take whole
     * bodies.
     */
    Observable submitForm17(MultipartBody.Part part);

    Observable submitForm18(MultipartBody requestBody);

    Observable submitForm19(RequestBody requestBody);

    Observable submitForm20(RequestBody requestBody);

    Observable submitForm21(RequestBody requestBody);

    Observable submitForm22(RequestBody requestBody);

    Observable submitForm23(RequestBody requestBody);

    Observable submitForm24(RequestBody requestBody);

    Observable submitForm25(RequestBody requestBody);

    Observable submitForm26(RequestBody requestBody);

    Observable submitForm27(RequestBody requestBody);

    Observable submitForm28(RequestBody requestBody);

    Observable submitForm29(RequestBody requestBody);

    Observable submitForm30(RequestBody requestBody);

    Observable submitForm31(RequestBody requestBody);

    Observable submitForm32(RequestBody requestBody);

}
