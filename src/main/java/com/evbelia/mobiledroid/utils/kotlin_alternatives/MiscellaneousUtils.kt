/*
 * Builds namespaced keys for extras, in the form prefix_ClassSimpleName_EXTRA_name.
 */
package com.evbelia.mobiledroid.utils.kotlin_alternatives

object MiscellaneousUtils {

    private const val EXTRA = "EXTRA"
    var defaultPackageName : String = ""

    @JvmOverloads
    fun <T> getExtra(extraName: String,
                  clazz: Class<T>? = null,
                  packageName : String = defaultPackageName): String {
        // A non-blank defaultPackageName always overrides the packageName argument.
        val prefix = if(defaultPackageName.isNotBlank()) defaultPackageName else packageName
        return "${prefix}_${clazz?.simpleName ?: ""}_${EXTRA}_$extraName"
    }
}
