/*
 * Serializable bean holding a data payload string and the topic it is filed under, with plain
 * getters and setters and no validation.
 */
package com.milavan.sdk.im;

import java.io.Serializable;

public class DoradoDeleteModel implements Serializable {
        private String doradoData;
        private String topic;

        public String getDoradoData() {
            return doradoData;
        }

        public void setDoradoData(String doradoData) {
            this.doradoData = doradoData;
        }

        public String getTopic() {
            return topic;
        }

        public void setTopic(String topic) {
            this.topic = topic;
        }
    }
