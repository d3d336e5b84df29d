/*
 * Holds one monitored IPC call as string fields, and copies, flattens and compares records through
 * a reflective list of those fields. fieldList is built once from the public fields of IpcRecord
 * itself. The copy constructor, toStringMap and equals therefore all walk the same set, while a
 * subclass has to handle its own fields. toString instead prints a fixed set of fields by hand.
 */
package com.alipay.mobile.monitor.ipc.api.model;

import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IpcRecord implements Serializable {
    private static final String TAG               = "IpcMonitor.IpcRecord";

    /**
     * These public static constants are kept out of fieldList by the ABNORMAL and IPC name filters
     * below.
     */
    public static final String  ABNORMAL_TYPE_MLE = "mle";
    public static final String  ABNORMAL_TYPE_TLE = "tle";
    public static final String  ABNORMAL_TYPE_FAIL = "fail";
    public static final String  ABNORMAL_TYPE_CRASH = "crash";
    public static final String  ABNORMAL_TYPE_OTHER = "other";

    public static final String  IPC_TYPE_SYS      = "system";
    public static final String  IPC_TYPE_CUSTOM   = "custom";

    public String               type;
    public String               clientPid;
    public String               serverPid;
    public String               server;
    public String               transactCode;
    public String               transact;
    public String               sendSize;
    public String               replySize;
    public String               flag;
    public String               costTime;
    public String               success;
    public String               crashed;
    public String               abnormalType;
    public String               client;
    public String               clientStack;
    public String               crashStack;

    /**
     * Must stay declared above fieldList, because static initializers run in text order and
     * fieldList's initializer reads this array. Matching uses contains and is case-sensitive, so
     * abnormalType is kept while ABNORMAL_TYPE_* is dropped.
     */
    static final String[]       ignoreFieldPrefix = { "ABNORMAL", "IPC", "ignoreFieldPrefix", "fieldList" };
    public static final List<Field> fieldList     = new ArrayList<Field>() {
                                                      {
                                                          // getFields returns only public fields, static ones
                                                          // included, so the private TAG and this
                                                          // package-private array never appear; what survives
                                                          // the filter is the sixteen String instance fields,
                                                          // type through crashStack.
                                                          Field[] fields = IpcRecord.class.getFields();
                                                          for (Field field : fields) {
                                                              boolean ignore = false;
                                                              for (String prefix : ignoreFieldPrefix) {
                                                                  ignore = (field.getName().contains(
                                                                          prefix));
                                                                  if (ignore) {
                                                                      break;
                                                                  }
                                                              }
                                                              if (!ignore) {
                                                                  add(field);
                                                              }
                                                          }
                                                      }
                                                  };

    public IpcRecord() {
    }

    /**
     * Copies every fieldList value from config by reference; config must not be null, since
     * reading an instance field from null throws NullPointerException, which the
     * IllegalAccessException catch does not stop.
     */
    public IpcRecord(IpcRecord config) {
        for (Field field : fieldList) {
            try {
                field.set(this, field.get(config));
            } catch (IllegalAccessException e) {
                LoggerFactory.getTraceLogger().warn(TAG, e);
            }
        }
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("type=\'").append(type).append('\'');
        sb.append(", clientPid=\'").append(clientPid).append('\'');
        sb.append(", serverPid=\'").append(serverPid).append('\'');
        sb.append(", server=\'").append(server).append('\'');
        sb.append(", transactCode=\'").append(transactCode).append('\'');
        sb.append(", transact=\'").append(transact).append('\'');
        sb.append(", sendSize=\'").append(sendSize).append('\'');
        sb.append(", replySize=\'").append(replySize).append('\'');
        sb.append(", flag=\'").append(flag).append('\'');
        // costTime must parse as a long, or toString throws. A null costTime is printed as null. The
        // value Integer.MAX_VALUE is printed as "out of lmt".
        sb.append(", costTime=\'").append(
            costTime != null && Long.parseLong(costTime) == Integer.MAX_VALUE ? "out of lmt" : costTime)
            .append('\'');
        sb.append(", success=\'").append(success).append('\'');
        sb.append(", crashed=\'").append(crashed).append('\'');
        sb.append(", abnormalType=\'").append(abnormalType).append('\'');
        // clientStack is the only field left out of this string.
        sb.append(", client=\n\'").append(client).append('\'');
        sb.append(", crashStack=\n\'").append(crashStack).append('\'');
        sb.append("\n}");
        return sb.toString();
    }

    /**
     * Keys are field names and values may be null; the String cast holds because every fieldList
     * field is a String, so adding a public non-String instance field would make this throw
     * ClassCastException.
     */
    public Map<String,String> toStringMap() {
        Map<String,String> ret = new HashMap<>();
        for (Field field : fieldList) {
            try {
                ret.put(field.getName(), (String) field.get(this));
            } catch (IllegalAccessException e) {
                LoggerFactory.getTraceLogger().warn(TAG, e);
            }
        }
        return ret;
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        // Records are equal when every fieldList field except costTime matches, with two nulls
        // counting as a match; for example, records differing only in costTime "12" versus "40"
        // are equal. Any reflection failure yields false.
        if ((obj instanceof IpcRecord)) {
            try {
                for (Field field : fieldList) {
                    if (field.getName().equals("costTime")) {
                        continue;
                    }

                    String reifySelf = (String) field.get(this);
                    String reifyOther = (String) field.get(obj);
                    // One side is null here, so the reference check passes only when both are
                    // null.
                    if (reifySelf == null || reifyOther == null) {
                        if (reifySelf != reifyOther) {
                            return false;
                        }
                    } else {
                        if (!reifyOther.equals(reifySelf)) {
                            return false;
                        }
                    }
                }
            } catch (Throwable e) {
                return false;
            }
        } else {
            return false;
        }

        return true;
    }
}
