package zxc.com.gkdvr.etc;

/**
 * ETC 盒子返回的卡信息基类
 */
public class ETCMessageGet {
}
