/*
 * Holds one night's sleep report: rest times, assessments, sleep-stage strings, a relaxation
 * curve, diary actions and a sleep-point coordinate. Two data binding adapters push a score and a
 * state label into a CircleProgressView.
 */
package com.velrimex.sleepspace.bean

import androidx.databinding.BindingAdapter

import com.velrimex.sleepspace.widget.CircleProgressView

class ReportSingleBean {

    var sleepingPoint = 0
    var effectivenessScore = 0
    var sleepingTime: String? = null
    var startRest: String? = null
    var stopRest: String? = null
    var impactAssessment: String? = null
    var sleepAssessment: String? = null
    var relaxedState: String? = null
    var relaxationCurve: FloatArray? = null
    var dimmed: String? = null
    var deepSleep: String? = null
    var lightSleep: String? = null
    var awake: String? = null
    var sleepingDiaryList: List<SleepingDiaryListBean>? = null
    var sleepingPointMap: SleepingPointMapBean? = null
    var sleeperCurve: MutableList<Float>? = null

    class SleepingPointMapBean {
        var y_POINT = 0.0
        var x_POINT: Long = 0
    }

    class SleepingDiaryListBean {
        var action: String? = null
        var time: Long = 0
    }

    companion object {


        /**
         * Bound through progressInt. It animates the circle to the given value, passing 350 as the
         * second argument of animateProgress. Progress must be non-null, because the !! throws on
         * null.
         */
        @JvmStatic
        @BindingAdapter("progressInt")
        fun setCircleProgress(circle: CircleProgressView, progress: Int?) {
            circle.animateProgress(progress!!,350)

        }
        /**
         * Bound through progressText. It passes the text, null included, unchanged to
         * setStateString.
         */
        @JvmStatic
        @BindingAdapter("progressText")
        fun setCircleProgressText(circle: CircleProgressView,text: String?){
            circle.setStateString(text)
        }


    }

}
