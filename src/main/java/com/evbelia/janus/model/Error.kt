/*
 * Pairs a numeric error code with its message and is Serializable.
 */
package com.evbelia.janus.model

import java.io.Serializable

class Error(val error: Int, val errorMessage: String) : Serializable
