/*
 * Deprecated grouping of items by age: today, yesterday, older, or all.
 */
package com.evbelia.mobiledroid.model;

@Deprecated
public enum TimeGroupPeriod {
	TODAY,
	YESTERDAY,
	OLDER,
	ALL
}
