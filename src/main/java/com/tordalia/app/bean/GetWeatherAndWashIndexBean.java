/*
 * Holds the weather reply; only today's weather code and temperature are kept, both as strings.
 */
package com.tordalia.app.bean;

import com.tordalia.network.OFBaseBean;

/** getWeatherAndWashIndex: today's weather of a city. */
public class GetWeatherAndWashIndexBean extends OFBaseBean {
    public Detail detail;

    public static class Detail {
        public Today today;
    }

    public static class Today {
        /** Weather code, turned into an icon by Utils.getWeatherImageNameHL. */
        public String img;
        public String temp;
    }
}
