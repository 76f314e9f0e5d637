/*
 * Fetches XML replies from the device's CGI control endpoint over HTTP and turns them into message
 * objects or an int triple. getInputStream sends the GET request, and each parse method walks the
 * stream with a pull parser, copies the text of the tags it knows into one result and then closes
 * the stream. getETCMessageGet ties the two together: the InfoType number picks both the endpoint
 * to query and the parser for its reply. A null stream from a failed request makes each parser
 * return its empty result without reading anything.
 */
package zxc.com.gkdvr.etc;

import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * etc  数据解析
 *
 */
public class ETCxmlParse {

    /**
     * Returns null when the reply code is anything but 200, so callers must check for null. A
     * connection failure or the 5 second connect timeout throws IOException instead.
     */
    public static InputStream getInputStream(String urladdress) throws IOException {
        InputStream inputStream = null;
        URL url = new URL(urladdress);
        HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
        urlConnection.setConnectTimeout(5 * 1000); // 设置超时时间
        urlConnection.setRequestMethod("GET");//设置获取信息方式
        if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) { //获取返回码
            inputStream = urlConnection.getInputStream();// 获取返回数据
        }
        return inputStream;
    }

    /**
     * The object is created on START_DOCUMENT, which getEventType reports first, so later
     * START_TAG cases find it set. nextText reads a tag's text and leaves the parser on its
     * END_TAG, so the next() call below moves past it. Tags not named here are skipped, a missing
     * tag leaves its field null, and a repeated tag keeps its last text.
     */
    public static ETCSpecialCardMessage getETCSpecialCardMessage(InputStream inputStream) throws XmlPullParserException, IOException {
        ETCSpecialCardMessage etcSpecialCardMessage = null;
        if (inputStream == null) {
            return null;
        }
        XmlPullParser xmlPullParser = Xml.newPullParser();
        xmlPullParser.setInput(inputStream, "UTF-8");
        int eventcode = xmlPullParser.getEventType();
        String name = null;
        while (eventcode != XmlPullParser.END_DOCUMENT) {
            switch (eventcode) {
                case XmlPullParser.START_DOCUMENT:
                    etcSpecialCardMessage = new ETCSpecialCardMessage();
                    break;
                case XmlPullParser.START_TAG:
                    name = xmlPullParser.getName();
                    if ("CardStatus".equals(name)) {
                        etcSpecialCardMessage.setCardStatus(xmlPullParser.nextText());
                    } else if ("CardType".equals(name)) {
                        etcSpecialCardMessage.setCardType(xmlPullParser.nextText());
                    } else if ("PlateNumInfo".equals(name)) {
                        etcSpecialCardMessage.setPlateNumInfo(xmlPullParser.nextText());
                    }
                    break;
            }
            eventcode = xmlPullParser.next();
        }
        inputStream.close();
        return etcSpecialCardMessage;
    }

    /**
     * Same walk as the special-card parser; LabelTearDown goes into labelStatus, and CardExist,
     * CardType and CardAccount each fill their own field.
     */
    public static ETCardMessage getETCardMessage(InputStream inputStream) throws XmlPullParserException, IOException {
        ETCardMessage etcCardMessage = null;
        if (inputStream == null) {
            return null;
        }
        XmlPullParser xmlPullParser = Xml.newPullParser();
        xmlPullParser.setInput(inputStream, "UTF-8");
        int eventcode = xmlPullParser.getEventType();
        String name = null;
        while (eventcode != XmlPullParser.END_DOCUMENT) {
            switch (eventcode) {
                case XmlPullParser.START_DOCUMENT:
                    etcCardMessage = new ETCardMessage();
                    break;
                case XmlPullParser.START_TAG:
                    name = xmlPullParser.getName();
                    if ("LabelTearDown".equals(name)) {
                        etcCardMessage.setLabelStatus(xmlPullParser.nextText());
                    } else if ("CardExist".equals(name)) {
                        etcCardMessage.setCardExist(xmlPullParser.nextText());
                    } else if ("CardType".equals(name)) {
                        etcCardMessage.setCardType(xmlPullParser.nextText());
                    } else if ("CardAccount".equals(name)) {
                        etcCardMessage.setCardAccount(xmlPullParser.nextText());
                    }
                    break;
            }
            eventcode = xmlPullParser.next();
        }
        inputStream.close();
        return etcCardMessage;
    }

    /**
     * Same walk again for the write-back reply: LabelTearDown, WriteBackStatus, WriteEntry,
     * CardType and CardAccount each fill one field.
     */
    public static ETCBackWriteMessage getETCBackWriteMessage(InputStream inputStream) throws XmlPullParserException, IOException {
        ETCBackWriteMessage etcBackWriteMessage = null;
        if (inputStream == null) {
            return null;
        }
        XmlPullParser xmlPullParser = Xml.newPullParser();
        xmlPullParser.setInput(inputStream, "UTF-8");
        int eventcode = xmlPullParser.getEventType();
        String name = null;
        while (eventcode != XmlPullParser.END_DOCUMENT) {
            switch (eventcode) {
                case XmlPullParser.START_DOCUMENT:
                    etcBackWriteMessage = new ETCBackWriteMessage();
                    break;
                case XmlPullParser.START_TAG:
                    name = xmlPullParser.getName();
                    if ("LabelTearDown".equals(name)) {
                        etcBackWriteMessage.setLabelStatus(xmlPullParser.nextText());
                    } else if ("WriteBackStatus".equals(name)) {
                        etcBackWriteMessage.setWriteBackStatus(xmlPullParser.nextText());
                    } else if ("WriteEntry".equals(name)) {
                        etcBackWriteMessage.setWriteEnty(xmlPullParser.nextText());
                    } else if ("CardType".equals(name)) {
                        etcBackWriteMessage.setCardType(xmlPullParser.nextText());
                    } else if ("CardAccount".equals(name)) {
                        etcBackWriteMessage.setCardAccount(xmlPullParser.nextText());
                    }
                    break;
            }
            eventcode = xmlPullParser.next();
        }
        inputStream.close();
        return etcBackWriteMessage;
    }

    /**
     * @return int[0] InfoType 读卡信息类型，未取到时为 -1
     * int[1] ESAM     ESAM的状态   0：ESAM 没初始化   1: ESAM 忙没数据，2：ESAM OK 有数据
     * int[2] Handle   处理状态
     */
    public static int[] getETCCardInfoType(InputStream inputStream) throws XmlPullParserException, IOException {
        // Each slot keeps -1 until its tag is seen, so a null stream or a reply missing a tag
        // yields -1 there. For example, a reply holding only InfoType 1 gives {1, -1, -1}.
        int[] intcardVVV = new int[]{-1, -1, -1};
        if (inputStream == null) {
            return intcardVVV;
        }
        XmlPullParser xmlPullParser = Xml.newPullParser();
        xmlPullParser.setInput(inputStream, "UTF-8");
        int eventcode = xmlPullParser.getEventType();
        String name = null;
        while (eventcode != XmlPullParser.END_DOCUMENT) {
            switch (eventcode) {
                case XmlPullParser.START_TAG:
                    name = xmlPullParser.getName();
                    if ("InfoType".equals(name)) {
                        // Integer.parseInt throws NumberFormatException on non-numeric or empty
                        // text. It is not declared here, so callers must catch it, as the
                        // fragment's poll loop does.
                        intcardVVV[0] = Integer.parseInt(xmlPullParser.nextText());
                    } else if ("ESAM".equals(name)) {
                        intcardVVV[1] = Integer.parseInt(xmlPullParser.nextText());
                    } else if ("Handle".equals(name)) {
                        intcardVVV[2] = Integer.parseInt(xmlPullParser.nextText());
                    }
                    break;
            }
            eventcode = xmlPullParser.next();
        }
        inputStream.close();
        return intcardVVV;
    }

    /**
     * 解析What 返回值信息
     */
    public static ETCMessageGet getETCMessageGet(int what) throws IOException, XmlPullParserException {
        // The device host comes from the etc.host system property and falls back to the default
        // address when it is unset. Only 0, 1 and 2 start a request; any other value, such as 3 or
        // -1, returns null without touching the network. A non-200 reply also ends as null through
        // the parser's null check.
        ETCMessageGet etcMessageGet = null;
        switch (what) {
            case 0://特殊卡
                // Each case pairs one Action in the query string with the parser for that reply's
                // tags, and returns the result as the common ETCMessageGet type.
                etcMessageGet = ETCxmlParse.getETCSpecialCardMessage(ETCxmlParse.getInputStream("http://" + System.getProperty("etc.host", "192.168.63.9") + "/cgi-bin/Control.cgi?Type=Etc&Action=getEtcSpecialCard"));
                break;
            case 1://获取卡状态
                etcMessageGet = ETCxmlParse.getETCardMessage(ETCxmlParse.getInputStream("http://" + System.getProperty("etc.host", "192.168.63.9") + "/cgi-bin/Control.cgi?Type=Etc&Action=getEtcStatusAccount"));
                break;
            case 2:
                etcMessageGet = ETCxmlParse.getETCBackWriteMessage(ETCxmlParse.getInputStream("http://" + System.getProperty("etc.host", "192.168.63.9") + "/cgi-bin/Control.cgi?Type=Etc&Action=getEtcRouteWriteBackCard"));
                break;
        }
        return etcMessageGet;
    }
}
