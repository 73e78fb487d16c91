/*
 * An immutable load result that pairs a LoadingStatus with optional data, a message and a typed
 * error. Instances come only from the success, error and loading factories, which set the status
 * and leave unused fields null. Only error requires a message. Equality and hashCode cover all
 * four fields.
 */
package com.evbelia.mobiledroid.utils

class Resource<T, E> private constructor(
    val status: LoadingStatus,
    val data: T?,
    val message: String?,
    val error: E?
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false
        val resource = other as Resource<*, *>
        return status == resource.status &&
                message == resource.message &&
                data == resource.data &&
                error == resource.error
    }

    override fun hashCode(): Int {
        var result = status.hashCode()
        result = 31 * result + (message?.hashCode() ?: 0)
        result = 31 * result + (data?.hashCode() ?: 0)
        result = 31 * result + (error?.hashCode() ?: 0)
        return result
    }

    /**
     * The error field is left out of this text, although equals compares it.
     */
    override fun toString(): String {
        return "Resource{" +
                "status=" + status +
                ", message='" + message + '\'' +
                ", data=" + data +
                '}'
    }

    companion object {
        fun <T, E> success(data: T?): Resource<T, E> {
            return Resource(LoadingStatus.SUCCESS, data, null, null)
        }

        /**
         * Thanks to the defaults, callers can pass only a message, and then error and data stay
         * null.
         */
        fun <T, E> error(message: String, error: E? = null, data: T? = null): Resource<T, E> {
            return Resource(LoadingStatus.ERROR, data, message, error)
        }

        fun <T, E> loading(data: T? = null): Resource<T, E> {
            return Resource(LoadingStatus.LOADING, data, null, null)
        }
    }
}
