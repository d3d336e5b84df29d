// Stand-in for the barcode scanner view library's IViewFinder (not served): the overlay a scanner
// view shows over its camera preview.
package me.dm7.barcodescanner.core;

public interface IViewFinder {
}
