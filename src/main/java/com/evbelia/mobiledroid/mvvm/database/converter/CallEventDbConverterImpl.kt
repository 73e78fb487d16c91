/*
 * Copies an ICallEvent field by field into a CallEventDb row, using recordMxId for both the row id
 * and its own column. Only that direction works: converting a row back always throws.
 */
package com.evbelia.mobiledroid.mvvm.database.converter

import com.evbelia.mobiledroid.model.event.ICallEvent
import com.evbelia.mobiledroid.mvvm.database.table.CallEventDb

@Deprecated("Use HistoryItemDbConverter instead")
class CallEventDbConverterImpl() : BaseConverter<ICallEvent, CallEventDb>(), CallEventDbConverter {

    override fun processConvertInToOut(inObject: ICallEvent): CallEventDb {
        // callEventId and recordMxId get the same value, so the row's id always equals its
        // recordMxId.
        return CallEventDb(
                callEventId = inObject.recordMxId,
                recordMxId = inObject.recordMxId,
                callingDeviceId = inObject.callingDeviceId,
                calledDeviceId = inObject.calledDeviceId,
                connectTime = inObject.connectTime,
                disconnectTime = inObject.disconnectTime,
                extension = inObject.extension,
                isFromExternal = inObject.isFromExternal,
                isFromConference = inObject.isFromConference,
                serviceName = inObject.serviceName,
                callEventType = inObject.callEventType,
                systemId = inObject.systemId,
                conference = inObject.conference
        )

    }

    override fun processConvertOutToIn(outObject: CallEventDb): Nothing {
         TODO("Probably shouldn't be implemented since there is no sens in CallEvent without Event data")
    }

}
