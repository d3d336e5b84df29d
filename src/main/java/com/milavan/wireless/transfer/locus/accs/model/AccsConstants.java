/*
 * Integer codes for ACCS message types (data, command, method) and the locus-parameters command.
 */
package com.milavan.wireless.transfer.locus.accs.model;

public class AccsConstants {

	public static final int TYPE_DATA = 0;
	public static final int TYPE_CMD = 1;
	public static final int TYPE_METHOD = 2;

	public static final int CMD_LOCUS_PARAMS = 1001;

}
