/*
 * Holds the fields of a write-back reply as a plain bean: label and write-back status, what was
 * written, card type and amount. Each is kept as the raw string it was set with, with no parsing
 * or checks.
 */
package zxc.com.gkdvr.etc;

/**
 * 回写卡信息
 */
public class ETCBackWriteMessage extends ETCMessageGet {
    private String LabelStatus;//标签状态
    private String WriteBackStatus;//回写状态
    private String WriteEnty;//写入情况
    private String CardType;//卡类型
    /**
     * Kept as text, so any number format or units are left to whoever reads it.
     */
    private String CardAccount;//金额

    public String getLabelStatus() {
        return LabelStatus;
    }

    public void setLabelStatus(String labelStatus) {
        LabelStatus = labelStatus;
    }

    public String getWriteBackStatus() {
        return WriteBackStatus;
    }

    public void setWriteBackStatus(String writeBackStatus) {
        WriteBackStatus = writeBackStatus;
    }

    public String getWriteEnty() {
        return WriteEnty;
    }

    public void setWriteEnty(String writeEnty) {
        WriteEnty = writeEnty;
    }

    public String getCardType() {
        return CardType;
    }

    public void setCardType(String cardType) {
        CardType = cardType;
    }

    public String getCardAccount() {
        return CardAccount;
    }

    public void setCardAccount(String cardAccount) {
        CardAccount = cardAccount;
    }
}
