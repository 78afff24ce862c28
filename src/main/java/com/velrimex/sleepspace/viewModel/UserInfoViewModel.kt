/*
 * Wraps the account and home-screen requests of the sleep service for the UI. Each public method
 * may build a JSON body through RequestBodies, sends one call from ApiServiceHolder.getService(),
 * and returns a new MutableLiveData that its observer later fills with a Data. Most calls pass
 * through RetrofitClient.transformNonNullResult; bindPhone uses transformNullableResult, and
 * loadVideoDetail checks the status code itself in VideoDetailMapper and switches threads
 * explicitly. The mutable userInfo property is the state these methods share. loadDeviceMyInfo and
 * loadUserInfo refresh it, while the bind, unbind and field-update calls change it only in their
 * success callbacks and then write it back through repository.saveUserInfo. Each call hands out
 * its own LiveData, so a caller must observe the instance that call returned.
 */
package com.velrimex.sleepspace.viewModel

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.velrimex.architecture.base.BaseViewModel
import com.velrimex.sleepspace.bean.HomeDataBean
import com.velrimex.sleepspace.bean.OssAuthorizeBean
import com.velrimex.sleepspace.bean.VideoContentDetailResult
import com.velrimex.sleepspace.bean.db.DeviceMyInfoBean
import com.velrimex.sleepspace.bean.db.UserInfoBean
import com.velrimex.sleepspace.config.ApiServiceHolder
import com.velrimex.sleepspace.data.SleepRepository
import com.velrimex.sleepspace.net.ApiErrorHandler
import com.velrimex.sleepspace.net.ApiObserver
import com.velrimex.sleepspace.net.RequestBodies
import com.velrimex.sleepspace.net.RetrofitClient
import com.velrimex.sleepspace.net.entity.Data
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import org.reactivestreams.Publisher
import org.reactivestreams.Subscriber

/**
 * Each load or update call creates its own LiveData, sends one request and posts a single Data to
 * it. On success mData holds the result. On failure mException holds the error and success is
 * false.
 */
class UserInfoViewModel(application: Application) : BaseViewModel(application) {

    /**
     * Source and sink for the stored user record and sleep entity. Every success path here that
     * changes account data ends in one of its save calls.
     */
    val repository = SleepRepository(application)

    /**
     * Public and reassignable: loadDeviceMyInfo re-reads it from the repository and loadUserInfo
     * replaces it with the server bean. The bind and update callbacks then modify whichever object
     * was assigned last, and a reference taken before loadUserInfo still points at the old object.
     */
    var userInfo = repository.userInfo

    /**
     * Used by loadHomeData for the logged-in getSleepHome request.
     */
    class HomeDataObserver(private val liveData: MutableLiveData<Data<HomeDataBean>>) :
        ApiObserver<HomeDataBean>() {
        override fun onSuccess(bean: HomeDataBean?) {
            // A new Data is posted on every call instead of mutating the previous value, and
            // success is left at Data's own default on this path.
            liveData.value = Data<HomeDataBean>().also { d -> d.mData = bean }
        }
        override fun onApiError(exception: ApiErrorHandler.ApiException?) {
            liveData.value = Data<HomeDataBean>().also { d -> d.mException = exception; d.success = false }
        }
    }

    /**
     * This has the same body as HomeDataObserver. It is used only for the getSleepFreeHome
     * request that loadHomeData makes when not logged in.
     */
    class HomeDataFallbackObserver(private val liveData: MutableLiveData<Data<HomeDataBean>>) :
        ApiObserver<HomeDataBean>() {
        override fun onSuccess(bean: HomeDataBean?) {
            liveData.value = Data<HomeDataBean>().also { d -> d.mData = bean }
        }
        override fun onApiError(exception: ApiErrorHandler.ApiException?) {
            liveData.value = Data<HomeDataBean>().also { d -> d.mException = exception; d.success = false }
        }
    }

    /**
     * isLogin picks the endpoint, getSleepHome or getSleepFreeHome. Either way the caller gets
     * the same Data<HomeDataBean> shape.
     */
    fun loadHomeData(isLogin: Boolean): MutableLiveData<Data<HomeDataBean>> {
        val liveData = MutableLiveData<Data<HomeDataBean>>()
        // Both branches compose the same transformNonNullResult, so the two endpoints get
        // identical error handling and scheduling.
        if (isLogin) {
            ApiServiceHolder.getService().getSleepHome()
                .compose(RetrofitClient.transformNonNullResult())
                .subscribe(HomeDataObserver(liveData))
        } else {
            ApiServiceHolder.getService().getSleepFreeHome()
                .compose(RetrofitClient.transformNonNullResult())
                .subscribe(HomeDataFallbackObserver(liveData))
        }
        return liveData
    }

    fun loadDeviceMyInfo(): MutableLiveData<Data<DeviceMyInfoBean>> {
        val liveData = MutableLiveData<Data<DeviceMyInfoBean>>()
        ApiServiceHolder.getService().getMyInfo()
            .compose(RetrofitClient.transformNonNullResult())
            .subscribe(object : ApiObserver<DeviceMyInfoBean>() {
                override fun onSuccess(bean: DeviceMyInfoBean?) {
                    // The payload and its userMap are required here: a null in either throws at
                    // the !! before anything is saved.
                    bean!!
                    // The field is refreshed from the repository first, so only nick, icon and
                    // vipLevel are overwritten and the other fields of the record read back keep
                    // their values.
                    userInfo = repository.userInfo
                    userInfo.nick = bean.userMap!!.nick
                    userInfo.icon = bean.userMap!!.icon
                    userInfo.vipLevel = bean.userMap!!.vipLevel
                    repository.saveUserInfo(userInfo)
                    // Device data is optional. Without a deviceMap the sleep entity is left
                    // untouched and bindDeviceSize keeps whatever the server sent.
                    if (bean.deviceMap != null) {
                        // bindDeviceSize is forced to 1 on the bean itself, so observers of the
                        // posted Data see one bound device whenever a deviceMap is present.
                        bean.deviceMap!!.bindDeviceSize = 1
                        val sleepEntity = repository.sleepEntity
                        // deviceId must be non-null inside a present deviceMap, and it is copied
                        // into the stored sleep entity.
                        sleepEntity.deviceId = bean.deviceMap!!.deviceId!!
                        repository.saveSleepEntity(sleepEntity)
                    }
                    // Posted only after the save calls have been made, and it carries the bean
                    // with the adjusted bindDeviceSize.
                    liveData.value = Data<DeviceMyInfoBean>().also { d -> d.mData = bean }
                }

                override fun onApiError(exception: ApiErrorHandler.ApiException?) {
                    liveData.value = Data<DeviceMyInfoBean>().also { d -> d.mException = exception; d.success = false }
                }
            })
        return liveData
    }

    /**
     * Used only by loadOssAuthorize; it forwards the bean or the error without touching userInfo.
     */
    class OssAuthorizeObserver(private val liveData: MutableLiveData<Data<OssAuthorizeBean>>) :
        ApiObserver<OssAuthorizeBean>() {
        override fun onSuccess(bean: OssAuthorizeBean?) {
            liveData.value = Data<OssAuthorizeBean>().also { d -> d.mData = bean }
        }
        override fun onApiError(exception: ApiErrorHandler.ApiException?) {
            liveData.value = Data<OssAuthorizeBean>().also { d -> d.mException = exception; d.success = false }
        }
    }

    fun loadOssAuthorize(): MutableLiveData<Data<OssAuthorizeBean>> {
        val liveData = MutableLiveData<Data<OssAuthorizeBean>>()
        ApiServiceHolder.getService().getOssAuthorize()
            .compose(RetrofitClient.transformNonNullResult())
            .subscribe(OssAuthorizeObserver(liveData))
        return liveData
    }

    /**
     * Forwards the string reply of deleteProgramme. Nothing local is cleared on success.
     */
    class DeleteProgrammeObserver(private val liveData: MutableLiveData<Data<String>>) :
        ApiObserver<String>() {
        override fun onSuccess(s: String?) {
            liveData.value = Data<String>().also { d -> d.mData = s }
        }
        override fun onApiError(exception: ApiErrorHandler.ApiException?) {
            liveData.value = Data<String>().also { d -> d.mException = exception; d.success = false }
        }
    }

    /**
     * The request carries no body or id from this class.
     */
    fun deleteProgramme(): MutableLiveData<Data<String>> {
        val liveData = MutableLiveData<Data<String>>()
        ApiServiceHolder.getService().deleteProgramme()
            .compose(RetrofitClient.transformNonNullResult())
            .subscribe(DeleteProgrammeObserver(liveData))
        return liveData
    }

    fun loadUserInfo(): MutableLiveData<Data<UserInfoBean>> {
        val liveData = MutableLiveData<Data<UserInfoBean>>()
        ApiServiceHolder.getService().getUserInfo()
            .compose(RetrofitClient.transformNonNullResult())
            .subscribe(object : ApiObserver<UserInfoBean>() {
                // The parameter is non-null here, unlike most other onSuccess overrides in this
                // class.
                override fun onSuccess(t: UserInfoBean) {
                    userInfo = repository.userInfo
                    // The server bean replaces the userInfo field outright rather than being
                    // merged, so once it is saved, any locally changed field that the server did
                    // not return is gone.
                    userInfo = t
                    repository.saveUserInfo(userInfo)
                    liveData.value = Data<UserInfoBean>().also { it.mData = t }
                }

                override fun onApiError(exception: ApiErrorHandler.ApiException?) {
                    liveData.value = Data<UserInfoBean>().also { it.mException = exception; it.success = false }
                }
            })
        return liveData
    }

    fun bindWeixin(code: String): MutableLiveData<Data<String>> {
        val liveData = MutableLiveData<Data<String>>()
        // The body is {"code": code}, with the string passed in by the caller.
        val requestBody = RequestBodies.create(LinkedHashMap<String, Any>().apply { put("code", code) })
        ApiServiceHolder.getService().bindWeixin(requestBody)
            .compose(RetrofitClient.transformNonNullResult())
            .subscribe(object : ApiObserver<String>() {
                override fun onSuccess(s: String?) {
                    // The flag changes only after the server accepts the bind, and is saved.
                    userInfo.weixinBounded = true
                    repository.saveUserInfo(userInfo)
                    liveData.value = Data<String>().also { d -> d.mData = s }
                }

                override fun onApiError(exception: ApiErrorHandler.ApiException?) {
                    liveData.value = Data<String>().also { d -> d.mException = exception; d.success = false }
                }
            })
        return liveData
    }

    class FeedbackObserver(private val liveData: MutableLiveData<Data<String>>) :
        ApiObserver<String>() {
        override fun onSuccess(s: String?) {
            liveData.value = Data<String>().also { d -> d.mData = s }
        }
        override fun onApiError(exception: ApiErrorHandler.ApiException?) {
            liveData.value = Data<String>().also { d -> d.mException = exception; d.success = false }
        }
    }

    fun submitFeedback(content: String): MutableLiveData<Data<String>> {
        val liveData = MutableLiveData<Data<String>>()
        val requestBody = RequestBodies.create(LinkedHashMap<String, Any>().apply { put("content", content) })
        ApiServiceHolder.getService().consumerResponse(requestBody)
            .compose(RetrofitClient.transformNonNullResult())
            .subscribe(FeedbackObserver(liveData))
        return liveData
    }

    /**
     * key names both the JSON field and the local field to update. key2 only shapes the request
     * body and is never consulted in the local update, so value2 reaches province only when key is
     * "city".
     */
    fun updateUserAddressField(key: String, value: String, key2: String, value2: String): MutableLiveData<Data<String>> {
        val liveData = MutableLiveData<Data<String>>()
        // With a second key both pairs are sent nested under "address"
        val map: MutableMap<String, Any> = if (key2.isBlank()) {
            // Example: updateUserField("nick", "A") sends {"nick": "A"}.
            LinkedHashMap<String, Any>().apply { put(key, value) }
        } else {
            val inner = LinkedHashMap<String, Any>().apply {
                put(key, value)
                put(key2, value2)
            }
            // Example: ("city", "X", "province", "Y") sends {"address": {"city": "X", "province":
            // "Y"}}.
            LinkedHashMap<String, Any>().apply { put("address", inner) }
        }
        val requestBody = RequestBodies.create(map)
        ApiServiceHolder.getService().updateUserInfo(requestBody)
            .compose(RetrofitClient.transformNonNullResult())
            .subscribe(object : ApiObserver<String>() {
                override fun onSuccess(s: String?) {
                    // Keys other than the five listed change nothing locally, yet the record is
                    // still saved and success is still posted. Calling with key "city" and a blank
                    // key2 sets province to that blank value2.
                    when (key) {
                        "sex" -> userInfo.sex = value
                        "age" -> userInfo.age = value
                        "icon" -> userInfo.icon = value
                        "nick" -> userInfo.nick = value
                        "city" -> { userInfo.city = value; userInfo.province = value2 }
                    }
                    repository.saveUserInfo(userInfo)
                    liveData.value = Data<String>().also { d -> d.mData = s }
                }

                override fun onApiError(exception: ApiErrorHandler.ApiException?) {
                    liveData.value = Data<String>().also { d -> d.mException = exception; d.success = false }
                }
            })
        return liveData
    }

    /**
     * A blank key2 selects the flat body in updateUserAddressField. With key "city" this also
     * empties the local province.
     */
    fun updateUserField(key: String, value: String): MutableLiveData<Data<String>> {
        return updateUserAddressField(key, value, "", "")
    }

    fun unbindWeixin(): MutableLiveData<Data<String>> {
        val liveData = MutableLiveData<Data<String>>()
        ApiServiceHolder.getService().unbindWeixin()
            .compose(RetrofitClient.transformNonNullResult())
            .subscribe(object : ApiObserver<String>() {
                override fun onSuccess(s: String?) {
                    // As with bindWeixin, the flag is changed only after success, and is saved.
                    userInfo.weixinBounded = false
                    repository.saveUserInfo(userInfo)
                    liveData.value = Data<String>().also { d -> d.mData = s }
                }
                override fun onApiError(exception: ApiErrorHandler.ApiException?) {
                    liveData.value = Data<String>().also { d -> d.mException = exception; d.success = false }
                }
            })
        return liveData
    }

    /**
     * Serves bindPhone only.
     */
    class PhoneBindObserver(private val liveData: MutableLiveData<Data<String>>) :
        ApiObserver<String>() {
        override fun onSuccess(s: String?) {
            // A null success payload is posted as a success without data.
            liveData.value = Data<String>().also { d -> d.mData = s }
        }
        override fun onApiError(exception: ApiErrorHandler.ApiException?) {
            liveData.value = Data<String>().also { d -> d.mException = exception; d.success = false }
        }
    }

    /**
     * Unlike the other calls in this class, this one uses transformNullableResult rather than
     * transformNonNullResult.
     */
    fun bindPhone(phone: String, code: String): MutableLiveData<Data<String>> {
        val liveData = MutableLiveData<Data<String>>()
        // The body is {"phone": phone, "code": code}, kept in that key order by LinkedHashMap, and
        // it goes to exchangeMemberCode.
        val requestBody = RequestBodies.create(LinkedHashMap<String, Any>().apply {
            put("phone", phone)
            put("code", code)
        })
        ApiServiceHolder.getService().exchangeMemberCode(requestBody)
            .compose(RetrofitClient.transformNullableResult())
            .subscribe(PhoneBindObserver(liveData))
        return liveData
    }

    // Passes the bean on when the server reports code 200, otherwise fails with a ServerException
    object VideoDetailMapper : Function<VideoContentDetailResult, Publisher<VideoContentDetailResult?>> {
        /**
         * Each subscription gets either one onNext and onComplete or one onError, delivered right
         * away on the subscribing thread.
         */
        override fun apply(beanData: VideoContentDetailResult): Publisher<VideoContentDetailResult?> {
            // A Publisher is created per bean, and the code check runs when flatMap subscribes to
            // it, not when apply is called.
            return object : Publisher<VideoContentDetailResult?> {
                override fun subscribe(subscriber: Subscriber<in VideoContentDetailResult?>) {
                    // Example: code 200 emits the bean and then completes. Code 500 makes the
                    // subscriber receive onError with a ServerException carrying that code,
                    // message and data.
                    if (beanData.code == 200) Flowable.just<VideoContentDetailResult?>(beanData).subscribe(subscriber)
                    else Flowable.error<VideoContentDetailResult?>(ApiErrorHandler.ServerException(beanData.code, beanData.message, beanData.data)).subscribe(subscriber)
                }
            }
        }
    }

    /**
     * Its callbacks declare non-null parameters, unlike the observers used with
     * transformNonNullResult.
     */
    class VideoDetailObserver(private val liveData: MutableLiveData<Data<VideoContentDetailResult>>) :
        ApiObserver<VideoContentDetailResult>() {
        override fun onSuccess(requestBean: VideoContentDetailResult) {
            liveData.value = Data<VideoContentDetailResult>().also { d -> d.mData = requestBean }
        }
        override fun onApiError(exception: ApiErrorHandler.ApiException) {
            liveData.value = Data<VideoContentDetailResult>().also { d -> d.mException = exception; d.success = false }
        }
    }

    /**
     * The body is {"id": id}. The result goes through VideoDetailMapper instead of
     * transformNonNullResult, so the code check happens there.
     */
    fun loadVideoDetail(id: Int): MutableLiveData<Data<VideoContentDetailResult>> {
        val liveData = MutableLiveData<Data<VideoContentDetailResult>>()
        val requestBody = RequestBodies.create(LinkedHashMap<String, Any>().apply { put("id", id) })
        // subscribeOn(io) runs the request off the main thread, and observeOn(mainThread) delivers
        // results on the main thread, where setting LiveData.value is allowed.
        ApiServiceHolder.getService().getVideoContentDetail(requestBody)
            .flatMap(VideoDetailMapper)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(VideoDetailObserver(liveData))
        return liveData
    }
}
