// Stands in for the Ezviz SDK util: date helpers.
package com.videogo.util;

import java.util.Date;

public class DateTimeUtil {

    public static Date getNow() {
        return new Date();
    }
}
