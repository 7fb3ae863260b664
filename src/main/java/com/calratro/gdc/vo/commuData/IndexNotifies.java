/*
 * Subclasses Notifies only to replace its ordering: time strings are compared through DateUtils,
 * with a fallback to ctime values.
 */
package com.calratro.gdc.vo.commuData;

import com.android.third.util.StringUtils;
import com.calratro.gdc.util.DateUtils;

public class IndexNotifies extends Notifies {
    public static void main(String[] args) {

    }

    private static final long serialVersionUID = 7395096038022998596L;

    public IndexNotifies() {
    }

    public IndexNotifies(String title, String time, String content, String extra) {
        super(title, time, content, extra);
    }

    @Override
    public int compareTo(Notifies another) {
        int result;
        // Because && binds tighter than ||, the time strings are compared when both are non-blank,
        // or whenever another's ctime is null or not positive.
        if (!StringUtils.isBlank(another.getTime()) && !StringUtils.isBlank(getTime()) || another.getCtime() == null || another.getCtime() <= 0) {
            try {
                long betweenMillis = DateUtils.getMillisBetween(getTime(), another.getTime());
                result = betweenMillis > 0 ? 1 : (betweenMillis == 0 ? 0 : -1);
            } catch (Exception e) {
                e.printStackTrace();
                // A null ctime sorts after a non-null one, and a larger ctime sorts first: ctime 5
                // against 9 gives 9.compareTo(5) = 1.
                result = another.getCtime() == null ? (getCtime() == null ? 0 : -1) : (getCtime() == null ? 1 : another.getCtime().compareTo(getCtime()));
            }
        } else {
            result = another.getCtime().compareTo(getCtime());
        }
        return result;
    }
}
