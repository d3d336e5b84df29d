/*
 * Lets a host supply extra key-value pairs that UserService adds to the user JSON.
 */
package com.milavan.wireless.userservice;

import java.util.Map;

public interface IUserServiceAdapter {
    Map<String, Object> getExtParams();
}
