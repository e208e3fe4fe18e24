// Stands in for the Ezviz SDK: error of an SDK call.
package com.videogo.exception;

public class BaseException extends Exception {
}
