package com.teltatro.vietnam.exception;

/**
 * Thrown when the native cipher returns a non-zero code. Unchecked, so the cipher methods declare
 * no throws and callers catch it where they report the code.
 */
public class DecodeException extends RuntimeException {

    private final int code;

    public DecodeException(int code, String msg) {
        super(msg);
        this.code = code;
    }

    /**
     * The native result code that caused the failure.
     */
    public int getCode() {
        return code;
    }
}
