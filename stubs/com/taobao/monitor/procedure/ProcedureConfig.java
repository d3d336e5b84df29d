/* Stand-in for the page-performance monitor (APM) framework: how a procedure is kept (parent, upload, independence). */
package com.taobao.monitor.procedure;

public class ProcedureConfig {
    private final boolean independent;
    private final boolean upload;
    private final boolean parentNeedStats;
    private final IProcedure parent;

    private ProcedureConfig(Builder b) {
        independent = b.independent;
        upload = b.upload;
        parentNeedStats = b.parentNeedStats;
        parent = b.parent;
    }

    public IProcedure getParent() {
        return parent;
    }

    public static class Builder {
        private boolean independent;
        private boolean upload;
        private boolean parentNeedStats;
        private IProcedure parent;

        public Builder setIndependent(boolean independent) {
            this.independent = independent;
            return this;
        }

        public Builder setUpload(boolean upload) {
            this.upload = upload;
            return this;
        }

        public Builder setParentNeedStats(boolean parentNeedStats) {
            this.parentNeedStats = parentNeedStats;
            return this;
        }

        public Builder setParent(IProcedure parent) {
            this.parent = parent;
            return this;
        }

        public ProcedureConfig build() {
            return new ProcedureConfig(this);
        }
    }
}
