/*
 * Holds app-wide constants: page sizes, the selected server environment, fragment type tags, and
 * enums that map category ids stored as strings to string and drawable resources. StorageCardEnum
 * also looks up resources by id, falling back to a default when no constant matches.
 */
package com.tordalia.roadlens;

public class Constants {
	public static final int PAGE_SIZE=50;
	public static final int PAGE_SIZE_FLUX = 10;
	public static String APP_NAME="ZhiHuiCheLian";

	/**
	 * Not final, so any code can switch the environment; consumers read the API root through
	 * getPlantRoot.
	 */
	public static AppEnvironment APP_ROADLENS_ENVIRONMENT=AppEnvironment.RELEASE ;

	// 监控模块
	public static String TYPE_FRAGMENT_VIDEO = "TYPE_FRAGMENT_VIDEO";
	public static String TYPE_FRAGMENT_SURFACEVIEW = "TYPE_FRAGMENT_SURFACEVIEW";

	// 相册管理
	public static String TYPE_FRAGMENT_PHOTO = "TYPE_FRAGMENT_PHOTO";
	public static String TYPE_FRAGMENT_DOWN = "TYPE_FRAGMENT_DOWN";
	public static String TYPE_FRAGMENT_DOWNLOADEDLIST = "TYPE_FRAGMENT_DOWNLOADEDLIST";
	public static String TYPE_FRAGMENT_UPLOAD = "TYPE_FRAGMENT_UPLOAD";
	public static String TYPE_FRAGMENT_RECORDED = "TYPE_FRAGMENT_RECORDED";

	public static String TYPE_FRAGMENT_SETTING = "TYPE_FRAGMENT_SETTING";
	public static String TYPE_FRAGMENT_CHANGEPASSWORD = "TYPE_FRAGMENT_CHANGEPASSWORD";

	/**
	 * 流量购买记录
	 */
	public static String TYPE_FRAGMENT_FLUX_BUY_RECORD = "TYPE_FRAGMENT_FLUX_BUY_RECORD";

	public static String TYPE_FRAGMENT_FLUX_BUY_LIST = "TYPE_FRAGMENT_FLUX_BUY_LIST";
	/**
	 * 流量消费记录
	 */
	public static String TYPE_FRAGMENT_FLUX_RECORD="TYPE_FRAGMENT_FLUX_RECORD";
	/**
	 * 流量每天使用记录
	 */
	public static String TYPE_FRAGMENT_DAY_FLUX_RECORD="TYPE_FRAGMENT_DAY_FLUX_RECORD";

	/**
	 * 支付
	 */
	public static String TYPE_FRAGMENT_PAY = "TYPE_FRAGMENT_PAY";

	// 一览无遗
	public static String TYPE_FRAGMENT_GLANCE_PKG = "TYPE_FRAGMENT_GLANCE_PKG";
	public static String TYPE_FRAGMENT_GLANCE_PKG_RECORD = "TYPE_FRAGMENT_GLANCE_PKG_RECORD";

	public static String TYPE_FRAGMENT_CAREYES_VOLUME = "TYPE_FRAGMENT_CAREYES_VOLUME";
	public static String TYPE_FRAGMENT_SHORT_PUSH = "TYPE_FRAGMENT_SHORT_PUSH";

	public static String TYPE_FRAGMENT_TEST_CONFIG = "TYPE_FRAGMENT_TEST_CONFIG";
	
	public static enum AppEnvironment {
		/**
		 * RELEASE takes its root from the roadlens.url system property when that is set, otherwise
		 * from the built-in default; BETA and DEV are fixed. The property is read once, when the
		 * enum class initializes.
		 */
		RELEASE(System.getProperty("roadlens.url", "https://saas.example/saasapi/saasapi")),
		BETA("http://203.0.113.61:19080/saasapi/saasapi"),
		DEV("http://192.168.1.230:9027/saasapi/saasapi");
		
		private String PLANT_ROOT; 

		AppEnvironment(String PLANT_ROOT){
		     this.PLANT_ROOT=PLANT_ROOT; 
		 } 
		
		public String getPlantRoot() {
			return this.PLANT_ROOT;
		}
	}

	public static enum BtnCategory {
		BTN_LINK, BTN_SETTING, BTN_PHOTO_MANAGER, BTN_CAMERCA, BTN_SHOT;
	}

	/** 支付类型 **/
	public static enum PayCategory {
		PAY_TYPE_GLANCE_PKG, // 购买一览无遗包
		PAY_TYPE_FLOW_PKG; // 购买流量
	}

	public static enum UrlCategory {
		TYPE_IMAGE_URL, TYPE_VIDEO_URL
	}

	/**
	 * Contract for a category whose id is a string and whose name is a string resource id, as
	 * DownloadedCategoryEnum implements it.
	 */
	public static interface CategoryInterface {
		public String getId();

		public int getName();
	}

	/**
	 * Each constant pairs a storage-card type id with a label string resource and an icon
	 * drawable; ids run "0" to "5" in declaration order.
	 */
	public enum StorageCardEnum {
		// 分类 0，手机截屏 1，蓝牙连接截屏 2，obd录像 3，车点录像 4,停车观察 5,紧急录像
		TYPE_SHOT_PHONE("0", R.string.shot_phone, R.drawable.shot_phone), TYPE_SHOT_BLUETOOTH("1", R.string.shot_bluetooth, R.drawable.shot_bluetooth), TYPE_SHOT_OBD("2", R.string.shot_obd, R.drawable.shot_obd), TYPE_SHOT_RECORDED(
				"3", R.string.shot_recorded, R.drawable.shot_recorded), TYPE_SHOT_PARKING("4", R.string.shot_parking, R.drawable.shot_parking), TYPE_SHOT_EMERGENCY("5", R.string.shot_emergency,
				R.drawable.shot_emergency);

		private String typeId;
		private int name;
		private int drawableResc;

		private StorageCardEnum(String typeId, int name, int drawableResc) {
			this.typeId = typeId;
			this.name = name;
			this.drawableResc = drawableResc;
		}

		public String getId() {
			return typeId;
		}

		public int getName() {
			return name;
		}

		public int getDrawableResc() {
			return drawableResc;
		}

		/**
		 * Scans values() in order, comparing ids with equals; an unknown or null typeId matches
		 * nothing and returns R.string.shot_phone. Example: "4" returns R.string.shot_parking,
		 * while "9" returns the shot_phone default, the same result as "0".
		 */
		public static int getTypeString(String typeId) {
			int name = R.string.shot_phone;
			for (StorageCardEnum msg : StorageCardEnum.values()) {
				if (msg.getId().equals(typeId)) {
					name = msg.getName();
					break;
				}
			}
			return name;
		}

		/**
		 * Same scan as getTypeString, but the fallback R.drawable.downloaded_picture is not the
		 * icon of any constant here, so an unknown id gets a distinct image. Example: "1" gives
		 * R.drawable.shot_bluetooth.
		 */
		public static int getRescString(String typeId) {
			int drawableResc = R.drawable.downloaded_picture;
			for (StorageCardEnum msg : StorageCardEnum.values()) {
				if (msg.getId().equals(typeId)) {
					drawableResc = msg.getDrawableResc();
					break;
				}
			}
			return drawableResc;
		}
	}

	/**
	 * Ids "1" to "5" map to a label and icon; only two icons are used, downloaded_picture for ids
	 * 1 and 5 and downloaded_video for 2, 3 and 4. Unlike StorageCardEnum it offers no lookup by
	 * id.
	 */
	public enum DownloadedCategoryEnum implements CategoryInterface {
		// 分类 1，图片 2，小视频 3，录像 4,图片 5,停车观察
		TYPE_IMAGE("1", R.string.downloaded_image, R.drawable.downloaded_picture), TYPE_SMALL_VIDEO("2", R.string.downloaded_small_video, R.drawable.downloaded_video), TYPE_VIDEO("3",
				R.string.downloaded_cycle_video, R.drawable.downloaded_video), TYPE_SHORT_VIDEO("4", R.string.downloaded_stop_image, R.drawable.downloaded_video), TYPE_STOP_SHOT("5",
				R.string.downloaded_stop_shot, R.drawable.downloaded_picture);

		private String typeId;
		private int name;
		private int drawableResc;

		private DownloadedCategoryEnum(String typeId, int name, int drawableResc) {
			this.typeId = typeId;
			this.name = name;
			this.drawableResc = drawableResc;
		}

		public String getId() {
			return typeId;
		}

		public int getName() {
			return name;
		}

		public int getDrawableResc() {
			return drawableResc;
		}
	}

	/**
	 * Pairs each volume level's lowercase key, returned by getType, with its display string
	 * resource, returned by getContent.
	 */
	public enum CareyeVolumeType {
		SILENT("silent", R.string.roadlens_careyes_silent), LOW("low", R.string.roadlens_careyes_low), MEDIUM("medium", R.string.roadlens_careyes_medium), HIGH("high", R.string.roadlens_careyes_high);

		private String type;
		private int content;

		private CareyeVolumeType(String type, int content) {
			this.type = type;
			this.content = content;
		}

		public String getType() {
			return type;
		}

		public int getContent() {
			return content;
		}
		
	}
}
