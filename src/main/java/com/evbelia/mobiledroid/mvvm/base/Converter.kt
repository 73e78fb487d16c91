/*
 * Contract for converting in both directions between IN and OUT, for single objects and lists, as
 * plain calls, Flowables, and Flowable or Single transformers, plus a JSONArray-to-list
 * transformer. The transformers named INtoOUT take OUT upstream and emit IN, and those named
 * OUTtoIN do the reverse, which is the opposite of the convert methods.
 */
package com.evbelia.mobiledroid.mvvm.base

import io.reactivex.Flowable
import io.reactivex.FlowableTransformer
import io.reactivex.SingleTransformer

import org.json.JSONArray

interface Converter<IN, OUT> {

    fun listINtoOUT(): FlowableTransformer<List<OUT>, List<IN>>

    fun listINtoOUTSingle(): SingleTransformer<List<OUT>, List<IN>>

    fun listOUTtoIN(): FlowableTransformer<List<IN>, List<OUT>>

    fun listOUTtoINSingle(): SingleTransformer<List<IN>, List<OUT>>

    fun singleINtoOUT(): FlowableTransformer<OUT, IN>

    fun singleINtoOUTSingle(): SingleTransformer<OUT, IN>

    fun singleOUTtoIN(): FlowableTransformer<IN, OUT>

    fun singleOUTtoINSingle(): SingleTransformer<IN, OUT>

    fun convertInToOut(inObject: IN): OUT

    fun convertInToOutRx(inObject: IN): Flowable<OUT>

    fun convertOutToIn(outObject: OUT): IN

    fun convertOutToInRx(outObject: OUT): Flowable<IN>

    fun convertListInToOut(inObjects: List<IN>): List<OUT>

    fun convertListInToOutRx(inObjects: List<IN>): Flowable<List<OUT>>

    fun convertListOutToIn(outObjects: List<OUT>): List<IN>

    fun convertListOutToInRx(outObjects: List<OUT>): Flowable<List<IN>>

    fun jsonArraySingleINtoOUT(): SingleTransformer<JSONArray, List<OUT>>
}
