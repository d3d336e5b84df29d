package com.milavan.wireless.greendao;

/**
 * A DAO could not be set up or used.
 */
public class DaoException extends RuntimeException {
    public DaoException(String message) {
        super(message);
    }

    public DaoException(String message, Throwable cause) {
        super(message, cause);
    }
}
