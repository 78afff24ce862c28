/*
 * Loads user settings and the app version and performs logout, each through the API service, with
 * the result published once into a new LiveData as a Data wrapper. A successful settings load also
 * replaces the cached setting field. A successful logout posts BooleanFlag(false) on the default
 * EventBus after publishing its result. API errors publish mException with success = false and
 * cause no other side effect.
 */
package com.velrimex.sleepspace.viewModel

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.velrimex.architecture.base.BaseViewModel
import com.velrimex.architecture.message.BooleanFlag
import com.velrimex.sleepspace.bean.AppVersionBean
import com.velrimex.sleepspace.bean.SettingBean
import com.velrimex.sleepspace.config.ApiServiceHolder
import com.velrimex.sleepspace.net.ApiErrorHandler
import com.velrimex.sleepspace.net.ApiObserver
import com.velrimex.sleepspace.net.RequestBodies
import com.velrimex.sleepspace.net.RetrofitClient
import com.velrimex.sleepspace.net.entity.Data
import org.greenrobot.eventbus.EventBus

class SettingViewModel(application: Application) : BaseViewModel(application) {


    /**
     * Holds a fresh SettingBean until loadSettings succeeds; each success replaces it with the
     * server's bean, and errors leave it unchanged.
     */
    var setting = SettingBean()

    fun loadSettings(): MutableLiveData<Data<SettingBean>> {
        val liveData = MutableLiveData<Data<SettingBean>>()
        ApiServiceHolder.getService().getSettings()
            .compose(RetrofitClient.transformNullableResult())
            .subscribe(object : ApiObserver<SettingBean>() {
                override fun onSuccess(t: SettingBean) {
                    // The cache is updated before the LiveData, so an observer that reads setting
                    // inside its callback sees the new bean.
                    this@SettingViewModel.setting = t;
                    liveData.value = Data<SettingBean>().apply { mData = t }
                }

                override fun onApiError(exception: ApiErrorHandler.ApiException?) {
                    liveData.value = Data<SettingBean>().apply {
                        mException = exception
                        success = false
                    }
                }
            })
        return liveData
    }


    fun loadAppVersion(): MutableLiveData<Data<AppVersionBean>> {
        val liveData = MutableLiveData<Data<AppVersionBean>>()
        val params = mutableMapOf<String, Any>()
        // The request body is the single-entry map {software=AndroidAPP}.
        params["software"] = "AndroidAPP"
        ApiServiceHolder.getService().getAppVersion(RequestBodies.create(params))
            .compose(RetrofitClient.transformNullableResult())
            .subscribe(AppVersionObserver(liveData))

        return liveData
    }

    class AppVersionObserver(private val liveData: MutableLiveData<Data<AppVersionBean>>) : ApiObserver<AppVersionBean?>() {
        override fun onSuccess(t: AppVersionBean?) {
            liveData.value = Data<AppVersionBean>().apply { mData = t }
        }

        override fun onApiError(exception: ApiErrorHandler.ApiException?) {
            liveData.value = Data<AppVersionBean>().apply {
                mException = exception
                success = false
            }
        }
    }

    fun logout(): MutableLiveData<Data<String>> {
        val liveData = MutableLiveData<Data<String>>()

        // Logout sends no request body and goes through the same nullable transformer as the other
        // calls.
        ApiServiceHolder.getService().logout()
            .compose(RetrofitClient.transformNullableResult())
            .subscribe(LogoutObserver(liveData))

        return liveData
    }

    class LogoutObserver(private val liveData: MutableLiveData<Data<String>>) : ApiObserver<String?>() {
        override fun onSuccess(t: String?) {
            // The result is published before the event is posted, and the event is sent only from
            // onSuccess, so a failed logout never broadcasts the flag.
            liveData.value = Data<String>().apply { mData = t }
            // Broadcast the cleared flag to subscribers
            EventBus.getDefault().post(BooleanFlag(false))
        }

        override fun onApiError(exception: ApiErrorHandler.ApiException?) {
            liveData.value = Data<String>().apply {
                mException = exception
                success = false
            }
        }
    }

}
