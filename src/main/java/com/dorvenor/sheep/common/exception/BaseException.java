/*
 * Checked exception that carries only a message string.
 */
package com.dorvenor.sheep.common.exception;

/**
 * 基础异常
 */
public class BaseException extends Exception {

    public BaseException(String message) {
        super(message);
    }
}
