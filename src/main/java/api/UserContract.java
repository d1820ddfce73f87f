/*
 * Declares user-data requests, each returning an untyped RxJava Observable. They cover weight,
 * height, ruler and Hchr records, sub-users, settings and units, feedback, the Fitbit-named token
 * and logging calls, and photo, log and offline-pack uploads. Every method but the three upload
 * methods takes a RequestBody, so only those need multipart data built by the caller.
 */
package api;

import com.jess.arms.mvp.IModel;

import io.reactivex.Observable;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public interface UserContract extends IModel {
    Observable updateCurrentWeight(RequestBody requestBody);

    Observable updateBfaType(RequestBody requestBody);

    Observable updateHeightData(RequestBody requestBody);

    Observable updateWeightData(RequestBody requestBody);

    Observable updateFeedback(RequestBody requestBody);

    Observable updateFg2001WeightList(RequestBody requestBody);

    Observable deleteWeightDataList(RequestBody requestBody);

    Observable deleteSubUser(RequestBody requestBody);

    Observable feedback(RequestBody requestBody);

    Observable revokeFitbitToken(RequestBody requestBody);

    Observable getAberrantData(RequestBody requestBody);

    Observable uploadPhoto(MultipartBody body);

    Observable getFitbitTokenStatus(RequestBody requestBody);

    Observable getUnknownHeightData(RequestBody requestBody);

    Observable logFitbitFat(RequestBody requestBody);

    Observable logFitbitWeight(RequestBody requestBody);

    /**
     * Takes a single multipart part, unlike uploadPhoto and uploadOfflinePack, which take whole
     * bodies.
     */
    Observable uploadLog(MultipartBody.Part part);

    /**
     * Takes a whole MultipartBody, like uploadPhoto, so the caller must assemble all parts before
     * calling.
     */
    Observable uploadOfflinePack(MultipartBody requestBody);

    Observable modifySubUser(RequestBody requestBody);

    Observable setUnit(RequestBody requestBody);

    Observable saveSetting(RequestBody requestBody);

    Observable unbindFitbit(RequestBody requestBody);

    Observable uploadHeightData(RequestBody requestBody);

    Observable uploadRulersData(RequestBody requestBody);

    Observable uploadWeightData(RequestBody requestBody);

    Observable activateUser(RequestBody requestBody);

    Observable addSubUser(RequestBody requestBody);

    Observable bindFitbit(RequestBody requestBody);

    Observable deleteHchrData(RequestBody requestBody);

    Observable deleteHeightDataList(RequestBody requestBody);

    Observable deleteRulerData(RequestBody requestBody);

    Observable deleteWeightData(RequestBody requestBody);

}
