package com.uploader.portal;

/**
 * Stand-in for the file upload service's statistics hook (analytics upload); records nothing.
 */
public class UploaderStatisticsImpl {
}
