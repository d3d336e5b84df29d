/*
 * Carries a name and an untyped data payload between channel posters and listeners.
 */
package com.milavan.pigeon;

import java.io.Serializable;

public class Message implements Serializable {
    public String name;
    public Object data;
}
