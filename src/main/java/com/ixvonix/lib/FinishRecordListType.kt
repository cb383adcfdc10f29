package com.ixvonix.lib

import com.google.gson.reflect.TypeToken
import com.norsalix.art.model.TaskFinishRecord

/**
 * Gson's type of a stored finish-record list.
 */
class FinishRecordListType : TypeToken<List<TaskFinishRecord>>()
