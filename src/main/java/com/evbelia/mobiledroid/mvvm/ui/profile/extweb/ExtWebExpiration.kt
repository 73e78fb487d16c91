/*
 * Pairs each expiration option with its title string, its radio button id in the dialog and its
 * length in minutes.
 */
package com.evbelia.mobiledroid.mvvm.ui.profile.extweb

import androidx.annotation.IdRes
import androidx.annotation.StringRes
import com.evbelia.mobiledroid.R

enum class ExtWebExpiration(@StringRes val titleRes: Int, @IdRes val radioId: Int, val minutes: Long) {
	H24(R.string.expire_24_h, R.id.rbExpiration24h, 24 * 60),
	H48(R.string.expire_48_h, R.id.rbExpiration48h, 48 * 60),
	WEEK(R.string.expire_week, R.id.rbExpirationWeek, 7 * 24 * 60),
	MONTH(R.string.expire_month, R.id.rbExpirationMonth, 30 * 24 * 60),
	NEVER(R.string.expire_never, R.id.rbExpirationNever, 0),
	// Not in the list
	NONE(-1, -1, -1);

	companion object {
		fun byRadioId(@IdRes radioId: Int?): ExtWebExpiration {
			// An id of 0, null, or one that matches no option gives NONE; for example,
			// R.id.rbExpirationWeek gives WEEK, which is 10080 minutes.
			return if (radioId == 0) NONE else values().find { it.radioId == radioId } ?: NONE
		}
	}
}
