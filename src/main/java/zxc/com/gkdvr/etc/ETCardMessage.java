/*
 * Holds the string values read from the card status reply (label, card presence, card type,
 * balance). The fragment branches on them after Integer.valueOf, and each value stays null when
 * its tag is absent from the reply.
 */
package zxc.com.gkdvr.etc;

/**
 * ETC 卡控信息
 *
 */
public class ETCardMessage extends ETCMessageGet {
    /**
     * Filled from the LabelTearDown tag; the fragment treats "0" as a normal label.
     */
    private String labelStatus;//标签状态
    private String cardType;//卡类型
    private String cardAccount;//金额
    /**
     * The fragment compares this with 0: "0" shows the card rows, and any other number shows the
     * no-card rows.
     */
    private String cardExist;//是否有卡

    public ETCardMessage(String labelStatus, String cardType, String cardAccount, String cardExist) {
        super();
        this.labelStatus = labelStatus;
        this.cardType = cardType;
        this.cardAccount = cardAccount;
        this.cardExist = cardExist;
    }

    public ETCardMessage() {
        super();
    }

    public String getCardExist() {
        return cardExist;
    }

    public void setCardExist(String cardExist) {
        this.cardExist = cardExist;
    }

    public String getLabelStatus() {
        return labelStatus;
    }

    public void setLabelStatus(String labelStatus) {
        this.labelStatus = labelStatus;
    }

    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public String getCardAccount() {
        return cardAccount;
    }

    public void setCardAccount(String cardAccount) {
        this.cardAccount = cardAccount;
    }

    @Override
    public String toString() {
        return "labelStatus:" + labelStatus + "cardType:" + cardType + "cardAccount:" + cardAccount + "cardExist:" + cardExist;
    }
}
