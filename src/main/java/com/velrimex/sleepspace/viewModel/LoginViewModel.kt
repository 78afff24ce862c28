/*
 * Holds the mobile number and code that a bound view fills in, and turns them into login requests.
 * sendLoginCode sends the mobile number, and loginWithSms sends mobile plus code. loginByWeixin
 * sends both plus a Weixin code, while loginWeixin sends only the Weixin code. Each call returns a
 * new LiveData at once and later fills it with a Data. On success, the three login calls run
 * saveToken before publishing, so the token is in SharedData and the stored entity is updated by
 * the time observers react.
 */
package com.velrimex.sleepspace.viewModel

import android.app.Application
import androidx.databinding.ObservableField
import androidx.lifecycle.MutableLiveData
import com.velrimex.architecture.app.SharedData
import com.velrimex.architecture.base.BaseViewModel
import com.velrimex.sleepspace.bean.DateBean
import com.velrimex.sleepspace.config.ApiServiceHolder
import com.velrimex.sleepspace.data.SleepRepository
import com.velrimex.sleepspace.net.ApiErrorHandler
import com.velrimex.sleepspace.net.ApiObserver
import com.velrimex.sleepspace.net.RequestBodies
import com.velrimex.sleepspace.net.RetrofitClient
import com.velrimex.sleepspace.net.entity.Data

class LoginViewModel(application: Application) : BaseViewModel(application) {

    /**
     * Both fields start empty and are read only when a request is built, so the view must fill
     * them before calling.
     */
    private val mobileField = ObservableField<String>()
    private val codeField = ObservableField<String>()

    private val dataHelper = SleepRepository(application)


    fun getMobile(): ObservableField<String> {
        return mobileField
    }

    fun getCode(): ObservableField<String> {
        return codeField
    }

    fun sendLoginCode(): MutableLiveData<Data<DateBean>> {
        val data = MutableLiveData<Data<DateBean>>()
        val map = LinkedHashMap<String, Any>()
        // A Kotlin string template renders a null field as the text null, so an unset mobile is
        // sent as that word rather than omitted.
        map["mobile"] = "${getMobile().get()}"
        ApiServiceHolder.getService().getLoginCode(RequestBodies.create(map))
                .compose(RetrofitClient.transformNullableResult())
                .subscribe(DateCallback(data))
        return data
    }

    fun loginWithSms(): MutableLiveData<Data<String>> {
        val data = MutableLiveData<Data<String>>()
        val map = LinkedHashMap<String, Any>()
        map["mobile"] = "${getMobile().get()}"
        // Same null-to-text rule as the mobile field applies to the code.
        map["code"] = "${getCode().get()}"
        ApiServiceHolder.getService().loginPhone(RequestBodies.create(map))
                .compose(RetrofitClient.transformNullableResult())
                .subscribe(object : ApiObserver<String>() {
                    override fun onSuccess(t: String) {
                        // Saved before value is set, so an observer that navigates on success
                        // already finds the login persisted.
                        saveToken(t)
                        val d = Data<String>()
                        d.mData = t
                        data.value = d
                    }

                    // The error path leaves SharedData and the stored entity untouched, so a
                    // failed attempt keeps the previous login state.
                    override fun onApiError(error: ApiErrorHandler.ApiException) {
                        val d = Data<String>()
                        d.mException = error
                        d.success = false
                        data.value = d
                    }
                })
        return data
    }


    fun loginByWeixin(weixinCode: String): MutableLiveData<Data<String>> {
        val data = MutableLiveData<Data<String>>()
        val map = LinkedHashMap<String, Any>()
        map.put("mobile", "${getMobile().get()}")
        // Here the SMS code goes under phoneCode, unlike loginWithSms, which sends it under code.
        map.put("phoneCode", "${getCode().get()}")
        map.put("weixinCode", weixinCode)
        ApiServiceHolder.getService().loginFirst(RequestBodies.create(map))
                .compose(RetrofitClient.transformNullableResult())
                .subscribe(object : ApiObserver<String>() {

                    override fun onSuccess(t: String) {
                        saveToken(t)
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
                })
        return data
    }

    /**
     * Reads neither field; only the passed-in code is sent, and on success the same token saving
     * runs as in the other logins.
     */
    fun loginWeixin(code: String): MutableLiveData<Data<String>> {
        val data = MutableLiveData<Data<String>>()
        val map = LinkedHashMap<String, Any>()
        map.put("code", code)
        ApiServiceHolder.getService().loginWeixin(RequestBodies.create(map))
                .compose(RetrofitClient.transformNullableResult())
                .subscribe(object : ApiObserver<String>() {
                    override fun onSuccess(t: String) {
                        saveToken(t)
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
                })
        return data
    }


    // Keeps the token in memory and stores the logged-in state in the database.
    private fun saveToken(token: String?) {
        SharedData.token = token
        val dao = dataHelper.sleepDao
        val entity = dataHelper.sleepEntity
        // A null token is stored as an empty string, while SharedData.token above keeps the null.
        entity.token = token ?: ""
        entity.loginInt = 1
        entity.isLogin = true
        // The entity read from the repository is changed in place and written back, so its other
        // stored fields keep their values.
        dao.update(entity)
    }

    /**
     * Maps a DateBean reply to Data: mData on success, mException with success false on error.
     */
    private class DateCallback(private val data: MutableLiveData<Data<DateBean>>) : ApiObserver<DateBean>() {
        override fun onSuccess(t: DateBean) {
            val d = Data<DateBean>()
            d.mData = t
            data.value = d
        }

        /**
         * Same shape as the device callbacks: no data, the exception, and success cleared.
         */
        override fun onApiError(error: ApiErrorHandler.ApiException) {
            val d = Data<DateBean>()
            d.mException = error
            d.success = false
            data.value = d
        }
    }
}
