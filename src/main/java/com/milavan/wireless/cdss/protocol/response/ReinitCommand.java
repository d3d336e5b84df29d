/*
 * Reinit command holding a list of topic names, empty until filled.
 */
package com.milavan.wireless.cdss.protocol.response;

import java.util.ArrayList;
import java.util.List;

public class ReinitCommand extends Command {
    public List<String> topics = new ArrayList<>();
}
