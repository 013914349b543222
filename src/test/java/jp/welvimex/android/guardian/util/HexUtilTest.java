package jp.welvimex.android.guardian.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

/** Signatures are compared as lowercase hex text; keys arrive as hex of either case. */
public class HexUtilTest {

    @Test
    public void writesLowercaseAndReadsEitherCase() {
        byte[] bytes = {0, -1, 127, -128, 10};
        assertEquals("00ff7f800a", HexUtil.bin2hex(bytes));
        assertArrayEquals(bytes, HexUtil.hex2bin("00FF7f800A"));
    }

    @Test
    public void textThatIsNotHexIsRefused() {
        for (String text : new String[] {"abc", "0g", "-1"}) {
            try {
                HexUtil.hex2bin(text);
                fail(text);
            } catch (IllegalArgumentException expected) {
            }
        }
    }
}
