/*
 * Describes a named module and its repeated list of SubModuleInfoPB entries as a Wire message.
 * fillTagValue fills it by tag, and equals and hashCode compare both the name and the list.
 */
package com.alipay.mobilelbs.rpc.geo.resp;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class ModuleInfoPB extends Message {

    public static final int TAG_NAME = 1;
    public static final int TAG_SUBMODULEINFOS = 2;
    public static final String DEFAULT_NAME = "";
    public static final List<SubModuleInfoPB> DEFAULT_SUBMODULEINFOS = Collections.emptyList();
    @ProtoField(tag = 1, type = Datatype.STRING)
    public String name;
    @ProtoField(label = Label.REPEATED, tag = 2)
    public List<SubModuleInfoPB> subModuleInfos;

    public ModuleInfoPB() {
    }

    /**
     * A null other leaves both fields null; otherwise the name is shared by reference and the list
     * goes through copyOf rather than being assigned directly.
     */
    public ModuleInfoPB(ModuleInfoPB other) {
        super();
        if (other != null) {
            this.name = other.name;
            this.subModuleInfos = copyOf(other.subModuleInfos);
        }
    }

    /**
     * Unknown tags are ignored, and tag 2 stores its list through immutableCopyOf. Either cast
     * throws ClassCastException if the value has the wrong type.
     */
    public ModuleInfoPB fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                this.name = (String) value;
                break;
            case 2:
                this.subModuleInfos = immutableCopyOf((List) value);
                break;
        }
        return this;
    }

    public boolean equals(Object o) {
        return o != this ? (o instanceof ModuleInfoPB) ? equals(this.name, ((ModuleInfoPB) o).name) && equals(this.subModuleInfos, ((ModuleInfoPB) o).subModuleInfos) : false : true;
    }

    public int hashCode() {
        int i = this.hashCode;
        if (i != 0) {
            return i;
        }
        // The hash is name*37 plus the list hash, or plus 1 when the list is null. With both
        // fields null the result is 1, and because it is nonzero it is cached on the first call.
        int hashCode = (this.name != null ? this.name.hashCode() : 0) * 37;
        List<SubModuleInfoPB> list = this.subModuleInfos;
        this.hashCode = hashCode + (list != null ? list.hashCode() : 1);
        return this.hashCode;
    }
}
