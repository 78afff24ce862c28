/*
 * Fetches sleep report lists and report details from the API service and hands each result to the
 * caller through a fresh LiveData. Every load method builds a parameter map, wraps it with
 * RequestBodies.create, runs the service call through a RetrofitClient transformer and subscribes
 * a nested observer that holds that LiveData. The observer writes one Data value: mData on
 * success, or mException with success = false on an API error. The two list observers rewrite
 * fields on each step before publishing, so screens can read the same fields whichever endpoint
 * supplied the list.
 */
package com.velrimex.sleepspace.viewModel

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.velrimex.architecture.base.BaseViewModel
import com.velrimex.sleepspace.bean.ReportAllBean
import com.velrimex.sleepspace.bean.ReportSingleBean
import com.velrimex.sleepspace.bean.SleepReportStepBean
import com.velrimex.sleepspace.bean.SleepReportPageBean
import com.velrimex.sleepspace.config.ApiServiceHolder
import com.velrimex.sleepspace.data.SleepRepository
import com.velrimex.sleepspace.net.ApiErrorHandler
import com.velrimex.sleepspace.net.ApiObserver
import com.velrimex.sleepspace.net.RequestBodies
import com.velrimex.sleepspace.net.RetrofitClient
import com.velrimex.sleepspace.net.entity.Data

class ReportViewModel(application: Application) : BaseViewModel(application) {

    private val repository = SleepRepository(application)

    /**
     * Each call starts a new request and returns a new LiveData, so a caller must observe the
     * returned instance; for page = 2 and pageSize = 10 the request body is built from the map
     * {page=2, pageSize=10}.
     */
    fun loadSleepReportSteps(page: Int, pageSize: Int): MutableLiveData<Data<List<SleepReportStepBean>>> {
        val liveData = MutableLiveData<Data<List<SleepReportStepBean>>>()
        val params = mutableMapOf<String, Any>()
        params["page"] = page
        params["pageSize"] = pageSize
        // Uses the multiple-report list endpoint with the non-null transformer, and
        // MiniMapStepObserver maps its page result.
        ApiServiceHolder.getService().getMultipleReportAll(RequestBodies.create(params))
            .compose(RetrofitClient.transformNonNullResult())
            .subscribe(MiniMapStepObserver(liveData))

        return liveData
    }

    /**
     * Only dataList from the page bean is published; any other fields of SleepReportPageBean are
     * dropped.
     */
    class MiniMapStepObserver(private val liveData: MutableLiveData<Data<List<SleepReportStepBean>>>) : ApiObserver<SleepReportPageBean?>() {
        override fun onSuccess(t: SleepReportPageBean?) {
            // Copy the mini map values onto each step
            t!!.dataList!!.forEach { step ->
                step.sleepingTime = step.miniMap?.minimumSleepingTime
                // If a step has no miniMap, the safe call yields null, so sleepingTime and
                // sleepAssessment are overwritten with null rather than kept.
                step.sleepAssessment = step.miniMap?.sleepAssessment
            }
            // Publishing happens after the loop, so observers receive steps that already carry the
            // copied values.
            liveData.value = Data<List<SleepReportStepBean>>().apply { mData = t.dataList }
        }

        /**
         * An error result has mException and success = false, and mData stays unset.
         */
        override fun onApiError(exception: ApiErrorHandler.ApiException?) {
            liveData.value = Data<List<SleepReportStepBean>>().apply {
                mException = exception
                success = false
            }
        }
    }

    /**
     * Takes the same paging parameters as loadSleepReportSteps but calls the single-report list
     * endpoint and maps the steps with PeriodStepObserver.
     */
    fun loadSleepReportStepsBrief(page: Int, pageSize: Int): MutableLiveData<Data<List<SleepReportStepBean>>> {
        val liveData = MutableLiveData<Data<List<SleepReportStepBean>>>()

        val params = mutableMapOf<String, Any>()
        params["page"] = page
        params["pageSize"] = pageSize
        ApiServiceHolder.getService().getSingleReportAll(RequestBodies.create(params))
            .compose(RetrofitClient.transformNonNullResult())
            .subscribe(PeriodStepObserver(liveData))

        return liveData
    }


    class PeriodStepObserver(private val liveData: MutableLiveData<Data<List<SleepReportStepBean>>>) : ApiObserver<SleepReportPageBean?>() {
        override fun onSuccess(t: SleepReportPageBean?) {
            // Reuse the date as period and the sleeping time as minimum sleeping time
            t!!.dataList!!.forEach { step ->
                step.periods = step.date
                // These are plain assignments, so a step with a null date or sleepingTime ends up
                // with a null periods or minimumSleepingTime.
                step.minimumSleepingTime = step.sleepingTime
            }
            liveData.value = Data<List<SleepReportStepBean>>().apply { mData = t.dataList!! }
        }

        override fun onApiError(exception: ApiErrorHandler.ApiException?) {
            liveData.value = Data<List<SleepReportStepBean>>().apply {
                mException = exception
                success = false
            }
        }
    }

    /**
     * Sends the map {id=id} to the single-report detail endpoint through transformNullableResult,
     * and ReportSingleObserver publishes the bean as received, null included.
     */
    fun loadSingleReport(id: String): MutableLiveData<Data<ReportSingleBean>> {
        val liveData = MutableLiveData<Data<ReportSingleBean>>()


        val params = mutableMapOf<String, Any>()
        params["id"] = id
        ApiServiceHolder.getService().getSingleReportDetails(RequestBodies.create(params))
            .compose(RetrofitClient.transformNullableResult())
            .subscribe(ReportSingleObserver(liveData))

        return liveData
    }

    class ReportSingleObserver(private val liveData: MutableLiveData<Data<ReportSingleBean>>) : ApiObserver<ReportSingleBean?>() {
        override fun onSuccess(t: ReportSingleBean?) {
            liveData.value = Data<ReportSingleBean>().apply { mData = t }
        }

        override fun onApiError(exception: ApiErrorHandler.ApiException?) {
            liveData.value = Data<ReportSingleBean>().apply {
                mException = exception
                success = false
            }
        }
    }

    /**
     * Mirrors loadSingleReport with the same {id=id} body but targets the multiple-report detail
     * endpoint and yields a ReportAllBean.
     */
    fun loadAllReport(id: String): MutableLiveData<Data<ReportAllBean>> {
        val liveData = MutableLiveData<Data<ReportAllBean>>()

        val params = mutableMapOf<String, Any>()
        params["id"] = id
        ApiServiceHolder.getService().getMultipleReportDetails(RequestBodies.create(params))
            .compose(RetrofitClient.transformNullableResult())
            .subscribe(ReportAllObserver(liveData))

        return liveData
    }

    class ReportAllObserver(private val liveData: MutableLiveData<Data<ReportAllBean>>) : ApiObserver<ReportAllBean?>() {
        override fun onSuccess(t: ReportAllBean?) {
            liveData.value = Data<ReportAllBean>().apply { mData = t }
        }

        override fun onApiError(exception: ApiErrorHandler.ApiException?) {
            liveData.value = Data<ReportAllBean>().apply {
                mException = exception
                success = false
            }
        }
    }
}
