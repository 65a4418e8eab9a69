/*
 * Opens the mine tab for a logged-in account and starts the shared code and customer-service
 * screen from one of two entries. From the code entry the screen shows the user's name and ID and
 * draws a QR code, which the test decodes with ZXing from the shown bitmap to check the invite
 * link. From the customer-service entry it shows the backend's copywriting and a QR image from the
 * backend's URL, compared after scaling by dark and light agreement. Native graphics mode gives
 * the bitmaps real pixels to decode and compare.
 */
package com.ralvezo.shijie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.JsonObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.ralvezo.shijie.activity.CustomerServiceActivity;
import com.ralvezo.shijie.fragment.MineFragment;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.InputStream;
import java.net.URL;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CustomerServiceActivityTest extends AppTestCase {

    /**
     * Set by openFromMine and used for the backend lookup in the service test.
     */
    private String token;

    /** Opens the mine tab of the logged-in mobile and taps the entry once the user card is filled. */
    private CustomerServiceActivity openFromMine(String mobile, int entry) {
        token = logIn(mobile);
        MainActivity main = openTab(4);
        View mine = shown(main, MineFragment.class).getView();
        // An ID starting with ID:SJ shows the profile has loaded, so the entry is tapped on a
        // filled card.
        waitUntil(() -> text(mine, R.id.tv_id).startsWith("ID:SJ"));
        tap(mine.findViewById(entry));
        return openStarted(main, CustomerServiceActivity.class);
    }

    private static Bitmap shownBitmap(CustomerServiceActivity screen) {
        return ((BitmapDrawable) ((ImageView) screen.findViewById(R.id.iv_code)).getDrawable()).getBitmap();
    }

    /**
     * A pixel counts as dark when its RGB sum is below 384, about half of the 765 maximum; pure
     * black sums 0, pure white 765.
     */
    private static boolean dark(int color) {
        return Color.red(color) + Color.green(color) + Color.blue(color) < 384;
    }

    @Test
    public void myCodeShowsNameIdAndAQrCodeOfTheInviteLink() throws Exception {
        CustomerServiceActivity code = openFromMine("13800000002", R.id.ll_code);

        assertEquals("李秀英", text(code, R.id.tv_name));
        assertEquals("ID:SJ100002", text(code, R.id.tv_id));
        assertTrue(code.findViewById(R.id.ll_mine).isShown());
        assertFalse(code.findViewById(R.id.tv_kefu).isShown());
        Bitmap qr = shownBitmap(code);
        // ZXing reads a luminance source built from the bitmap's ARGB pixels, copied row by row
        // with the width as stride.
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        String link = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText();
        // Only the suffix is checked, so the host part of the link doesn't matter.
        assertTrue(link, link.endsWith("/h5/register?inviteUid=SJ100002"));
    }

    @Test
    public void customerServiceShowsTheBackendQrImageAndText() throws Exception {
        CustomerServiceActivity service = openFromMine("13800000003", R.id.tv_customer_service);

        JsonObject info = call("GET", "app/sys/customer/getInfo", null, token).getAsJsonObject("data");
        // The screen text fills asynchronously, so wait until it equals the backend value.
        waitUntil(() -> text(service, R.id.tv_kefu).equals(info.get("copywriting").getAsString()));
        assertFalse(service.findViewById(R.id.ll_mine).isShown());
        // Waits for the loaded image to arrive as a BitmapDrawable before reading its bitmap.
        waitUntil(() -> ((ImageView) service.findViewById(R.id.iv_code)).getDrawable() instanceof BitmapDrawable);
        Bitmap expected;
        try (InputStream in = new URL(info.get("qrCode").getAsString()).openStream()) {
            expected = BitmapFactory.decodeStream(in);
        }
        // Glide scales the image to the view: compare dark and light pixel by pixel after scaling
        Bitmap shown = shownBitmap(service);
        Bitmap scaled = Bitmap.createScaledBitmap(expected, shown.getWidth(), shown.getHeight(), true);
        int same = 0;
        for (int y = 0; y < shown.getHeight(); y++) {
            for (int x = 0; x < shown.getWidth(); x++) {
                same += dark(shown.getPixel(x, y)) == dark(scaled.getPixel(x, y)) ? 1 : 0;
            }
        }
        // At least 95% of pixels must agree on dark versus light; a 300 by 300 view needs more
        // than 85,500 matches.
        assertTrue(same > shown.getWidth() * shown.getHeight() * 0.95);
    }
}
