package com.nirvana.tools.logger.upload;

import java.util.List;

/** Stand-in for the logger library's uploader of stored records; true when the batch was taken. */
public interface ACMUpload<T> {
    boolean upload(List<T> records);
}
