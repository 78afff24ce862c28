/*
 * Fetches share information from the relay endpoint and publishes it once into a new LiveData
 * wrapped in Data.
 */
package com.velrimex.sleepspace.viewModel

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.velrimex.architecture.base.BaseViewModel
import com.velrimex.sleepspace.bean.ShareBean
import com.velrimex.sleepspace.config.ApiServiceHolder
import com.velrimex.sleepspace.net.ApiErrorHandler
import com.velrimex.sleepspace.net.ApiObserver
import com.velrimex.sleepspace.net.RetrofitClient
import com.velrimex.sleepspace.net.entity.Data

class ShareViewModel(application: Application) : BaseViewModel(application) {

    /**
     * Each call issues a new request with no body and returns its own LiveData, which receives one
     * value from ShareObserver.
     */
    fun loadShareInfo(): MutableLiveData<Data<ShareBean>> {
        val liveData = MutableLiveData<Data<ShareBean>>()
        ApiServiceHolder.getService().getRelay()
            .compose(RetrofitClient.transformNullableResult())
            .subscribe(ShareObserver(liveData))

        return liveData
    }

    class ShareObserver(private val liveData: MutableLiveData<Data<ShareBean>>) : ApiObserver<ShareBean?>() {
        /**
         * A null ShareBean is published as mData = null. Only onApiError sets success = false.
         */
        override fun onSuccess(t: ShareBean?) {
            liveData.value = Data<ShareBean>().apply { mData = t }
        }

        /**
         * Callers tell the two outcomes apart by success, because a successful null result and an
         * error both leave mData empty.
         */
        override fun onApiError(exception: ApiErrorHandler.ApiException?) {
            liveData.value = Data<ShareBean>().apply {
                mException = exception
                success = false
            }
        }
    }
}
