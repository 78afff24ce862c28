/*
 * Runs device operations for the currently stored device and hands each result to the UI through
 * LiveData. Each public call creates a fresh MutableLiveData and sends one request through
 * ApiServiceHolder's service, passed through RetrofitClient.transformNullableResult. It returns
 * that LiveData at once, before any reply arrives. A private ApiObserver per call later fills it
 * with a Data: mData on success, or mException with success false on an API error. Most calls send
 * the deviceId of the sleepEntity field that init loads from SleepRepository, so observers must
 * watch the instance each call returns.
 */
package com.velrimex.sleepspace.viewModel

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.velrimex.architecture.base.BaseViewModel
import com.velrimex.sleepspace.bean.DeviceSaveBean
import com.velrimex.sleepspace.bean.db.DeviceInfoBean
import com.velrimex.sleepspace.bean.db.SleepEntity
import com.velrimex.sleepspace.bean.db.UserInfoBean
import com.velrimex.sleepspace.config.ApiServiceHolder
import com.velrimex.sleepspace.data.SleepRepository
import com.velrimex.sleepspace.net.ApiErrorHandler
import com.velrimex.sleepspace.net.ApiObserver
import com.velrimex.sleepspace.net.RequestBodies
import com.velrimex.sleepspace.net.RetrofitClient
import com.velrimex.sleepspace.net.entity.Data

class DevicesViewModel(application: Application) : BaseViewModel(application) {
    /**
     * Loaded from the repository in init together with sleepEntity; no method here changes it
     * afterwards.
     */
    private var userInfo: UserInfoBean
    /**
     * Taken from the repository at construction. Only shutdownDevice refreshes it, so the other device
     * calls send the deviceId from construction or from the last shutdown.
     */
    private var sleepEntity: SleepEntity
    /**
     * Shared source of the stored entity for init and shutdownDevice; its initializer must run
     * before init reads from it.
     */
    private val dataHelper: SleepRepository = SleepRepository(application)


    /**
     * Needs no body and no deviceId, so it works regardless of what sleepEntity holds.
     */
    fun fetchDeviceInfo(): MutableLiveData<Data<DeviceInfoBean>> {
        val data = MutableLiveData<Data<DeviceInfoBean>>()
        // The observer writes with LiveData's value setter rather than postValue, which the
        // platform only allows on the main thread, so replies must reach it there.
        ApiServiceHolder.getService().getMyDevice().compose(RetrofitClient.transformNullableResult())
                .subscribe(DeviceInfoCallback(data))
        return data
    }

    fun unbindDevice(): MutableLiveData<Data<String>> {
        val data = MutableLiveData<Data<String>>()
        // A new map per call, so fields from one request never leak into another.
        val map = LinkedHashMap<String, Any>()
        map["deviceId"] = sleepEntity.deviceId
        ApiServiceHolder.getService().unbindDevice(RequestBodies.create(map))
                .compose(RetrofitClient.transformNullableResult())
                .subscribe(UnbindDeviceCallback(data))
        return data
    }

    /**
     * Sends only the deviceId; any reply text is passed through unchanged in mData.
     */
    fun updateFirmware(): MutableLiveData<Data<String>> {
        val data = MutableLiveData<Data<String>>()
        val map = LinkedHashMap<String, Any>()
        map["deviceId"] = sleepEntity.deviceId
        ApiServiceHolder.getService().updateFirmware(RequestBodies.create(map))
                .compose(RetrofitClient.transformNullableResult())
                .subscribe(UpdateFirmwareCallback(data))
        return data
    }

    fun shutdownDevice(): MutableLiveData<Data<String>> {
        // Re-reads the stored entity before building the body. A device bound after this view
        // model was created is shut down by its current id.
        sleepEntity = dataHelper.sleepEntity
        val data = MutableLiveData<Data<String>>()
        val map = LinkedHashMap<String, Any>()
        map["deviceId"] = sleepEntity.deviceId
        ApiServiceHolder.getService().shutdownDevice(RequestBodies.create(map))
                .compose(RetrofitClient.transformNullableResult())
                .subscribe(ShutdownDeviceCallback(data))
        return data
    }

    /**
     * Same body shape as unbind, firmware and shutdown; only the endpoint and the callback differ.
     */
    fun restartDevice(): MutableLiveData<Data<String>> {
        val data = MutableLiveData<Data<String>>()
        val map = LinkedHashMap<String, Any>()
        map["deviceId"] = sleepEntity.deviceId
        ApiServiceHolder.getService().restartDevice(RequestBodies.create(map))
                .compose(RetrofitClient.transformNullableResult())
                .subscribe(RestartDeviceCallback(data))
        return data
    }

    /**
     * The name is sent exactly as given, with no trimming or blank check here, so validation must
     * happen before this call.
     */
    fun renameDevice(deviceName: String): MutableLiveData<Data<String>> {
        val data = MutableLiveData<Data<String>>()
        val map = LinkedHashMap<String, Any>()
        map["deviceId"] = sleepEntity.deviceId
        // LinkedHashMap keeps insertion order, so iterating the map yields deviceId before
        // deviceName.
        map["deviceName"] = deviceName
        ApiServiceHolder.getService().modifyDeviceName(RequestBodies.create(map))
                .compose(RetrofitClient.transformNullableResult())
                .subscribe(RenameDeviceCallback(data))
        return data
    }

    /**
     * Asks the videoManagement endpoint with the current deviceId and parses the reply as a
     * DeviceSaveBean.
     */
    fun fetchDeviceSave(): MutableLiveData<Data<DeviceSaveBean>> {
        val data = MutableLiveData<Data<DeviceSaveBean>>()
        val map = LinkedHashMap<String, Any>()
        map["deviceId"] = sleepEntity.deviceId
        ApiServiceHolder.getService().videoManagement(RequestBodies.create(map))
                .compose(RetrofitClient.transformNullableResult())
                .subscribe(DeviceSaveCallback(data))
        return data
    }

    /**
     * Not keyed by deviceId: the ids are sent as one list under contentIds, and an empty list is
     * still sent as a request.
     */
    fun deleteContents(list: List<Int>): MutableLiveData<Data<String>> {
        val data = MutableLiveData<Data<String>>()
        val map = LinkedHashMap<String, Any>()
        map["contentIds"] = list
        ApiServiceHolder.getService().deleteDeviceVideo(RequestBodies.create(map))
                .compose(RetrofitClient.transformNullableResult())
                .subscribe(DeleteContentsCallback(data))
        return data
    }

    /**
     * On success only mData is set and success keeps Data's default. On error mException is set
     * and success is cleared. Consumers should check success before reading mData.
     */
    private class DeviceSaveCallback(private val data: MutableLiveData<Data<DeviceSaveBean>>)
        : ApiObserver<DeviceSaveBean>() {
        override fun onSuccess(t: DeviceSaveBean) {
            val d = Data<DeviceSaveBean>()
            d.mData = t
            data.value = d
        }

        /**
         * Leaves mData unset, so a failed reply carries only the exception.
         */
        override fun onApiError(error: ApiErrorHandler.ApiException) {
            val d = Data<DeviceSaveBean>()
            d.mException = error
            // Without clearing success, a consumer could not tell this failure apart from a
            // successful reply with null data.
            d.success = false
            data.value = d
        }

    }

    /**
     * Same success and error mapping as DeviceSaveCallback, typed to the plain String reply used
     * by delete, rename, restart, shutdown, firmware and unbind.
     */
    private class DeleteContentsCallback(private val data: MutableLiveData<Data<String>>)
        : ApiObserver<String>() {
        override fun onSuccess(t: String) {
            val d = Data<String>()
            d.mData = t
            data.value = d
        }

        override fun onApiError(error: ApiErrorHandler.ApiException) {
            val d = Data<String>()
            d.mException = error
            d.success = false
            data.value = d
        }

    }

    private class RenameDeviceCallback(private val data: MutableLiveData<Data<String>>)
        : ApiObserver<String>() {
        override fun onSuccess(t: String) {
            val d = Data<String>()
            d.mData = t
            data.value = d
        }

        override fun onApiError(error: ApiErrorHandler.ApiException) {
            val d = Data<String>()
            d.mException = error
            d.success = false
            data.value = d
        }

    }

    private class RestartDeviceCallback(private val data: MutableLiveData<Data<String>>)
        : ApiObserver<String>() {
        override fun onSuccess(t: String) {
            val d = Data<String>()
            d.mData = t
            data.value = d
        }

        override fun onApiError(error: ApiErrorHandler.ApiException) {
            val d = Data<String>()
            d.mException = error
            d.success = false
            data.value = d
        }

    }

    private class ShutdownDeviceCallback(private val data: MutableLiveData<Data<String>>)
        : ApiObserver<String>() {
        override fun onSuccess(t: String) {
            val d = Data<String>()
            d.mData = t
            data.value = d
        }

        override fun onApiError(error: ApiErrorHandler.ApiException) {
            val d = Data<String>()
            d.mException = error
            d.success = false
            data.value = d
        }

    }

    private class UpdateFirmwareCallback(private val data: MutableLiveData<Data<String>>)
        : ApiObserver<String>() {
        override fun onSuccess(t: String) {
            val d = Data<String>()
            d.mData = t
            data.value = d
        }

        override fun onApiError(error: ApiErrorHandler.ApiException) {
            val d = Data<String>()
            d.mException = error
            d.success = false
            data.value = d
        }

    }

    private class UnbindDeviceCallback(private val data: MutableLiveData<Data<String>>)
        : ApiObserver<String>() {
        override fun onSuccess(t: String) {
            val d = Data<String>()
            d.mData = t
            data.value = d
        }

        override fun onApiError(error: ApiErrorHandler.ApiException) {
            val d = Data<String>()
            d.mException = error
            d.success = false
            data.value = d
        }

    }

    /**
     * Same mapping for the device info request; a new Data is built per reply, so earlier values
     * already delivered are never mutated.
     */
    private class DeviceInfoCallback(private val data: MutableLiveData<Data<DeviceInfoBean>>)
        : ApiObserver<DeviceInfoBean>() {

        override fun onSuccess(t: DeviceInfoBean) {
            val d = Data<DeviceInfoBean>()
            d.mData = t
            data.value = d
        }

        override fun onApiError(error: ApiErrorHandler.ApiException) {
            val d = Data<DeviceInfoBean>()
            d.mException = error
            d.success = false
            data.value = d
        }
    }

    /**
     * Kotlin runs property initializers and init blocks in source order, so this block must stay
     * after the dataHelper declaration or dataHelper would still be unset when read.
     */
    init {
        userInfo = dataHelper.userInfo
        sleepEntity = dataHelper.sleepEntity
    }
}
