package com.tordalia.app.bean;

import com.tordalia.network.OFBaseBean;

/** scanQRCode: nothing of the reply is read. */
public class ScanQRCodeBean extends OFBaseBean {
}
