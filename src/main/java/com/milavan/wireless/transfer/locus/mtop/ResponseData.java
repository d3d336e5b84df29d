/*
 * Empty MTOP data object; this code reads no fields from the upload response body.
 */
package com.milavan.wireless.transfer.locus.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class ResponseData implements IMTOPDataObject {
}
