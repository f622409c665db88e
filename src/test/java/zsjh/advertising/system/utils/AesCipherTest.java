package zsjh.advertising.system.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AesCipherTest {

    @Test
    public void encryptThenDecryptGivesTheTextBackInUrlSafeForm() throws Exception {
        String text = "{\"导量设置\":\"1\",\"channel\":\"XiaoMiMarket\"}";
        String sealed = AesCipher.encrypt(text);
        assertFalse(sealed.contains("+") || sealed.contains("/") || sealed.contains("="));
        assertEquals(text, AesCipher.decrypt(sealed));
    }
}
