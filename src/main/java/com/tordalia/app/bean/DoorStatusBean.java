package com.tordalia.app.bean;

import com.tordalia.network.OFBaseBean;

/** The door states; ControlFragment reads nothing of it. */
public class DoorStatusBean extends OFBaseBean {
}
