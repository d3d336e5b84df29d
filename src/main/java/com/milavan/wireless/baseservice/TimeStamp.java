/*
 * Target for parsing the server-time JSON, where data.t holds the timestamp as text.
 */
package com.milavan.wireless.baseservice;

public class TimeStamp {

  public Data data;

  static class Data {

    public String t;
  }
}
