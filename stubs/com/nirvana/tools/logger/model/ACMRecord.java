package com.nirvana.tools.logger.model;

/** Stand-in for the logger library's stored record: its JSON content. */
public interface ACMRecord {
    String getContent();
}
