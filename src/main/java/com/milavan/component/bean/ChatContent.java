package com.milavan.component.bean;

import java.util.List;

/**
 * Content of one assistant chat message: the answer text and the order cards it may carry.
 */
public class ChatContent {
    private String answerText;
    private List<OrderCardDetail> orderCardDTOList;

    public ChatContent() {
    }

    public ChatContent(String answerText) {
        this.answerText = answerText;
    }

    public String getAnswerText() {
        return answerText;
    }

    public void setAnswerText(String answerText) {
        this.answerText = answerText;
    }

    public List<OrderCardDetail> getOrderCardDTOList() {
        return orderCardDTOList;
    }

    public void setOrderCardDTOList(List<OrderCardDetail> orderCardDTOList) {
        this.orderCardDTOList = orderCardDTOList;
    }

    /**
     * An order shown inside a chat answer, with the operation buttons offered for it.
     */
    public static class OrderCardDetail {
        private String bizType;
        private String senderName;
        private String senderAddress;
        private String receiverName;
        private String receiverAddress;
        private List<String> buttonList;

        public String getBizType() {
            return bizType;
        }

        public void setBizType(String bizType) {
            this.bizType = bizType;
        }

        public String getSenderName() {
            return senderName;
        }

        public void setSenderName(String senderName) {
            this.senderName = senderName;
        }

        public String getSenderAddress() {
            return senderAddress;
        }

        public void setSenderAddress(String senderAddress) {
            this.senderAddress = senderAddress;
        }

        public String getReceiverName() {
            return receiverName;
        }

        public void setReceiverName(String receiverName) {
            this.receiverName = receiverName;
        }

        public String getReceiverAddress() {
            return receiverAddress;
        }

        public void setReceiverAddress(String receiverAddress) {
            this.receiverAddress = receiverAddress;
        }

        public List<String> getButtonList() {
            return buttonList;
        }

        public void setButtonList(List<String> buttonList) {
            this.buttonList = buttonList;
        }
    }
}
