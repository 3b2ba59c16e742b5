/*
 * Shows one ticket passed in the intent extras and renders its id as a 300×300 QR code. A "status"
 * of "0" hides the verified mark and shows a not-yet-used message. Any other status shows the
 * entry time from "jam_masuk". textToImage encodes the text with ZXing and converts the resulting
 * bit matrix into a black-and-white bitmap.
 */
package jalnetra.bfest;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

public class DetailTiket extends AppCompatActivity {

    private TextView tvNamaEvent, tvLokasi, tvTanggal, tvJam, tvKursi, tvJumlahOrang, tvIdTiket;
    private ImageView imgFoto;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_tiket);
        Bundle extras = getIntent().getExtras();
        String idTiket = extras.getString("idTiket");
        String namaEvent = extras.getString("namaEvent");
        String lokasi = extras.getString("lokasi");
        String tanggal = extras.getString("tanggal");
        String jam = extras.getString("jam");
        String kursi = extras.getString("kursi");
        // getLong returns 0 when the key is missing or holds another type, so such a ticket shows
        // a count of 0.
        long jumlahOrang = extras.getLong("jumlahOrang");
        String status = extras.getString("status");
        String jamMasuk = extras.getString("jam_masuk");

        Bitmap bitmap = null;

        // If encoding fails, the bitmap stays null and the ImageView is left without an image.
        try {
            bitmap = textToImage(idTiket, 300, 300);
        } catch (WriterException e) {
            e.printStackTrace();
        }


        ImageView imgVerified = findViewById(R.id.imgVerified);
        TextView tvJamMasuk = findViewById(R.id.tvJamMasuk);

        // "status" must be present, because equals is called on it.
        if (status.equals("0")) {
            imgVerified.setVisibility(View.GONE);
            tvJamMasuk.setText("Tiket belum Digunakan");
        } else {

            tvJamMasuk.setText(jamMasuk);

        }
        imgFoto = findViewById(R.id.foto);
        imgFoto.setImageBitmap(bitmap);
        tvIdTiket = findViewById(R.id.tvIdTiket);
        tvNamaEvent = findViewById(R.id.tvNamaEvent);
        tvLokasi = findViewById(R.id.tvLokasi);
        tvTanggal = findViewById(R.id.tvTanggal);
        tvJam = findViewById(R.id.tvJam);
        tvKursi = findViewById(R.id.tvKursi);
        tvJumlahOrang = findViewById(R.id.tvJumlahOrang);

        tvIdTiket.setText(idTiket);
        tvNamaEvent.setText(namaEvent);
        tvLokasi.setText(lokasi);
        tvTanggal.setText(tanggal);
        tvJam.setText(jam);
        tvKursi.setText(kursi);
        tvJumlahOrang.setText(String.valueOf(jumlahOrang));


    }

    private Bitmap textToImage(String text, int width, int height) throws WriterException {
        BitMatrix bitMatrix;
        try {
            // Encodes the text as a QR code with no extra hints. The writer pads the matrix to at
            // least the requested 300×300.
            bitMatrix = new MultiFormatWriter().encode(
                    text,
                    BarcodeFormat.QR_CODE,
                    width, height, null
            );

        } catch (IllegalArgumentException e) {

            // Empty text makes the ZXing QR writer throw IllegalArgumentException. Returning null
            // here leaves the ticket without a code.
            return null;
        }
        int bitMatrixWidth = bitMatrix.getWidth();

        int bitMatrixHeight = bitMatrix.getHeight();

        // The pixels are stored row by row, so pixel (x, y) sits at index y·width + x. For
        // example, (2, 1) in a 300-wide matrix is index 302.
        int[] pixels = new int[bitMatrixWidth * bitMatrixHeight];

        for (int y = 0; y < bitMatrixHeight; y++) {
            int offset = y * bitMatrixWidth;

            for (int x = 0; x < bitMatrixWidth; x++) {

                pixels[offset + x] = bitMatrix.get(x, y) ?
                        Color.BLACK : Color.WHITE;
            }
        }
        // ARGB_4444 uses 2 bytes per pixel, which is enough for pure black and white.
        Bitmap bitmap = Bitmap.createBitmap(bitMatrixWidth, bitMatrixHeight, Bitmap.Config.ARGB_4444);

        // The stride passed is the requested width. Rows line up only when it equals
        // bitMatrixWidth, as it does when the writer returns exactly 300×300.
        bitmap.setPixels(pixels, 0, width, 0, 0, bitMatrixWidth, bitMatrixHeight);
        return bitmap;
    }
}
