// Stand-in for the maker's base library com.cssq.base (not served): date formatting.
package com.cssq.base.extension

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** The day of this date as "yyyy-MM-dd", e.g. "2024-05-01". */
fun Date.toFormatStringYearMonthDay2(): String = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(this)
