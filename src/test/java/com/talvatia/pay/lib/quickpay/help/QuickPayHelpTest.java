/*
 * Robolectric checks of the QuickPayHelp lookups. They cover bank names from ins_cd codes,
 * including short codes and unknown codes, and bank icons with a fallback drawable. They also
 * cover card type text, card-number masking, and the bank agreement asset pages and titles.
 */
package com.talvatia.pay.lib.quickpay.help;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.talvatia.pay.bank.lib.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class QuickPayHelpTest {

    @Test
    public void bankNameFromTableAndPatterns() {
        assertEquals("中国工商银行", QuickPayHelp.getBankName("0801020000"));
        assertEquals("中国邮政储蓄银行", QuickPayHelp.getBankName("0831000000"));
        // Six-character codes resolve too, not only ten-character ones.
        assertEquals("中信银行", QuickPayHelp.getBankName("085302"));
        assertEquals("华夏银行", QuickPayHelp.getBankName("086304"));
        // An unknown code comes back cut to its first six characters.
        assertEquals("089999", QuickPayHelp.getBankName("0899990000"));
    }

    @Test
    public void bankImageAndCardTypeAndMaskedCard() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals(R.drawable.talvatia_bank_zs, QuickPayHelp.getBankImageRes("0803080000"));
        // An unknown code falls back to talvatia_icon_bank_zh. The next line checks that a
        // resolved id is a real drawable.
        assertEquals(R.drawable.talvatia_icon_bank_zh, QuickPayHelp.getBankImageRes("0899990000"));
        assertNotNull(context.getDrawable(QuickPayHelp.getBankImageRes("0801020000")));

        assertEquals("借记卡", QuickPayHelp.getCardTypeDes("01"));
        assertEquals("信用卡", QuickPayHelp.getCardTypeDes("02"));
        // null maps to an empty string, and an unknown type is returned unchanged.
        assertEquals("", QuickPayHelp.getCardTypeDes(null));
        assertEquals("99", QuickPayHelp.getCardTypeDes("99"));
        // The input is trimmed, the first 6 and last 4 digits are kept, and the middle nine digits
        // of this 19-digit number become ****.
        assertEquals("622202****3445", QuickPayHelp.keepCardScreat(6, 4, " 6222020200112233445 "));
    }

    @Test
    public void agreementsPointAtShippedPages() {
        Context context = RuntimeEnvironment.getApplication();
        String[] insCds = {"080104", "080100", "080102", "080105", "080305", "080308", "080302", "080304", "080310"};
        for (String insCd : insCds) {
            String url = QuickPayHelp.getBankAgrementUrl(insCd, false);
            String page = QuickPayHelp.getFromAssets(context, url.replace("file:////android_asset/", ""));
            assertTrue(url, page.contains("<title>"));
        }
        assertTrue(QuickPayHelp.getFromAssets(context, "fyquickpay/payment.html").contains("<title>"));
        assertTrue(QuickPayHelp.getFromAssets(context, QuickPayHelp.getFyInstallAgrementUrl()
                .replace("file:////android_asset/", "")).contains("<title>"));
        // A code without an agreement yields an empty URL.
        assertEquals("", QuickPayHelp.getBankAgrementUrl("0899990000", false));

        // Names come back wrapped in 《》. An unknown code gives an empty name whatever bank name is
        // passed.
        assertEquals("《招商银行快捷支付业务线上服务协议》", QuickPayHelp.getBankAgrementName("080308", false, "招商银行"));
        assertEquals("《中国民生银行借记卡快捷支付业务用户协议》", QuickPayHelp.getBankAgrementName("080305", false, ""));
        assertEquals("", QuickPayHelp.getBankAgrementName("0899990000", false, "x"));
    }
}
