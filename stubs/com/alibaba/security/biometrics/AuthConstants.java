/* Stand-in for the face-liveness SDK's shared constants interface; the result codes the code uses
 * are declared where they are used. */
package com.alibaba.security.biometrics;

public interface AuthConstants {
}
