/*
 * Tests the XML helpers of ETCxmlParse and the plate decoding of ConstantChar under Robolectric.
 * Each case feeds XML from an in-memory UTF-8 stream, or null, and checks the slot defaults, null
 * results, tags nested at any depth and repeated tags.
 */
package zxc.com.gkdvr.etc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class ETCxmlParseTest {

    private static InputStream xml(String s) throws Exception {
        return new ByteArrayInputStream(s.getBytes("UTF-8"));
    }

    @Test
    public void infoTypeSlotsDefaultToMinusOne() throws Exception {
        assertArrayEquals(new int[]{-1, -1, -1}, ETCxmlParse.getETCCardInfoType(null));
        // Only InfoType and Handle are present, so one of the three slots keeps its -1 default
        // while the two given tags fill the others with 1.
        assertArrayEquals(new int[]{1, -1, 1}, ETCxmlParse.getETCCardInfoType(xml("<Etc><InfoType>1</InfoType><Handle>1</Handle></Etc>")));
        assertNull(ETCxmlParse.getETCMessageGet(3));
    }

    @Test
    public void tagsAreReadAtAnyDepthAndTheLastOneWins() throws Exception {
        ETCBackWriteMessage m = ETCxmlParse.getETCBackWriteMessage(xml(
                "<Etc><Card><CardType>3</CardType><WriteEntry>1</WriteEntry></Card><CardType>22</CardType></Etc>"));
        // CardType occurs twice, 3 inside Card and then 22 directly under Etc; the later value,
        // 22, is kept. CardAccount never occurs, so it stays null.
        assertEquals("22", m.getCardType());
        assertEquals("1", m.getWriteEnty());
        assertNull(m.getCardAccount());
        assertNull(ETCxmlParse.getETCardMessage(null));
    }

    @Test
    public void plateIsDecodedFromGbkHex() throws Exception {
        assertEquals("京A12345", ConstantChar.getString(ConstantChar.stringChangeInt(ConstantChar.disposeHexString("BEA9413132333435"))));
    }
}
