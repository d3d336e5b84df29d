package com.ant.phone.xmedia.ocr;

/** The native recognizer's result: the recognised text of one region. The native code fills it; no Java code reads it yet. */
public class OcrResult {
}
