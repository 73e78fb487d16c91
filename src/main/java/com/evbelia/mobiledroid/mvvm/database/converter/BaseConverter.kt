/*
 * Subclasses implement only processConvertInToOut and processConvertOutToIn. Every list, Rx and
 * JSON form goes through convertInToOut or convertOutToIn, which call them. Transformers named
 * INtoOUT take OUT values and emit IN values, while those named OUTtoIN take IN values and emit
 * OUT values.
 */
package com.evbelia.mobiledroid.mvvm.database.converter

import com.evbelia.mobiledroid.mvvm.base.Converter

import io.reactivex.Flowable
import io.reactivex.FlowableTransformer
import io.reactivex.SingleTransformer

import org.json.JSONArray

/**
 * Converter whose subclasses write only the two single-object conversions; the list and Rx forms
 * are built on them.
 */
abstract class BaseConverter<IN, OUT> : Converter<IN, OUT> {

    protected abstract fun processConvertInToOut(inObject: IN): OUT

    protected abstract fun processConvertOutToIn(outObject: OUT): IN

    /**
     * Maps each emitted List<OUT> element by element through convertOutToIn; an empty list gives
     * an empty list.
     */
    override fun listINtoOUT(): FlowableTransformer<List<OUT>, List<IN>> =
        FlowableTransformer { upstream -> upstream.map { convertListOutToIn(it) } }

    override fun listINtoOUTSingle(): SingleTransformer<List<OUT>, List<IN>> =
        SingleTransformer { upstream -> upstream.map { convertListOutToIn(it) } }

    override fun listOUTtoIN(): FlowableTransformer<List<IN>, List<OUT>> =
        FlowableTransformer { upstream -> upstream.map { convertListInToOut(it) } }

    override fun listOUTtoINSingle(): SingleTransformer<List<IN>, List<OUT>> =
        SingleTransformer { upstream -> upstream.map { convertListInToOut(it) } }

    /**
     * Converts each emitted item on its own, so a Flowable of N items yields N converted items in
     * the same order.
     */
    override fun singleINtoOUT(): FlowableTransformer<OUT, IN> =
        FlowableTransformer { upstream -> upstream.map { convertOutToIn(it) } }

    override fun singleINtoOUTSingle(): SingleTransformer<OUT, IN> =
        SingleTransformer { upstream -> upstream.map { convertOutToIn(it) } }

    override fun singleOUTtoIN(): FlowableTransformer<IN, OUT> =
        FlowableTransformer { upstream -> upstream.map { convertInToOut(it) } }

    override fun singleOUTtoINSingle(): SingleTransformer<IN, OUT> =
        SingleTransformer { upstream -> upstream.map { convertInToOut(it) } }

    override fun convertInToOut(inObject: IN): OUT = processConvertInToOut(inObject)

    /**
     * fromCallable delays the conversion until subscription. An exception thrown by the subclass
     * becomes an onError signal instead of escaping this call.
     */
    override fun convertInToOutRx(inObject: IN): Flowable<OUT> = Flowable.fromCallable { convertInToOut(inObject) }

    override fun convertOutToIn(outObject: OUT): IN = processConvertOutToIn(outObject)

    override fun convertOutToInRx(outObject: OUT): Flowable<IN> = Flowable.fromCallable { convertOutToIn(outObject) }

    /**
     * Keeps order and size: the element at index i of the result comes from index i of the input.
     */
    override fun convertListInToOut(inObjects: List<IN>): List<OUT> = inObjects.map { convertInToOut(it) }

    override fun convertListInToOutRx(inObjects: List<IN>): Flowable<List<OUT>> =
        Flowable.fromCallable { convertListInToOut(inObjects) }

    override fun convertListOutToIn(outObjects: List<OUT>): List<IN> = outObjects.map { convertOutToIn(it) }

    override fun convertListOutToInRx(outObjects: List<OUT>): Flowable<List<IN>> =
        Flowable.fromCallable { convertListOutToIn(outObjects) }

    /**
     * Each element of the array is taken as an IN object.
     */
    @Suppress("UNCHECKED_CAST")
    override fun jsonArraySingleINtoOUT(): SingleTransformer<JSONArray, List<OUT>> =
        SingleTransformer { upstream ->
            upstream.map { array -> (0 until array.length()).map { convertInToOut(array.get(it) as IN) } }
        }
}
