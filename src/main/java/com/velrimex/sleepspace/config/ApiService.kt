/*
 * A Retrofit service interface that declares the app's HTTP endpoints, grouped as user login,
 * settings, device control, content playback, home, sleep reports, AI sleep programmes and
 * membership. Each path is resolved against the base URL of the Retrofit instance that creates the
 * interface. Most endpoints return an RxJava Flowable of HttpResult wrapping a typed bean, and
 * with the usual RxJava call adapter the request is only sent once the Flowable is subscribed.
 * Request data travels as a prebuilt okhttp RequestBody, so callers choose the encoding
 * themselves. Two endpoints skip the HttpResult wrapper and are parsed straight into their own
 * result types.
 */
package com.velrimex.sleepspace.config

import io.reactivex.Flowable

import com.velrimex.sleepspace.bean.AidProgramme
import com.velrimex.sleepspace.bean.AidProgrammeHistoryBean
import com.velrimex.sleepspace.bean.AppPlayBean
import com.velrimex.sleepspace.bean.AppVersionBean
import com.velrimex.sleepspace.bean.DateBean
import com.velrimex.sleepspace.bean.DeviceSaveBean
import com.velrimex.sleepspace.bean.HomeDataBean
import com.velrimex.sleepspace.bean.OssAuthorizeBean
import com.velrimex.sleepspace.bean.ReportAllBean
import com.velrimex.sleepspace.bean.ReportSingleBean
import com.velrimex.sleepspace.bean.SettingBean
import com.velrimex.sleepspace.bean.ShareBean
import com.velrimex.sleepspace.bean.SleepReportPageBean
import com.velrimex.sleepspace.bean.VideoContentPageBean
import com.velrimex.sleepspace.bean.VideoContentDetailResult
import com.velrimex.sleepspace.bean.db.DeviceInfoBean
import com.velrimex.sleepspace.bean.db.DeviceMyInfoBean
import com.velrimex.sleepspace.bean.db.UserInfoBean
import com.velrimex.sleepspace.net.entity.HttpResult

import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

interface ApiService {
    // 用户模块
    @POST("user/loginWeixin")
    fun loginWeixin(@Body body: RequestBody): Flowable<HttpResult<String>>

    /**
     * Logout is a GET with no body, so the server has to tell which user is logging out from
     * something other than the request body.
     */
    @GET("user/logout")
    fun logout(): Flowable<HttpResult<String>>

    /**
     * The login code response is typed as DateBean, not a plain string, so callers read the code
     * result from that bean.
     */
    @POST("user/get_login_code")
    fun getLoginCode(@Body body: RequestBody): Flowable<HttpResult<DateBean>>

    @POST("user/loginPhone")
    fun loginPhone(@Body body: RequestBody): Flowable<HttpResult<String>>

    /**
     * loginWeixin, loginPhone and loginFirst all return the result data as a bare String inside
     * HttpResult.
     */
    @POST("user/loginFirst")
    fun loginFirst(@Body body: RequestBody): Flowable<HttpResult<String>>

    // 设置模块
    @GET("setter/set")
    fun getSettings(): Flowable<HttpResult<SettingBean>>

    @GET("setter/getUserInfo")
    fun getUserInfo(): Flowable<HttpResult<UserInfoBean>>

    @GET("setter/my")
    fun getMyInfo(): Flowable<HttpResult<DeviceMyInfoBean>>

    @POST("setter/updateUserInfo")
    fun updateUserInfo(@Body body: RequestBody): Flowable<HttpResult<String>>

    @POST("setter/bindWeixin")
    fun bindWeixin(@Body body: RequestBody): Flowable<HttpResult<String>>

    /**
     * A POST with no body; no request data is sent, in the same way as getOssAuthorize.
     */
    @POST("setter/unbindWeixin")
    fun unbindWeixin(): Flowable<HttpResult<String>>

    @POST("setter/appVersion")
    fun getAppVersion(@Body body: RequestBody): Flowable<HttpResult<AppVersionBean>>

    @POST("setter/consumerResponse")
    fun consumerResponse(@Body body: RequestBody): Flowable<HttpResult<String>>

    @GET("setter/relay")
    fun getRelay(): Flowable<HttpResult<ShareBean>>

    /**
     * Although this sits under the content path, it belongs with the settings group here and
     * returns OssAuthorizeBean.
     */
    @POST("content/ossAuthorize")
    fun getOssAuthorize(): Flowable<HttpResult<OssAuthorizeBean>>

    // 设备模块
    @GET("device/myDevice")
    fun getMyDevice(): Flowable<HttpResult<DeviceInfoBean>>

    /**
     * Of the device endpoints, only videoManagement returns a typed bean (DeviceSaveBean); every
     * other device call returns a String.
     */
    @POST("device/videoManagement")
    fun videoManagement(@Body body: RequestBody): Flowable<HttpResult<DeviceSaveBean>>

    @POST("device/deleDevVideo")
    fun deleteDeviceVideo(@Body body: RequestBody): Flowable<HttpResult<String>>

    @POST("device/ota")
    fun updateFirmware(@Body body: RequestBody): Flowable<HttpResult<String>>

    @POST("device/unbind")
    fun unbindDevice(@Body body: RequestBody): Flowable<HttpResult<String>>

    @POST("device/modifyDeviceName")
    fun modifyDeviceName(@Body body: RequestBody): Flowable<HttpResult<String>>

    @POST("device/restart")
    fun restartDevice(@Body body: RequestBody): Flowable<HttpResult<String>>

    @POST("device/shutdown")
    fun shutdownDevice(@Body body: RequestBody): Flowable<HttpResult<String>>

    // 内容模块
    @POST("content/contentList")
    fun getContentList(@Body body: RequestBody): Flowable<HttpResult<VideoContentPageBean>>

    /**
     * Same path as getVideoContentDetailRaw, but the response is parsed straight into
     * VideoContentDetailResult without the HttpResult wrapper.
     */
    @POST("content/contentDetail")
    fun getVideoContentDetail(@Body body: RequestBody): Flowable<VideoContentDetailResult>

    @POST("content/appPlay")
    fun getAppPlay(@Body body: RequestBody): Flowable<HttpResult<AppPlayBean>>

    @POST("content/devicePlay")
    fun devicePlay(@Body body: RequestBody): Flowable<HttpResult<String>>

    @POST("content/quit")
    fun quitContent(@Body body: RequestBody): Flowable<HttpResult<String>>

    @POST("content/resumePlay")
    fun resumePlay(@Body body: RequestBody): Flowable<HttpResult<String>>

    @POST("content/pause")
    fun pausePlayback(@Body body: RequestBody): Flowable<HttpResult<String>>

    @POST("content/download")
    fun downloadContent(@Body body: RequestBody): Flowable<HttpResult<String>>

    @POST("content/adjust")
    fun adjustContent(@Body body: RequestBody): Flowable<HttpResult<String>>

    /**
     * This is the same path as getVideoContentDetail, but the response is kept inside HttpResult
     * with Any as its data type, so callers must cast or convert the payload themselves.
     */
    @POST("content/contentDetail")
    fun getVideoContentDetailRaw(@Body body: RequestBody): Flowable<HttpResult<Any>>

    // 首页模块
    @GET("home/sleep")
    fun getSleepHome(): Flowable<HttpResult<HomeDataBean>>

    @GET("home/sleepFree")
    fun getSleepFreeHome(): Flowable<HttpResult<HomeDataBean>>

    /**
     * Delete is issued as a GET with no parameters, so it acts on whatever programme the server
     * links to the current session.
     */
    @GET("home/deleteProgramme")
    fun deleteProgramme(): Flowable<HttpResult<String>>

    // 报告模块
    @POST("report/singleAll")
    fun getSingleReportAll(@Body body: RequestBody): Flowable<HttpResult<SleepReportPageBean>>

    /**
     * The single and multiple report lists share one page bean, SleepReportPageBean, while their
     * detail calls return different beans.
     */
    @POST("report/multipleAll")
    fun getMultipleReportAll(@Body body: RequestBody): Flowable<HttpResult<SleepReportPageBean>>

    @POST("report/multipleDetails")
    fun getMultipleReportDetails(@Body body: RequestBody): Flowable<HttpResult<ReportAllBean>>

    @POST("report/singleDetails")
    fun getSingleReportDetails(@Body body: RequestBody): Flowable<HttpResult<ReportSingleBean>>

    // AI睡眠模块
    @POST("AISleep/queryAidProgramme")
    fun queryAidProgramme(@Body body: RequestBody): Flowable<HttpResult<AidProgrammeHistoryBean>>

    /**
     * The response is parsed straight into AidProgramme with no HttpResult wrapper, so code that
     * reads HttpResult's fields cannot be used on this result.
     */
    @POST("AISleep/setProgramme")
    fun setProgramme(@Body body: RequestBody): Flowable<AidProgramme>

    // 会员模块
    @POST("member/exchangeMemberCode")
    fun exchangeMemberCode(@Body body: RequestBody): Flowable<HttpResult<String>>
}
