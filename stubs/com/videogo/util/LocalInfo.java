// Stands in for the Ezviz SDK util: local settings holder (only named as a field type).
package com.videogo.util;

public class LocalInfo {
}
