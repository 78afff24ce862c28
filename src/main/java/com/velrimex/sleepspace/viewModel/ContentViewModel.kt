/*
 * Sends content and playback requests for a sleep device to a remote API and hands each answer to
 * the UI through LiveData. Every public method fills an ordered map with its parameters, turns it
 * into a request body, calls a service method and subscribes a small ApiObserver. That observer
 * wraps the outcome in a Data object and posts it with setValue. Requests aimed at the device read
 * deviceId from the SleepEntity loaded from SleepRepository when the view model is built.
 * loadVideoDetailV2 sets its own threads and checks the server's status code in a custom Publisher
 * before the observer sees the result. No call needs another to run first, but deviceInfo is
 * filled only after fetchDeviceInfo succeeds.
 */
package com.velrimex.sleepspace.viewModel

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.velrimex.architecture.base.BaseViewModel
import com.velrimex.sleepspace.bean.AppPlayBean
import com.velrimex.sleepspace.bean.VideoContentPageBean
import com.velrimex.sleepspace.bean.VideoContentBean
import com.velrimex.sleepspace.bean.VideoContentDetail
import com.velrimex.sleepspace.bean.VideoContentDetailResult
import com.velrimex.sleepspace.bean.db.DeviceInfoBean
import com.velrimex.sleepspace.bean.db.SleepEntity
import com.velrimex.sleepspace.bean.db.UserInfoBean
import com.velrimex.sleepspace.config.ApiServiceHolder
import com.velrimex.sleepspace.data.SleepRepository
import com.velrimex.sleepspace.net.ApiErrorHandler.ApiException
import com.velrimex.sleepspace.net.ApiErrorHandler.ServerException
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
 * Each request method builds a new MutableLiveData and returns it at once. The response arrives
 * later as a Data that holds either mData, or mException with success set to false.
 */
class ContentViewModel(
    application: Application
) : BaseViewModel(application) {
    /**
     * Holds the last device returned by fetchDeviceInfo; it stays null until that call succeeds
     * and keeps its old value when a later call fails.
     */
    var deviceInfo: DeviceInfoBean? = null

    /**
     * Used here only to read the stored user and sleep entity while the view model is being
     * constructed.
     */
    private val dataStore = SleepRepository(application)

    private var userInfo: UserInfoBean = dataStore.userInfo
    /**
     * Read once at construction and never reassigned in this class, so every command sends the
     * deviceId it held at that moment.
     */
    private var sleepEntity: SleepEntity = dataStore.sleepEntity


    /**
     * Returns the LiveData before any answer exists; an observer added later still gets the posted
     * value, since LiveData keeps its latest value for new observers.
     */
    fun fetchDeviceInfo(): MutableLiveData<Data<DeviceInfoBean>> {
        val data = MutableLiveData<Data<DeviceInfoBean>>()
        fetchDeviceInfoFromNetwork(data)
        return data
    }

    private fun fetchDeviceInfoFromNetwork(data: MutableLiveData<Data<DeviceInfoBean>>) {
        // The anonymous observer captures the view model so it can write deviceInfo, unlike the
        // nested callback classes below, which hold only their LiveData.
        ApiServiceHolder.getService()
            .getMyDevice()
            .compose(RetrofitClient.transformNullableResult())
            .subscribe(object : ApiObserver<DeviceInfoBean>() {
                override fun onSuccess(requestBean: DeviceInfoBean?) {
                    // Written before the LiveData is set, so an observer reacting to the new value
                    // already finds the same bean in deviceInfo.
                    deviceInfo = requestBean
                    val requestData: Data<DeviceInfoBean> = Data()
                    requestData.mData = requestBean
                    data.setValue(requestData)
                }

                // On failure deviceInfo is left as it was and only the error is posted.
                override fun onApiError(e: ApiException?) {
                    val requestData: Data<DeviceInfoBean> = Data()
                    requestData.mException = e
                    requestData.success = false
                    data.setValue(requestData)
                }
            })
    }


    /**
     * 获取视频列表，分页
     *
     * @param page     当前页数
     * @param pageSize 一页的视频数量
     */
    fun loadVideoList(page: Int, pageSize: Int): MutableLiveData<Data<List<VideoContentBean>>> {
        // The map keeps insertion order, so loadVideoList(2, 20) builds its body from page=2 then
        // pageSize=20; nothing here checks that either value is positive.
        val data = MutableLiveData<Data<List<VideoContentBean>>>()
        val map: MutableMap<String, Any?> = LinkedHashMap()
        map["page"] = page
        map["pageSize"] = pageSize
        ApiServiceHolder.getService().getContentList(RequestBodies.create(map))
            .compose(RetrofitClient.transformNullableResult())
            .subscribe(VideoListCallback(data))

        return data
    }

    companion object {
        /**
         * Declared in the companion object, it has no tie to a view model instance and writes only
         * to the LiveData it was given.
         */
        private class VideoListCallback(private val data: MutableLiveData<Data<List<VideoContentBean>>>) :
            ApiObserver<VideoContentPageBean>() {
            override fun onSuccess(requestBean: VideoContentPageBean?) {
                // A null requestBean or dataList is reported as a failure with code 204, meaning
                // all data has been loaded, not as an empty list.
                if (requestBean?.dataList == null) {
                    val requestData: Data<List<VideoContentBean>> = Data()
                    requestData.mException = ApiException("已加载全部数据", 204, "数据为空")
                    requestData.success = false
                    data.setValue(requestData)
                } else {
                    val requestData: Data<List<VideoContentBean>> = Data()
                    // The null check above proves dataList is set here; an empty list still counts
                    // as success and is posted as an empty list, not as the 204 failure.
                    requestData.mData = requestBean.dataList!!
                    data.setValue(requestData)
                }
            }

            override fun onApiError(e: ApiException?) {
                val requestData: Data<List<VideoContentBean>> = Data()
                requestData.mException = e
                requestData.success = false
                data.setValue(requestData)
            }
        }
    }


    /**
     * 设备开始播放
     */
    fun startDevicePlay(id: Int): MutableLiveData<Data<String>> {
        // Sends the video id together with the stored deviceId, and the reply is passed through as
        // a plain String.
        val data = MutableLiveData<Data<String>>()
        val map: MutableMap<String, Any?> = LinkedHashMap()
        map["id"] = id
        map["deviceId"] = sleepEntity.deviceId
        ApiServiceHolder.getService().devicePlay(RequestBodies.create(map))
            .compose(RetrofitClient.transformNullableResult())
            .subscribe(DevicePlayCallback(data))
        return data
    }

    /**
     * 获取播放地址
     */
    fun loadAppPlay(id: Int): MutableLiveData<Data<AppPlayBean>> {
        // Uses the same id and deviceId body as the play commands, but the reply is typed as
        // AppPlayBean.
        val data = MutableLiveData<Data<AppPlayBean>>()
        val map: MutableMap<String, Any?> = LinkedHashMap()
        map["id"] = id
        map["deviceId"] = sleepEntity.deviceId
        ApiServiceHolder.getService().getAppPlay(RequestBodies.create(map))
            .compose(RetrofitClient.transformNullableResult())
            .subscribe(AppPlayCallback(data))
        return data
    }

    /**
     * Copies whatever bean arrives into mData without checking it, so a null body still reaches
     * observers as a success.
     */
    private class AppPlayCallback(private val data: MutableLiveData<Data<AppPlayBean>>) :
        ApiObserver<AppPlayBean>() {
        override fun onSuccess(requestBean: AppPlayBean?) {
            val requestData: Data<AppPlayBean> = Data()
            requestData.mData = requestBean
            data.setValue(requestData)
        }

        override fun onApiError(e: ApiException?) {
            val requestData: Data<AppPlayBean> = Data()
            requestData.mException = e
            requestData.success = false
            data.setValue(requestData)
        }
    }

    /**
     * 开始播放视频
     *
     * @param id 视频id
     */
    fun sendPlayCommand(id: Int): MutableLiveData<Data<String>> {
        // Targets the resumePlay endpoint; observers receive the server's String reply, or the
        // error with success false.
        val data = MutableLiveData<Data<String>>()
        val map: MutableMap<String, Any?> = LinkedHashMap()
        map["id"] = id
        map["deviceId"] = sleepEntity.deviceId
        ApiServiceHolder.getService().resumePlay(RequestBodies.create(map))
            .compose(RetrofitClient.transformNullableResult())
            .subscribe(PlayCallback(data))
        return data
    }

    /**
     * Like the other String callbacks, it never inspects the reply, so any answer that is not an
     * error is treated as success.
     */
    private class PlayCallback(private val data: MutableLiveData<Data<String>>) :
        ApiObserver<String>() {
        override fun onSuccess(requestBean: String?) {
            val requestData: Data<String> = Data()
            requestData.mData = requestBean
            data.setValue(requestData)
        }

        override fun onApiError(e: ApiException?) {
            val requestData: Data<String> = Data()
            requestData.mException = e
            requestData.success = false
            data.setValue(requestData)
        }
    }

    /**
     * 暂停播放视频
     */
    fun sendPauseCommand(id: Int): MutableLiveData<Data<String>> {
        // Builds the same id and deviceId body as sendPlayCommand but sends it to pausePlayback.
        val data = MutableLiveData<Data<String>>()
        val map: MutableMap<String, Any?> = LinkedHashMap()
        map["id"] = id
        map["deviceId"] = sleepEntity.deviceId
        ApiServiceHolder.getService().pausePlayback(RequestBodies.create(map))
            .compose(RetrofitClient.transformNullableResult())
            .subscribe(PauseCallback(data))
        return data
    }

    private class PauseCallback(private val data: MutableLiveData<Data<String>>) :
        ApiObserver<String>() {
        override fun onSuccess(requestBean: String?) {
            val requestData: Data<String> = Data()
            requestData.mData = requestBean
            data.setValue(requestData)
        }

        override fun onApiError(e: ApiException?) {
            val requestData: Data<String> = Data()
            requestData.mException = e
            requestData.success = false
            data.setValue(requestData)
        }
    }


    /**
     * 停止播放视频
     */

    fun sendStopCommand(id: Int): MutableLiveData<Data<String>> {
        // Same body as the play and pause commands, sent to quitContent.
        val data = MutableLiveData<Data<String>>()
        val map: MutableMap<String, Any?> = LinkedHashMap()
        map["id"] = id
        map["deviceId"] = sleepEntity.deviceId
        ApiServiceHolder.getService().quitContent(RequestBodies.create(map))
            .compose(RetrofitClient.transformNullableResult())
            .subscribe(StopCallback(data))
        return data
    }

    private class StopCallback(private val data: MutableLiveData<Data<String>>) :
        ApiObserver<String>() {
        override fun onSuccess(requestBean: String?) {
            val requestData: Data<String> = Data()
            requestData.mData = requestBean
            data.setValue(requestData)
        }

        override fun onApiError(e: ApiException?) {
            val requestData: Data<String> = Data()
            requestData.mException = e
            requestData.success = false
            data.setValue(requestData)
        }
    }


    /**
     * Unlike the other device commands, the body carries only the volume, under the key volumn,
     * with no id or deviceId; the value is sent as given, with no range check.
     */
    fun setVolume(volume: Int): MutableLiveData<Data<String>> {
        val data = MutableLiveData<Data<String>>()
        val map: MutableMap<String, Any?> = LinkedHashMap()
        map["volumn"] = volume
        ApiServiceHolder.getService().adjustContent(RequestBodies.create(map))
            .compose(RetrofitClient.transformNullableResult())
            .subscribe(VolumeCallback(data))
        return data
    }


    /**
     * Posts the reply to the volume change unchanged; a failure reaches observers as mException
     * with success false.
     */
    private class VolumeCallback(private val data: MutableLiveData<Data<String>>) :
        ApiObserver<String>() {
        override fun onSuccess(requestBean: String?) {
            val requestData: Data<String> = Data()
            requestData.mData = requestBean
            data.setValue(requestData)
        }

        override fun onApiError(e: ApiException?) {
            val requestData: Data<String> = Data()
            requestData.mException = e
            requestData.success = false
            data.setValue(requestData)
        }
    }

    /**
     * 让设备下载视频
     *
     * @param id 视频id
     */
    fun sendDownloadCommand(id: Int): MutableLiveData<Data<String>> {
        val data = MutableLiveData<Data<String>>()

        val map: MutableMap<String, Any?> = LinkedHashMap()
        // The video id goes with the stored device id.
        map["id"] = id
        map["deviceId"] = sleepEntity.deviceId
        // Each call creates its own DownloadCallback bound to the new LiveData, so replies to
        // overlapping downloads never land in each other's LiveData.
        ApiServiceHolder.getService().downloadContent(RequestBodies.create(map))
            .compose(RetrofitClient.transformNullableResult())
            .subscribe(DownloadCallback(data))
        return data
    }

    private class DownloadCallback(private val data: MutableLiveData<Data<String>>) :
        ApiObserver<String>() {
        override fun onSuccess(requestBean: String?) {
            val requestData: Data<String> = Data()
            requestData.mData = requestBean
            data.setValue(requestData)
        }

        override fun onApiError(e: ApiException?) {
            val requestData: Data<String> = Data()
            requestData.mException = e
            requestData.success = false
            data.setValue(requestData)
        }
    }

    /**
     * Serves startDevicePlay and handles its reply exactly as the play, pause and stop callbacks
     * do.
     */
    private class DevicePlayCallback(private val data: MutableLiveData<Data<String>>) :
        ApiObserver<String>() {
        override fun onSuccess(requestBean: String?) {
            val requestData: Data<String> = Data()
            requestData.mData = requestBean
            data.setValue(requestData)
        }

        override fun onApiError(e: ApiException?) {
            val requestData: Data<String> = Data()
            requestData.mException = e
            requestData.success = false
            data.setValue(requestData)
        }
    }

    /**
     * 获取视频详情
     *
     * @param id 视频id
     */
    fun loadVideoDetail(id: Int): MutableLiveData<Data<VideoContentDetail>> {

        // Only the video id is sent; this detail request carries no deviceId.
        val data = MutableLiveData<Data<VideoContentDetail>>()
        val map: MutableMap<String, Any?> = LinkedHashMap()
        map["id"] = id

        // This endpoint yields an untyped payload, which VideoDetailCallback converts into
        // VideoContentDetail.
        ApiServiceHolder.getService().getVideoContentDetailRaw(RequestBodies.create(map))
            .compose(RetrofitClient.transformNullableResult())
            .subscribe(VideoDetailCallback(data))
        return data
    }

    /**
     * Typed as ApiObserver<Any> because the payload only gets its shape from the Gson conversion
     * in onSuccess; JSON keys that match no field of VideoContentDetail are ignored by Gson.
     */
    private class VideoDetailCallback(private val data: MutableLiveData<Data<VideoContentDetail>>) :
        ApiObserver<Any>() {
        override fun onSuccess(requestBean: Any?) {
            // The untyped payload (Gson's map) is written back to JSON and read as
            // VideoContentDetail.
            val videoContentDetail: VideoContentDetail = Gson().fromJson<VideoContentDetail>(
                Gson().toJson(requestBean),
                VideoContentDetail::class.java
            )
            val requestData: Data<VideoContentDetail> = Data()
            requestData.mData = videoContentDetail
            data.setValue(requestData)
        }

        override fun onApiError(e: ApiException?) {
            val requestData: Data<VideoContentDetail> = Data()
            requestData.mException = e
            requestData.success = false
            data.setValue(requestData)
        }
    }

    /**
     * 获取视频详情
     *
     * @param id 视频id
     */
    fun loadVideoDetailV2(id: Int): MutableLiveData<Data<VideoContentDetailResult>> {
        // Unlike loadVideoDetail, this path skips transformNullableResult, checks the status code
        // itself and chooses its threads explicitly.
        val data = MutableLiveData<Data<VideoContentDetailResult>>()

        val map: MutableMap<String, Any?> = LinkedHashMap()
        map["id"] = id

        ApiServiceHolder.getService().getVideoContentDetail(RequestBodies.create(map))
            .flatMap(DetailMapper)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(VideoDetail2Callback(data))
        return data
    }

    /**
     * A stateless singleton, so one instance serves every loadVideoDetailV2 call.
     */
    private object DetailMapper :
        Function<VideoContentDetailResult, Publisher<VideoContentDetailResult>> {
        override fun apply(beanData: VideoContentDetailResult): Publisher<VideoContentDetailResult> {
            return toPublisher(beanData)
        }

        /**
         * Wraps the result without checking it; the code test happens only when the returned
         * Publisher is subscribed.
         */
        fun toPublisher(requestBean: VideoContentDetailResult): Publisher<VideoContentDetailResult> {
            return DetailSource(requestBean)
        }
    }

    // Emits the detail when the server answered with code 200, otherwise fails with a ServerException
    private class DetailSource(private val detail: VideoContentDetailResult) : Publisher<VideoContentDetailResult> {
        /**
         * With code 200 the result is emitted once and the stream completes. With code 500 no item
         * is emitted and the stream fails with a ServerException carrying 500, the message and the
         * data.
         */
        override fun subscribe(s: Subscriber<in VideoContentDetailResult>) {
            if (detail.code == 200) {
                Flowable.just(detail).subscribe(s)
            } else {
                // Creating the error Flowable inside subscribe lets flatMap forward it downstream
                // as the stream's terminal error.
                Flowable.error<VideoContentDetailResult>(
                    ServerException(
                        detail.code,
                        detail.message,
                        detail.data
                    )
                ).subscribe(s)
            }
        }
    }


    /**
     * Its onSuccess parameter is non-null, and the stream only ever hands it a result that passed
     * the 200 check in DetailSource.
     */
    private class VideoDetail2Callback(private val data: MutableLiveData<Data<VideoContentDetailResult>>) :
        ApiObserver<VideoContentDetailResult>() {
        override fun onSuccess(requestBean: VideoContentDetailResult) {
            val requestData: Data<VideoContentDetailResult> = Data()
            requestData.mData = requestBean
            data.setValue(requestData)
        }

        /**
         * Posts the failure with success false and leaves mData unset, so observers must test
         * success before reading mData.
         */
        override fun onApiError(e: ApiException) {
            val requestData: Data<VideoContentDetailResult> = Data()
            requestData.mException = e
            requestData.success = false
            data.setValue(requestData)
        }
    }

}
