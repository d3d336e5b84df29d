/*
 * Prints each slash-split piece of a fixed path; the leading slash gives an empty first piece.
 */
package com.milavan.bgxlibrary;

public class Main {

    public static void main(String args[]) {
        String str = "/dfsfdsf/sdfsdfs";
        String[] strArr = str.split("/");
        if(strArr != null) {
            for(String s:strArr) {
                System.out.println("==========" + s);
            }
        }
    }
}
