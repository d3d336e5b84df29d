package com.ant.phone.xmedia.ocr;

/** The native recognizer's result: one text region that the EAST detector found and recognised. The native code fills it; no Java code reads it yet. */
public class OcrEastResult {
}
