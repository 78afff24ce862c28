/*
 * Sends the sleep-aid programme requests and turns each reply into a Data posted to a LiveData
 * created per call. setProgramme does its own thread switching and checks the status code in
 * AidProgrammeMapper. loadAidProgrammeBean relies on RetrofitClient.transformNonNullResult for
 * both. On failure every observer posts mException with success false.
 */
package com.velrimex.sleepspace.viewModel

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.velrimex.architecture.base.BaseViewModel
import com.velrimex.sleepspace.bean.AidProgramme
import com.velrimex.sleepspace.bean.AidProgrammeHistoryBean
import com.velrimex.sleepspace.config.ApiServiceHolder
import com.velrimex.sleepspace.data.SleepRepository
import com.velrimex.sleepspace.net.ApiErrorHandler
import com.velrimex.sleepspace.net.ApiObserver
import com.velrimex.sleepspace.net.RequestBodies
import com.velrimex.sleepspace.net.RetrofitClient
import com.velrimex.sleepspace.net.entity.Data
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import org.reactivestreams.Publisher
import org.reactivestreams.Subscriber

/**
 * Each load call returns a fresh LiveData that receives one Data. It holds mData on success, or
 * mException with success false on failure.
 */
class WebViewModel(application: Application) : BaseViewModel(application) {

    private val repository = SleepRepository(application)
    private var userInfo = repository.userInfo

    // Passes the bean on when the server reports code 200, otherwise fails with a ServerException
    internal object AidProgrammeMapper : Function<AidProgramme, Publisher<AidProgramme?>> {
        override fun apply(beanData: AidProgramme): Publisher<AidProgramme?> {
            return object : Publisher<AidProgramme?> {
                /**
                 * Unlike VideoDetailMapper, this calls the subscriber directly. On code 200 it
                 * gets onNext with the bean; otherwise it gets onError with a ServerException
                 * built from code, message and data.
                 */
                override fun subscribe(subscriber: Subscriber<in AidProgramme?>) {
                    if (beanData.code == 200) subscriber.onNext(beanData)
                    else subscriber.onError(ApiErrorHandler.ServerException(beanData.code, beanData.message, beanData.data))
                }
            }
        }
    }

    /**
     * Used only by setProgramme, whose chain observes on the main thread before these callbacks
     * set the LiveData value.
     */
    class AidProgrammeObserver(private val liveData: MutableLiveData<Data<AidProgramme>>) :
        ApiObserver<AidProgramme>() {
        override fun onSuccess(requestBean: AidProgramme) {
            liveData.value = Data<AidProgramme>().also { d -> d.mData = requestBean }
        }
        override fun onApiError(exception: ApiErrorHandler.ApiException) {
            liveData.value = Data<AidProgramme>().also { d -> d.mException = exception; d.success = false }
        }
    }

    /**
     * The body is {"programmeId": programmeId}. AidProgrammeMapper takes the place of
     * transformNonNullResult for the status check.
     */
    fun setProgramme(programmeId: Int): MutableLiveData<Data<AidProgramme>> {
        val liveData = MutableLiveData<Data<AidProgramme>>()
        val requestBody = RequestBodies.create(LinkedHashMap<String, Any>().apply { put("programmeId", programmeId) })
        // The request runs on the io scheduler and results arrive on the main thread. A non-200
        // code from AidProgrammeMapper reaches the observer as an error instead of a bean.
        ApiServiceHolder.getService().setProgramme(requestBody)
            .flatMap(AidProgrammeMapper)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(AidProgrammeObserver(liveData))
        return liveData
    }

    class AidProgrammeHistoryObserver(private val liveData: MutableLiveData<Data<AidProgrammeHistoryBean>>) :
        ApiObserver<AidProgrammeHistoryBean>() {
        /**
         * The parameter is nullable, so a null bean is posted as a success with mData null.
         */
        override fun onSuccess(bean: AidProgrammeHistoryBean?) {
            liveData.value = Data<AidProgrammeHistoryBean>().also { d -> d.mData = bean }
        }
        override fun onApiError(exception: ApiErrorHandler.ApiException?) {
            liveData.value = Data<AidProgrammeHistoryBean>().also { d -> d.mException = exception; d.success = false }
        }
    }

    /**
     * This sends the same programmeId body as setProgramme but to queryAidProgramme, and
     * goes through transformNonNullResult. The result type is AidProgrammeHistoryBean.
     */
    fun loadAidProgrammeBean(programmeId: Int): MutableLiveData<Data<AidProgrammeHistoryBean>> {
        val liveData = MutableLiveData<Data<AidProgrammeHistoryBean>>()
        val requestBody = RequestBodies.create(LinkedHashMap<String, Any>().apply { put("programmeId", programmeId) })
        ApiServiceHolder.getService().queryAidProgramme(requestBody)
            .compose(RetrofitClient.transformNonNullResult())
            .subscribe(AidProgrammeHistoryObserver(liveData))
        return liveData
    }
}
