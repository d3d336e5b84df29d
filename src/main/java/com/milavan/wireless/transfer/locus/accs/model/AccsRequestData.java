/*
 * Holder for one outgoing request whose topic, AccsConstants type code, argument string and JSON
 * business payload are set only by the constructor and read through getters.
 */
package com.milavan.wireless.transfer.locus.accs.model;

public class AccsRequestData {

	private String topic;
	private int type;
	private String arg;
	private String bizJson;

	public AccsRequestData(String topic, int type, String arg, String bizJson) {
		this.topic = topic;
		this.type = type;
		this.arg = arg;
		this.bizJson = bizJson;
	}

	public String getTopic() {
		return topic;
	}

	public int getType() {
		return type;
	}

	public String getArg() {
		return arg;
	}

	public String getBizJson() {
		return bizJson;
	}
}
