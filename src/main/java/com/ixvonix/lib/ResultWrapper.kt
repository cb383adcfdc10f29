package com.ixvonix.lib

/** A load's state with its data (possibly partial while loading) or its error message. */
class ResultWrapper<T>(
    @JvmField val status: ResultStatus,
    @JvmField val data: T?,
    @JvmField val message: String?
) {
    val isLoading: Boolean
        get() = status == ResultStatus.LOADING

    val isSuccess: Boolean
        get() = status == ResultStatus.SUCCESS

    companion object {
        fun <T> success(data: T?): ResultWrapper<T> = ResultWrapper(ResultStatus.SUCCESS, data, null)

        fun <T> error(message: String?, data: T?): ResultWrapper<T> = ResultWrapper(ResultStatus.ERROR, data, message)

        fun <T> loading(data: T?): ResultWrapper<T> = ResultWrapper(ResultStatus.LOADING, data, null)
    }
}
