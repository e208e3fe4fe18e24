// Stands in for the Ezviz SDK: error inside the app-side helpers (e.g. saving a picture).
package com.videogo.exception;

public class InnerException extends Exception {

    public InnerException(String message) {
        super(message);
    }
}
