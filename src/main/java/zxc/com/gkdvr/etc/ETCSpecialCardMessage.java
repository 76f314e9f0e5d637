/*
 * Bean for a special card reply, such as an import or activation card: status, type, and the plate
 * number still as a hex string. ConstantChar's three steps can turn that hex string into text.
 */
package zxc.com.gkdvr.etc;

/**
 * 特殊卡信息（导入卡、激活卡）
 */
public class ETCSpecialCardMessage extends ETCMessageGet {
    private String CardStatus;//卡状态
    private String CardType;//卡类型
    private String PlateNumInfo;//车牌号（十六进制）

    public String getCardStatus() {
        return CardStatus;
    }

    public void setCardStatus(String cardStatus) {
        CardStatus = cardStatus;
    }

    public String getCardType() {
        return CardType;
    }

    public void setCardType(String cardType) {
        CardType = cardType;
    }

    public String getPlateNumInfo() {
        return PlateNumInfo;
    }

    public void setPlateNumInfo(String plateNumInfo) {
        PlateNumInfo = plateNumInfo;
    }
}
