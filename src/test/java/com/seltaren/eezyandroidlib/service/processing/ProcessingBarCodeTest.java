/*
 * Tests ProcessingBarCode under Robolectric. It covers EAN-13 decoding into three elements and no
 * result for prefixes without a country. It also covers GS1-128 splitting by application
 * identifier, with an unknown identifier refused. Last, a generated EAN-13 image, once saved, must
 * read back to its digits with ZXing.
 */
package com.seltaren.eezyandroidlib.service.processing;

import android.content.Context;
import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.seltaren.eezyandroidlib.exception.PlatformException;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class ProcessingBarCodeTest {

    /**
     * A new temporary folder for each test, removed afterwards, so saved images never carry over
     * between tests.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Turns each element into identifier=value, so one string comparison checks every identifier,
     * value and their order.
     */
    private static List<String> values(List<Gs1Element> elements) {
        List<String> values = new ArrayList<>();
        for (Gs1Element element : elements) {
            values.add(element.getIdentifier() + "=" + element.getValue());
        }
        return values;
    }

    @Test
    public void ean13GivesItemImporterAndCountryOfItsPrefix() throws Exception {
        List<Gs1Element> elements = ProcessingBarCode.decodeBarCode(context, "3017620422003");
        // After the prefix 301 the digits split as 17620 and 42200, and the final 3 is the check
        // digit. 17620 goes under 00, 42200 under 01, and the prefix's country under 422.
        assertEquals("[01=42200, 00=17620, 422=France]", values(elements).toString());

        assertEquals("Grande-Bretagne", ProcessingBarCode.decodeBarCode(context, "5012345678900").get(2).getValue());
    }

    @Test
    public void ean13WithAPrefixThatNoTableListsGetsNoCountry() throws Exception {
        // 470, 602 and 830 are valid codes whose prefix has no entry: none may take the next table's country
        for (String code : new String[]{"4700000000005", "6020000000002", "8300000000003"}) {
            assertNull(code, Ean13Processing.decodeEan13BarCode(code, context));
        }
    }

    @Test
    public void gs1128GivesEachApplicationIdentifierAndRejectsAnUnknownOne() throws Exception {
        char gs = Gs1Element.GROUP_SEP;
        List<Gs1Element> elements = ProcessingBarCode.decodeBarCode(context,
                "]C1" + "0103012345678900" + "17251231" + "10ABC123" + gs + "3102000150");
        assertEquals("[01=03012345678900, 17=251231, 10=ABC123, 310=000150]", values(elements).toString());

        try {
            ProcessingBarCode.decodeBarCode(context, "]C1" + "9Z12345");
            fail("an unknown identifier is refused");
        } catch (PlatformException e) {
            assertEquals(80, e.getCodeException());
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void createdAndSavedBarcodeImageIsReadBackWithZxing() {
        Bitmap image = ProcessingBarCode.createBarCode("3017620422003", BarcodeFormat.EAN_13, 150, 400, 20);
        assertNotNull(image);
        ProcessingBarCode.saveImage(image, folder.getRoot().getPath(), "ean.jpg");
        assertEquals("3017620422003",
                ProcessingBarCode.readBarcodeFromImageWithZxingLibrary(new File(folder.getRoot(), "ean.jpg").getPath()));
    }
}
